/*
 * A docking-framework view that wraps a PovPanel, keeps a set of toolbar actions in step with that
 * panel, and builds its title from the panel's scene. State mostly flows one way in
 * refreshControls: refreshState reads the panel's scene and format into the boolean fields, then
 * syncActionStates pushes them into the check actions while the updating flag is set, so the
 * premultiplied check's listener can tell these programmatic changes from user clicks. Setters
 * such as setSelected, setColorEnabled, setHideState and setLabelsHidden go the other way,
 * changing the panel and then refreshing. Panel context events trigger refreshes and relabel the
 * history buttons, and closing routes through the Swing event thread. Labels, keys and separators
 * come from a string table built in the static initializer.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction.Check;
import bibliothek.util.Path;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

public class DocumentDockable extends Dockable2 implements ContextListener, Titled
{
	/**
	 * The panel shown in this view; setPov moves this view's context listener registration
	 * whenever it is replaced.
	 */
	@MarkerTag
	private PovPanel pov = null;
	@MarkerTag
	private SimpleSelectableAction selectedAction = null;
	/**
	 * Wanted premultiplied state, recomputed by refreshState and pushed into selectedAction by
	 * syncActionStates.
	 */
	private boolean selectedState = false;
	/**
	 * True only when the scene can provide the premultiplied variant of the current format and the
	 * panel reports isUsable false.
	 */
	private boolean formatEnabled = false;
	/**
	 * Stays null on touch screens, because addActions returns before creating it; every use is
	 * null-checked.
	 */
	SimpleSelectableAction zAction = null;
	private boolean colorEnabled = false;
	private boolean zEnabled = false;
	SimpleSelectableAction lockAction = null;
	/**
	 * Copied from pov.isPovReady() in refreshState; it sets the lock check and is inverted by
	 * toggleLabels.
	 */
	private boolean povReady = false;
	SimpleSelectableAction hideAction = null;
	/**
	 * Mirror of the panel's enabled flag, inverted: true means the flag is off, so the hide check
	 * shows selected when this is false.
	 */
	private boolean hideState = true;
	/**
	 * Set while action states are written from code; the selectedAction listener skips setSelected
	 * while it is true.
	 */
	boolean updating = false;
	private SimpleButtonAction nextButton;
	private SimpleButtonAction previousButton;
	/**
	 * Scene held by detachScene so a later showPov can put it back; showPov prefers it over the
	 * application's current scene.
	 */
	private Element4 savedScene;
	private DefaultDockActionSource viewActions;
	/**
	 * Prefix of the settings key that getFilePath reads.
	 */
	private String storageKey;

	@Override
	public @MarkerTag PovPanel getPov()
	{
		return this.pov;
	}

	protected boolean hasPov()
	{
		return this.getPov() != null;
	}

	public PovPanel getPovPanel()
	{
		return this.getPov();
	}

	/** The document this dockable shows: its point-of-view panel (the "pov" its close hands the context). */
	public PovPanel getDocument()
	{
		return this.getPov();
	}

	public boolean isFormatEnabled()
	{
		return this.formatEnabled;
	}

	public boolean isColorEnabled()
	{
		return this.colorEnabled;
	}

	public boolean isZEnabled()
	{
		return this.zEnabled;
	}

	public DocumentDockable( final @ShapeMarker AppContext5 mainWindow, final int number, final String storageKey )
	{
		// STRINGS is static and already filled by the class initializer, so it can be used in the
		// super call; the path ends with the dockable's number.
		super(mainWindow, new Path( STRINGS[ 16 ] + number) );
		this.storageKey = storageKey;
		this.setLayout(new BorderLayout());
		// Lock and hide actions are built first and exist even on touch screens, then the offered
		// source is filled, and setPov runs last so its refresh finds the actions already in
		// place.
		createActions();
		final DefaultDockActionSource actions = createActionSource();
		addActions(actions);
		setActionOffers(actions);
		this.setPov(addActions2());
	}

	/** The point-of-view panel this dockable shows: one on the application's context, with no scene yet. */
	private PovPanel addActions2()
	{
		return new PovPanel(this.savedScene, AppContext3.getInstance(), false, false);
	}

	private void addActions(final DefaultDockActionSource actions)
	{
		// On touch screens none of these actions is made, leaving zAction, selectedAction and both
		// history buttons null.
		if (CheckStatus.TOUCH_SCREEN.isActive()) {
			return;
		}
		// Actions are added to the source in this order.
		addZAction(actions);
		addSelectionAction(actions);
		addRefreshAction(actions);
		addSettingsAction(actions);
		addActionButton(actions);
		addButtons(actions);
	}

	/** Makes the lock and hide actions of the view, kept in a source of their own. */
	private void createActions()
	{
		this.viewActions = new DefaultDockActionSource();
		addLockAction(this.viewActions);
		addHideAction(this.viewActions);
	}

	@Override
	protected final DefaultDockActionSource createActionSource()
	{
		// The offered source carries a location hint of ACTION_GUARD on the LEFT.
		return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT));
	}

	public void detachScene()
	{
		// Without a panel there is nothing to keep, but the view is still closed below.
		if (!hasPov())
		{
			Log.logger.error(STRINGS[9]);
		}
		else
		{
			// The scene is saved before the panel is cleared, otherwise it would be lost and
			// showPov could not restore it.
			this.savedScene = this.getPov().getScene();
			this.getPov().setScene((Element4) null);
		}
		closeOnEventThread();
	}

	/**
	 * Unregisters from the old panel before registering with the new one, so events from a
	 * replaced panel stop reaching this view; null simply leaves no panel.
	 */
	public void setPov(final @MarkerTag PovPanel pov)
	{
		if (this.hasPov())
		{
			this.getPov().removeContextListener(this);
		}
		if (pov != null)
		{
			pov.addContextListener(this);
			add(pov);
		}
		// The field is assigned before updateTitle and refreshControls because both read it
		// through getPov.
		this.pov = pov;
		updateTitle();
		refreshControls();
	}

	/**
	 * Builds the title as view name, STRINGS[7], optional project name plus STRINGS[33], model
	 * name, STRINGS[39], scene name, then STRINGS[36] and the date when the scene has one; with no
	 * scene only the view name and STRINGS[18] are shown, and with no panel the title is empty.
	 */
	public void updateTitle()
	{
		if (!this.hasPov())
		{
			this.setTitleText("");
			return;
		}
		final Element4 scene = this.getPov().getScene();
		if (scene == null)
		{
			this.setTitleText(this.getPov().getViewName() + STRINGS[18] + "");
			return;
		}
		final DocumentModel model = scene.getDocument().getModel();
		String title = model.getName() + STRINGS[39] + scene.getName();
		if (AppContext4.isMultiProject())
		{
			// The project prefix is added only when the application runs several projects.
			title = AppContext4.getProject(scene).getName() + STRINGS[33] + title;
		}
		title = this.getPov().getViewName() + STRINGS[7] + title;
		final Object date = scene.getProperty(DateKey.DATE);
		if (date != null)
		{
			title += STRINGS[36] + date + "";
		}
		final String calc = (this.getPov().isCalculating()) ? "" : "";
		this.setTitleText(title + " " + calc);
	}

	private void previousAction()
	{
		if (this.hasPov())
		{
			final PovPanel pov = this.getPov();
			pov.goBack();
		}
	}

	private void nextAction()
	{
		if (this.hasPov())
		{
			final PovPanel pov = this.getPov();
			pov.goForward();
		}
	}

	/**
	 * Leaves every flag unchanged when there is no panel or no scene, so the last values stay in
	 * force.
	 */
	public void refreshState()
	{
		final PovPanel pov = this.getPov();
		if (pov == null)
		{
			return;
		}
		final Element4 scene = pov.getScene();
		if (scene == null)
		{
			return;
		}
		final ImageFormat2 oldFormat = pov.getFormat();
		final boolean busy = pov.isUsable();
		// zEnabled is computed first because colorEnabled depends on it; for example, a scene that
		// supports COLOR_Z with isUsable false and a COLOR channel type gives zEnabled true and
		// colorEnabled true.
		this.zEnabled = (scene.supports(ImageFormat2.COLOR_Z) && !busy);
		this.colorEnabled = (this.isZEnabled() && pov.getFormat().getChannelType() == ColorMode.COLOR);
		if (this.zAction != null)
		{
			this.zAction.setEnabled(this.isZEnabled());
		}
		if (this.hideAction != null)
		{
			// hideState follows the panel only when the hide action exists.
			this.hideState = !pov.isEnabledFlag();
		}
		this.povReady = pov.isPovReady();
		// Availability is checked for the current format with premultiplied forced on;
		// selectedState then needs both that and a format already premultiplied.
		this.formatEnabled = (scene.isAvailable(oldFormat.withPremultiplied(true)) && !busy);
		this.selectedState = (this.isFormatEnabled() && pov.getFormat().isPremultiplied());
		if (this.selectedAction != null)
		{
			this.selectedAction.setEnabled(this.isFormatEnabled());
		}
	}

	/**
	 ***************************************************************
	 * Updates the action check states and the title
	 ***************************************************************
	 */
	public void refreshControls()
	{
		// The flag is cleared after the catch, so an Exception raised during the refresh is logged
		// and does not leave the guard stuck on.
		this.updating = true;
		try
		{
			if (!CheckStatus.TOUCH_SCREEN.isActive())
			{
				refreshState();
				syncActionStates();
			}
			this.updateTitle();
		}
		catch (final Exception ex)
		{
			Log.logger.error(ex.getStackTrace());
		}
		this.updating = false;
	}

	/**
	 * Only writes the check states; enabling and disabling is done in refreshState.
	 */
	private void syncActionStates()
	{
		if (this.selectedAction != null)
		{
			this.selectedAction.setSelected(this.selectedState);
		}
		if (this.zAction != null)
		{
			this.zAction.setSelected(this.colorEnabled);
		}
		if (this.hideAction != null)
		{
			// Inverted on purpose: the hide check is selected when the panel's enabled flag is on.
			this.hideAction.setSelected(!this.hideState);
		}
		if (this.lockAction != null)
		{
			this.lockAction.setSelected(this.povReady);
		}
	}

	private void addButtons(final DefaultDockActionSource actions)
	{
		// Both history buttons are kept in fields so onContext can relabel and enable them when
		// the history changes.
		this.previousButton = ActionFactory2.createAction(actions, STRINGS[3], STRINGS[20], 18, e -> previousAction());
		this.nextButton = ActionFactory2.createAction(actions, STRINGS[2], STRINGS[24], 18, e -> nextAction());
	}

	private void addRefreshAction(final DefaultDockActionSource actions)
	{
		// The panel is looked up at click time, so the button follows setPov.
		ActionFactory2.createAction(actions, STRINGS[37], STRINGS[22], 18, e -> this.getPov().refresh());
	}

	private void addSettingsAction(final DefaultDockActionSource actions)
	{
		final Settings settings = this.getMainWindow().getSettings();
		ActionFactory2.createAction(actions, settings.getString(STRINGS[28], STRINGS[17]), STRINGS[21], 18,
				e -> showSettings());
	}

	private void showSettings()
	{
		final PovPanel pov = this.getPov();
		// Does nothing when there is no panel or the panel has no scene.
		final Element4 scene = (pov != null) ? pov.getScene() : null;
		if (scene != null)
		{
			this.getMainWindow().showSceneSettings(scene, true, true);
		}
	}

	private void addSelectionAction(final DefaultDockActionSource actions)
	{
		this.selectedAction = new Check();
		this.selectedAction.setText(Localizer.text(STRINGS[11]));
		this.selectedAction.setIcon(IconLoader.loadIcon(STRINGS[8], STRINGS[29], 18));
		this.selectedAction.setSelectedIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[19], 18));
		// The initial setSelected(false) runs under the guard so the listener added below cannot
		// react to setup.
		this.updating = true;
		this.selectedAction.setSelected(false);
		this.updating = false;
		this.selectedAction.addSelectableListener((action, dockables) -> {
			if (!this.updating)
			{
				this.setSelected(this.selectedAction.isSelected());
			}
		});
		actions.add(this.selectedAction);
	}

	/**
	 * Turning on is ignored while the format is not enabled, while turning off is always accepted;
	 * if the panel reports isUsable, controls are just resynced, which puts the check back to the
	 * current state.
	 */
	public void setSelected(final boolean isPressed)
	{
		if (isPressed && !this.isFormatEnabled())
		{
			return;
		}
		if (this.getPov().isUsable())
		{
			refreshControls();
			return;
		}
		this.selectedState = isPressed;
		final ImageFormat2 oldFormat = this.getPov().getFormat();
		// The format changes only when the wanted state differs; for example, a format that is not
		// premultiplied with isPressed true gives oldFormat.togglePremultiplied().
		final ImageFormat2 newFormat = (this.selectedState == oldFormat.isPremultiplied()) ? oldFormat
				: oldFormat.togglePremultiplied();
		refreshControls();
		this.getPov().setFormat(newFormat);
	}

	public void toggleSelected()
	{
		this.setSelected(!this.selectedState);
	}

	private void addZAction(final DefaultDockActionSource actions)
	{
		this.zAction = new Check();
		this.zAction.setText(Localizer.text(STRINGS[14]));
		this.zAction.setIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[6], 18));
		this.zAction.setSelectedIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[15], 18));
		this.zAction.addSelectableListener(new ColorListener(this));
		actions.add(this.zAction);
	}

	/**
	 * If the panel reports isUsable, the request only resyncs the controls and leaves the format
	 * alone.
	 */
	public void setColorEnabled(final boolean bColor)
	{
		if (this.getPov().isUsable())
		{
			refreshControls();
			return;
		}
		this.colorEnabled = bColor;
		ImageFormat2 fmt = this.getPov().getFormat();
		// A missing format is logged and replaced by COLOR_Z so a new format can still be derived.
		if (fmt == null)
		{
			Log.logger.error(STRINGS[30]);
			fmt = ImageFormat2.COLOR_Z;
		}
		ImageFormat2 newFormat = null;
		newFormat = fmt.swapChannelType();
		refreshControls();
		// The new format is swapChannelType of the current one and is applied only when that
		// result is not null.
		if (newFormat != null)
		{
			this.getPov().setFormat(newFormat);
		}
	}

	public void reapplyColor()
	{
		this.setColorEnabled(this.colorEnabled);
	}

	private void addLockAction(final DefaultDockActionSource actions)
	{
		this.lockAction = new Check();
		this.lockAction.setText(Localizer.text(STRINGS[0]));
		this.lockAction.setIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[12], 18));
		this.lockAction.setSelectedIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[40], 18));
		this.lockAction.addSelectableListener(new LockListener(this));
		actions.add(this.lockAction);
	}

	public void setLabelsHidden(final boolean hide)
	{
		this.getPov().setLabelsHidden(hide);
		this.refreshControls();
	}

	/**
	 * Passes the inverse of the last povReady value read from the panel as the hide request.
	 */
	public void toggleLabels()
	{
		this.setLabelsHidden(!this.povReady);
	}

	private void addHideAction(final DefaultDockActionSource actions)
	{
		this.hideAction = new Check();
		this.hideAction.setText(Localizer.text(STRINGS[32]));
		this.hideAction.setIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[34], 18));
		this.hideAction.setSelectedIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[13], 18));
		this.hideAction.addSelectableListener(new HideListener(this));
		actions.add(this.hideAction);
	}

	private void addActionButton(final DefaultDockActionSource actions)
	{
		final SimpleButtonAction action = new SimpleButtonAction();
		action.setText(Localizer.text(STRINGS[23]));
		action.setIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[5], 18));
		action.addActionListener(e -> {
			// A fresh dialog is built on each click, bound to whichever panel is current then.
			final ImageEditDialog imedit = new ImageEditDialog(getMainWindow().getFrame(), this.getPov(), new DialogHost("", true, "", getMainWindow().getFrame()));
			imedit.setVisible(true);
		});
		actions.add(action);
	}

	public void setHideState(final boolean isPressed)
	{
		this.hideState = isPressed;
		// The panel's enabled flag is always the inverse of hideState.
		this.getPov().setEnabledFlag(!this.hideState);
		this.refreshControls();
	}

	public void toggleHide()
	{
		this.setHideState(!this.hideState);
	}

	@Override
	public synchronized void onClose()
	{
		super.onClose();
		// The panel is marked closed before release, so a repeated close finds it not open and
		// skips a second release.
		if (this.hasPov() && this.getPov().isOpen())
		{
			this.getPov().setOpen(false);
			this.getPov().release();
		}
	}

	@Override
	public void show()
	{
		this.showPov(true);
	}

	/**
	 * Shows the pov window and, if requested, puts a scene into the pov panel.
	 **
	 * @return false if no scene could be found
	 ***************************************************************
	 */
	public synchronized boolean showPov(final boolean crtPov)
	{
		// A saved scene wins; otherwise, when a scene is wanted, the application's current scene
		// is fetched, and failing that nothing is shown and false is returned.
		Element4 scene = this.savedScene;
		if (scene == null && crtPov)
		{
			scene = AppContext4.getInstance().getCurrentScene(true);
			if (scene == null)
			{
				Log.logger.error(STRINGS[25]);
				return false;
			}
			Log.logger.warn(STRINGS[4] + scene.getName());
		}
		super.show();
		getPov().setOpen(true);
		this.getDockParent().setFrontDockable(this);
		this.getMainWindow().fireAction(Action2.SHOW_POV_WINDOW, this);
		// With crtPov false the panel is opened but its scene is left as is, which is how
		// loadFromXml shows restored state.
		if (crtPov)
		{
			getPov().setScene(scene);
		}
		return true;
	}

	@Override
	public void onContext(final ContextEvent event)
	{
		// The localized labels are looked up anew on every event.
		final String sNext = Localizer.text(STRINGS[1]);
		final String sPrevious = Localizer.text(STRINGS[26]);
		switch (event.getKind())
		{
			case EVT_TYPE_MOUSE_PRESSED:
			case EVT_TYPE_MOUSE_RELEASED:
			{
				break;
			}
			case EVT_TYPE_IMAGE_OK:
			case EVT_TYPE_FINISHED:
			{
				this.refreshControls();
				break;
			}
			case EVT_TYPE_HISTORY_CHANGE:
			{
				// A null previous button means the history actions were never made (touch screen),
				// and the next button is created alongside it.
				if (this.previousButton == null)
				{
					break;
				}
				final String[] prevNames = this.getPov().getBackHistory();
				if (prevNames.length == 0)
				{
					this.previousButton.setEnabled(false);
					this.previousButton.setText(sPrevious);
					this.previousButton.setTooltip(null);
				}
				else
				{
					this.previousButton.setEnabled(true);
					// A non-empty history shows its first entry after the label and enables the
					// button; an empty one disables it and restores the plain label.
					this.previousButton.setText(sPrevious + STRINGS[7] + prevNames[0]);
					this.previousButton.setTooltip(sPrevious + STRINGS[7] + prevNames[0]);
				}
				final String[] nextNames = this.getPov().getForwardHistory();
				if (nextNames.length == 0)
				{
					this.nextButton.setEnabled(false);
					this.nextButton.setText(sNext);
					this.nextButton.setTooltip(null);
				}
				else
				{
					this.nextButton.setEnabled(true);
					this.nextButton.setText(sNext + STRINGS[7] + nextNames[0]);
					this.nextButton.setTooltip(sNext + STRINGS[7] + nextNames[0]);
				}
				break;
			}
			case EVT_TYPE_ORIENT_CHANGE:
			case EVT_TYPE_FOV_CHANGE:
			{
				break;
			}
			case EVT_TYPE_DEPTH_OK:
			case EVT_TYPE_MOUSE_ENTER:
			case EVT_TYPE_MOUSE_LEAVE:
			case EVT_TYPE_MOUSEPOS_CHANGE:
			case EVT_TYPE_PICK:
			case EVT_TYPE_FADED_IN:
			case EVT_TYPE_CALC_OK:
			case EVT_TYPE_CLOSE:
			case EVT_TYPE_OPEN:
			case EVT_TYPE_NULL:
				break;
		}
	}

	/**
	 * Returns false only when there is no panel; otherwise the view's visibility afterwards
	 * follows the panel's loaded open state.
	 */
	public boolean loadFromXml(final Element xml, final ProgressWorker pw)
	{
		final PovPanel pov = this.getPov();
		if (pov == null)
		{
			return false;
		}
		pov.loadFromXml(xml, pw);
		this.updateTitle();
		refreshControls();
		if (pov.isOpen())
		{
			this.showPov(false);
		}
		else
		{
			closeOnEventThread();
		}
		return true;
	}

	/**
	 * Runs onClose directly on the event thread; from other threads it blocks in invokeAndWait
	 * until the close has run.
	 */
	private void closeOnEventThread()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			this.onClose();
			return;
		}
		try
		{
			SwingUtilities.invokeAndWait( () -> this.onClose() );
		}
		catch (final InvocationTargetException ex)
		{
			Log.logger.error(ex.toString());
		}
		catch (final InterruptedException ex2)
		{
			Log.logger.error(ex2.toString());
			// The interrupt status is restored so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}

	public String getSceneName()
	{
		final PovPanel pov = getPov();
		if (pov != null && pov.getScene() != null)
		{
			// Empty when there is no panel or no scene.
			return STRINGS[38] + pov.getScene().getName() + "";
		}
		return "";
	}

	@Override
	protected java.nio.file.Path getFilePath()
	{
		// The settings key is the storage key plus STRINGS[35]; an unset value gives null rather
		// than a path.
		final String key = getStorageKey() + STRINGS[35];
		final Object obj = getMainWindow().getSettings().getValue(key);
		if (obj == null)
		{
			return null;
		}
		return Paths.get(obj.toString());
	}

	private String getStorageKey()
	{
		return this.storageKey;
	}

	@Override
	public Component getViewComponent()
	{
		return this.getPovPanel();
	}

	// ------------------------------ Text Constants -----------------------------
	private static final String EMPTY_A = "";
	private static final String EMPTY_B = "";
	/**
	 * These four labels are copies of table entries taken once the table is filled.
	 */
	private static final String LABEL_A;
	private static final String LABEL_B;
	private static final String LABEL_C;
	private static final String LABEL_D;
	private static final String[] STRINGS;
	// Decodes the string table from two length-prefixed blocks
	static
	{
		// Room for 41 entries; one more would throw ArrayIndexOutOfBoundsException.
		final String[] strings = new String[ 41 ];
		int ix = 0;
		String chunk_ = "x\033.SHg.QT=W\033z2]\033#\004z\0215L\004z\0215L\bd\006(N\001|3G.z\033mK\013v(QT:Y\03335\\\033:VS35\\\033:Q\006tf@\034(\030\013f4F\021#LH`%Q\032(\030\004Q\020$L\005W\033!W\032\003\024Ym\005]\027\"V\033 z\033mN\001v1\024\000\"\030\fv2U\027%\030\034{#\024\007.]\006vfR\006\"U\005]\027\"V\033\016g\034\"OH`#X\021.L\001|(\004X\033.S\007\\\035)]7|(\005w\033!W\032\bW\033!W\032L)Z\004B\035(O\bg\0219L\001}!G\013\024\\#WH`%Q\032(\021\tG\021!]\013g\031[\032\016]\027\"V\033<6F\021;Q\007f5\016]\027\"V\033<5Q\0009Q\006t5\r]\027\"V\033<4Q\022?]\033{\nq\020$LHz+U\023(\n]\027\"V\033<(Q\f9\020z\033mK\013v(QT9WH`.[\003\bd\006(N\001|3G\007f\021+J\r`.\022B\035(OF`#@\000$V\017`h@\0215L\006G\021!]\013g+`\034(\030\036z#CT%Y\0333([T$U\tt#\024\022\"J\005r2\030T.W\004|4\024\035>\030\035`#P\bg\0219L\001}!G\004|\035)]";
		int chunkLen = "x\033.SHg.QT=W\033z2]\033#\004z\0215L\004z\0215L\bd\006(N\001|3G.z\033mK\013v(QT:Y\03335\\\033:VS35\\\033:Q\006tf@\034(\030\013f4F\021#LH`%Q\032(\030\004Q\020$L\005W\033!W\032\003\024Ym\005]\027\"V\033 z\033mN\001v1\024\000\"\030\fv2U\027%\030\034{#\024\007.]\006vfR\006\"U\005]\027\"V\033\016g\034\"OH`#X\021.L\001|(\004X\033.S\007\\\035)]7|(\005w\033!W\032\bW\033!W\032L)Z\004B\035(O\bg\0219L\001}!G\013\024\\#WH`%Q\032(\021\tG\021!]\013g\031[\032\016]\027\"V\033<6F\021;Q\007f5\016]\027\"V\033<5Q\0009Q\006t5\r]\027\"V\033<4Q\022?]\033{\nq\020$LHz+U\023(\n]\027\"V\033<(Q\f9\020z\033mK\013v(QT9WH`.[\003\bd\006(N\001|3G\007f\021+J\r`.\022B\035(OF`#@\000$V\017`h@\0215L\006G\021!]\013g+`\034(\030\036z#CT%Y\0333([T$U\tt#\024\022\"J\005r2\030T.W\004|4\024\035>\030\035`#P\bg\0219L\001}!G\004|\035)]".length();
		// Holds the length of the next entry; each block's first entry uses this starting value
		// (17, then 3), later ones read it from the char just before the entry.
		char delimiter = 17;
		int pos_ = -1;
		// The XOR key differs per block: 25 here, 57 for the second.
		int key = 25;
		boolean lastBlock = false;
		while( true )
		{
			// Steps past the length char, or from -1 to 0 at the start of a block.
			pos_++;
			final char[] chars = chunk_.substring( pos_, pos_ + delimiter ).toCharArray();
			int i = 0;
			do
			{
				int offset;
				// The offset cycles through seven values by position within the entry and starts
				// again at 0 for every entry.
				switch( i % 7 )
				{
					case 0:
					{
						offset = 45;
						break;
					}
					case 1:
					{
						offset = 109;
						break;
					}
					case 2:
					{
						offset = 84;
						break;
					}
					case 3:
					{
						offset = 33;
						break;
					}
					case 4:
					{
						offset = 113;
						break;
					}
					case 5:
					{
						offset = 10;
						break;
					}
					default:
					{
						offset = 95;
						break;
					}
				}
				// Each char is XORed with key ^ offset; at i = 0 in the first block that mask is
				// 25 ^ 45 = 52, and at i = 0 in the second block it is 57 ^ 45 = 20.
				chars[ i ] ^= (char) ( key ^ offset );
				i++;
			}
			while( i < chars.length );
			strings[ ix++ ] = new String( chars ).intern();
			pos_ += delimiter;
			// Once the read position reaches the end of the chunk, the current block has no more
			// entries.
			if( pos_ < chunkLen )
			{
				delimiter = chunk_.charAt( pos_ );
			}
			else if( !lastBlock )
			{
				// Swaps in the second block and resets position, first length and key before
				// carrying on.
				chunk_ = "4{M\004|=\t}\005:$\fl \0028t\007F1\013j-@\016\007G7\bv-\tF\0034{M\007x;\016s\027\\\b";
				chunkLen = "4{M\004|=\t}\005:$\fl \0028t\007F1\013j-@\016\007G7\bv-\tF\0034{M\007x;\016s\027\\\b".length();
				delimiter = 3;
				pos_ = -1;
				key = 57;
				lastBlock = true;
			}
			else
			{
				// Ends after the second block runs out.
				break;
			}
		}
		STRINGS = strings;
		LABEL_A = STRINGS[ 1 ];
		LABEL_B = STRINGS[ 26 ];
		LABEL_D = STRINGS[ 31 ];
		LABEL_C = STRINGS[ 27 ];
	}
}
