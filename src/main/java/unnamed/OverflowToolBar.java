/*
 * Shows a split button: an icon-only primary button for the chosen item and a narrow arrow that
 * opens a popup listing every item. init builds one Action per ButtonFactory, then a ContextMenu
 * whose entries are index-aligned with those actions, then the layout, the primary button from the
 * first item and the arrow. Picking an entry runs its Action, which swaps that item in as primary
 * and, when fireOnSelect is true, forwards an event to the item's own action.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class OverflowToolBar extends JPanel implements ActionListener {
	protected JButton primaryButton;
	protected JButton arrowButton;
	protected List<ButtonFactory> items;
	protected List<Action> actions;
	protected ContextMenu popupMenu;
	/**
	 * When false, choosing an item from the popup only changes which button is primary.
	 */
	protected boolean fireOnSelect;
	/**
	 * Width reserved for the arrow; setPrimaryItem subtracts it from the maximum width, and it is
	 * shared by every instance.
	 */
	public static int arrowWidth;
	// Decodes the label strings, packed as length-prefixed parts in two blobs.
	static {
		String[] decryptedLabels = new String[15];
		int flen = 0;
		String label = "K\020\034x'\u007fksF\re.\u007ffe\024Yo9rit\n\034\006F\023\r~.}\016m\b\no5`$4J\036k134";
		int len = "K\020\034x'\u007fksF\re.\u007ffe\024Yo9rit\n\034\006F\023\r~.}\016m\b\no5`$4J\036k134".length();
		// Each blob starts with the length of its first part (24 here, 16 for the second); the
		// character after each part gives the next length.
		char lastChar = '\u0018';
		int labelIndex = -1;
		int key = 22;
		boolean secondBlob = false;
		while (true) {
			decryptedLabels[flen++] = decrypt(label.substring(++labelIndex, labelIndex + lastChar), key);
			if ((labelIndex += lastChar) < len) {
				lastChar = label.charAt(labelIndex);
				continue;
			}
			// When the first blob runs out, the loop reloads label, length, cursor and key for the
			// second and goes round again; the flag makes the second exhaustion end it. Both blobs
			// together must hold at most 15 parts.
			if (secondBlob) {
				break;
			}
			label = "!b2\021X\021\002\016\u007fkAO\026\033\035t\017\006n}\017YW\f\000ct\bM\r\035\n\0024P\005!b`\025B\r+h\u007f\016\n\f\000\000a2\003K\n\b\006ca\004^\013O_\0044PI<\0024P\013+h\u007f\016\n\031\f\033d}\017\006,h|\025O\n\006<ys\025_\013\005<bg\025B";
			len = "!b2\021X\021\002\016\u007fkAO\026\033\035t\017\006n}\017YW\f\000ct\bM\r\035\n\0024P\005!b`\025B\r+h\u007f\016\n\f\000\000a2\003K\n\b\006ca\004^\013O_\0044PI<\0024P\013+h\u007f\016\n\031\f\033d}\017\006,h|\025O\n\006<ys\025_\013\005<bg\025B".length();
			lastChar = '\u0010';
			labelIndex = -1;
			key = 125;
			secondBlob = true;
		}
		labels = decryptedLabels;
		arrowWidth = 16;
	}

	// XOR-decodes one packed part; the first character is decoded before the length is checked.
	private static String decrypt(String part, int key) {
		char[] chars = part.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 18;
				break;
			case 1:
				mask = 112;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 28;
				break;
			case 4:
				mask = 87;
				break;
			case 5:
				mask = 5;
				break;
			default:
				mask = 18;
				break;
			}
			// With key 22 the first character is XORed with 22 ^ 18 = 4; the mask pattern repeats
			// every seven positions.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public void setPopupMenu(ContextMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public JButton getPrimaryButton() {
		return primaryButton;
	}

	public JButton getArrowButton() {
		return arrowButton;
	}

	public OverflowToolBar(List<ButtonFactory> items) {
		this(items, true);
	}

	public OverflowToolBar(List<ButtonFactory> items, boolean fireOnSelect) {
		// The default maximum is 51 by 35 pixels; setPrimaryItem later gives the primary button 51
		// − 16 = 35 of that width.
		this(items, fireOnSelect, new Dimension(32 + 19, 35));
	}

	public OverflowToolBar(List<ButtonFactory> items, Dimension maximumSize) {
		this(items, true, maximumSize);
	}

	public OverflowToolBar(List<ButtonFactory> items, boolean fireOnSelect, Dimension maximumSize) {
		super();
		this.fireOnSelect = fireOnSelect;
		this.items = items;
		// The width of the control is the button + the arrow button
		setMaximumSize(maximumSize);
		init();
	}

	protected void init() {
		// Order matters: buildPopupMenu reads actions.get(i) for each item, so actions must be
		// filled first; items must be non-empty, since items.get(0) throws
		// IndexOutOfBoundsException.
		initActions(items);
		buildPopupMenu(items);
		setLayout((new LayoutBuilder(labels[2], labels[9], labels[5])).build());
		setPrimaryItem(items.get(0));
		arrowButton = new BasicArrowButton(BasicArrowButton.SOUTH);
		arrowButton.addActionListener(this);
		Dimension prefSize = new Dimension(arrowWidth, getMaximumSize().height);
		arrowButton.setMaximumSize(prefSize);
		// Index 1 keeps the arrow to the right of the primary button, which setPrimaryItem inserts
		// at index 0.
		add(arrowButton, 1);
		setAlignmentY(0.5f);
	}

	private void buildPopupMenu(List<ButtonFactory> items) {
		List menuItems = new ArrayList<>();

		int i = 0;
		while (i < items.size()) {
			ButtonFactory buttonFactory = items.get(i);
			Action action = actions.get(i);
			// Convert a button factory into a menu item
			Object item = buttonFactory.createMenuItem(action);
			menuItems.add(item);
			i++;

		}
		popupMenu = new ContextMenu(this, menuItems, new Point());
	}

	private void initActions(List<ButtonFactory> items) {
		this.items = items;
		actions = new ArrayList<>();

		for (ButtonFactory buttonFactory : this.items) {
			// Each lambda captures its own buttonFactory, and this inside it is the toolbar, which
			// becomes the event source with a null command.
			Action action = ButtonFactory.createAction(() -> {
				// When toolbar item is selected it becomes the primary item
				setPrimaryItem(buttonFactory);
				// fire this item's action
				if (fireOnSelect) {
					buttonFactory.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
				}
			});
			actions.add(action);
		}
	}

	private void setPrimaryItem(ButtonFactory cl) {
		JButton btn = null;
		if (primaryButton != null) {
			remove(primaryButton);
		}
		if (cl == null) {
			Log.logger.error(labels[3]);
			primaryButton = new JButton();
		} else {
			// The factory's component must be a JButton, or the cast throws ClassCastException.
			btn = (JButton) cl.createButton();
			// Strip the name in order to provide an icon only button
			btn.setText("");
			primaryButton = btn;
		}
		add(primaryButton, 0);
		Dimension size = getMaximumSize();
		// The primary button gets the maximum size minus the arrow, fixed as both minimum and
		// maximum; in showDemo that is 48 − 16 = 32 pixels wide and 32 high.
		size.width -= arrowWidth;
		primaryButton.setMaximumSize(size);
		primaryButton.setMinimumSize(size);
		primaryButton.setEnabled(true);
		invalidate();
		updateUI();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JPopupMenu popup = popupMenu.show(this, 0, 0);
		// The move is queued with invokeLater, so it runs after events already pending, then
		// places the popup under the toolbar.
		SwingUtilities.invokeLater(() -> {
			// Place the popup right below this component.
			Point point = getPopupLocation();
			popup.setLocation((int) point.getX(), (int) point.getY());
		});
	}

	public Point getPopupLocation() {
		Point point1 = getLocationOnScreen();
		int x = (int) point1.getX();
		int y = (int) point1.getY();
		// Screen point just below the bottom-left corner: a toolbar at (100, 200) that is 35 high
		// gives (100, 235); getLocationOnScreen throws IllegalComponentStateException if the
		// toolbar is not showing.
		Point point = new Point(x, y + getHeight());
		return point;

	}

	public static void showDemo() {
		JFrame f = new JFrame(labels[0]);
		f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		f.getContentPane().setLayout(new BorderLayout());
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new BorderLayout());
		JToolBar tb = new JToolBar(labels[7]);
		List<ButtonFactory> items = new ArrayList<>();
		Messages icons = new Messages(labels[11]);
		items.add(new ButtonFactory(icons, Messages.DEFAULT_EVENT, labels[4],32, Availability.ENABLED, true, JButton.class));
		items.add(new ButtonFactory(icons, Messages.DEFAULT_EVENT, labels[4], 32, Availability.ENABLED, true, JButton.class));

		OverflowToolBar controller = new OverflowToolBar(items, true, new Dimension(32 + arrowWidth, 32));

		tb.add(new JButton(labels[1]));
		tb.add(controller);
		LayoutBuilder lb1 = new LayoutBuilder(labels[8], "", labels[10]);
		lb1.setFill(true);
		tb.setLayout(lb1.build());
		statusBar.add(new JLabel(labels[13]), labels[12]);

		f.getContentPane().add(tb, labels[6]);
		f.getContentPane().add(statusBar, labels[14]);

		f.setSize(200, 100);
		f.show();
	}

	public static void main(String[] args) {
		OverflowToolBar.showDemo();
	}

	private static final String[] labels;

}
