/*
 * Shows a modal dialog that asks the user to pick one of several labelled radio buttons, wrapped
 * in an option pane with two buttons. The pane's property events are routed to propertyChange,
 * which records whether the chosen button matched one table entry and then hides the dialog.
 * Because the dialog is modal, setVisible(true) blocks, so callers read isConfirmed and
 * getSelectedIndex afterwards, as main does. All fixed text comes from a static string table that
 * is built when the class is loaded.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;

public class ChoiceDialog extends javax.swing.JDialog implements ActionListener, PropertyChangeListener, KeyHandler
{
	JOptionPane messagePane;

	private boolean confirmed = false;
	/**
	 * The static block runs before any instance is created, so the string table is already filled
	 * when this field is initialised.
	 */
	private Object[] options = new Object[]
	{ strings[4], strings[9] };

	private ButtonGroup buttonGroup = new ButtonGroup();
	private JRadioButtonMenuItem[] radioItems = null;

	public JOptionPane getOptionPane()
	{
		return messagePane;
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}

	/**
	 * Buttons enumerate in the order the constructor added them, so the count equals the option
	 * index: with options {a, b, c} and c picked, the result is 2. It returns -1 when nothing is
	 * selected.
	 */
	public int getSelectedIndex()
	{
		int depthCode = ProgressDialog2.getDepthCode();
		int i = 0;
		for (Enumeration<AbstractButton> e = buttonGroup.getElements(); e.hasMoreElements();)
		{
			AbstractButton button = e.nextElement();
			if (button.isSelected())
			{
				return i;
			}
			i++;
		}
		return -1;
	}

	public ChoiceDialog(Window frame, Component component, String title, String label, String[] options,
			int currentIndex)
	{
		super(frame, Dialog.ModalityType.APPLICATION_MODAL);
		boolean depthZero = ProgressDialog2.getDepth() == 0;
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		setResizable(false);
		setTitle(title);

		Dimension relative;
		if (component != null)
		{
			relative = component.getSize();
		} else
		{
			relative = new Dimension(0, 0);
		}
		if (relative != null)
		{
			setLocationRelativeTo(component);
		}
		// This call overrides the location set just above and fixes the size at 300x300. For
		// example, a 400x200 component places the dialog at (200, 100).
		setBounds(relative.width / 2, relative.height / 2, 300, 300);

		JPanel radioPanel = new JPanel(new GridLayout(0, 1));
		radioPanel.setBorder(BorderFactory.createTitledBorder(label));

		int i;
		for (i = 0; i < options.length; i++)
		{
			AbstractButton radio = new JRadioButton(options[i]);
			radioPanel.add(radio);
			buttonGroup.add(radio);
			// A currentIndex outside 0..length-1 leaves every button unselected.
			if (i == currentIndex)
			{
				radio.setSelected(true);
			}
		}

		// -1 is passed as the option type, which JOptionPane defines as DEFAULT_OPTION.
		i = -1;
		// A new ARGB image starts fully transparent, so the warning icon shows as a blank 1x1
		// pixel.
		BufferedImage imageBuffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		this.messagePane = new JOptionPane(new JScrollPane(radioPanel), JOptionPane.WARNING_MESSAGE, i,
				new ImageIcon(imageBuffer), this.options, this.options[0]);

		setContentPane(this.messagePane);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowCloseListener(this));
		this.addComponentListener(new NullCheckedShowListener(this));

		messagePane.addPropertyChangeListener(this);

		if (frame != null)
		{
			this.setLocationRelativeTo(frame);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		String eventType = e.getPropertyName();
		// Ignores value resets that arrive while the dialog is hidden, and events from other
		// sources.
		if (!isVisible() || (e.getSource() != messagePane))
		{
			return;
		}
		if (strings[3].equals(eventType) || (strings[10].equals(eventType)))
		{
			Object value = messagePane.getValue();
			// The pane's value is the clicked option object, or something other than a String when
			// the window is closed. confirmed is only ever set to true here.
			if (value instanceof String && strings[6].equals(((String) value)))
			{
				confirmed = true;
			}
			if (AppContext3.getKeyDispatcher() != null)
			{
				AppContext3.getKeyDispatcher().removeKeyHandler(this);
			}
			this.setVisible(false);
		}
	}

	@Override
	public boolean consumeKeyEvent(KeyEvent ks)
	{
		return this.isVisible();
	}

	@Override
	public void setVisible(boolean visible)
	{
		// The handler is registered before super.setVisible, because for a modal dialog that call
		// blocks until the dialog is hidden.
		if (visible && AppContext3.getKeyDispatcher() != null)
		{
			AppContext3.getKeyDispatcher().addKeyHandler(this);
		}
		else if (AppContext3.getKeyDispatcher() != null)
		{
			AppContext3.getKeyDispatcher().removeKeyHandler(this);
		}
		super.setVisible(visible);
	}

	public static void main(String[] args)
	{
		String title = strings[2];
		String message = strings[0];
		String[] options = new String[]
		{ strings[1], strings[5], strings[7], strings[12] };
		ChoiceDialog dialog = new ChoiceDialog(null, null, title, message, options, 0);
		dialog.setVisible(true);
		// Reached only after the modal dialog has been hidden.
		if (!dialog.isConfirmed())
		{
			return;
		}
		int selectedIndex = dialog.getSelectedIndex();
		System.out.println(new StringBuilder(strings[11]).append(selectedIndex).toString());
	}

	private static final String confirmOption;
	private static final String labelText;

	private static final String[] strings;
	static
	{
		String[] decoded = new String[13];
		int count = 0;
		String packed = "\037W0*\025&\006*\004\005\tW!2A\013\fV<(V,H;[ 5\0059_?4P\002\000u\006\034[0.[-\002\000u\005\033V:3Q";
		int packedLength = "\037W0*\025&\006*\004\005\tW!2A\013\fV<(V,H;[ 5\0059_?4P\002\000u\006\034[0.[-\002\000u\005\033V:3Q".length();
		// The first part's length is given here. Each later part's length is the char that follows
		// the part, and pos++ skips over it. For example, the first part is substring(0, 9), the
		// next length is read at index 9, and the next part starts at 10.
		char partLength = '\t';
		int pos = -1;
		int key = 16;
		boolean lastBlock = false;
		while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			// each character is XORed with the block key and a position-dependent mask
			do
			{
				int mask;
				switch (n % 7)
				{
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 37;
					break;
				case 5:
					mask = 89;
					break;
				default:
					mask = 120;
					break;
				}
				// The mask cycles every 7 chars. At n = 0 with key 16 and mask 95, each char is
				// XORed with 16 ^ 95 = 79.
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			}
			while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength)
			{
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			// The second block is decoded with key 43 and a first part length of 16. The parts
			// from both blocks must total 13, or decoded overflows.
			lastBlock = true;
			packed = "7m\007\025}\027s\025kH\025~\006:\033k\0067d\006\031k\036\n\035k\030\017z$2\030p\r\020'`\004\037m\0066\020%\001\024j\027+N%\0062j\035\bz\032";
			packedLength = "7m\007\025}\027s\025kH\025~\006:\033k\0067d\006\031k\036\n\035k\030\017z$2\030p\r\020'`\004\037m\0066\020%\001\024j\027+N%\0062j\035\bz\032".length();
			partLength = '\u0010';
			pos = -1;
			key = 43;
		}
		strings = decoded;
		labelText = strings[8];
		// This holds the same table entry that propertyChange compares with.
		confirmOption = strings[6];
	}
}
