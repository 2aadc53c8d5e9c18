package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MessagePanel extends JPanel implements ItemPanel {



	private static final long serialVersionUID = 2703316629242484504L;
	private List<String> items = new ArrayList<String>();
	private int index = -1;
	private static final ItemFactory kind = ItemFactory.MESSAGE;
	private JPanel panel;
	private JTextArea textArea;
	private JLabel titleLabel;
	private WidgetFactory host;
	private JButton actionButton;
	private JPanel innerPanel;
	/**
	 * Create the panel.
	 */
	public MessagePanel(WidgetFactory host) {
		titleLabel = new JLabel(strings[2]);
		MessagePanel self = this;
		this.host = host;
		items.add(strings[1]);
		
		this.panel = new JPanel();
		this.panel.setLayout(new MigLayout("", strings[8], strings[5]));
		
		this.innerPanel = new JPanel();
		panel.add(innerPanel, strings[12]);
		innerPanel.setLayout(new MigLayout("", strings[13], strings[4]));
		
		Component horizontalGlue = Box.createHorizontalGlue();
		Box titleArrangedPanel = Box.createHorizontalBox();
		innerPanel.add(titleArrangedPanel, strings[7]);
		titleArrangedPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		titleArrangedPanel.add(titleLabel);
		
		titleArrangedPanel.add(horizontalGlue);
		
		this.actionButton = new JButton("");
		this.innerPanel.add(actionButton, strings[6]);
		actionButton.addActionListener(host.createListener(self));
		
		
		textArea = new JTextArea();
		textArea.setWrapStyleWord(true);
		panel.add(textArea, strings[11]);
		textArea.setLineWrap(true);
		
		textArea.setText(strings[9]);
		textArea.setOpaque(false);
		
		this.panel.validate();
	
	}
	@Override
	public void setIndex(int index) {
		this.index = index;
	}
	@Override
	public int getIndex() {
		if (this.index<0) {
			return -1;
		}
		return this.index;
	}
	@Override
	public ItemFactory getType() {
		return kind;
	}
	
	@Override
	public void setText(String input) {
		textArea.setMaximumSize(NotificationTray.trayMaximumSize);
		textArea.setText(input);	
		refresh();
	}
	public void setText3(String input) {
		setText(input);
	}

	@Override
	public void setTitle(String input) {
		if(input.length() > 40) {
		    input = input.substring(0,40) + strings[3];
		}
		titleLabel.setText(input);
		refresh();
	}
	@Override
	public String getText() {
		
		return textArea.getText();

	}
	@Override
	public JPanel getPanelFor(DisplayMode disp) {
		int[] flags = ViewUtil.getFlags();
		switch (disp) {
			case HOVER:
				getActionButton().setText("");
				getActionButton().setIcon(null);
				if (flags == null) {
					break;
				}
				// fall through
			case LIST:
				getActionButton().setText("");
				getActionButton().setIcon(IconLoader.loadIcon(strings[0], strings[10], 16));
				
				break;
			default:
				break;
		}
		panel.setBorder(new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(1, 5, 0, 5)));
		panel.setAlignmentX(0.0f);
		
		
		getPreferredSize();
		return panel;
	}
	
	@Override
	public void refresh() {
		this.host.refresh();
	}
	@Override
	public AbstractButton getActionButton() {
		return this.actionButton;
	}
	@Override
	public List<String> getItems() {
		return this.items;
	}
	@Override
	public void addItem(String input) {
		this.items.add(input);	
	}
	@Override
	public void addItems(String[] in) {
		int[] flags = ViewUtil.getFlags();
		int start = 0;
		if (flags != null && in.length > 0) {
			// with the flag set the first entry is taken before the length check
			this.items.add(in[0]);
			start = 1;
		}
		for (int i = start; i < in.length; i++) {
			this.items.add(in[i]);
		}
		
	}
	@Override
	public void removeItem(String input) {
		this.items.remove(input);
		
	}
	@Override
	public void removeItems(String[] in) {
		int[] flags = ViewUtil.getFlags();
		int start = 0;
		if (flags != null && in.length > 0) {
			// with the flag set the first entry is taken before the length check
			this.items.remove(in[0]);
			start = 1;
		}
		for (int i = start; i < in.length; i++) {
			this.items.remove(in[i]);
		}
		
	}
	@Override
	public void setCaption(String in, String in2) {
		//pass through, not supported
		
	}
	@Override
	public void select() {
		this.host.remove(this);
		
	}
	@Override
	public TextStore getDetails() {
		return null;
	}
	
	private static final String[] strings;
	static {
		// rebuilds the string table from its encoded form
		String[] decoded = new String[14];
		int decodedIndex = 0;
		String encoded = "^\033P\t\022\007Z\035L\024\000Cc\007z\035L\024\000Cc\003\031V\021\002l%\bl%d\000\023Kqj\bT\035S\013A\025&\007\017T\035S\013A\024&\007T\037\000\023KqO\006l\037M\b\026y\001\027\024Y\027K\016\007MeV\fV\b\017WYV\033K\016\027A";
		int length = encoded.length();
		int chunkLength = '\u0005';
		int salt = 29;
		boolean lastPart = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 42;
						break;
					case 1:
						mask = 101;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 122;
						break;
					case 4:
						mask = 124;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 27;
						break;
				}
				chars[k] = (char) (chars[k] ^ (salt ^ mask));
				k++;
			} while (k < chars.length);
			decoded[decodedIndex++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "4}3k!tFf48un3\0174}3k!tFg4\u007f`s+\021/\b\f\u007f-hv\031=\n";
			length = encoded.length();
			chunkLength = '\r';
			pos = -1;
			salt = 125;
		}
		strings = decoded;
	}
}
