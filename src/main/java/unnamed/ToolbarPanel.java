/*
 * Builds the main toolbar panel: a mode toggle, an action button, an optional 3D-view toggle, a
 * secondary-panel toggle and a hook toggle, each added to the panel as it is created. Device flags
 * and ConfigManager settings decide which controls exist and whether they are shown with text,
 * which happens on touch screens. Labels, icon names and command strings come from a 34-entry
 * static table built at class load. Public methods flip or sync the toggles from outside, and
 * removeAll() clears every reference so a later initialize() can rebuild the panel.
 */
package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ToolbarPanel extends BasePanel2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Mode toggle; toggleMain() uses it without a null check, so it must be created before
	 * toggleMain() is called.
	 */
	JToggleButton mainToggle = null;
	/**
	 * Filled by setupDividerButtons() from the split pane's divider, not built by this panel.
	 */
	@Deprecated
	JButton leftDividerButton = null;
	@Deprecated
	JButton rightDividerButton = null;
	private JButton actionButton = null;
	
	/**
	 * Null when there is no view or the 3D toggle is turned off by device flags; every method that
	 * reads it other than addView3DToggle() checks for null.
	 */
	private JToggleButton view3DToggle = null;
	
	/**
	 * Secondary toggle.
	 * 
	 * Button in the toolbar panel that allows
	 * the user to show/hide the secondary panel.
	 */
	private JToggleButton secondaryToggle = null;
	
	/**
	 * May exist without being added to the panel when ConfigManager.hookEnabled is false.
	 */
	private JToggleButton hookToggle = null;
	
	/**
	 * Spare button, not used.
	 */
	private JButton spareButton = null;
	
	/**
	 * Filled once by the static initializer with 34 entries, indexed 0 to 33 below.
	 */
	private static final String[] strings;
	
	/**
	 * The constructor runs initialize() at once, so all toggles exist as soon as construction
	 * returns.
	 */
	ToolbarPanel(final AppContext5 appContext, final int showFlags) {
		super(appContext, showFlags);

		initialize();
	}

	@Override
	public final boolean initialize() {
		getController().setProperty(PanelCommand.SET_ITEM_CREATE_MODE_CLASS, null);
		
		try {
			// Buttons appear in the panel in this call order because each create method adds its
			// own control.
			createModeSelector();
			createActionButton();
			addView3DToggle();
			createSecondaryToggle();
			createHookToggle();
			
			return true;
		} catch (final Exception ex) {
			Log.LOGGER.debug(Log.getStackTrace(ex));
			Log.LOGGER.error(ex.getLocalizedMessage());
			return false;
		}
	}
	
	private void createModeSelector() {
		
		// Four icons are loaded for the toggle's visual states.
		final List icons = ButtonFactory.loadIcons(ToolbarPanel.strings[30], ToolbarPanel.strings[23], ToolbarPanel.strings[7], ToolbarPanel.strings[32]);
		
		Messages mainMessage = Messages.EMPTY;
		Messages tooltipText				= new Messages(ToolbarPanel.strings[13]);
		
		// On touch screens the toggle shows a text label and reuses it as the tooltip; elsewhere
		// it has only an icon and the entry-13 tooltip.
		if (DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			mainMessage = new Messages(ToolbarPanel.strings[4]);
			tooltipText							= mainMessage;
		}
		
		mainToggle = ButtonFactory.createToggleButton(mainMessage, icons, getActionCommand(), "", null, tooltipText, getButtonOwner());
		if (DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			mainToggle.setFont(buttonFont);
		}
		
		// The listener gets the split pane and both messages so that it can react to item
		// (selection) changes of the toggle.
		final ModeSelectListener msl = new ModeSelectListener(this, getSplitPane(), ToolbarPanel.strings[10],mainToggle,mainMessage,tooltipText);
		mainToggle.addItemListener(msl);
		
		this.add(mainToggle);
	}

	private void createActionButton() {
		
		Messages mainMessage				= Messages.EMPTY;
		Messages tooltipText				= new Messages(ToolbarPanel.strings[5]);
		
		if (DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			mainMessage 				= new Messages(ToolbarPanel.strings[20]);
			tooltipText 				= mainMessage;
		}
		
		actionButton = ButtonFactory.createButton(mainMessage, ButtonFactory.loadIcons(ToolbarPanel.strings[1], ToolbarPanel.strings[21], ToolbarPanel.strings[17]), getActionCommand(), "", null, tooltipText, getButtonOwner());
		
		if (DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			actionButton.setFont(buttonFont);
		}
		
		// The action button and the right divider button are given the same command string, entry
		// 8.
		actionButton.addActionListener(new ToolbarActionHandler(this, context.getCommandHandler(), ToolbarPanel.strings[8], actionButton));
		this.add(actionButton);
	}

	private void addView3DToggle() {
		// The toggle is only added on non-touch devices with the view3D flag enabled; an existing
		// toggle is reused, and the context's current 3D state is applied again afterwards.
		if (!DeviceFlags.TOUCH_SCREEN.isEnabled() && DeviceFlags.view3D.isEnabled()) {
			
			if (view3DToggle == null) {
				createView3DToggle();
			}
			this.add(view3DToggle);
			context.applyView3DState(context.getView3DState());
		}
	}
	
	private void createSecondaryToggle() {
		if (DeviceFlags.TOUCH_SCREEN.isEnabled()) {
			return;
		}

		final List icons = ButtonFactory.loadIcons(ToolbarPanel.strings[29], ToolbarPanel.strings[31], ToolbarPanel.strings[3]);
		
		secondaryToggle = ButtonFactory.createToggleButton(Messages.EMPTY, icons, getActionCommand(), "", null, new Messages(ToolbarPanel.strings[19]), getButtonOwner());
		
		// The toggle is always built on non-touch devices, but it gets its listener and is added
		// only when the secondary panel is enabled in ConfigManager.
		if (isSecondaryVisible()) {
			secondaryToggle.addActionListener((e) -> {
				context.toggleSecondaryPanel();
			});
			
			this.add(secondaryToggle);
		}
	}
	
	private boolean canShowSmartMode() {
		// In DISTRIB mode with a session that cannot be edited, the MSCREATOR flag no longer hides
		// the hook toggle; only the touch-screen and smart-only flags do.
		if (DomainUtil.getMode().equals(EdfMode.DISTRIB) && !context.getSession().isEditable()) {
			return DeviceFlags.noneEnabled(DeviceFlags.TOUCH_SCREEN, DeviceFlags.SMART_ONLY);
		} else {
			return DeviceFlags.noneEnabled(DeviceFlags.TOUCH_SCREEN, DeviceFlags.MSCREATOR, DeviceFlags.SMART_ONLY);
		}
	}
	
	private void createHookToggle() {
		
		if (canShowSmartMode()) {
			
			final Messages tooltipText = new Messages(ToolbarPanel.strings[9]);
			
			// A null message gives an icon-only toggle with a tooltip.
			hookToggle = ButtonFactory.createToggleButton(null, ButtonFactory.loadIcons(ToolbarPanel.strings[0], ToolbarPanel.strings[27], ToolbarPanel.strings[15]), getActionCommand(), "", null, tooltipText, getButtonOwner());
			
			if (ConfigManager.hookEnabled) {
				hookToggle.addActionListener((e) -> {
					context.getSession().toggleHook();
				});
				
				this.add(hookToggle);
			}
			
		}
	}
	
	public void updateHookToggle() {
		// Does nothing before createHookToggle() has built the toggle or after removeAll();
		// otherwise the selection mirrors the controller's hook state.
		if (hookToggle != null) {
			hookToggle.setSelected(getController().isHookActive());
		}
	}
	
	@Override
	public void removeAll() {
		super.removeAll();
		
		// Clearing view3DToggle makes addView3DToggle() build a new one on the next initialize().
		mainToggle					= null;
		leftDividerButton			= null;
		rightDividerButton			= null;
		actionButton				= null;
		view3DToggle = null;
		secondaryToggle = null;
		hookToggle = null;
	}

	private boolean isSecondaryVisible() {
		return ConfigManager.secondaryPanelEnabled && !DeviceFlags.TOUCH_SCREEN.isEnabled();
	}
	
	@Deprecated
	public JToggleButton getSecondaryToggle() {
		return secondaryToggle;
	}

	public void setupDividerButtons() {
		// The cast requires the split pane's UI to be a BasicSplitPaneUI; divider children 0 and 1
		// are also cast to JButton.
		BasicSplitPaneUI ui = (BasicSplitPaneUI) getSplitPane().getUI();
		
		// Each call adds new listeners, so calling this twice on the same divider gives each
		// button two handlers.
		leftDividerButton = (JButton) ui.getDivider().getComponent(0);
		BasePanel2.getGuard();
		
		leftDividerButton.setVisible(true);
		leftDividerButton.setToolTipText(Localizer.translate(ToolbarPanel.strings[11]));
		leftDividerButton.addActionListener(new LeftDividerHandler(this, context.getCommandHandler(), ToolbarPanel.strings[12],leftDividerButton));
		leftDividerButton.addMouseListener(new LeftDividerMouseListener(this));

		rightDividerButton = (JButton) ui.getDivider().getComponent(1);
		
		
		// The right divider button starts hidden while the left one is shown.
		rightDividerButton.setVisible(false);
		rightDividerButton.setToolTipText(Localizer.translate(ToolbarPanel.strings[22]));
		rightDividerButton.addActionListener(new RightDividerHandler(this, context.getCommandHandler(), ToolbarPanel.strings[8], rightDividerButton));
		rightDividerButton.addMouseListener(new RightDividerMouseListener(this));

		// Replaces the shared guard array with a new two-element array when
		// ObservableBase.getFlags() is not null, which changes the branch taken by the guard
		// checks in this class.
		if (ObservableBase.getFlags() != null) {
			BasePanel2.setGuard(new String[2]);
		}
	}
	
	public void createView3DToggle() {
		// Reset first so that the early return below leaves the field null.
		view3DToggle = null;
		
		if (Checks.isEmpty(context.getViews())) {
			return;
		}
		
		// Only the first view drives this toggle.
		final View3DPanel view = context.getView(0);

		final List icons = ButtonFactory.loadIcons(ToolbarPanel.strings[26], ToolbarPanel.strings[2], ToolbarPanel.strings[24]);
		
		// At VERY_LOW quality the tooltip comes from entry 25 instead of entry 14.
		final Messages tooltipText = new Messages(getController().getQualityLevel() == QualityLevel.VERY_LOW ? ToolbarPanel.strings[25] : ToolbarPanel.strings[14]);
		
		view3DToggle = ButtonFactory.createToggleButton(Messages.EMPTY, icons, getActionCommand(), "", null, tooltipText, getButtonOwner());
		
		if (view3DToggle == null) return;
		
		// The initial selection is true only when the view has a dock parent.
		view3DToggle.setSelected(view.getDockParent() != null);
		
		// Add an action listener to the toggle button
		view3DToggle.addActionListener(k -> {
			String[] strings = BasePanel2.getGuard();
			// Selecting shows the view; whether the hide step below also runs after that depends
			// on the guard array being null.
			if (view3DToggle.isSelected()) {
				view.showView();
				view3DToggle.setToolTipText(Localizer.translate(ToolbarPanel.strings[6]));
				if (strings == null) return;
			}
			view3DToggle.setToolTipText(Localizer.translate(ToolbarPanel.strings[18]));
			view.hideView();
		});
	}

	public void setView3DSelected(boolean b) {
		if (view3DToggle != null) {
			view3DToggle.setSelected(b);
		}
	}
	
	public void toggleSecondary() {
		
		String[] strings = BasePanel2.getGuard();
		
		if (secondaryToggle != null) {
			// setSelected changes the state without firing an ActionEvent, so the lambda from
			// createSecondaryToggle() that calls context.toggleSecondaryPanel() does not run here.
			secondaryToggle.setSelected(!secondaryToggle.isSelected());
			if (secondaryToggle.isSelected()) {
				secondaryToggle.setToolTipText(Localizer.translate(ToolbarPanel.strings[16]));
				if (strings == null) return;
			}
			secondaryToggle.setToolTipText(Localizer.translate(ToolbarPanel.strings[28]));
		}
	}
	
	public void toggleMain() {
		
		String[] strings = BasePanel2.getGuard();
		
		// The flip goes through the toggle model, so the ModeSelectListener item listener sees the
		// change before the mode is applied below.
		mainToggle.setSelected(!mainToggle.isSelected());
		
		boolean selected = mainToggle.isSelected();
		
		if (selected) {
			mainToggle.setToolTipText(Localizer.translate(ToolbarPanel.strings[33]));
			// When the guard array is not null, the selected tooltip is replaced at once with the
			// entry-13 tooltip used for the unselected state.
			if (strings != null) {
				mainToggle.setToolTipText(Localizer.translate(ToolbarPanel.strings[13]));
			}
		} else {
			mainToggle.setToolTipText(Localizer.translate(ToolbarPanel.strings[13]));
		}
		
		applyModeSetting(selected);

	}
	
	/**
	 * Sets the selected and visible state together; callers pass a toggle that is not null.
	 */
	private void updateToggle(JToggleButton toggle, boolean selected, boolean visible) {
		toggle.setSelected(selected);
		toggle.setVisible(visible);
	}

	private void applyModeSetting(boolean b) {
		this.context.setModeSelected(b);
	}

	@Override
	public boolean onRefresh() {

		// The 3D toggle is hidden at VERY_LOW quality, and its selection follows the controller's
		// view state.
		boolean show3D = this.getController().getQualityLevel() != QualityLevel.VERY_LOW;

		if (view3DToggle != null)
			this.updateToggle(view3DToggle, this.getController().getViewState(), show3D);

		return true;
	}

	static {
		// Decodes the string table: length-prefixed segments in two passes, each char XOR-ed with a pass key and a position key.
		final String[] decoded = new String[34];
		int count = 0;
		String encoded = "\027\006\tmr@\017\021\013\bfb\033";
		int encodedLength = "\027\006\tmr@\017\021\013\bfb\033"
				.length();
		// The first pass starts with a 13-character segment and passKey 93.
		char segmentLength = '\r';
		int position = -1;
		int passKey = 93;
		boolean lastPass = false;
		while (true) {
			position++;
			final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int positionKey;
				switch (index % 7) {
					case 0: positionKey = 35;
						break;
					case 1: positionKey = 56;
						break;
					case 2: positionKey = 59;
						break;
					case 3: positionKey = 94;
						break;
					case 4: positionKey = 92;
						break;
					case 5: positionKey = 50;
						break;
					default: positionKey = 49;
				}
				chars[index] = (char) (chars[index] ^ (passKey ^ positionKey));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moving past the segment; the character found there gives the next segment length,
			// and reaching the end leads either to finishing or to the second source.
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (lastPass) {
				strings = decoded;
				break;
			}
			encoded = "^O@$;\tWBB\022^O@$;\tV_CX\025{BzXZJ8\017^O@$;\tI^_[\025,IRY\004zCK/\016eYAj<N@\027ML>!IK\020\u007fEK/hRMR\f\034\016hPLR[\026^O@$;\tHXHJ\025;CIRO[\025,IRY\rG^F')T\\vO[#'H\026tCA$-EQ\027X@j<N@\027_J9;OJY\nCCH-$ChXHJ\027tCC&)VVR\f[\"-\006IRJ[j8GKR@\fTCC&)VVR`J,<\013dIC/+R\005ZCK/\020dD@=hRMR\f\034\016hPLR[\022^O@$;\tFXBA/+RzSCX$\030\u007fEK/hRMR\f\\/+IKSM]3hVDYIC\016^O@$;\tWBBp.'QK\020dD@=hRMR\f\034\016hPLR[\030dD@=hRMR\f\\/+IKSM]3hVDYIC\003eYA\016^O@$;\tWBBp%>CW\025rT_+&B\005CDJj$CCC\f_+&CI\026^O@$;\tHXHJ\025;CIRO[\025'P@E\r^O@$;\tM^HJ\025{B,cDJj{b\005AEJ=hOV\027B@>hGSVEC+*J@\027M[j<NLD\f^?)JLCU\r^O@$;\tV_CX\025{B\022^O@$;\tFXBA/+RzXZJ8\030dD@=hRMR\f\\/+IKSM]3hVDYIC\n^O@$;\tI^_[\021^O@$;\tHXHJ\025;CIRO[\017^O@$;\tI^_[\025'P@E\017^O@$;\tVR@J)<yJY\030{IN<-\006Q_I\0179-J@TXF%&\006HXHJ";
			encodedLength = "^O@$;\tWBB\022^O@$;\tV_CX\025{BzXZJ8\017^O@$;\tI^_[\025,IRY\004zCK/\016eYAj<N@\027ML>!IK\020\u007fEK/hRMR\f\034\016hPLR[\026^O@$;\tHXHJ\025;CIRO[\025,IRY\rG^F')T\\vO[#'H\026tCA$-EQ\027X@j<N@\027_J9;OJY\nCCH-$ChXHJ\027tCC&)VVR\f[\"-\006IRJ[j8GKR@\fTCC&)VVR`J,<\013dIC/+R\005ZCK/\020dD@=hRMR\f\034\016hPLR[\022^O@$;\tFXBA/+RzSCX$\030\u007fEK/hRMR\f\\/+IKSM]3hVDYIC\016^O@$;\tWBBp.'QK\020dD@=hRMR\f\034\016hPLR[\030dD@=hRMR\f\\/+IKSM]3hVDYIC\003eYA\016^O@$;\tWBBp%>CW\025rT_+&B\005CDJj$CCC\f_+&CI\026^O@$;\tHXHJ\025;CIRO[\025'P@E\r^O@$;\tM^HJ\025{B,cDJj{b\005AEJ=hOV\027B@>hGSVEC+*J@\027M[j<NLD\f^?)JLCU\r^O@$;\tV_CX\025{B\022^O@$;\tFXBA/+RzXZJ8\030dD@=hRMR\f\\/+IKSM]3hVDYIC\n^O@$;\tI^_[\021^O@$;\tHXHJ\025;CIRO[\017^O@$;\tI^_[\025'P@E\017^O@$;\tVR@J)<yJY\030{IN<-\006Q_I\0179-J@TXF%&\006HXHJ".length();
			// The second pass uses passKey 20 and a first segment of 9 characters, and appends to
			// the same 34-entry array.
			segmentLength = '\t';
			position = -1;
			passKey = 20;
			lastPass = true;
		}
	}
}
