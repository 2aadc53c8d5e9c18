/*
 * Builds a row of up to seven radio buttons whose selection mirrors options held in the frame
 * context and the handle overlay, and keeps them in step. The constructor runs initComponents,
 * which calls the seven builders in a fixed order. Each builder either leaves its field null
 * (touch screen, view-only context or a disabled option) or creates the button, wires its action
 * to ActionDispatcher and adds it to the panel. refresh later copies the context state into
 * whichever buttons exist. updateSubOptions then enables and selects the sixth and seventh
 * buttons, and shows their hidden toggle panels, from the selected element's edit modes and the
 * overlay's mode.
 */
package unnamed;

import annotations2.MarkerTag;

import java.util.List;

import javax.swing.JRadioButton;

public class DisplayModePanel extends BasePanel2 {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each radio field stays null when its builder returns early, so every later use has to check
	 * it; on a touch screen all seven are null.
	 */
	private JRadioButton firstRadio;
	private JRadioButton secondRadio;
	private JRadioButton thirdRadio;
	private JRadioButton fourthRadio;
	@MarkerTag
	private JRadioButton fifthRadio;
	@MarkerTag
	private JRadioButton sixthRadio;
	@MarkerTag
	private JRadioButton seventhRadio;
	@MarkerTag
	private TogglePanel firstPanel;
	@MarkerTag
	private TogglePanel secondPanel;

	/**
	 * Filled once by the static block; the builders index it directly, so their indices depend on
	 * the order of the encoded chunks.
	 */
	private static final String[] labels;

