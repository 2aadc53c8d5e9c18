/*
 * A titled panel with three unbounded float spinners for x, y and z, plus an optional icon toggle
 * button. Every spinner model reports changes to one handler, which builds a Point32 from all
 * three spinners and passes it to each registered listener. setVector writes the spinners one at a
 * time, so listeners can see intermediate vectors. Layout constraints, the tooltip and icon paths
 * come from a string table that a static block builds.
 */
package unnamed;

import java.awt.Insets;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import geometry.Point32;
import net.miginfocom.swing.MigLayout;

public class VectorSpinnerPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so one step size is shared by every spinner model created afterwards.
	 */
	private static float stepSize = 0.5f;
	private SpinnerNumberModel createSpinnerModel() {
		// Null minimum and maximum leave the spinner unbounded; the value starts as Float 0.
		SpinnerNumberModel s = new SpinnerNumberModel(0f, null, null, stepSize);
		s.addChangeListener(this::onSpinnerChanged);
		return s;
	}
	private String title = "";
	private EmptyBorder paddingBorder = new EmptyBorder(0, 5, 0, 0);
	/**
	 * Reading stringTable here is valid because the static block runs at class initialization,
	 * before any instance field initializer.
	 */
	private TitledBorder titledBorder = new TitledBorder(null, stringTable[14], TitledBorder.LEADING,
			TitledBorder.TOP, null, null);
	private JSpinner xSpinner;
	private JSpinner ySpinner;
	private JSpinner zSpinner;
	private JToggleButton toggleButton;
	private JPanel spinnerPanel;
	/**
	 * A copy-on-write list lets listeners add or remove themselves while a notification is
	 * running.
	 */
	private final List<Consumer<Point32>> listeners = new CopyOnWriteArrayList<Consumer<Point32>>();

	private static final String[] stringTable;

	// Decodes the string table
	static {
		// Decodes the same way as the table in the progress panel, with different masks and keys:
		// 27-char and 12-char start lengths and keys 38 and 82, giving 19 entries.
		String[] table = new String[19];
		int count = 0;
		String data = "`=\002YYo\0263t\017Y\020<X{x\034\\\0363B/?\017EYn\ro1\000^&4@f*@E\027<\016`=\002YYh\0263t\tG\026,N\026H=\013EY/^fx\030T\025.Spx\002\\\0270Sg\033`=\002YYk\0263t\017Y\020<X{x\034\\\0363B/?\017EYn\002X\005\033`=\002YYi\0263t\017Y\020<X{x\034\\\0363B/?\017EYn\bj6\035P\r(\0263\bo1\000^W+Xd\016`=\002YYn\0263t\tG\026,N\021o1\000^&(So=\rA\034?\030s6\t\032X\0055R\0134A^\0033n\036)Yt\0055h\"<Dl/3n$";
		int dataLength = data.length();
		int chunkLength = 27;
		int position = -1;
		int key = 38;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 16;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "\036Ou/~\000.\036Bq2\"\r\024Iv--\037bG\000}3bX\006!Iy5b]\b\036Bi$y\\bG\016\024Iv--\036bG\000}3bX:\006,Kh.zr\b\024Iv--\031bG";
			dataLength = data.length();
			chunkLength = 12;
			position = -1;
			key = 82;
			lastBlock = true;
		}
		stringTable = table;
	}
	
	public boolean addListener(Consumer<Point32> l) {
		// Always true for this list type, so the same listener can be added twice and then runs
		// twice.
		return listeners.add(l);
	}
	public boolean removeListener (Consumer<Point32> l) {
		return listeners.remove(l);
	}
	private void onSpinnerChanged(ChangeEvent e) {
		// Each listener gets a fresh Point32 read from all three spinners, not only the one that
		// changed.
		for(Consumer<Point32> c: listeners) c.accept(getVector());
	}
	
	public VectorSpinnerPanel(String title) {
		this(title, true);
	}
	
	public VectorSpinnerPanel(String title, boolean toggleable) {
		applyTitle(title);
		setLayout(new MigLayout(stringTable[15], stringTable[17], ""));
		
		spinnerPanel = new JPanel();
		// Each label and spinner is added with its own constraint from the table; each model is
		// set after its spinner is added.
		spinnerPanel.setLayout(new MigLayout(stringTable[7], stringTable[11], stringTable[5]));
		add(spinnerPanel, stringTable[13]);	
		
		JLabel xLabel = new JLabel("");
		spinnerPanel.add(xLabel, stringTable[4]);
		xLabel.setBorder(new CompoundBorder(xLabel.getBorder(), paddingBorder));
		xSpinner = new JSpinner();
		
		spinnerPanel.add(xSpinner, stringTable[16]);
		xSpinner.setModel(createSpinnerModel());
		
		JLabel yLabel = new JLabel("");
		yLabel.setBorder(new CompoundBorder(yLabel.getBorder(), paddingBorder));
		spinnerPanel.add(yLabel, stringTable[6]);
		
		ySpinner = new JSpinner();
		spinnerPanel.add(ySpinner, stringTable[2]);
		ySpinner.setModel(createSpinnerModel());
		
		JLabel zLabel = new JLabel("");
		zLabel.setBorder(new CompoundBorder(zLabel.getBorder(), paddingBorder));
		spinnerPanel.add(zLabel, stringTable[0]);
		
		zSpinner = new JSpinner();
		spinnerPanel.add(zSpinner, stringTable[9]);
		zSpinner.setModel(createSpinnerModel());
		
		toggleButton = new JToggleButton("");
		
		// Without toggleable the button is still created, but it is never added or given icons.
		if(toggleable) {
			toggleButton.setToolTipText(stringTable[3]);
			int size = 16;
			String iconPath = stringTable[12];
			URL resourceUrl = ResourceLocator2.getBaseResourceUrl(iconPath + stringTable[8]);
			// Normal, selected and rollover icons share a base path, each loaded at 16 pixels.
			toggleButton.setIcon(IconLoader2.loadIcon(resourceUrl, size));
			URL urlSelected = ResourceLocator2.getBaseResourceUrl(iconPath + stringTable[10]);
			toggleButton.setSelectedIcon(IconLoader2.loadIcon(urlSelected, size));
			URL urlRollover = ResourceLocator2.getBaseResourceUrl(iconPath + stringTable[1]);
			toggleButton.setRolloverIcon(IconLoader2.loadIcon(urlRollover, size));
			// Negative top and bottom insets keep the button from making the spinner row taller.
			toggleButton.setMargin(new Insets(-2, 0, -2, 0));
			spinnerPanel.add(toggleButton, stringTable[18]);
		}
	}
	
	private void applyTitle(String newTitle) {
		// Null is treated as empty; both branches end with the titled border installed and showing
		// the stored title.
		if (newTitle == null) {
			newTitle = "";
		}
		this.title = newTitle;
		if (newTitle.equals("")) {
			this.title = "";
			setBorder(null);
			titledBorder.setTitle(title);
			setBorder(titledBorder);
		} else {
			titledBorder.setTitle(title);
			setBorder(titledBorder);
		}
		this.revalidate();
	}
	private float readSpinner(JSpinner spinner) {
		// Returns 0 for a null spinner; reading through Number accepts any numeric value type.
		if(spinner == null) return 0;
		return ((Number)spinner.getValue()).floatValue();
	}
	public Point32 getVector() {
		return new Point32(readSpinner(xSpinner), readSpinner(ySpinner), readSpinner(zSpinner));
	}
	public void setVector(Point32 p) {
		// A null point resets all three spinners to zero. Each spinner whose value changes fires
		// its own event, so going from (0,0,0) to (1,2,3) notifies (1,0,0), then (1,2,0), then
		// (1,2,3).
		if (p == null)
			p = new Point32(0.0, 0.0, 0.0);
		xSpinner.setValue(p.getX());
		ySpinner.setValue(p.getY());
		zSpinner.setValue(p.getZ());
	}
	
}
