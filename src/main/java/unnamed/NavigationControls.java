/*
 * Builds a navigation bar of icon buttons for an AudioDevice document and draws it as a rounded
 * rectangle placed just to the right of its parent element. createControls makes the top-level
 * bar, and populate walks a list of NavigationMode values in order, calling one add method per
 * mode. Each add method loads icons from iconDirectory, wraps them in a ClickableElement whose
 * click listener calls into the document or an application context, and adds the button to the
 * bar. Direction buttons sit in child bars made by createSubMenu, which start inactive and are
 * shown or hidden by a ToggleElement on the parent bar. Every tooltip and icon file name comes
 * from the strings table filled by the static initializer.
 */
package unnamed;

import annotations2.ShapeMarker;

import shape.BackgroundElement;
import app.shape.ClickableElement;
import app.shape.NonNull2;
import shape.ShapeFactory;
import shape.ShapeIcon;
import app.shape.ToggleElement;
import app.shape.VisualElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class NavigationControls extends NonNull2 {

	/**
	 * Pixel size passed to every ShapeFactory.loadIcon call and to the icon-only ClickableElement
	 * constructor, so all buttons share one size.
	 */
	private static final int ICON_SIZE = 30;
	/**
	 * Assigned at the end of the static initializer from two entries of strings, so it is only
	 * usable once strings is filled; every icon path in this class is resolved against it.
	 */
	private static final Path iconDirectory;
	private static final Paint normalPaint = new Color(160, 160, 160, 250);
	private static final Paint disabledPaint = new Color(160, 160, 160, 150);
	private static final Paint hoverPaint = new Color(180, 180, 180, 250);
	/**
	 * Lookup table of tooltips, icon file names and log messages, filled by the static
	 * initializer; the builders reach entries only by numeric index.
	 */
	private static final String[] strings;

	private float scale = 0f; // vertical alignment: 1 centres the bar, 0 keeps it at the top

	/**
	 * Maps the three paints onto the inherited slots: the normal grey is used when selected, the
	 * lighter hover grey when pressed, and the more transparent grey as the default.
	 */
	NavigationControls(AudioDevice na) {
		super(na);
		selectedPaint = normalPaint;
		pressedPaint = hoverPaint;
		defaultPaint = disabledPaint;
	}

	/**
	 * Copy constructor used for sub-menus: it shares the source bar's document, paints and
	 * eventMask but not scale, so a copied bar keeps scale 0 and is aligned to the top rather than
	 * centred.
	 */
	NavigationControls(NavigationControls a) {
		super(a.document);
		selectedPaint = a.selectedPaint;
		pressedPaint = a.pressedPaint;
		defaultPaint = a.defaultPaint;
		eventMask = a.eventMask;
	}

	/**
	 * Returning false keeps the bar itself from being selected; only the buttons it holds react to
	 * selection.
	 */
	@Override
	protected boolean isSelectable() {
		return false;
	}

	/**
	 * The bar listens to both press and release, the same pair each button is created with.
	 */
	@Override
	protected int getEventType() {
		return EventType2.EVT_TYPE_MOUSE_PRESSED.combine(EventType2.EVT_TYPE_MOUSE_RELEASED);
	}

	@Override
	public int getHeight() {
		return super.getHeight();
	}

	/**
	 * Returns the parent's width, or 0 as the fallback value given to Checks.valueOr, so a bar
	 * with no parent starts at x = 1.
	 */
	private Integer parentWidth() {
		return Checks.valueOr(parent, VisualElement::getWidth, 0);
	}

	/**
	 * Places the bar one pixel right of its parent and offsets it vertically by scale times half
	 * the free height; for example parent width 40, bar height 200, d.height 600 and scale 1 give
	 * x = 41 and y = 200, while scale 0 gives y = 0. Corners use a 10 by 10 arc.
	 */
	@Override
	public RoundRectangle2D getShape(Dimension d) {
		int h = getHeight(), w = getWidth(), xOrigin = parentWidth() + 1;
		int yOrigin = (int) (scale * (d.height - h) / 2);

		return new RoundRectangle2D.Double(xOrigin, yOrigin, w, h, 10, 10);
	}

	/**
	 * The child bar copies the parent's document and paints and starts inactive, so it stays
	 * hidden until the matching ToggleElement flips it with setActive.
	 */
	private static NavigationControls createSubMenu(NavigationControls controls, NavigationMode mode) {
		NavigationControls childControls = new NavigationControls(controls);
		childControls.setActive(false);

		for (ClickableElement element : buildControls(controls.getDocument(), mode)) {
			childControls.add(element);
		}

		return childControls;
	}

	/**
	 * Returns an empty list for any mode other than the three handled here. MOVE_AROUND yields
	 * eight view-direction buttons; MOVE_LEGACY has no break, so after its four move buttons it
	 * also receives the two ZOOM buttons, giving six; ZOOM alone yields two.
	 */
	private static List<ClickableElement> buildControls(AudioDevice document, NavigationMode type) {
		List<ClickableElement> elements = new ArrayList<>();
		switch (type) {
			case MOVE_AROUND:
				elements.add(createFrontButton(document, FaceDirection.FRONT, strings[22]));
				elements.add(createFrontButton(document, FaceDirection.RIGHT, strings[34]));
				elements.add(createFrontButton(document, FaceDirection.BACK, strings[13]));
				elements.add(createFrontButton(document, FaceDirection.LEFT, strings[35]));
				elements.add(createFrontButton(document, FaceDirection.UP, strings[48]));
				elements.add(createFrontButton(document, FaceDirection.DOWN, strings[15]));
				elements.add(createFrontButton(document, FaceDirection.LEFT_45, strings[30]));
				elements.add(createFrontButton(document, FaceDirection.RIGHT_45, strings[36]));
				break;
			case MOVE_LEGACY:
				elements.add(createMoveButton(document, MoveDirection.MOVE_RIGHT, strings[19]));
				elements.add(createMoveButton(document, MoveDirection.MOVE_LEFT, strings[6]));
				elements.add(createMoveButton(document, MoveDirection.MOVE_UP, strings[37]));
				elements.add(createMoveButton(document, MoveDirection.MOVE_DOWN, strings[16]));
			case ZOOM:
				elements.add(createMoveButton(document, MoveDirection.MOVE_FORWARD, strings[12]));
				elements.add(createMoveButton(document, MoveDirection.MOVE_BACKWARD, strings[18]));
				break;
		}

		return elements;
	}

	/**
	 * Uses the same icon for normal and highlighted state, builds the tooltip by appending the
	 * enum constant's name to a shared prefix, and on click turns the document's view to the given
	 * face direction.
	 */
	private static ClickableElement createFrontButton(AudioDevice document, FaceDirection faceDirection, String icon) {
		ShapeIcon icon2 = ShapeFactory.loadIcon(iconDirectory.resolve(icon), ICON_SIZE, document);
		ClickableElement button = new ClickableElement(icon2, icon2, Color.DARK_GRAY.brighter(),
				new Messages(strings[20].concat(faceDirection.name())), EventType2.EVT_TYPE_MOUSE_PRESSED,
				EventType2.EVT_TYPE_MOUSE_RELEASED);
		button.setClickListener(e -> document.setViewDirection(faceDirection));

		return button;
	}

	/**
	 * Same layout as createFrontButton but with a different tooltip prefix; the click hands the
	 * document to the MoveDirection constant, which performs the move.
	 */
	private static ClickableElement createMoveButton(AudioDevice document, MoveDirection direction, String icon) {
		ShapeIcon icon2 = ShapeFactory.loadIcon(iconDirectory.resolve(icon), ICON_SIZE, document);
		ClickableElement button = new ClickableElement(icon2, icon2, Color.DARK_GRAY.brighter(),
				new Messages(strings[50].concat(direction.name())), EventType2.EVT_TYPE_MOUSE_PRESSED,
				EventType2.EVT_TYPE_MOUSE_RELEASED);
		button.setClickListener(e -> direction.applyTo(document));

		return button;
	}

	/**
	 * Only the top-level bar gets scale 1 and is therefore vertically centred; a null visibleItems
	 * leaves the bar empty.
	 */
	public static NavigationControls createControls(@ShapeMarker AudioDevice document,
													List<NavigationMode> visibleItems) {
		NavigationControls c = new NavigationControls(document);
		c.scale = 1f;
		populate(c, visibleItems);

		return c;
	}

	/**
	 * Buttons are added in list order, a repeated mode adds its buttons again, and a mode not
	 * listed in the switch adds nothing. Several cases call add methods whose buttons do something
	 * other than the case name suggests, so check the called method before changing a case.
	 */
	private static void populate(NavigationControls c, List<NavigationMode> visibleItems) {
		if (c == null || visibleItems == null) return;

		for (NavigationMode mode : visibleItems) {
			switch (mode) {
				case PROJECTION_CAMERA:
					addPerspectiveButton(c);
					break;
				case RESET_VIEW:
					addBookmarkButton(c);
					break;
				case HUMAN_HEIGHT:
					addScreenshotButton(c);
					break;
				case FLY_WALK:
					addProjectionButton(c);
					break;
				case ZOOM:
					addZoomButtons(c);
					break;
				case MOVE_LEGACY:
					addLegacyMoveButtons(c);
					break;
				case MOVE_AROUND:
					addMoveAroundButtons(c);
					break;
				case SWITCH_STATIONS:
					addMapButtons(c);
					break;
				case DISPLAY_AUTOLOAD:
					addAutoloadButton(c);
					break;
				case DISPLAY_STATIONS:
					addLocalizeButton(c);
					break;
				case DISPLAY_POINT_CLOUD:
					addViewResetButton(c);
					break;
				case SCREENSHOT:
					addStationButton(c);
					break;
				case SEPARATOR:
					addBackground(c);
					break;
				case LOCALIZE_ON_2D:
					addDisplayButton(c);
					break;
				case FOREIGN_STATIONS:
					// The foreign-stations button is added only while AppContext4 reports the
					// feature enabled; otherwise this mode adds nothing.
					if (AppContext4.isForeignStationsEnabled()) addSwitchStationsButton(c);
					break;
			}
		}
	}

	/**
	 * Adds the zoom buttons straight to this bar, unlike the move modes, which put their buttons
	 * in a collapsible child bar.
	 */
	private static void addZoomButtons(NavigationControls controls) {
		List<ClickableElement> zoomElements = buildControls(controls.getDocument(), NavigationMode.ZOOM);
		for (ClickableElement element : zoomElements) {
			controls.add(element);
		}
	}

	/**
	 * The document is fetched and null-checked on each click rather than captured, so the buttons
	 * do nothing while the bar has no document.
	 */
	private static void addMapButtons(@ShapeMarker NavigationControls controls) {
		addButton(controls, strings[38], strings[17], strings[11], e -> {
			AudioDevice document = controls.getDocument();
			if (document != null) {
				document.showPreviousStation();
			}
		});
		addButton(controls, strings[32], strings[24], strings[61], e -> {
			AudioDevice document = controls.getDocument();
			if (document != null) {
				document.showNextStation();
			}
		});
	}

	/**
	 * The AppContext3 instance is looked up on every click, and the screenshot is taken of
	 * whatever document the bar holds at that moment.
	 */
	private static void addStationButton(NavigationControls controls) {
		addButton(controls, strings[58], strings[59], strings[47],
				e -> AppContext3.getInstance().takeScreenshot(controls.getDocument()));
	}

	/**
	 * Localizes the document's current element through AppContext3 with both flags set to true,
	 * and does nothing if there is no document or no current element.
	 */
	private static void addDisplayButton(NavigationControls controls) {
		addButton(controls, strings[31], strings[46], strings[0], e -> {
			AudioDevice document = controls.getDocument();
			Element4 mapRegion = document != null ? document.getCurrentElement() : null;
			if (mapRegion != null) {
				AppContext3.getInstance().localize(mapRegion, true, true);
			}
		});
	}

	/**
	 * With a null controls argument this first makes a new centred bar with no modes (populate
	 * returns at once on the null list), then adds the single button and returns the bar it used.
	 */
	public static NavigationControls createButton(NavigationControls controls, AudioDevice document, String tt,
												  String normIcon, String highlightIcon, Consumer<Action2> fcnCallBack) {
		if (controls == null) controls = createControls(document, null);
		addButton(controls, tt, normIcon, highlightIcon, fcnCallBack);
		return controls;
	}

	/**
	 * Unlike the station buttons, the click calls resetView without a null check, so the bar must
	 * have a document by the time it is clicked.
	 */
	private static void addBookmarkButton(NavigationControls controls) {
		ShapeIcon icon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[23]), ICON_SIZE, controls);
		ShapeIcon highlightIcon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[10]), ICON_SIZE, controls);
		ClickableElement button = new ClickableElement(icon, highlightIcon, Color.DARK_GRAY,
				new Messages(strings[14]), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		button.setClickListener(e -> controls.getDocument().resetView());
		controls.add(button);
	}

	/**
	 * Builds a button from a tooltip, a normal and a selected icon name, both resolved under
	 * iconDirectory, and appends it to the bar; the callback runs on click.
	 */
	public static void addButton(NavigationControls controls, String tt, String imageNormal,
								 String imageSelection, Consumer<Action2> fcnCallBack) {
		ShapeIcon shapeNorm = ShapeFactory.loadIcon(iconDirectory.resolve(imageNormal), ICON_SIZE, controls);
		ShapeIcon shapeHighlight = ShapeFactory.loadIcon(iconDirectory.resolve(imageSelection), ICON_SIZE, controls);
		ClickableElement button = new ClickableElement(shapeNorm, shapeHighlight, Color.DARK_GRAY,
				new Messages(tt), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		button.setClickListener(fcnCallBack);
		controls.add(button);
	}

	/**
	 * Adds a black-filled background element; it takes any NonNull2 container, not only a
	 * navigation bar.
	 */
	private static void addBackground(NonNull2 root) {
		BackgroundElement background = new BackgroundElement();
		ShapeFactory.fill(background, Color.BLACK);
		root.add(background);
	}

	/**
	 * The icon shown follows the document's current projection, and each click switches between
	 * perspective and orthographic; the document is fetched per click and per paint rather than
	 * captured.
	 */
	private static void addPerspectiveButton(NavigationControls controls) {
		ClickableElement button = new ClickableElement(ICON_SIZE, new Messages(strings[54]));
		addToggleButton(button, ShapeFactory.loadIcon(iconDirectory.resolve(strings[21]), ICON_SIZE, controls),
				ShapeFactory.loadIcon(iconDirectory.resolve(strings[5]), ICON_SIZE, controls),
				() -> controls.getDocument().getProjection() == Projection.PERSPECTIVE);

		button.setClickListener(e -> {
			AudioDevice document = controls.getDocument();
			if (document.getProjection() == Projection.PERSPECTIVE)
				document.setProjection(Projection.ORTHOGRAPHIC);
			else
				document.setProjection(Projection.PERSPECTIVE);
		});

		controls.add(button);
	}

	/**
	 * When the autoload feature is off, no button is added. If the colour map or its autoload view
	 * is missing or unavailable, the button is still added with its plain icon and no click
	 * listener. With an available view, an ActiveDocument toggles the 3D drawn flag and a
	 * SceneNode toggles the map flag; any other document type gets the new tooltip but still no
	 * listener.
	 */
	private static void addAutoloadButton(NavigationControls controls) {
		if (!CheckStatus.ImportAutoload.isEnabled()) return;
		ShapeIcon icon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[2]), ICON_SIZE, controls);
		ClickableElement button = new ClickableElement(icon, icon, Color.DARK_GRAY,
				new Messages(strings[51]), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);

		ColorMap app = AppContext4.getInstance().getColorMap();
		if (app != null) {
			DocumentInfo draw = app.getViews().get(ViewType.AutoloadFiles);
			AudioDevice document = controls.getDocument();
			if (draw != null && draw.isAvailable()) {
				button.setHandler(new Messages(strings[42]));
				ShapeIcon highlightIcon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[43]), ICON_SIZE, controls);
				if (document instanceof ActiveDocument) {
					addToggleButton(button, highlightIcon, icon, draw::isDrawnIn3D);
					// The new flag value is the inverse of the view's current state for this
					// document, so each click flips it.
					button.setClickListener(e -> draw.setFlag(DrawKey.DRAWN_IN_3D, !draw.isDrawnIn(document), true));
				} else if (document instanceof SceneNode) {
					addToggleButton(button, highlightIcon, icon, draw::isDrawnInMap);
					button.setClickListener(e -> draw.setFlag(DrawKey.DRAWN_IN_MAP, !draw.isDrawnIn(document), true));
				}
			}
		}

		controls.add(button);
	}

	/**
	 * Reads and flips global state in AppContext3, so every bar showing this button reflects the
	 * same setting.
	 */
	private static void addSwitchStationsButton(NavigationControls controls) {
		ShapeIcon icon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[27]), ICON_SIZE, controls);
		ShapeIcon highlightIcon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[8]), ICON_SIZE, controls);
		ClickableElement button = new ClickableElement(icon, highlightIcon, Color.DARK_GRAY,
				new Messages(strings[57]), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		button.setClickListener(e -> AppContext3.getInstance()
				.setForeignStationsShown(!AppContext3.getInstance().isForeignStationsShown(), true));
		addToggleButton(button, icon, highlightIcon, () -> AppContext3.getInstance().isForeignStationsShown());
		controls.add(button);
	}

	/**
	 * The click reads the document again each time, but the bound method reference
	 * controls.getDocument()::isStationsShown evaluates getDocument once, while the button is
	 * built, so the bar must already hold its document and the toggle keeps following that one
	 * document.
	 */
	private static void addLocalizeButton(NavigationControls controls) {
		ShapeIcon icon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[60]), ICON_SIZE, controls);
		ClickableElement button = new ClickableElement(icon, icon, Color.DARK_GRAY.brighter(),
				new Messages(strings[29]), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		button.setClickListener(e -> {
			AudioDevice document = controls.getDocument();
			document.setStationsShown(!document.isStationsShown(), true);
		});

		addToggleButton(button, icon, ShapeFactory.loadIcon(iconDirectory.resolve(strings[39]), ICON_SIZE, controls),
				controls.getDocument()::isStationsShown);
		controls.add(button);
	}

	/**
	 * Captures the AppContext3 instance at build time; if there is none, it logs and adds no
	 * button. Each click shows or hides the point cloud in the 3D view, using the opposite of the
	 * document's current state.
	 */
	private static void addViewResetButton(NavigationControls controls) {
		AppContext3 a = AppContext3.getInstance();
		if (a == null) {
			Log.LOGGER.error(strings[49]);
			return;
		}

		ClickableElement button = new ClickableElement(ICON_SIZE, new Messages(strings[28]));
		button.setClickListener(e -> a.setPointCloudShown(!controls.getDocument().isPointCloudShown(), ViewMode.VIEW3D));

		ShapeIcon icon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[25]), ICON_SIZE, controls);
		addToggleButton(button, ShapeFactory.loadIcon(iconDirectory.resolve(strings[3]), ICON_SIZE, controls),
				icon, controls.getDocument()::isPointCloudShown);

		controls.add(button);
	}

	/**
	 * Requires an ActiveDocument; for any other document it logs and adds nothing. The cast
	 * document is captured, so the button keeps controlling that document.
	 */
	private static void addProjectionButton(NavigationControls controls) {
		if (!(controls.getDocument() instanceof ActiveDocument)) {
			Log.LOGGER.error(strings[26]);
			return;
		}

		ActiveDocument doc = (ActiveDocument) controls.getDocument();
		ClickableElement button = new ClickableElement(ICON_SIZE, new Messages(strings[7]));
		ShapeIcon icons = ShapeFactory.loadIcon(iconDirectory.resolve(strings[41]), ICON_SIZE, controls);
		addToggleButton(button, ShapeFactory.loadIcon(iconDirectory.resolve(strings[62]), ICON_SIZE, controls),
				icons, doc::isFlyMode);
		button.setClickListener(e -> doc.toggleFlyMode());
		controls.add(button);
	}

	/**
	 * Also requires an ActiveDocument and logs otherwise; the click toggles the document's
	 * human-height mode.
	 */
	private static void addScreenshotButton(NavigationControls controls) {
		if (!(controls.getDocument() instanceof ActiveDocument)) {
			Log.LOGGER.error(strings[53]);
			return;
		}

		ActiveDocument document = (ActiveDocument) controls.getDocument();
		ShapeIcon icon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[1]), ICON_SIZE, controls);
		ClickableElement button = new ClickableElement(icon, icon, Color.DARK_GRAY.brighter(),
				new Messages(strings[33]), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		button.setClickListener(e -> document.toggleHumanHeight());
		controls.add(button);
	}

	/**
	 * The default paint and hover paint take the same two icons in opposite order, so hovering
	 * previews the other state; isTrue is re-read by the toggle paint rather than sampled once
	 * here.
	 */
	private static void addToggleButton(@ShapeMarker ClickableElement button, @ShapeMarker Paint p0,
										@ShapeMarker Paint p1, @ShapeMarker BooleanSupplier isTrue) {
		ShapeFactory.setDefaultPaint(button, ShapeFactory.togglePaint(p0, p1, isTrue));
		ShapeFactory.setHoverPaint(button, ShapeFactory.togglePaint(p1, p0, isTrue));
	}

	/**
	 * The child bar is added before its toggle, and the toggle's listener flips only that child
	 * bar's active state, showing or hiding the eight view-direction buttons.
	 */
	private static void addMoveAroundButtons(NavigationControls controls2) {
		NavigationControls controls = createSubMenu(controls2, NavigationMode.MOVE_AROUND);
		controls2.add((VisualElement) controls);

		ShapeIcon icon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[52]), ICON_SIZE, controls2);
		ShapeIcon eyeIcon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[44]), ICON_SIZE, controls2);
		ToggleElement toggle = new ToggleElement(icon, icon, eyeIcon, Color.DARK_GRAY.brighter(),
				new Messages(strings[55]), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);

		toggle.setClickListener(e -> controls.setActive(!controls.isActive()));
		controls2.add((VisualElement) toggle);
	}

	/**
	 * Same structure as addMoveAroundButtons, with the legacy move buttons (plus forward and
	 * backward, through the fall-through in buildControls) in the child bar.
	 */
	private static void addLegacyMoveButtons(NavigationControls controls2) {
		NavigationControls controls = createSubMenu(controls2, NavigationMode.MOVE_LEGACY);
		controls2.add((VisualElement) controls);

		ShapeIcon icon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[9]), ICON_SIZE, controls2);
		ShapeIcon eyeIcon = ShapeFactory.loadIcon(iconDirectory.resolve(strings[40]), ICON_SIZE, controls2);
		ToggleElement toggle = new ToggleElement(icon, icon, eyeIcon, Color.DARK_GRAY.brighter(),
				new Messages(strings[4]), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);

		toggle.setClickListener(e -> controls.setActive(!controls.isActive()));
		controls2.add((VisualElement) toggle);
	}

	// Each chunk is XOR-decoded with the block key and a repeating 7-value mask.
	private static String decode(String chunk, int key) {
		// The mask depends only on index modulo 7, so the pattern repeats every seven characters;
		// each character is XORed with the block key combined with the mask, and the result is
		// interned.
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 67;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 23;
					break;
				default:
					mask = 86;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	static {
		// Sized to hold every entry the two blocks produce; stringsIndex carries on from the first
		// block into the second so their entries stay in one sequence.
		String[] decoded = new String[63];
		int stringsIndex = 0;

		// first block, key 84
		String encoded = "{BGrF*xrrLzM+n~JLg\0043lp\t\u007fXIrDmryJ\fvXP|F,cs\003T}M\022gBM}^ nxX@LE%d9]Jt\017ZBRv\n7jr\rGrG&pv\020x_P{E$pv]LzImryJ\rzBRvu/gqY\ncD$\017CBCtF&\"qA]3G,fr\017dYEgC,ldrK}\0043lp\bzBRv\0043lp\016\u007fBIvu+maHV=Z-e\022g_AeC,wdrL|\\&p9]Jt\020zBRvu%meZEaNmryJ\buLGx\0043lp\016EHWv^cv\u007fH\004eC&u\nuBPgE.,gCC\rzBRvu'm`C\ncD$\fg_AeC,wd\003T}M";
		int encodedLength = encoded.length();
		// The first chunk's length is fixed here; after each chunk, the character that follows it
		// holds the next chunk's length.
		int chunkLength = 22;
		int position = -1;
		while (true) {
			// Moving one step forward skips the length character just read (on the first pass it
			// moves from -1 to 0).
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			decoded[stringsIndex++] = decode(chunk, 84);
			// After this addition position points at the character after the chunk; if the string
			// ends there, the loop stops, otherwise that character becomes the next chunkLength.
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			break;
		}

		// second block, key 80
		encoded = "~FVrq%gpBWv\\#(cGG\016~FVrq5otAT9^)a\nE@E`\016!t|D\000\017cLRd^\"eg@Vr\0007ht\tu[OyZiv}N\b{FMr\0007ht\b}LXc\0007ht\016cFIyZ$j|\\D9^)a\030UEY7C(bv\tNrK#u3H\000$jgpzLW\f`]AcG(h`\007PyI\020@AO`\0167izGT7M+ifM\r@AO`\0164rr]Ix@4\n\u007fLFc\032r(cGG\034_FCvB.|v\tT\u007fKgef[Rr@3&vEEzK)r\f]LXc\0164rr]Ix@\023GFGpB\"&{\\Mv@gnv@G\u007fZ\ta@G\u007fZiv}N\b\u007fLFc\0007ht\013a@G\u007fZs3=YNp\013~FVrq2v=YNp\020C[EaG(s`\tScO3o|G\024`]AcG(hLDAeE4Y|G\016g@ \013~FVrq(h=YNp\007uEY9^)a @AO`\016&sgFLxO#&u@Lr]go}\tT\u007fG4&e@E`\017r\\TxB(gwvOy\0007ht\022~FVrq&t|\\Nsq(h=YNp\n}HV~I&rzFN\f\u007fFCvB.|v\007PyI\024`JRrK)u{FTHF(pv[\016g@ \007gFP9^)a\026]F\000v^7jzJAcG(h3JOyZ\"~g\005^FVr\016\023@AO`\016&sgFLxO#&u@Lr]\017~FVrq&t|\\Ns\0007ht\034[\\Mv@gnv@G\u007fZghvLDd\016&& m\000aG\"q\022GFGpB\"&cLRd^\"eg@Vr\013^FVr\016&t|\\Ns\005zJOy]\023@AO`\016(r{LR7]3gg@Oy]\021GHKr\016&&`JRrK)u{FT\016`JRrK)u{FT9^)a\021`]AcG(hLDAeE4(cGG\016}LXcq/ieLR9^)a\t|[B~Ziv}N";
		encodedLength = encoded.length();
		// The second block is read the same way with its own starting length and key.
		chunkLength = 17;
		position = -1;
		while (true) {
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			decoded[stringsIndex++] = decode(chunk, 80);
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			break;
		}

		// strings must be assigned before iconDirectory, because the directory is built from two
		// of its entries.
		strings = decoded;
		iconDirectory = Paths.get(strings[56], strings[45]);
	}

}
