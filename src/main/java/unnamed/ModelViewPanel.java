/*
 * Shows one selected item at a time through a ResultView renderer hung under a transform group in
 * the canvas scene, with an optional tool bar above the render panel. The selection is set by
 * scene events or showItems and cleared by reset. Each change drives updateDisplay, which clears
 * overlays, may add a direction marker and updates the renderer, and updateCamera, which derives a
 * frame from AlignmentHelper and adds a view transform. The render mode name, chosen from
 * renderStyle, viewMode and selectionMode, is passed to every renderer call and frame computation.
 * Tool bar actions hand the selection to the editor only when the item supports flag 2.
 */
package unnamed;

import geometry.Matrix4;
import geometry.MutableVector3;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.TransformGroup;

public class ModelViewPanel extends AudioDevice implements ActionListener, EventAware, ItemListener2 {

	/**
	 * Assigned in the static block from entry 13 of the unpacked table.
	 */
	public static final String TITLE;

	public static final int DEFAULT_VIEW_LEVEL = 5;

	public static final int MODE_PRIMARY = 1;

	public static final int MODE_SECONDARY = 2;

	public static final int VIEW_PRIMARY = 1;

	public static final int VIEW_SECONDARY = 2;

	/**
	 * Assigned in the static block from entry 10 of the unpacked table.
	 */
	public static final String TYPE_NAME;

	public static final double DEFAULT_SCREEN_SCALE = 0.25;

	/**
	 * updateCamera moves the camera's start point this many world units along the frame axis; axis
	 * (0,0,1) adds 10 to z.
	 */
	private static final double OFFSET_DISTANCE = 10.0;

	/**
	 * Panel x and y; the constructor replaces it with the settings value before passing it to
	 * setBounds.
	 */
	private int[] bounds = new int[2];

	/**
	 * Width and height default to 500 and are also the fallback when settings lack the keys.
	 */
	private int width = 500;

	private int height = 500;

	private TransformGroup sceneTransform;

	private BranchGroup sceneBranch;

	/**
	 * Created in initScene; isRendererReady and pick check it for null.
	 */
	private ResultView renderer;

	ItemInfoPanel selectionListener;

	private ToolBarPanel toolbar;

	private MainWindow3 editor;

	private ModelListener eventListener;

	/**
	 * The single item shown; when null, most actions return early and the renderer is updated with
	 * null.
	 */
	private ItemData selectedItem = null;

	private int viewMode = MODE_PRIMARY;

	private int renderStyle = VIEW_PRIMARY;

	private int selectionMode = VIEW_SECONDARY;

	private boolean interactive;

	private boolean showAxes;

	private boolean showLabels;

	private boolean showHidden;

	private boolean wireframe;

	/**
	 * 21 entries filled by two unpack calls in the static block; the second call starts at the
	 * count returned by the first.
	 */
	private static final String[] strings;

	static {
		// The array must hold every chunk of both blocks, or unpack runs past its end.
		final String[] unpacked = new String[21];
		final int count = unpack(unpacked, 0, "[/Uo\020pKS7ak\022CN\0307Xn\bN\017e\tuO#\022\023u\002\0049Eb}\004\003^)E\022[/Uo\020pKS7ex\035HQP/Cg\bF/Bc\bOMX\n{/Uo\020\006T_%F", 20, 30);
		unpack(unpacked, count, "3i\013)\024\032\002\033(\n'X\013\t\nm\035b]\032\017\023(\0301\024\003\005\032a\037+Q\nU\025\023g\035'X8\003\033\u007f)#Z\013\006P`\034+S\006\036\017-A=\007kZ[=JLq\r*5O\006=m\0276Q\034\t\023g\035'X8\003\033\u007f\006=m\0276Q\034\0058Z6\f`\n3g\035'XN<\027m\016\0050g\0136\\\017-A=\007kZ[=JLq\r*5O\025\023g\035'X8\003\033\u007f)#Z\013\006Pj\0267Z\n\031\n\032a\013'W\032\003\021f&\017-A=\007kZ[=JLq\r*5L\007=g\027$]\034\007\004<I:\t", 35, 86);
		strings = unpacked;
		TYPE_NAME = strings[10];
		TITLE = strings[13];
	}