	static {
		// the labels are stored as two encoded blocks of length-prefixed chunks
		String[] decoded = new String[32];
		int count = 0;
		String data = "+r\b'UDy-u\002\026H\004`'\025+r\b'UDy-u\002\026H\004`'N\017&P\016f\017+r\b'UDy-u\002\026B\031u5\r\006c\006>O\005sbe\b&J\030\021\017t\006:S\031qbu\016:R\nz!t\024\031+r\b'UDy-u\002\026U\016x'r\023\026V\031q1b\002-\027+r\b'UDy-u\002\026T\004`#e\002\026N\004b'c\027+r\b'UDy-u\002\026U\016x'r\023\026N\004b'c\033+r\b'UDy-u\002\026K\016u1d\025,y\030q.t\004=C\017\016+r\b'UDy-u\002\026V\nz\022+r\b'UDy-u\002\026N\nz&}\002:\017\020~\023(R\01646y\002iP\002q5\030+r\b'UDy-u\002\026K\016u1d\025,y\003{4t\025\021+r\b'UDy-u\002\026T\004`#e\002\032+r\b'UDy-u\002\026N\nz&}\002:y\033f'b\024,B\027+r\b'UDy-u\002\026H\004`'N\027;C\030g'u\032+r\b'UDy-u\002\026T\004`#e\002\026U\016x'r\023,B";
		int dataLength = "+r\b'UDy-u\002\026H\004`'\025+r\b'UDy-u\002\026H\004`'N\017&P\016f\017+r\b'UDy-u\002\026B\031u5\r\006c\006>O\005sbe\b&J\030\021\017t\006:S\031qbu\016:R\nz!t\024\031+r\b'UDy-u\002\026U\016x'r\023\026V\031q1b\002-\027+r\b'UDy-u\002\026T\004`#e\002\026N\004b'c\027+r\b'UDy-u\002\026U\016x'r\023\026N\004b'c\033+r\b'UDy-u\002\026K\016u1d\025,y\030q.t\004=C\017\016+r\b'UDy-u\002\026V\nz\022+r\b'UDy-u\002\026N\nz&}\002:\017\020~\023(R\01646y\002iP\002q5\030+r\b'UDy-u\002\026K\016u1d\025,y\003{4t\025\021+r\b'UDy-u\002\026T\004`#e\002\032+r\b'UDy-u\002\026N\nz&}\002:y\033f'b\024,B\027+r\b'UDy-u\002\026H\004`'N\027;C\030g'u\032+r\b'UDy-u\002\026T\004`#e\002\026U\016x'r\023,B".length();
		int chunkLength = 15;
		int key = 80;
		boolean lastBlock = false;
		// Starts at -1 so the pos++ at the top of the loop lands on 0 for the first chunk; for
		// later chunks the same increment steps past the length character read at pos.
		int pos = -1;
		while (true) {
			pos++;
			// With the first block, pos 0 and length 15 take characters 0 to 14; pos then becomes
			// 15, and the numeric value of the character there is the next chunk's length.
			decoded[count++] = decode(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first block runs out, the loop switches once to the second block, starting
			// with length 9 and key 26; running out of the second block ends the loop.
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "I?I#\002N*m(\024a8Bm\037\0163g?H\\\034@0W3Bu\tS\016[>Af\017U~g9Gf\017U-\fX:C#\030I;(-Df\033\013L)LtLR6i+Hp\022a8Bm\037\0163g?H\\\001D?{._f\031a8Bm\037\0163g?H\\\036N*i/H\\\034S;{(Hg\025a8Bm\037\0163g?H\\\bS?\u007f\004El\032D,\020[3BtLU6m{Eb\002E2m(\026a8Bm\037\0163g?H\\\034@0W+_f\037R;l\032a8Bm\037\0163g?H\\\001D?{._f3Q,m(^f\b\027a8Bm\037\0163g?H\\\bS?\u007f\004]q\tR-m?\030a8Bm\037\0163g?H\\\004@0l7Hp3I1~>_\021a8Bm\037\0163g?H\\\037D2m8Y\nF4YfLU1g7^";
			dataLength = "I?I#\002N*m(\024a8Bm\037\0163g?H\\\034@0W3Bu\tS\016[>Af\017U~g9Gf\017U-\fX:C#\030I;(-Df\033\013L)LtLR6i+Hp\022a8Bm\037\0163g?H\\\001D?{._f\031a8Bm\037\0163g?H\\\036N*i/H\\\034S;{(Hg\025a8Bm\037\0163g?H\\\bS?\u007f\004El\032D,\020[3BtLU6m{Eb\002E2m(\026a8Bm\037\0163g?H\\\034@0W+_f\037R;l\032a8Bm\037\0163g?H\\\001D?{._f3Q,m(^f\b\027a8Bm\037\0163g?H\\\bS?\u007f\004]q\tR-m?\030a8Bm\037\0163g?H\\\004@0l7Hp3I1~>_\021a8Bm\037\0163g?H\\\037D2m8Y\nF4YfLU1g7^".length();
			chunkLength = 9;
			key = 26;
			pos = -1;
		}
		labels = decoded;
	}

	/**
	 * XORs each character with key XOR a mask that cycles through seven constants by position; for
	 * key 80, position 0 uses 80 ^ 18 = 66, and position 7 uses that value again. The result is
	 * interned, so equal labels share one instance.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 18;
				break;
			case 1:
				mask = 65;
				break;
			case 2:
				mask = 55;
				break;
			case 3:
				mask = 25;
				break;
			case 4:
				mask = 118;
				break;
			case 5:
				mask = 59;
				break;
			default:
				mask = 68;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * initComponents is final, so calling it from the constructor after super cannot reach a
	 * subclass override.
	 */
	DisplayModePanel(AppContext5 context, int e) {
		super(context, e);
		initComponents();
	}

	AppContext5 getFrameContext() { return getContext(); }

	@MarkerTag
	public JRadioButton getSixthRadio() {
		return sixthRadio;
	}

	@Override
	public final boolean initComponents() {
		// The call order is the order in which the buttons are added, and so their order in the
		// layout.
		buildFirstRadio();
		buildSecondRadio();
		buildThirdRadio();
		buildFourthRadio();
		buildFifthRadio();
		buildSixthRadio();
		buildSeventhRadio();
		return true;
	}

	public void buildFirstRadio() {
		if (DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			firstRadio = null;
			return;
		}
		// The label list, plus a Messages built from one more label, goes to the factory with the
		// panel's shared button group and button size.
		List buttons = ButtonFactory.listOf(
				new String[]{
						labels[30],
						labels[7],
						labels[5]
				});
		firstRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT,
				buttons,
				getButtonGroup(),
				null,
				null,
				new Messages(labels[19]),
				getButtonSize());
		firstRadio.addActionListener(event -> ActionDispatcher.toggleFirstOption());
		add(firstRadio);
	}
	
