/*
 * Builds an always-on-top Swing window where the user picks a duration as an amount and a unit,
 * and passes both on to a TimeListener. Two SliderFields drive it. Changing the unit resets the
 * amount to 1, caps the amount and calls setUnit. Changing the amount calls setAmount. Both
 * rebuild the status line through unitLabel. A toolbar of six buttons, each bound to its own
 * action object, takes its labels and tooltips from the MainFrame7 translator. Every piece of
 * visible text is looked up by index in a string table that the static initializer fills when the
 * class loads.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class TimerFrame extends JFrame {
	/**
	 * Receives the chosen unit and amount; both slider listeners skip it when it is null.
	 */
	TimeListener listener = null;
	/**
	 * Supplies toolbar labels and tooltips, so it has to be assigned before createToolBar runs.
	 */
	MainFrame7 translator = null;
	private final JPanel contentPanel = new JPanel();
	private final JPanel toolBarPanel = new JPanel();
	JButton firstUnitButton = null;
	JButton secondUnitButton = null;
	private JButton thirdUnitButton = null;
	JButton fourthUnitButton=null;
	JButton fifthUnitButton=null;
	private JButton spareButtonOne=null;
	private JButton spareButtonTwo=null;
	private JButton sixthUnitButton=null;
	/**
	 * Lead and trailing text of the status line written by the unit listener; suffixText holds the
	 * same table entry that listener also appends directly.
	 */
	final String prefixText = strings[32];
	final String suffixText = strings[24];
	private JLabel statusLabel;
	private SliderField unitSelector;
	private SliderField amountSpinner;
	/**
	 * Filled once by the static initializer; entries are used only by fixed index.
	 */
	private static final String[] strings;

	public static void main(String[] args) {
		EventQueue.invokeLater(new TimerLauncher());
	}

	/**
	 * The order matters: listener and translator are stored first, the toolbar is then built from
	 * translator, and the unit selector then calls listener.
	 */
	public TimerFrame(TimeListener parent, MainFrame7 transLarnur, String title) {
		this.listener = parent;
		this.translator = transLarnur;
		String[] workspacer = Workspace.getFlags();
		setAlwaysOnTop(true);
		setTitle(title);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel
				.setLayout(new MigLayout("", strings[23], strings[14]));
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, strings[4]);
			panel.setLayout(new MigLayout("", strings[37],
					strings[17]));

			// createToolBar reads translator, so this call must stay after the assignment above.
			JToolBar bar = createToolBar();
			{
				{
					toolBarPanel.add(bar);
				}
			}
			contentPanel.add(toolBarPanel, strings[7]);

		}
		// Selector entries are the enum names in declaration order, so a selector index maps
		// straight back through units[index].
		DurationUnit[] units = DurationUnit.values();
		String[] settingsNames = new String[units.length];
		{
			for (int i = 0; i < units.length; i++) {
				settingsNames[i] = units[i].name();
			}
			

			{
				// Created with 1, 60 and 1; 60 is the same cap the unit listener applies for
				// seconds and minutes.
				amountSpinner = new SliderField(strings[26], 1,
						60, 1);
				amountSpinner.addActionListener(e -> {
					
					int value =  amountSpinner.getValue();

					if (this.listener != null) {
						this.listener.setAmount(value);
					}
					// With the selector at index 0 the amount is shown divided by 1000.0, so 250
					// becomes 0.25; at any other index the integer is shown unchanged.
					String string1 = new StringBuilder(strings[15])
					.append((unitSelector.getValue().intValue() == 0) ? value / 1000.0 :value) 
							.append(" ")
							.append(unitLabel()).append(" ")
							.append(strings[2]).toString();
					
					statusLabel.setText(string1);
				});
				contentPanel.add(amountSpinner, strings[35]);
			}
			{
				unitSelector = new SliderField(strings[18], settingsNames,DurationUnit.SECONDS.ordinal());
			// The first report of the unit to the listener, matching the selector's SECONDS start;
			// unlike the later calls this one has no null check, so listener must be non-null when
			// the constructor runs.
			this.listener.setUnit(DurationUnit.SECONDS);

				unitSelector.addActionListener(e -> {
					String[] flags = Workspace.getFlags();

					final int unitIndex = unitSelector.getValue();


					DurationUnit unit = units[unitIndex];

					// The amount goes back to 1 before the cap changes, so a value such as 900
					// from milliseconds is not left standing against a 24-hour cap.
					amountSpinner.setSliderValue(1);
					// the largest amount depends on the selected unit
					limits: {
						if (unit == DurationUnit.MILLISECONDS) {
							amountSpinner.setMaximum(1000);
							if (flags != null) {
								break limits;
							}
						}
						if (unit == DurationUnit.SECONDS
								|| unit == DurationUnit.MINUTES) {
							amountSpinner.setMaximum(60);
							if (flags != null) {
								break limits;
							}
						}
						if (unit == DurationUnit.HOURS) {
							amountSpinner.setMaximum(24);
							if (flags != null) {
								break limits;
							}
						}
						if (unit == DurationUnit.DAY) {
							amountSpinner.setMaximum(31);
						}
					}
					if (this.listener != null) {
						this.listener.setUnit(unit);
					}

					// Reads the amount after the reset above, so it shows 1, or 0.001 when the
					// selector is at index 0.
					String string2 = new StringBuilder(prefixText)
							.append(unitSelector.getValue().intValue() == 0 ? amountSpinner
									.getValue().intValue() / 1000.0
									: amountSpinner.getValue().intValue())
							.append(" ").append(unitLabel()).append(" ")
							.append(strings[24]).toString();
					
					statusLabel.setText(string2);

				});
				contentPanel.add(unitSelector, strings[1]);
			}
			{
				// Created after the listeners that write to it; they only touch it when fired,
				// which happens after construction.
				statusLabel = new JLabel(strings[39]);
				contentPanel.add(statusLabel, strings[48]);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			FlowLayout fl_buttonPane = new FlowLayout(FlowLayout.RIGHT);
			buttonPane.setLayout(fl_buttonPane);
			getContentPane().add(buttonPane, strings[22]);
			{
				JButton okButton = new JButton(strings[38]);
				okButton.setActionCommand(strings[27]);
				// OK and Cancel both only hide the window, so it can be shown again; only closing
				// the window disposes it.
				okButton.addActionListener(e -> {
					this.setVisible(false);
				});
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(strings[19]);
				cancelButton.setActionCommand(strings[46]);
				cancelButton.addActionListener(e -> {
					this.setVisible(false);
				});
				buttonPane.add(cancelButton);
			}
		}
	}

	

	/**
	 * Builds six buttons in a fixed order. Each takes its label from translator.lastSegment and
	 * its tooltip from translator.joinSegments, is bound to an action that gets this frame, and is
	 * built at size 32. Only the fifth, using ForwardAction, starts selected.
	 */
	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);

		toolBar.setFloatable(false);

		{
			String label = translator.lastSegment(strings[12]);
			String tooltip = translator.joinSegments(strings[36]);
			Messages messages = new Messages(strings[25]);
			firstUnitButton = ButtonFactory.createButton(null, label, label, label, label, tooltip,
					null, new ToggleOffAction(this, ""), messages, 32);
			firstUnitButton.setSelected(false);
			toolBar.add(firstUnitButton);
		}
		{
			String label = translator.lastSegment(strings[45]);
			String tooltip = translator.joinSegments(strings[21]);
			Messages messages = new Messages(strings[28]);
			secondUnitButton = ButtonFactory.createButton(null, label, label, label, label, tooltip,
					null, new ToggleOnAction(this, ""), messages, 32);
			secondUnitButton.setSelected(false);
			toolBar.add(secondUnitButton);
		}
		{
			String label = translator.lastSegment(strings[5]);
			String tooltip = translator.joinSegments(strings[6]);
			Messages messages = new Messages(strings[9]);
			thirdUnitButton = ButtonFactory.createButton(null, label, label, label, label, tooltip,
					null, new ResetTimeAction(this, ""), messages, 32);
			thirdUnitButton.setSelected(false);
			toolBar.add(thirdUnitButton);
		}
		{
			String label = translator.lastSegment(strings[33]);
			String tooltip = translator.joinSegments(strings[0]);
			Messages messages = new Messages(strings[20]);
			fourthUnitButton = ButtonFactory.createButton(null, label, label, label, label, tooltip,
					null, new BackwardAction(this, ""), messages, 32);
			fourthUnitButton.setSelected(false);
			toolBar.add(fourthUnitButton);
		}
		{
			String label = translator.lastSegment(strings[10]);
			String tooltip = translator.joinSegments(strings[43]);
			Messages messages = new Messages(strings[41]);
			fifthUnitButton = ButtonFactory.createButton(null, label, label, label, label, tooltip,
					null, new ForwardAction(this, ""), messages, 32);
			fifthUnitButton.setSelected(true);
			toolBar.add(fifthUnitButton);
		}
		{
			String label = translator.lastSegment(strings[34]);
			String tooltip = translator.joinSegments(strings[11]);
			Messages messages = new Messages(strings[30]);
			sixthUnitButton = ButtonFactory.createButton(null, label, label, label, label, tooltip,
					null, new ApplyTimeAction(this, ""), messages, 32);
			sixthUnitButton.setSelected(false);
			toolBar.add(sixthUnitButton);
		}

		return toolBar;
	}

	/**
	 * Returns a singular entry when the amount is exactly 1 and a plural entry otherwise, for
	 * selector indexes 0 to 4; any other index gives the empty string. The while loop runs only
	 * once and acts as a block that the breaks leave early.
	 */
	public String unitLabel(){
		String[] flags = Workspace.getFlags();
String unitStr="";
		while (true) {
			if (unitSelector.getValue() == 0) {
				unitStr=amountSpinner.getValue() == 1 ? strings[40] : strings[47];
				if (flags != null) {
					break;
				}
			}
			if (unitSelector.getValue() == 1) {
				unitStr=amountSpinner.getValue() == 1 ? strings[31] : strings[13];
				if (flags != null) {
					break;
				}
			}
			if (unitSelector.getValue() == 2) {
				unitStr=amountSpinner.getValue() == 1 ? strings[44] : strings[42];
				if (flags != null) {
					break;
				}
			}
			if (unitSelector.getValue() == 3) {
				unitStr=amountSpinner.getValue() == 1 ? strings[3] : strings[29];
				if (flags != null) {
					break;
				}
			}
			if (unitSelector.getValue() == 4) {
				unitStr=amountSpinner.getValue() == 1 ? strings[16] : strings[8];
				break;
			}
			break;
		}
		return unitStr;
	}
	
	// decodes the string table from two blocks of length-prefixed chunks
	static {
		String[] decoded = new String[49];
		int count = 0;
		String data = "@]N~\bl\034W_Tz\bJ\016WQOwZ\036]\006\030Di\025Y\005\bDQQ;\tZ\030D\004\\[Vi\rWQOwZ\036]\004\030Di\025Y\n@]N~\b|\030GQW\n@]N~\b|\030GQW\bWQOwZ\036]\004\004PUZh\013@]N~\b\000\017QGFo\f@]N~\bh\022FCBi\036\n@]N~\bo\rDXZ\b@]N~\ba\033R\007GQ@t\024J\016";
		int dataLength = "@]N~\bl\034W_Tz\bJ\016WQOwZ\036]\006\030Di\025Y\005\bDQQ;\tZ\030D\004\\[Vi\rWQOwZ\036]\004\030Di\025Y\n@]N~\b|\030GQW\n@]N~\b|\030GQW\bWQOwZ\036]\004\004PUZh\013@]N~\b\000\017QGFo\f@]N~\bh\022FCBi\036\n@]N~\bo\rDXZ\b@]N~\ba\033R\007GQ@t\024J\016".length();
		char chunkLength = '\r';
		int index = -1;
		int key = 28;
		boolean lastBlock = false;
		// index starts at -1, so the first increment lands on 0. Each pass XORs every char of the
		// next chunkLength chars with key ^ mask, where mask cycles through seven values by
		// position. It then moves index past the chunk to the char that holds the next length. For
		// example, the first chunk is substring(0, 13), and the char at 13 then sets the next
		// chunk's length.
		while (true) {
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 40;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 7;
					break;
				case 4:
					mask = 102;
					break;
				case 5:
					mask = 50;
					break;
				default:
					mask = 97;
					break;
				}
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			// When the first block runs out, the loop restarts on the second block with its own
			// key and first length. lastBlock ends the loop after that block, and decoded is
			// filled in order, first block first.
			if (lastBlock) {
				break;
			}
			data = "HN_a\006T\001N\013GziY}z.vc>\034\003wr}\002HN\004F}mH\006Prj_8e\016gziY/'8rpoK<{>\007gziY/F4\005`|qH5\006HtvS*T\bcvv\034.}?c\tgziY/'5uu\006R~kI3}\002\\X\bgziY/'5}\005{|qN.\013gziY/';cchE\006`vgS3m\013GziY}z.vc>\034\rgziY/K;pxs]/m\ngziY/H*c\u007f}\016pvhP}9z\"?cN2~\"\bgziY/F<u\002HN\002\\X\034GziY}z.vc>\034l))vpkR9)*va$O)l*\013~zhP4z?p|jX\rgziY/'<|as]/m\007~zjI)l)\fgziY/O5adeN9\006~zjI)l\007gziY/F4\006Prj_8e\f~zhP4z?p|jX.\016pvhP}9z ?cN2~\"";
			dataLength = "HN_a\006T\001N\013GziY}z.vc>\034\003wr}\002HN\004F}mH\006Prj_8e\016gziY/'8rpoK<{>\007gziY/F4\005`|qH5\006HtvS*T\bcvv\034.}?c\tgziY/'5uu\006R~kI3}\002\\X\bgziY/'5}\005{|qN.\013gziY/';cchE\006`vgS3m\013GziY}z.vc>\034\rgziY/K;pxs]/m\ngziY/H*c\u007f}\016pvhP}9z\"?cN2~\"\bgziY/F<u\002HN\002\\X\034GziY}z.vc>\034l))vpkR9)*va$O)l*\013~zhP4z?p|jX\rgziY/'<|as]/m\007~zjI)l)\fgziY/O5adeN9\006~zjI)l\007gziY/F4\006Prj_8e\f~zhP4z?p|jX.\016pvhP}9z ?cN2~\"".length();
			chunkLength = '\b';
			index = -1;
			key = 59;
			lastBlock = true;
		}
		strings = decoded;
	}

}
