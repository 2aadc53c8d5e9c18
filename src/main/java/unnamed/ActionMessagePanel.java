/*
 * Shows a message with a bold title, a wrapping text area, an action button and an icon button,
 * and works through the WidgetFactory host passed to the constructor. All layout constraints,
 * label texts, icon arguments and resource paths come from the static strings table, which is
 * filled once when the class loads. The host builds the action button's listener, and setText and
 * setTitle reach host.refresh through refresh. select asks the host to remove the panel. A list of
 * item strings, seeded with two entries, is kept beside the visible content.
 */
package unnamed;

import annotations2.MarkerTag;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ActionMessagePanel extends JPanel implements ItemPanel {
	private static final long serialVersionUID = -6785104035489165107L;
	private WidgetFactory host;
	/**
	 * Minus one means no position has been assigned; getIndex reports any negative value as -1.
	 */
	private int index = -1;
	private JLabel titleLabel;
	private JTextArea textArea;
	private static final ItemFactory kind = ItemFactory.MESSAGEWITHACTION;
	private JButton iconButton;
	private ActionMessagePanel self;
	private JButton actionButton;
	private List<String> items = new ArrayList<String>();
	private JPanel innerPanel;

	/**
	 * Create the panel.
	 */
	public ActionMessagePanel(WidgetFactory host) {
		
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.host = host;
		self = this;
		// These two table entries are in the item list before any addItem call.
		this.items.add(strings[7]);
		this.items.add(strings[13]);
		int[] flags = ViewUtil.getFlags();
		
		this.setLayout(new MigLayout("", strings[3], strings[18]));		
		
		this.innerPanel = new JPanel();
		
		innerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		innerPanel.setOpaque(false);
		this.add(innerPanel, strings[16]);
		
		this.innerPanel.setLayout(new MigLayout(strings[10], strings[6], strings[4]));
		
		this.titleLabel = new JLabel(strings[14]);
		this.titleLabel.setFont(new Font(strings[0], Font.BOLD, 11));
		this.innerPanel.add(this.titleLabel, strings[2]);
		
		
		this.actionButton = new JButton("");
		this.add(actionButton, strings[15]);
		// The host supplies the action button's behaviour, built for this panel; the panel adds no
		// handler of its own.
		actionButton.addActionListener(host.createListener(self));		
		
		
		
		this.textArea = new JTextArea();
		this.textArea.setMinimumSize(new Dimension(150, (int) self.getSize().getHeight()));
		this.textArea.setWrapStyleWord(true);
		this.textArea.setLineWrap(true);
		
		
		this.textArea.setText(strings[12]);
		this.textArea.setOpaque(false);
		this.add(textArea, strings[8]);
		
		
		this.iconButton = new JButton("");
		this.iconButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
			}
		});
		
		this.iconButton.setIcon(new ImageIcon(ActionMessagePanel.class.getResource(strings[5])));
		this.iconButton.setSelectedIcon(new ImageIcon(ActionMessagePanel.class.getResource(strings[17])));

		this.add(iconButton, strings[9]);

		if (ObservableBase.getFlags() != null) {
			ViewUtil.setFlags(new int[1]);
		}
		
	}
	@Override
	public void setIndex(int index) {
		this.index = index;
	}
	@Override
	public int getIndex() {
		// Example: setIndex(-7) followed by getIndex() gives -1, so callers only need to test one
		// sentinel value.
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
		textArea.setText(input);

		refresh();
	}
	public void setText2(String input) {
		setText(input);
	}
	@Override
	public void setTitle(String input) {
		// The shortened title from TextUtils.abbreviateMiddle with limit 25 is upper-cased before
		// it is shown.
		String shortened = TextUtils.abbreviateMiddle(input, 25);
		this.titleLabel.setText(shortened.toUpperCase());
	
		refresh();
	}
	@Override
	public String getText() {
		return textArea.getText();
	}

	public void addButtonListener(ActionListener lis) {
		ActionListener caller = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The event's source is rewritten to the panel, so the caller's listener sees this
				// panel rather than the icon button.
				e.setSource(ActionMessagePanel.this);
				lis.actionPerformed(e);
			}
		};
		iconButton.addActionListener(caller);
	}

	@Override
	public JPanel getPanelFor(DisplayMode disp) {
		int[] flags = ViewUtil.getFlags();
		
		// HOVER always clears the action button's text and icon; when ViewUtil flags are set it
		// falls through to LIST, which loads a size-16 icon. Other modes leave the button
		// unchanged.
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
					getActionButton().setIcon(IconLoader.loadIcon(strings[11], strings[1], 16));
					break;
			default:
				break;
		}
		
		getPreferredSize();
		
		return self;
	}
	
	@Override
	public void refresh() {
		// The text area is revalidated and repainted first, so its new content is laid out before
		// the host refreshes and the panel repaints.
		textArea.revalidate();
		textArea.repaint();
		
		this.host.refresh();
		repaint();
	}
	@Override
	public AbstractButton getActionButton() {
		return this.actionButton;
	}
	
	public AbstractButton getIconButton() {
		return this.iconButton;
	}
	
	public void setToolTip(String input) {
		this.iconButton.setToolTipText(input);
		
	}
	public void setButtonText(String input) {
		this.iconButton.setText(input);		
	}
	
	public void setButtonContent(String input, Icon icon) {
		this.iconButton.setText(input);
		this.iconButton.setIcon(icon);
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
		// Entries are appended in array order, and the list accepts duplicates.
		int[] flags = ViewUtil.getFlags();
		int start = 0;
		if (flags != null) {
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
		if (flags != null) {
			// with the flag set the first entry is taken before the length check
			this.items.remove(in[0]);
			start = 1;
		}
		// List.remove drops only the first equal entry, so removing ["a"] from [a, a] leaves [a].
		for (int i = start; i < in.length; i++) {
			this.items.remove(in[i]);
		}
	}
	
	@Override
	public void setCaption(String in, String in2) {
		//pass through, not supported
		
	}
	@Override
	public void doLayout() {
		super.doLayout();
		// Once a preferred size is set, Swing returns the stored value instead of asking the
		// layout manager, so the size from this layout pass stays fixed.
		setPreferredSize(getPreferredSize());
	}

	@Override
	public void select() {
		// Selecting the panel removes it from its host.
		this.host.remove(this);
		
	}

	@Override
	@MarkerTag
	public TextStore getDetails() {
		// Callers receive null and must handle it.
		return null;
	}
	
	/**
	 * The constructor and getPanelFor read this table by index; the static block below fills its
	 * 19 slots.
	 */
	private static final String[] strings;
	static {
		// rebuilds the string table from its encoded form
		String[] decoded = new String[19];
		int decodedIndex = 0;
		String encoded = "yD<R\020\036\004AL'I\016N@8Q]Om\035\t3O\022\b5\bvB&R\n\"\026p\002vx\022\002L7R\023\fb@@'N\034\030(\003U:Z\006vB&R\n\"\fCJ T\033\026.LQ=R\023\022N@8Q]Om\034\005f\035LS*_J#E\bN@8Q]Nm\035\bDK'X\t\fm\037\006DF;S\016P";
		int length = encoded.length();
		int chunkLength = 6;
		int salt = 121;
		boolean lastPart = false;
		int pos = -1;
		while (true) {
			pos++;
			// pos is moved one step forward before each read, so the first chunk starts at index 0
			// and is 6 characters long.
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 84;
						break;
					case 1:
						mask = 92;
						break;
					case 2:
						mask = 45;
						break;
					case 3:
						mask = 68;
						break;
					case 4:
						mask = 4;
						break;
					case 5:
						mask = 6;
						break;
					default:
						mask = 52;
						break;
				}
				// Each character is XORed with salt ^ mask. The mask cycles through seven values
				// by position within the chunk.
				chars[k] = (char) (chars[k] ^ (salt ^ mask));
				k++;
			} while (k < chars.length);
			decoded[decodedIndex++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length) {
				// The character after each chunk gives the length of the next chunk.
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			// When the first encoded text is used up, decoding moves once to this second text,
			// with its own starting length and salt. The loop ends when this text runs out.
			encoded = "\032.^->uZ++\0276\u007fo\016/fG;pxG !\027?}hG!(\r~koKn2_;>~[:2X0>}Zn2_;>nG).C~js\016<3Y~wh\000\007##D-\u007f{K\007\003#D-\u007f{K\b-#[2>-\016\u007f\016-#[2>,\016~jP,qkV\033a/T1po\001##D-\u007f{K\0215R2{\u007fZ+\"\031.p{\004\025\033l\003";
			length = encoded.length();
			chunkLength = 'F';
			pos = -1;
			salt = 26;
		}
		strings = decoded;
	}
}
