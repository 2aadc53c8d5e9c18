package unnamed;

import geometry.Dimensions;

import java.util.List;

/**
 * A plan (top) view canvas showing a document model of the site: a view point (x, y and rotation angle) and zoom,
 * a selection, a caption and description, and the root node it belongs to.
 */
public class SceneNode extends AudioDevice implements NodeListener2 {

	private final String label;
	private AudioDevice rootNode;
	private DocumentModel current;
	private DocumentModel selection;
	private ColorMap colorMap;
	private Filter2 view;
	private ViewOptions viewOptions;
	private DisplaySettings display;
	private String title = "";
	private String subtitle = "";
	private String caption = "";
	private String description = "";
	private boolean selectable = true;
	private boolean interactive;
	private boolean visibleFlag;
	private int selectedIndex = -1;
	private Dimensions contentSize = new Dimensions();
	private final Canvas canvas = new Canvas();
	private final ZoomSettings zoomSettings = new ZoomSettings();

	public SceneNode(AppContext3 app, Mode2 mode, String label) {
		super(app, false, false, ViewMode.TOP_VIEW);
		this.view = scene;
		this.label = label;
		setMode(mode);
	}

	public String getLabel() {
		return label;
	}

	/** The view point of the canvas: x, y and the rotation angle (in z). */
	public class Canvas {
		private final Dimensions position = new Dimensions();

		/** Back to the origin, unrotated, at zoom 1. */
		public void reset() {
			position.set(0.0, 0.0, 0.0);
			SceneNode.this.setZoom(1.0);
		}

		/** The view point, copied into {@code into} when given. */
		public Dimensions getPosition(Dimensions into) {
			Dimensions result = into != null ? into : new Dimensions();
			result.set(position);
			return result;
		}

		public void setPosition(double x, double y, double angle) {
			position.set(x, y, angle);
			SceneNode.this.setUpToDate(false);
		}
	}

	/** The zoom of the canvas as a float. */
	public class ZoomSettings {
		public float getZoom() {
			return (float) SceneNode.this.getZoom();
		}
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public ZoomSettings getZoomSettings() {
		return zoomSettings;
	}

	public void setGridVisible(boolean visible) {
		setGridEnabled(visible);
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		if (!selectable) clearSelection();
	}


	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}


	/** Shows the content of the given size, with the colours, panned by the offsets. */
	public void render(Dimensions size, ColorMap colorMap, float dx, float dy) {
		if (size != null) contentSize = new Dimensions(size);
		this.colorMap = colorMap;
		Dimensions p = canvas.getPosition(null);
		canvas.setPosition(p.x + dx, p.y + dy, p.z);
	}


	public void setRootNode(AudioDevice rootNode) {
		this.rootNode = rootNode;
	}

	public AudioDevice getRootNode() {
		return rootNode;
	}

	/** The node the canvas belongs to. */
	public AudioDevice getParentNode() {
		return rootNode;
	}

	/** Shows the document; the other two arguments are a view point and a zoom to show it at, or null. */
	public void setContent(DocumentModel document, Dimensions viewPoint, Double zoom) {
		this.current = document;
		setDocumentModel(document);
		selection = null;
		selectedIndex = -1;
		if (viewPoint != null || zoom != null) {
			setViewPointAndZoom(viewPoint, null, zoom == null ? -1.0 : zoom);
		}
		setUpToDate(false);
	}

	/** Shows the document, moved to the view point when one is given. */
	public void showDocument(DocumentModel document, Dimensions viewPoint, Double zoom) {
		setContent(document, viewPoint, zoom);
	}

	public DocumentModel getDocument() {
		return current;
	}

	public DocumentModel getCurrent() {
		return current;
	}

	/** Moves the view point there; a zoom of zero or less keeps the zoom. */
	public void moveTo(Dimensions viewPoint, ColorMap colorMap, double zoom) {
		if (colorMap != null) this.colorMap = colorMap;
		setViewPointAndZoom(viewPoint, null, zoom);
	}

	/** Sets the view point (x, y and angle) and, when above zero, the zoom. */
	public void setViewPointAndZoom(Dimensions viewPoint, Object unused, double zoom) {
		if (viewPoint != null) canvas.setPosition(viewPoint.x, viewPoint.y, viewPoint.z);
		if (zoom > 0) setZoom(zoom);
	}

	/** Zooms so that the whole content fits the canvas, centred. */
	public void zoomToFit() {
		double w = Math.max(1, getWidth());
		double h = Math.max(1, getHeight());
		double zoom = contentSize.x > 0 && contentSize.y > 0 ? Math.min(w / contentSize.x, h / contentSize.y) : 1.0;
		canvas.setPosition(contentSize.x / 2, contentSize.y / 2, 0.0);
		setZoom(zoom);
	}

	/** Whether the content, at the scale, fits a screen of the given size. */
	public boolean fitsScreen(double width, double height, double scale) {
		return contentSize.x * scale <= width && contentSize.y * scale <= height;
	}

	public DocumentModel getSelection() {
		return selection;
	}

	public void setSelection(DocumentModel selection) {
		if (!selectable && selection != null) return;
		this.selection = selection;
		List<DocumentModel> children = current != null ? current.getChildren() : null;
		selectedIndex = children != null && selection != null ? children.indexOf(selection) : -1;
		repaint();
	}

	/** Selects the child of the shown document at the index; -1 selects nothing. */
	public void selectIndex(int index) {
		List<DocumentModel> children = current != null ? current.getChildren() : null;
		if (index < 0 || children == null || index >= children.size()) {
			clearSelection();
		} else {
			setSelection(children.get(index));
		}
	}


	public void clearSelection() {
		selection = null;
		selectedIndex = -1;
		repaint();
	}

	public void setTitle(String title) {
		this.title = title;
		repaint();
	}


	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		repaint();
	}


	public void setCaption(String caption) {
		this.caption = caption;
	}


	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setVisibleFlag(boolean visible) {
		this.visibleFlag = visible;
		setVisible(visible);
	}


	/** The render filter of the canvas. */
	public Filter2 getView() {
		return view;
	}


	/** Same as {@link #getView()}. */
	public Filter2 getViewer() {
		return view;
	}

	public ViewOptions getViewOptions() {
		return viewOptions;
	}


	public DisplaySettings getDisplay() {
		return display;
	}

	/** The display settings of the shown document, else those of the canvas. */
	public DisplaySettings getDisplayInfo() {
		DisplaySettings settings = current != null ? current.getDisplaySettings() : null;
		return settings != null ? settings : display;
	}


	public void refresh() {
		setUpToDate(false);
	}

	/** A change of a node redraws the canvas. */
	@Override
	public void onChanged(ChangeEvent2 event) {
		refresh();
	}
}
