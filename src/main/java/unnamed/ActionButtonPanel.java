/*
 * Builds a panel holding a single button whose text, icon and command string come from the static
 * string table built at class load. The button's clicks go to an ActionButtonHandler bound to the
 * context's command handler. refresh() takes the item from each PanelState and rewrites the
 * button's text and tooltip from that item's action. removeAll() drops the button reference, so
 * initialize() must run again before the next refresh().
 */
package unnamed;

import javax.swing.JButton;

public class ActionButtonPanel extends BasePanel2 implements PanelStateListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Set by createButton() and cleared by removeAll(); refresh() dereferences it without a null
	 * check, so it must exist whenever refresh() runs.
	 */
	private JButton button = null;
	/**
	 * Holds the item from the most recent refresh() call, which may be null.
	 */
	Element4 item = null;
	/**
	 * Filled once by the static initializer with five entries, indexed 0 to 4 below.
	 */
	private static final String[] strings;
	
	public ActionButtonPanel(final AppContext5 appContext, final int showFlags) {
		super(appContext, showFlags);
		this.initialize();
	}

	@Override
	public final boolean initialize() {
		// Clears the controller's create-mode class before the button is built.
		getController().setProperty(PanelCommand.SET_ITEM_CREATE_MODE_CLASS, null);
		
		try {
			this.createButton();
			return true;
		} catch (final Exception ex) {
			Log.LOGGER.debug(Log.getStackTrace(ex));
			Log.LOGGER.error(ex.getLocalizedMessage());
			return false;
		}
	}
	
	private void createButton() {
		final Messages mainMessage			= new Messages(strings[2]);
		
		button = ButtonFactory.createButton(mainMessage, ButtonFactory.loadIcons(new String[]{strings[4]}), "", "", null, mainMessage, getButtonOwner());
		button.setFont(buttonFont);
		button.addActionListener(new ActionButtonHandler(this, context.getCommandHandler(), strings[3], button));
		
		this.add(button);
	}
	
	@Override
	public void removeAll() {
		super.removeAll();
		// Dropping the reference matches the removed child, so a later refresh() needs a new
		// initialize() first.
		button						= null;
	}
	
	@Override
	public void refresh(final PanelState state) {
		
		String[] strings = BasePanel2.getGuard();
		
		item = state.item;
		
		if (item == null) {
			// No item: show the placeholder text.
			
			final Messages placeholderMessage = new Messages(ActionButtonPanel.strings[1]);
			
			button.setText(placeholderMessage.toString());
			button.setToolTipText(placeholderMessage.toString());
			// The early return depends only on BasePanel2.getGuard() returning null; otherwise
			// control falls through to the action lookup below.
			if (strings == null) return;
		}
		
		final Localizable action = item.getAction();
		
		button.setText(action.getText(true));
		
		// The tooltip comes from entry 0 formatted with an empty argument array, so it does not
		// depend on the item.
		button.setToolTipText(Messages.format(ActionButtonPanel.strings[0], new Object[0]));
	}
	
	static {
		// Decodes the string table: length-prefixed segments in two passes, each char XOR-ed with a pass key and a position key.
		final String[] decoded = new String[5];
		int count = 0;
		String encoded = "j4y'(8\033\0302rk93\n]%7f?$\027W/9\020v.7n(5\023\0302rk93\n]%";
		int encodedLength = "j4y'(8\033\0302rk93\n]%7f?$\027W/9\020v.7n(5\023\0302rk93\n]%"
				.length();
		// The first segment is 24 characters long; each later length is read from the character
		// that follows a segment.
		char segmentLength = '\u0018';
		int position = -1;
		int passKey = 67;
		boolean lastPass = false;
		while (true) {
			// Starting at -1 makes the first slice begin at 0; on later loops this increment steps
			// over the length character just read.
			position++;
			final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int positionKey;
				switch (index % 7) {
					case 0: positionKey = 123;
						break;
					case 1: positionKey = 2;
						break;
					case 2: positionKey = 84;
						break;
					case 3: positionKey = 68;
						break;
					case 4: positionKey = 31;
						break;
					case 5: positionKey = 19;
						break;
					default: positionKey = 61;
				}
				// Each character is XOR-ed with passKey ^ positionKey; for example, index 0 in the
				// first pass uses 67 ^ 123 = 56.
				chars[index] = (char) (chars[index] ^ (passKey ^ positionKey));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Once the end of the current source is reached, the code either finishes or switches
			// to the second source.
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (lastPass) {
				strings = decoded;
				break;
			}
			// The second pass appends to the same array through count, using key 119 and a first
			// segment length of 12.
			encoded = "_\001BA\034D+o\001J\\\006\r~\000Mz\034\001'M\026WZ\007\n\te\026L]\033K8y\033";
			encodedLength = "_\001BA\034D+o\001J\\\006\r~\000Mz\034\001'M\026WZ\007\n\te\026L]\033K8y\033"
					.length();
			segmentLength = '\f';
			position = -1;
			passKey = 119;
			lastPass = true;
		}
	}
}