	public void buildSecondRadio() {
		if (DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			secondRadio = null;
			return;
		}
		List buttons = ButtonFactory.listOf(
				new String[]{
						labels[9],
						labels[18],
						labels[26]
				});
		secondRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT,
				buttons,
				getButtonGroup(),
				null,
				null,
				new Messages(labels[20]),
				getButtonSize());
		secondRadio.addActionListener(event -> ActionDispatcher.toggleSecondOption());
		add(secondRadio);
	}
	
	public void buildThirdRadio() {
		// isFeatureEnabled already rules out a touch screen, so on a non-touch device this button
		// only needs AppContext3.thirdOptionEnabled to be true.
		if (!isFeatureEnabled() || DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			thirdRadio = null;
			return;
		}
		List buttons = ButtonFactory.listOf(
				new String[]{
						labels[13],
						labels[6],
						labels[23],
						labels[16]
				});
		thirdRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT,
				buttons,
				getButtonGroup(),
				null,
				null,
				new Messages(labels[11]),
				getButtonSize());
		thirdRadio.addActionListener(event -> ActionDispatcher.toggleThirdOption());
		add(thirdRadio);
	}
	
	public void buildFourthRadio() {
		if (!AppContext3.fourthOptionEnabled || DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			fourthRadio = null;
			return;
		}
		List buttons = ButtonFactory.listOf(
				new String[]{
						labels[22],
						labels[12],
						labels[27],
						labels[8]
				});
		fourthRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT,
				buttons,
				getButtonGroup(),
				null,
				null,
				new Messages(labels[4]),
				getButtonSize());
		fourthRadio.addActionListener(event -> ActionDispatcher.toggleFourthOption());
		// Visibility is set from AppContext4, but the button is created and added either way.
		fourthRadio.setVisible(AppContext4.getInstance().isOptionVisible());
		add(fourthRadio);
	}
	
	public void buildFifthRadio() {
		if (getFrameContext().isViewOnly() || DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			fifthRadio = null;
			return;
		}
		List buttons = ButtonFactory.listOf(
				new String[]{
						labels[10],
						labels[29],
						labels[14]
				});
		fifthRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT,
				buttons,
				getButtonGroup(),
				null,
				null,
				new Messages(labels[25]),
				getButtonSize());
		fifthRadio.addActionListener(event -> ActionDispatcher.toggleFifthOption());
		HandleOverlay n = HandleOverlay.getInstance();
		// Starts selected to match the overlay's current active state; refresh repeats this step.
		fifthRadio.setSelected(n.isActive());
		add(fifthRadio);
	}
	
	public void buildSixthRadio() {
		if (getFrameContext().isViewOnly() || DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			sixthRadio = null;
			firstPanel = null;
			return;
		}
		List buttons = ButtonFactory.listOf(
				new String[]{
						labels[0],
						labels[1],
						labels[15]
				});
		sixthRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT,
				buttons,
				getButtonGroup(),
				null,
				null,
				new Messages(labels[17]),
				getButtonSize());
		sixthRadio.addActionListener(event -> ActionDispatcher.toggleSixthOption());
		// The toggle panel starts hidden and is not added here; updateSubOptions attaches it to
		// the sixth button and shows it when the overlay mode calls for it.
		firstPanel = new TogglePanel(getFrameContext(), labels[31]);
		firstPanel.setVisible(false);
		add(sixthRadio);
	}
	
	public void buildSeventhRadio() {
		if (getFrameContext().isViewOnly() || DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			seventhRadio = null;
			secondPanel = null;
			return;
		}
		List buttons = ButtonFactory.listOf(
				new String[]{
						labels[2],
						labels[24],
						labels[28]
				});
		seventhRadio = ButtonFactory.createRadioButton(
				Messages.DEFAULT,
				buttons,
				getButtonGroup(),
				null,
				null,
				new Messages(labels[21]),
				getButtonSize());
		seventhRadio.addActionListener(event -> ActionDispatcher.toggleSeventhOption());
		// Same pairing as the sixth button, here with the seventh button and secondPanel.
		secondPanel = new TogglePanel(getFrameContext(), labels[3]);
		secondPanel.setVisible(false);
		add(seventhRadio);
	}
	
	private boolean isFeatureEnabled() {
		return AppContext3.thirdOptionEnabled && !DeviceFlags.TOUCH_SCREEN.isEnabled();
	}
	
	public void applyOption(boolean enabled) {
		// refresh disables the second button when the model has one item or fewer, or when it is
		// locked; this guard then ignores the request.
		if (!secondRadio.isEnabled()) {
			return;
		}
		getFrameContext().setOption(enabled);
		// Passing null resyncs selection and the item-count enabling without applying the lock
		// state.
		refresh((String) null);
	}
	
	/**
	 * updateSubOptions touches both buttons and their panels, so it needs both present; both are
	 * built under the same conditions.
	 */
	private boolean bothRadiosPresent() {
		return sixthRadio != null && seventhRadio != null;
	}
	
	public void refresh(String s) {
        // Nothing is synced until the context reports that it is initialized.
        if (!getFrameContext().isInitialized())
            return;
		HandleOverlay n = HandleOverlay.getInstance();
		AppContext5 frame = getFrameContext();
		if (firstRadio != null) {
			firstRadio.setSelected(frame.isFirstOptionSelected());
		}
		if (secondRadio != null) {
			secondRadio.setSelected(frame.isSecondOptionSelected());
			// Enabled only with at least two items: a count of 2 enables the button and 1 disables
			// it.
			secondRadio.setEnabled(frame.getModel().getItemCount() > 1);
		}
		if (thirdRadio != null) {
			thirdRadio.setSelected(frame.isThirdOptionSelected());
		}
		if (fourthRadio != null) {
			fourthRadio.setSelected(frame.isFourthOptionSelected());
		}
		if (fifthRadio != null) {
			fifthRadio.setSelected(n.isActive());
		}
		updateSubOptions();
		// With a non-null s, the lock state overrides the item-count rule above; the value of s
		// itself is never read.
		if (s == null) return;
		if (secondRadio != null) {
			secondRadio.setEnabled(!frame.isSecondOptionLocked());
		}
	}
	
	/**
	 * Decides from the selected element and the overlay mode which of the sixth and seventh
	 * buttons are enabled and selected, and whether their panels show.
	 */
	public void updateSubOptions() {
		String[] flags = BasePanel2.getFlags();
		if (!bothRadiosPresent()) {
			return;
		}
		HandleOverlay n = HandleOverlay.getInstance();
		Element2 c = App.getSelectedElement();
		// A null or locked element counts as unusable; with null, modes becomes an empty array, so
		// the loop below does nothing.
		boolean fromMeshElement = c != null && !c.isLocked();
		EditMode[] modes = c != null ? c.getEditModes() : new EditMode[]{};
		// Clears both buttons and hides both panels. Without flags the method ends here. With
		// flags it goes on, so for a usable element with no edit modes the overlay mode below can
		// still select a button and show its panel.
		if (!fromMeshElement || Checks.isEmpty(modes)) {
			sixthRadio.setSelected(false);
			sixthRadio.setEnabled(false);
			firstPanel.setVisible(false);
			seventhRadio.setSelected(false);
			seventhRadio.setEnabled(false);
			secondPanel.setVisible(false);
            if (flags == null) return;
		}
		// The loop only enables; disabling happens only in the branch above. TRANSLATE enables the
		// sixth button, ROTATE the seventh, and with flags also the sixth.
		for (int i = 0; i < modes.length; i++) {
			switch (modes[i]) {
			case TRANSLATE:
				sixthRadio.setEnabled(true);
				break;
			case ROTATE:
				seventhRadio.setEnabled(true);
				if (flags != null) {
					sixthRadio.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}
		boolean showFirst = false;
		boolean showSecond = false;
		// Selection follows the overlay's mode, not the element's modes, and only for a usable
		// element: mode ROTATE with flags selects both buttons, and without flags only the
		// seventh.
		if (n != null) {
			switch (n.mode) {
			case TRANSLATE:
				showFirst = fromMeshElement;
				break;
			case ROTATE:
				showSecond = fromMeshElement;
				if (flags != null) {
					showFirst = fromMeshElement;
				}
				break;
			default:
				break;
			}
		}
		sixthRadio.setSelected(showFirst);
		if (showFirst) {
			// The panel is attached to its button before it is made visible.
			firstPanel.attachTo(sixthRadio);
		}
		firstPanel.setVisible(showFirst);
		seventhRadio.setSelected(showSecond);
		if (showSecond) {
			secondPanel.attachTo(seventhRadio);
		}
		secondPanel.setVisible(showSecond);
	}

}