	/** Splits a packed block into length-prefixed chunks and decodes each one into the target array. */
	private static int unpack(String[] target, int count, String packed, int firstLength, int key) {
		// The first chunk's length comes from the argument and each later length from the char
		// just before its chunk: with firstLength 20, chars 0 to 19 form chunk one, char 20 is the
		// next length, and that chunk starts at 21.
		int length = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			target[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				// The returned count is the next free slot, so a following call appends after
				// these entries.
				return count;
			}
			length = packed.charAt(pos);
		}
	}

	/**
	 * Same XOR scheme as elsewhere, with its own seven masks.
	 */
	private static String decode(String chunk, int key) {
		final char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 94;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 60;
					break;
			}
			chars[i] ^= key ^ mask;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private boolean optionB, optionC;
	private boolean autoAdjust = true;

	public void setAutoAdjust(boolean autoAdjust) { this.autoAdjust = autoAdjust; }

	public boolean isOptionB() { return optionB; }
	public void setOptionB(boolean value) { optionB = value; }
	public boolean isOptionC() { return optionC; }
	public void setOptionC(boolean value) { optionC = value; }
	/** Options D, S and X of the tool bar: the view's grid (labels), snapping and rulers (axes). */
	public boolean isOptionD() { return isShowLabels(); }
	public void setOptionD(boolean value) { setShowLabels(value); }
	public boolean isOptionS() { return isSnapEnabled(); }
	public void setOptionS(boolean value) { setSnapEnabled(value); }
	public boolean isOptionX() { return isShowAxes(); }
	public void setOptionX(boolean value) { setShowAxes(value); }

	public boolean isWireframe() {
		return wireframe;
	}

	/**
	 * Returns early when unchanged; otherwise redraws and re-aims, since wireframe feeds both the
	 * renderer and the frame computation.
	 */
	public void setWireframe(boolean wireframe) {
		if (this.wireframe == wireframe) {
			return;
		}
		this.wireframe = wireframe;
		updateDisplay();
		updateCamera();
	}

	public ItemData getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Backed by a static field in Tuning, so every instance reads the same value.
	 */
	public boolean isSharedFlag() {
		return Tuning.sharedFlag;
	}

	public boolean isInteractive() {
		return interactive;
	}

	public boolean isShowAxes() {
		return showAxes;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public boolean isShowHidden() {
		return showHidden;
	}

	public int getViewMode() {
		return viewMode;
	}

	public int getRenderStyle() {
		return renderStyle;
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	/**
	 * Unlike setWireframe, these view-state setters do not redraw; callers follow them with
	 * refreshView or updateDisplay.
	 */
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setShowAxes(boolean showAxes) {
		this.showAxes = showAxes;
	}

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	public void setShowHidden(boolean showHidden) {
		this.showHidden = showHidden;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public void setRenderStyle(int renderStyle) {
		this.renderStyle = renderStyle;
	}

	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setSelectionListener(ItemInfoPanel selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * The selected item is invalidated so it is recomputed under the new flag before the editor is
	 * asked to focus it.
	 */
	public void setSharedFlag(boolean sharedFlag) {
		Tuning.sharedFlag = sharedFlag;
		if (selectedItem != null) {
			selectedItem.invalidate();
		}
		editor.focusObject(selectedItem);
	}

	public boolean isRendererReady() {
		// False until initScene has created the renderer, and while the renderer reports not
		// ready.
		if ((renderer == null) || (!renderer.isReady())) {
			return false;
		}
		return true;
	}

	/** Shows the first of the items that belongs to the project (any project when null); with refresh the camera turns to it too. */
	public void showItems(java.util.Set<? extends ItemData> items, Project project, boolean refresh) {
		// Cleared first, so a null or empty set, or no match, leaves nothing selected.
		selectedItem = null;
		if (items != null) {
			for (ItemData item : items) {
				// Projects are compared by reference.
				if (project == null || item.getProject() == project) {
					selectedItem = item;
					break;
				}
			}
		}
		updateDisplay();
		if (refresh) {
			updateCamera();
		}
		// Runs whether or not refresh was requested.
		toolbar.updateState();
	}

	public ResultView getRenderer() {
		return renderer;
	}

	public ModelViewPanel(MainWindow3 editor, App app, boolean underlays) {
		super(app, false, true, ViewMode.VIEW3D);

		ToolBarPanel.getStrings();
		
		interactive = true;
		showAxes = true;
		showLabels = false;
		showHidden = false;
		wireframe = false;
		
		setAntialias(false);
		setOpaqueView(false);
		
		keyNavEnabled = false;
		setFocusEnabled(false);
		setCursorVisible(false);
		setTransparent(false);
		
		setMode(Mode2.MANUAL);

		setViewTitle(strings[5]);
		setTypeName(TYPE_NAME);

		resizeListener = null;
		this.editor = editor;
		
		final Settings settings = getAppContext().getSettings();
		// Position comes from settings as an int array; width and height fall back to 500.
		bounds = settings.getAs(strings[16], int[].class);
		width = settings.getInt(strings[0], 500);
		height = settings.getInt(strings[7], 500);
		getRenderPanel().setStyle(Style2.ESON);
		getRenderPanel().setSelectable(false);
		setGridVisible(true);
		setRotatable(false);
		setZoomable(true);
		setPanEnabled(false);
		apply(ViewCommand.CHANGE_SCREEN_SCALE);
		eventListener = new ModelViewListener(this);
		App.getEventBus().register(eventListener);
		// Builds the scene before setBounds sizes the panel with the values read above.
		initScene(underlays);
		setBounds(bounds[0], bounds[1], width, height);
		setNavMode(NavigationMode.BIRDS_EYE);
		if (ObservableBase.getFlags() != null) {
			ToolBarPanel.setStrings(new String[5]);
		}
	}

	/**
	 * Chains canvas root, transform group, branch group and renderer; configures an orthographic
	 * canvas; lays out the panel; registers mouse listeners; then adds a basis group and runs the
	 * picks.
	 */
	private void initScene(boolean underlays) {
		final TransformGroup root = canvas.getRoot();
		
		sceneTransform = SceneBuilder.createTransformGroup(strings[3], true);
		sceneTransform.setCapability(18);
		root.addChild(sceneTransform);
		
		sceneBranch = new BranchGroup();
		sceneBranch.setPickable(true);
		sceneBranch.setCapability(17);
		sceneBranch.setCapability(13);
		sceneBranch.setCapability(14);
		
		// Fetched before layout; a null result makes the plain layout run too.
		final String[] labels = ToolBarPanel.getStrings();
		sceneTransform.addChild(sceneBranch);
		
		renderer = new ResultView();
		sceneBranch.addChild(renderer);
		
		canvas.setNear(0.01d);
		canvas.setFar(1000.0d);
		canvas.setBackgroundColor(Tuning.highlightColor);
		
		canvas.setProjection(ProjectionType2.ORTHOGRAPHIC);
		canvas.getView().setScreenScale(DEFAULT_SCREEN_SCALE);
		getRenderPanel().setOverlayVisible(false);
		getRenderPanel().refresh();
		toolbar = new ToolBarPanel(this);
		
		if (underlays) {
			setLayout(new BorderLayout());
			final JToolBar tb = toolbar.getToolBar();
			add(strings[14], tb);
			add(strings[9], getRenderPanel());
			toolbar.updateState();
		}
		
		// The plain layout is also used when the toolbar layout was set up but no labels are present
		if (!underlays || labels == null) {
			setLayout(new BorderLayout());
			add(strings[11], getRenderPanel());
		}
		
		if (getFooter() != null) {
			getFooter().setVisible(false);
		}
		
		// Runs in every case, including when no tool bar was laid out.
		toolbar.updateState();
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
		canvas.addMouseWheelListener(this);
		
		final Basis basis = new Basis();
		// The basis is configured with up (1,0,0) and direction (0,0,-1).
		final Vector3 up = new Vector3(1.0d, 0.0d, 0.0d);
		final Vector3 dir = new Vector3(0.0d, 0.0d, -1.0d);
		
		basis.configure(up, dir, false, false);
		canvas.addGroup(basis.buildGroup(), null, false);
		
		final Point32 origin = new Point32();
		final Vector3 direction1 = new Vector3();
		final Vector3 direction2 = new Vector3();
		
		// pickPoint fills origin and both directions; the second point is origin plus direction2,
		// and direction1's z is forced to 1 before pickRange.
		canvas.pickPoint(direction2, origin, direction1, null);
		final Point32 other = new Point32(origin);
		other.add(direction2);
		
		direction1.z = 1.0d;
		canvas.pickRange(origin, null, other, null, direction1, null, true, true);
	}

	@Override
	public ManipulationMode getDefaultMode() {
		return ManipulationMode.TRANSLATE;
	}

	@Override
	protected ManipulationMode modeForTarget(Action2 target) {
		if (target == null) {
			return null;
		}
		return ManipulationMode.TRANSLATE;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Needs a selection, an editor and support for flag 2; the item goes to startProcessing as a
	 * one-element list.
	 */
	public void groupSelected() {
		if (selectedItem == null) {
			return;
		} else if (editor == null) {
			return;
		} else if (!selectedItem.supports((byte) 2)) {
			return;
		}

		final ArrayList<ItemData> list = new ArrayList<ItemData>();
		list.add(selectedItem);
		editor.startProcessing(list);
	}

	/**
	 * Same guards as groupSelected; the editor rebuilds the item.
	 */
	public void addSelected() {
		if (selectedItem == null) {
			return;
		} else if (editor == null) {
			return;
		} else if (!selectedItem.supports((byte) 2)) {
			return;
		}
		editor.updateObject(selectedItem);
	}

	/**
	 * Same guards; the editor updates the item only if it changed.
	 */
	public void removeSelected() {
		if (selectedItem == null) {
			return;
		} else if (editor == null) {
			return;
		} else if (!selectedItem.supports((byte) 2)) {
			return;
		}
		editor.updateObjectIfChanged(selectedItem);
	}

	/**
	 * Needs no editor; the item is deleted only when its visible flag is set.
	 */
	public void applySelected() {
		if (selectedItem == null) {
			return;
		}
		if (selectedItem.isVisibleFlag()) {
			selectedItem.deleteItem();
		}
	}

	public void confirmSelected() {
		if (selectedItem == null) {
			return;
		}
		final Messages msg = new Messages(strings[6]);
		final Messages title = new Messages(strings[19]);

		// Only OK marks the item dirty; Cancel or closing the dialog returns another value and
		// leaves it unchanged.
		final int result = JOptionPane.showConfirmDialog(this, msg.toString(), title.toString(), JOptionPane.OK_CANCEL_OPTION);

		if (result == JOptionPane.OK_OPTION) {
			selectedItem.markDirty(true);
		}
	}

	public void resetView() {
		// Forces the orthographic projection again before redrawing.
		canvas.setProjection(ProjectionType2.ORTHOGRAPHIC);
		updateDisplay();
		updateCamera();
		if (selectionListener != null) {
			selectionListener.setItem(selectedItem);
		}
	}

	/** Drops the selection and clears the view. */
	public void reset() {
		selectedItem = null;
		refreshView();
	}

	/** Runs the detection on the selected item: it is handed to the editor's processing. */
	public void runDL() {
		groupSelected();
	}

	/** Runs the update of the selected item: the editor rebuilds it. */
	public void runDK() {
		addSelected();
	}

	/** Runs the selected item's processing again if it changed (the tool bar's Print, enabled, as the three calls
	 *  here are, only for an item of flag 2; deleting the item, {@link #applySelected}, is no tool bar button's job). */
	public void runDJ() {
		removeSelected();
	}

	/** Updates the view: the display and the camera. */
	public void update() {
		refreshView();
	}

	public void refreshView() {
		updateDisplay();
		updateCamera();
	}

	public void updateDisplay() {
		// Every overlay is cleared on each call, even with no selection.
		canvas.getOverlays().apply(new Consumer<RenderOverlay>() {
			public void accept(RenderOverlay overlay) {
				overlay.clear();
			}
		});
		
		if (selectedItem != null) {
			final String mode = getRenderModeName();
			// Two of the render modes also get a direction marker before the regular update
			switch (mode.hashCode()) {
				case 1771589183:
					if (!mode.equals(strings[15])) {
						renderer.update(selectedItem, getRenderModeName(), isShowAxes(), isShowHidden(), isShowLabels(), isWireframe());
						return;
					}
					break;
				case 1771589184:
					if (!mode.equals(strings[18])) {
						renderer.update(selectedItem, getRenderModeName(), isShowAxes(), isShowHidden(), isShowLabels(), isWireframe());
						return;
					}
					break;
				default:
					renderer.update(selectedItem, getRenderModeName(), isShowAxes(), isShowHidden(), isShowLabels(), isWireframe());
					return;
			}
			
			// The marker needs a mesh with geometry, a graph, a frame and its direction; if any is
			// missing only the renderer update below runs.
			final Mesh target = selectedItem.getMesh();
			if (target != null && target.hasGeometry()) {
				final Project project = selectedItem.getProject();
				final Graph graph = selectedItem.getProject().getGraph();
				
				if (graph != null) {
					final Basis basis = AlignmentHelper.computeFrameFor(selectedItem, getRenderModeName(), wireframe);
					final Vector3 direction = (basis != null) ? basis.getDirection() : null;
					
					if (direction != null) {
						// The marker sits 100 units against the direction: direction (0,1,0) gives
						// translation (0,-100,0).
						final double distance = -100.0d;
						final Matrix4 transform = Environment.newMatrix();
						transform.setTranslation(new Vector3(distance * direction.x, distance * direction.y, distance * direction.z));
						// The marker's name is entry 17 followed by the mode name, so each mode
						// names its marker differently.
						final Item mark = new Item(graph, transform, true, new StringBuilder(strings[17]).append(getRenderModeName()).toString());
						mark.attach(target, SelectionMode.ISOLATE);
						canvas.getOverlays().forProject(project).addItem(mark, true);
					}
				}
			}
		}
		renderer.update(selectedItem, getRenderModeName(), isShowAxes(), isShowHidden(), isShowLabels(), isWireframe());
	}

	public void applyChanges() {
		// Uses load rather than update, then also pushes the selection to the info panel and the
		// global selection service.
		renderer.load(selectedItem, getRenderModeName(), isShowAxes(), isShowHidden(), isShowLabels(), isWireframe());
		toolbar.updateState();
		if (selectionListener != null) {
			selectionListener.setItem(selectedItem);
		}
		if (selectedItem != null) {
			SelectionService.getInstance().selectItem(selectedItem);
		}
	}

	public String getRenderModeName() {
		// Defaults renderStyle 1, viewMode 1, selectionMode 2 give entry 12; renderStyle 1 with
		// viewMode 2 gives entry 20; another renderStyle gives entry 8 when selectionMode is 2,
		// else entry 1.
		if (renderStyle == VIEW_PRIMARY) {
			if (viewMode == MODE_PRIMARY) {
				return strings[12];
			}
			return strings[20];
		} else if (selectionMode == VIEW_SECONDARY) {
			return strings[8];
		} else {
			return strings[1];
		}
	}

	/**
	 * Recomputes the frame and uses its view vector as the normal for a view transform from one
	 * point to the other; a null frame or transform adds nothing.
	 */
	private void alignCamera(Point32 from, Point32 to) {
		if (selectedItem == null) {
			return;
		}
		
		final Basis basis = AlignmentHelper.computeFrameFor(selectedItem, getRenderModeName(), isWireframe());
		
		if (basis == null) {
			return;
		}
		
		final MutableVector3 view = basis.getViewVector();
		final Vector3 normal = new Vector3(view);
		final Matrix4 gizmo = canvas.computeViewTransform(from, null, to, null, normal, selectedItem.getProject());
		
		if (gizmo == null) {
			return;
		}
		canvas.addGroup(gizmo, null, false);
	}

	public void updateCamera() {
		if (selectedItem == null) {
			return;
		}
		final Basis basis = AlignmentHelper.computeFrameFor(selectedItem, getRenderModeName(), isWireframe());
		
		if (basis == null) {
			return;
		}
		
		// With world centre (2,3,4) and world axis (0,0,1) the camera runs from (2,3,14) to
		// (2,3,4).
		final Point33 centerDiscrete = basis.getCenter();
		final MutableVector3 axis = basis.getAxisVector();
		final Point32 start = new Point32(centerDiscrete);
		final Point32 end = ColorMap.toWorld(centerDiscrete, selectedItem.getProject());
		final Point32 center = ColorMap.toWorld(start, selectedItem.getProject());
		final Vector3 axisWorld = ColorMap.toWorld(axis, selectedItem.getProject());
		center.x += OFFSET_DISTANCE * axisWorld.x;
		center.y += OFFSET_DISTANCE * axisWorld.y;
		center.z += OFFSET_DISTANCE * axisWorld.z;
		
		alignCamera(center, new Point32(end));
	}

	@Override
	public void onUpdate(ChangeEvent2 payload) {
	}

	@Override
	public Handle pick(int x, int y, TileContext viewport, boolean vertical, boolean horizontal, int rulerWidth, boolean rulerHeight) {
		final AlignmentHelper helper = new AlignmentHelper(canvas);
		
		if (!helper.hasNode()) {
			return null;
		}
		
		new Point2(x, y);
		
		if (renderer == null || selectedItem == null) {
			return null;
		}
		
		final Settings hit = renderer.pick(getRenderPanel(), x, y);
		final boolean renderPick = ((hit != null) ? hit.getBoolean(strings[2], false) : false);
		
		if (!renderPick) {
			return null;
		}
		
		final Point32 world = (Point32) hit.get(strings[4]);
		
		ColorMap.toWorld(world, selectedItem.getProject());
		
		return new Handle(new Node2(world));
	}

	@Override
	protected void onShown() {
		super.onShown();
		// The refresh is deferred to the Swing event thread after the base handling.
		SwingUtilities.invokeLater(new RefreshTask(this));
	}

	@Override
	public void onSceneEvent(Notification event) {
		EventType kind = event.getKind();
		switch (kind) {
			case SELECTION_CHANGED:
				final Entity2 selection = Checks.toItem(event.getPayload());
				selectedItem = (selection instanceof ItemData)?(ItemData) selection:null;
				updateDisplay();
				updateCamera();
				toolbar.updateState();
				if (selectionListener != null) {
					selectionListener.setItem(selectedItem);
				}
				editor.updateViewers();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItem(ItemEvent2 event) {
		final ItemData after = event.getSource();
		
		if (selectedItem != after) {
			return;
		}
		switch (event.getTarget()) {
			case DETECTION_FINISHED:
				renderer.load(selectedItem, getRenderModeName(), isShowAxes(), isShowHidden(), isShowLabels(), isWireframe());
				updateCamera();
				break;
			default:
				break;
		}
	}
}
