/*
 * Shows a 3D point-of-view scene for one locator (an Element4) in a Swing panel backed by a Java
 * 3D viewer, and keeps a history of Viewpoint entries that the panel can move through. setLocator
 * resolves the locator and its image format, builds a new Settings3 pov through the locator and
 * loads it. changeLocator moves this panel's reference token from the old locator to the new one,
 * records the entry through insertAt and tells the application context about the switch.
 * createNodeGroup builds cone meshes sized from this panel's field of view, which other scene
 * views draw. A static instance list and a static active instance let callers find a panel, and
 * saveToXml and loadFromXml store and restore its locator name and camera. Viewpoint.primaryFlag
 * and secondaryFlag choose between branch and loop variants in many methods.
 */
package unnamed;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.MutableVector3;
import geometry.Point2;
import geometry.Point33;
import geometry.RgbColor;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import annotations2.TypeMarker;

import imaging.ImageSlot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;
import org.jogamp.java3d.utils.geometry.Stripifier;
import org.jogamp.java3d.utils.geometry.Triangulator;
import org.jogamp.vecmath.Tuple3d;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PovPanel extends AudioDevice implements ActionListener, Named
{
	private static final int MAX_SIZE = 1000;

	private static final int MIN_SIZE = 200;

	private static final long serialVersionUID = 1L;

	/**
	 * Public texts assigned at the end of the static initializer from entries 5, 16 and 19 of the
	 * text table; entry 19 is also the tunnel-mode value that createNodeGroup compares against.
	 */
	public static final String FIRST_SHARED_TEXT;
	
	public static final String SECOND_SHARED_TEXT;
	
	public static final String THIRD_SHARED_TEXT;

	/**
	 * Reference token this panel acquires on the locator it shows and releases when it switches
	 * away, in changeLocator, refreshOnShow and clearLocator; matchesLocator asks a locator
	 * whether it holds this token.
	 */
	ImageSlot<Element4> locatorRef = ImageSlot.create(this);

	public boolean matchesLocator(Element4 locator)
	{
		return locator.matchesRef(locatorRef);
	}

	/**
	 * Each panel adds itself at the end of its constructor; getActiveInstance and getInstances
	 * read this list.
	 */
	private static final ArrayList<PovPanel> instances = new ArrayList<>();

	/**
	 * Resolution order: the explicitly active panel if there is one, else the first registered
	 * panel that is open, else the first registered panel of any state, else null when no panel
	 * has been created.
	 */
	public static PovPanel getActiveInstance()
	{
		boolean g = Viewpoint.primaryFlag();
		
		if (activeInstance != null)
		{
			return activeInstance;
		}
		Iterator<PovPanel> iterator = instances.iterator();
		
		// unless the flag is set, the first element is taken without a hasNext() check
		for (boolean skipCheck = !g; skipCheck || iterator.hasNext(); skipCheck = false)
		{
			PovPanel povpanel = iterator.next();
			
			if (povpanel.isOpen())
			{
				return povpanel;
			}
		}
		if (instances.size() > 0)
		{
			return instances.get(0);
		}
		return null;
	}

	/**
	 * Returns the live list rather than a copy, so a caller that changes it changes this panel's
	 * history.
	 */
	public List<Viewpoint> getHistory()
	{
		return history;
	}

	public int getHistoryIndex()
	{
		return historyIndex;
	}

	/**
	 * Makes entry the new current history item and first drops every entry after index, so a new
	 * visit made after stepping back discards the entries ahead. Nothing happens when index is no
	 * longer the current position or when entry repeats previous. With the flag set, history
	 * [A,B,C] at index 0 plus D removes C and then B, sets historyIndex to 1 and yields [A,D].
	 */
	public void insertAt(int index, Viewpoint previous, Viewpoint entry)
	{
		boolean g = Viewpoint.primaryFlag();
		
		if (historyIndex != index)
		{
			return;
		}
		if (entry.sameAs(previous))
		{
			return;
		}
		// unless the flag is set, the last entry is dropped before the size is checked
		for (boolean skipCheck = !g; skipCheck || (history.size() > index + 1 && history.size() > 0); skipCheck = false)
		{
			history.remove(history.size() - 1);
		}
		// The index is read before the add so that it names the appended entry.
		historyIndex = history.size();
		history.add(entry);
	}
	
	/**
	 * Switches the panel to the entry's locator. The old locator's reference is released before
	 * the new one is acquired and applied. The history is updated through insertAt with the
	 * current index, which always equals historyIndex at that point, so only the duplicate check
	 * can skip the insert. After that the renderer, pov, crosshair and toolbar are refreshed, the
	 * switch hook runs, and listeners and the application context receive the old and new
	 * locators.
	 */
	@Override
	public void changeLocator(Viewpoint entry, ImageFormat2 format, Settings3 pov, ProgressListener callback)
	{
		Element4 update = entry.getLocator();
		
		if (callback != null)
		{
			new ProgressListener(this, Transition.FADE_IN, 200, true);
			callback.start();
		}
		// Kept so the reference release and onLocatorSwitched both see the locator being left.
		Element4 last = currentLocator;
		
		// A locator that stays the same keeps its reference; otherwise the old locator and the
		// locator linked to it both give up this panel's token.
		if (last != null && last != update)
		{
			last.releaseRef(locatorRef);
			Element4 parent = last.getLinked();
			
			if (parent != null)
			{
				parent.releaseRef(locatorRef);
			}
		}
		// With a null update no reference is taken and the history is left alone, but
		// currentLocator and pov are still replaced below.
		if (update != null)
		{
			update.acquireRef(locatorRef);
			applyLocator(update, entry.getPosition(), entry.getFieldOfView());
			getViewer().getPovSlot().setPov(pov);
			selectItem(update.getLocalizable());
			Viewpoint current = getCurrentHistoryItem();
			
			insertAt(historyIndex, current, entry);
		}
		currentLocator = update;
		this.pov = pov;
		renderer.setup(update, getLabel(), isShown(), format);
		resetPov();
		updateCrosshair();
		refreshToolbar();
		onLocatorSwitched(last, update);
		// The render state is marked dirty and loading is flagged before the image event fires, so
		// listeners see a panel that is loading.
		getRenderState().dirty = true;
		setLoading(true);
		setFlagState(pov.isFlagged());
		fireEvent(EventType2.EVT_TYPE_IMAGE_OK);
		{
			AppContext3.withInstance((Consumer<AppContext3>) (appContext) ->
			{
				appContext.notifyLocatorChanged(this, last, update);
				appContext.fire(Action2.AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW, this);
			});
		}
		// The scene is unlocked only after the application context has been told; then a repaint
		// is scheduled and memory is checked.
		scene.setLocked(false);
		scheduleRepaint();
		warnLowMemory();
	}

	/**
	 * Selects the job in the scene node view only when an application, a job, a positive
	 * visibility setting and an open scene node are all present. It returns false otherwise, and
	 * else returns the result of selectLocalizable with both extra options off.
	 */
	public boolean selectItem(@MarkerTag Localizable job)
	{
		if (app == null)
		{
			return false;
		}
		SceneNode nodecontext = app.getSceneNode();
		
		if (job == null || ViewOptions.getInstance().getVisibility() <= 0 || nodecontext == null || !nodecontext.isOpen())
		{
			return false;
		}
		return app.selectLocalizable(job, false, false);
	}

	/**
	 * Returns the entry at historyIndex, or null when the index is outside the list, as it is when
	 * the history is empty.
	 */
	private Viewpoint getCurrentHistoryItem()
	{
		Viewpoint entry = null;
		
		if (history.size() > historyIndex && historyIndex >= 0)
		{
			entry = history.get(historyIndex);
		}
		return entry;
	}

	/**
	 * Shows an undecorated, non-modal notice while System.gc runs, then hides and disposes it.
	 * This happens only when the heap has grown past 80% of its maximum and less than 20% of the
	 * allocated heap is free. With a 1000 MB maximum, 900 MB allocated and 100 MB free: 0.9 > 0.8
	 * and 100 < 180, so the notice appears.
	 */
	@Deprecated
	private void warnLowMemory()
	{
		if (app == null)
		{
			return;
		}
		long maxMemory = Runtime.getRuntime().maxMemory();
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();
		
		if ((double) totalMemory / maxMemory <= 0.8 || freeMemory >= totalMemory * 0.2)
		{
			return;
		}
		JFrame frame = app.getFrame();
		// The dialog is non-modal, so setVisible(true) returns at once and the gc call runs while
		// the dialog is up.
		JDialog jdialog = new JDialog(frame, stringTable[18], false);
		JLabel label = new JLabel(new StringBuilder(stringTable[37])
				.append(Messages.get(stringTable[63], new Object[0]).replaceAll(stringTable[14], stringTable[10])).append(stringTable[50]).toString());
		JPanel jpanel = new JPanel(new FlowLayout());
		
		jpanel.add(label);
		jdialog.add(jpanel);
		label.setMaximumSize(new Dimension(400, 1000));
		jpanel.setMaximumSize(new Dimension(400, 1000));
		jdialog.setLocationRelativeTo(app.getFrame());
		jdialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		jdialog.setUndecorated(true);
		jdialog.pack();
		jdialog.setVisible(true);
		System.gc();
		jdialog.setVisible(false);
		jdialog.dispose();
	}

	/**
	 * Rebuilds the history against a new LocatorIndex. Each entry's locator is mapped by its key,
	 * or else by the id of its parent (or its own id when it has no parent), taking the root
	 * variant when the original locator was a root. Entries that cannot be mapped are dropped. The
	 * list is copied under its own lock, so the lookups run without holding it.
	 */
	public boolean replaceHistory(LocatorIndex index)
	{
		List<Viewpoint> entries = new ArrayList<>();
		boolean g = Viewpoint.primaryFlag();
		int currentIndex;
		
		synchronized (history)
		{
			entries.addAll(history);
			currentIndex = historyIndex;
		}
		List<Viewpoint> collection = new ArrayList<>();
		int newIndex = currentIndex;
		l1:
		{
			if (index != null)
			{
				int position = 0;
				Iterator<Viewpoint> iterator = entries.iterator();
				
				// unless the flag is set, the first entry is taken without a hasNext() check
				for (boolean skipCheck = !g; skipCheck || iterator.hasNext(); skipCheck = false, position++)
				{
					Viewpoint entry = iterator.next();
					Element4 locator = entry.getLocator();
					Element4 parent = entry.getLocator().getParentLocator();
					
					if (parent == null)
					{
						parent = locator;
					}
					boolean wasRoot = locator.isRoot();
					Element4 byName = parent != null ? index.findByName(parent.getId()) : null;
					Element4 match = index.findByKey(locator.getKey());
					
					if (match == null && byName != null)
					{
						match = byName;
						
						if (wasRoot)
						{
							match = match.getRootVariant();
						}
					}
					if (match != null)
					{
						collection.add(new Viewpoint(this, match, entry.getFieldOfView(), entry.getFormat()));
						if (g)
						{
							continue;
						}
					}
					// Shifts the current position left for each unmapped entry at or before it,
					// but never below zero. With the flag set and history [A,B,C] at index 2 where
					// only B fails to map, newIndex goes from 2 to 1.
					if (newIndex > 0 && position <= currentIndex)
					{
						newIndex--;
					}
				}
				if (g)
				{
					break l1;
				}
			}
			// Reached when index is null, or in every case when the flag is clear, so the position
			// restarts at the first entry.
			newIndex = 0;
		}
		// The live list is cleared before the checks, so a false return leaves the history empty.
		// A true return needs a non-empty result, a current historyIndex equal to the computed
		// position, and that position inside the new list. historyIndex itself is not reassigned
		// here.
		synchronized (history)
		{
			history.clear();
			if (collection.isEmpty() || historyIndex != newIndex || newIndex >= collection.size())
			{
				return false;
			}
			history.addAll(collection);
			return true;
		}
	}

	/**
	 * False only for an active panel that is not planar; inactive panels and planar panels report
	 * usable.
	 */
	public boolean isUsable()
	{
		if (isActive() && !isPlanar())
		{
			return false;
		}
		return true;
	}

	@Override
	@TypeMarker
	public String getTypeName()
	{
		return PanelType.POV.name();
	}

	/**
	 * Needs the superclass check to pass, a non-root locator, and a tile context that returns a
	 * tile for getTile(true); a missing tile context is also logged as an error.
	 */
	@Override
	public boolean isUsableFor()
	{
		if (!super.isUsableFor())
		{
			return false;
		}
		if (getLocator() == null || getLocator().isRoot())
		{
			return false;
		}
		TileContext tileContext = getLocator().getTileContext();
		
		if (tileContext == null)
		{
			Log.logger.error(stringTable[51]);
			return false;
		}
		if (tileContext.getTile(true) != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Decides by the target's view kind through the ordinal table from getOrdinalMap. Another
	 * point-of-view panel (case 1) may be entered. A top view (case 2) may be entered only if its
	 * document is compatible with this panel's locator. A 3D view (case 3) and every other kind,
	 * including kinds mapped to 0, may not.
	 */
	@Override
	public boolean canEnter(@MarkerTag AudioDevice newContext)
	{
		if (newContext == null)
		{
			return false;
		}
		switch (getOrdinalMap()[newContext.getViewKind().ordinal()])
		{
		case 1:
			if (newContext != this)
			{
				return true;
			}
			return false;
		case 2:
			return isCompatible(newContext.getDocumentModel());
		case 3:
			return false;
		default:
			return false;
		}
	}

	/**
	 * Asks the registry whether the document and the shown locator fit together; returns false
	 * when either one is missing.
	 */
	private boolean isCompatible(@MarkerTag DocumentModel document)
	{
		if (document == null)
		{
			return false;
		}
		Element4 locator = getLocator();
		
		if (locator == null)
		{
			return false;
		}
		return AppContext4.getRegistry().checkCompatible(document, locator);
	}

	/**
	 * Builds this panel's part of another view's scene: the cone from createNodeGroup for scene
	 * nodes, the cursor from createGroup for point-of-view panels and active documents, and null
	 * for any other device. The SceneNode test comes first, so a device that is both takes the
	 * cone path.
	 */
	@Override
	public BranchGroup buildGroup(AudioDevice audiodevice, BranchGroup branchgroup)
	{
		Object object = audiodevice;
		
		if (object instanceof SceneNode)
		{
			SceneNode nodecontext = (SceneNode) object;
			
			return createNodeGroup(nodecontext, branchgroup);
		}
		if (audiodevice instanceof PovPanel || audiodevice instanceof ActiveDocument)
		{
			return createGroup(branchgroup);
		}
		return null;
	}

	/**
	 * Returns the 3D cursor only when a non-root locator is shown, camera support is on, the
	 * application is editing or viewing, and the overlay is visible; otherwise it returns null.
	 */
	public BranchGroup createGroup(BranchGroup branchgroup)
	{
		Cursor3D cursor3d = app.getCursorFactory();
		
		if (currentLocator == null || !supportsCamera || !isCameraEnabled() || currentLocator.isRoot())
		{
			return null;
		}
		if (!app.isEditing() && !app.isViewing())
		{
			return null;
		}
		Dimensions cursorPosition = options.overlay.position;
		
		if (!options.overlay.visible)
		{
			return null;
		}
		BranchGroup branchgroup1 = cursor3d.createCursor(getBackgroundColor(), getViewer().getViewTransform(null), cursorPosition);
		
		// ALLOW_DETACH lets the caller later detach this group from a live scene graph.
		branchgroup1.setCapability(BranchGroup.ALLOW_DETACH);
		return branchgroup1;
	}

	/**
	 * Builds the cone that shows this panel's field of view inside a scene node view: one filled
	 * surface plus one outline per piece, under a transform placed at the camera and aimed along
	 * its direction. Depending on the tunnel setting and the flag, it builds two tilted strips
	 * joined by two triangles, a single cone, or both. The 3D cursor is added when camera support
	 * is active. Null means there is nothing to draw: the panel is hidden or locked, there is no
	 * locator, job or view options, neither cone nor outline is visible, the view was refused, or
	 * the viewer has zero size.
	 */
	public BranchGroup createNodeGroup(SceneNode nodecontext, BranchGroup branchgroup)
	{
		boolean g = Viewpoint.primaryFlag();
		
		if (!isVisible() || getLocator() == null || isLocked())
		{
			return null;
		}
		ViewOptions viewOptions = nodecontext.getViewOptions();
		
		if (viewOptions == null)
		{
			return null;
		}
		if (!viewOptions.isConeVisible() && !viewOptions.isOutlineVisible())
		{
			return null;
		}
		Element4 locator = getLocator();
		
		// A child locator is drawn at its parent, so the cone and its selection colour follow the
		// parent's job.
		if (locator.getParentLocator() != null)
		{
			locator = locator.getParentLocator();
		}
		Localizable job = locator.getLocalizable();
		
		if (!canEnter(nodecontext))
		{
			return null;
		}
		// Cone length comes from a setting that defaults to 25, and is replaced by the view's own
		// length unless that length is -1, which marks it as unset.
		double cam_r = app.getSettings().getDouble(stringTable[4], (25D));
		
		if (viewOptions.getConeLength() != -1.0F)
		{
			cam_r = viewOptions.getConeLength();
		}
		if (job == null && locator.getParentLocator() != null)
		{
			job = locator.getParentLocator().getLocalizable();
		}
		if (job == null)
		{
			return null;
		}
		Group2 group = job.getGroup();
		ColorRole colorrole = ColorRole.UNSELECTED;
		
		// Selection wins over hover when the flag is set; with the flag clear, a hovered group
		// overrides the selected colour.
		selection:
		{
			if (group.isSelected())
			{
				colorrole = ColorRole.SELECTED;
				if (g)
				{
					break selection;
				}
			}
			if (group.isHovered())
			{
				colorrole = ColorRole.HOVERED;
			}
		}
		MutableVector3 tunnel_heading = Geom.newVector();
		int width = getViewer().getWidth();
		int height = getViewer().getHeight();
		
		// The aspect ratio below divides by the height, so a zero-sized viewer produces no cone.
		if (width == 0 || height == 0)
		{
			return null;
		}
		BranchGroup outerbG = new BranchGroup();
		
		outerbG.setCapability(BranchGroup.ALLOW_DETACH);
		Camera cameraPos = new Camera();
		Dimensions dimension = new Dimensions();
		Camera camdirection = new Camera();
		
		getViewer().getCamera(cameraPos, dimension, camdirection, null);
		double cam_el = getViewer().getFieldOfView();
		// Half-width of the tunnel opening: cone length times the sine of half the field of view,
		// divided by the aspect ratio. For cam_r 25, a field of view of 1.0 and an 800 by 400
		// viewer: 25 × sin(0.5) ≈ 11.99, and dividing by 2 gives about 5.99.
		double w_smallHalf = cam_r * Math.sin((float) (0.5 * cam_el)) / ((double) width / height);
		Camera camera_direction = Geom.subtract(camdirection, cameraPos);
		Basis basis = new Basis();
		
		// The basis sits 100 units above the camera position on y and looks along the camera
		// direction; its transform places every cone piece.
		basis.setOrigin(new Dimensions(dimension.x, dimension.y + 100D, dimension.z));
		basis.lookAt(camera_direction, camdirection, false, false);
		Bounds buildGroup2 = basis.toTransform();
		TransformGroup trGr = new TransformGroup();
		trGr.setTransform(new Transform3D(buildGroup2));
		// Both groups carry the panel as user data, so a pick on the cone can be traced back to
		// this panel; the outer group is also made pickable.
		trGr.setUserData(this);
		outerbG.setPickable(true);
		outerbG.setUserData(this);
		outerbG.addChild(trGr);	
		Color field_color_bg = getBackgroundColor();
		// Both appearances use the selection colour and the background colour; the first is used
		// for every filled surface and the second for every outline.
		Appearance alpha_appearance = AudioFilter.createAppearance(colorrole, stringTable[72], "", null, field_color_bg, nodecontext.getViewer(), true);
		Appearance colour_appearance = AudioFilter.createAppearance(colorrole, "", "", null, field_color_bg, nodecontext.getViewer(), false);
		// The tunnel mode is read from settings with a fallback; only the value equal to table
		// entry 19 builds the two-strip tunnel.
		String tunnel_mode = app.getSettings().getOrDefault(stringTable[56], stringTable[6]);
		boolean singleCone = true;
		
		if (tunnel_mode.equals(stringTable[19]))
		{
			// The two strips are tilted up and down by the half-width, each around a side axis
			// taken from a cross product with tunnel_heading. Each strip is built with half the
			// field of view, the cone length and a count of 180.
			Camera v = new Camera(0.0D, w_smallHalf, cam_r);
			
			v.normalize();
			Camera v2 = Geom.cross(tunnel_heading, v);
			Camera v3 = new Camera(0.0D, -w_smallHalf, cam_r);
			
			v.normalize();
			Camera v4 = Geom.cross(tunnel_heading, v3);
			Point33[] coords = MeshBuilder.buildStrip(new Point33(), true, new MutableVector3(v), new MutableVector3(v2), (float) (0.5 * cam_el), (float) cam_r, 180);
			Point33[] coords2 = MeshBuilder.buildStrip(new Point33(), true, new MutableVector3(v3), new MutableVector3(v4), (float) (0.5 * cam_el), (float) cam_r, 180);
			
			// The strip builder may return null, and then no cone is shown at all.
			if (coords2 == null || coords == null)
			{
				return null;
			}
			
			// filled surface
			Shape3D tpObject3D = new Shape3D();
			// Each filled piece goes through the Java 3D utilities in a fixed order: the polygon
			// is triangulated, normals are generated from the triangles, and the triangles are
			// merged into strips. The normals depend on the triangles, so the order cannot change.
			GeometryInfo tGI = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			
			tGI.setCoordinates(coords);
			tGI.setStripCounts(new int[]
			{ coords.length });
			new Triangulator().triangulate(tGI);
			new NormalGenerator().generateNormals(tGI);
			new Stripifier().stripify(tGI);
			tpObject3D.addGeometry(tGI.getGeometryArray());
			tpObject3D.setAppearance(alpha_appearance);
			
			// wireframe
			Shape3D f1 = new Shape3D(MeshBuilder.buildOutline(coords, true, new RgbColor(field_color_bg), 0F));
			f1.setAppearance(colour_appearance);
			
			// filled surface 2
			Shape3D tpObject3D2 = new Shape3D();
			GeometryInfo tGI2 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			
			tGI2.setCoordinates(coords2);
			tGI2.setStripCounts(new int[]
			{ coords2.length });
			new Triangulator().triangulate(tGI2);
			new NormalGenerator().generateNormals(tGI2);
			new Stripifier().stripify(tGI2);
			tpObject3D2.addGeometry(tGI2.getGeometryArray());
			tpObject3D2.setAppearance(alpha_appearance);
			
			// wireframe2
			Shape3D f2 = new Shape3D(MeshBuilder.buildOutline(coords2, true, new RgbColor(field_color_bg), 0F));
			f2.setAppearance(colour_appearance);
			
			// filled surface 3
			Shape3D tpObject3D3 = new Shape3D();
			GeometryInfo tGI3 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			// A triangle that closes the gap between the strips, made from the last point of the
			// first strip, the first point of the second and the first point of the first; it is
			// not passed through the triangulator, normal generator or stripifier.
			Point33[] coords3 =
			{ coords[(coords.length - 1)], coords2[0], coords[0] };
			
			tGI3.setCoordinates(coords3);
			tGI3.setStripCounts(new int[]
			{ coords3.length });
			tpObject3D3.addGeometry(tGI3.getGeometryArray());
			tpObject3D3.setAppearance(alpha_appearance);
			
			// wireframe3
			Shape3D f3 = new Shape3D(MeshBuilder.buildOutline(coords3, true, new RgbColor(field_color_bg), 0F));
			f3.setAppearance(colour_appearance);
			
			// filled surface 4
			Shape3D tpObject3D4 = new Shape3D();
			GeometryInfo tGI4 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			// A second closing triangle, made from the last two points of the first strip and the
			// next-to-last point of the second.
			Point33[] coords4 =
			{ coords[(coords.length - 1)], coords[(coords.length - 2)], coords2[(coords2.length - 2)] };
			
			tGI4.setCoordinates(coords4);
			tGI4.setStripCounts(new int[]
			{ coords4.length });
			tpObject3D4.addGeometry(tGI4.getGeometryArray());
			tpObject3D4.setAppearance(alpha_appearance);
			
			// wireframe4
			Shape3D f4 = new Shape3D(MeshBuilder.buildOutline(coords4, true, new RgbColor(field_color_bg), 0F));
			f4.setAppearance(colour_appearance);
			
			// Each filled surface is added just before its outline, piece by piece.
			trGr.addChild(tpObject3D);
			trGr.addChild(f1);
			trGr.addChild(tpObject3D2);
			trGr.addChild(f2);
			trGr.addChild(tpObject3D3);
			trGr.addChild(f3);
			trGr.addChild(tpObject3D4);
			trGr.addChild(f4);
			// without the flag the single cone is added as well
			singleCone = !g;
		}
		// The single cone points straight along the view axis, with no tilt.
		if (singleCone)
		{
			Camera v5 = new Camera(0.0D, 0.0D, cam_r);
			v5.normalize();
			Camera v6 = Geom.cross(tunnel_heading, v5);
			Point33[] coords5 = MeshBuilder.buildStrip(new Point33(), true, new MutableVector3(v5), new MutableVector3(v6), (float) (0.5 * cam_el), (float) cam_r, 180);
			
			if (coords5 == null)
			{
				return null;
			}
			// filled surface
			Shape3D cone = new Shape3D();
			GeometryInfo tGI5 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			
			tGI5.setCoordinates(coords5);
			tGI5.setStripCounts(new int[]
			{ coords5.length });
			new Triangulator().triangulate(tGI5);
			new NormalGenerator().generateNormals(tGI5);
			new Stripifier().stripify(tGI5);
			cone.addGeometry(tGI5.getGeometryArray());
			cone.setAppearance(alpha_appearance);
			
			// wireframe
			new Shape3D(MeshBuilder.buildOutline(coords5, true, new RgbColor(field_color_bg), 0F)).setAppearance(colour_appearance);
			trGr.addChild(cone);
		}
		// The cursor goes into the outer group, outside the cone transform, and is left out when
		// the overlay is hidden; the cone is returned in both cases.
		if (supportsCamera && isCameraEnabled() && !currentLocator.isRoot())
		{
			Cursor3D cursor3d = app.getCursorFactory();
			Dimensions cursorPosition = options.overlay.position;
			
			if (!options.overlay.visible)
			{
				return outerbG;
			}
			outerbG.addChild(cursor3d.createCursor(field_color_bg, getViewer().getViewTransform(null), cursorPosition));
		}
		return outerbG;
	}

	/**
	 * Resets the current pov; does nothing before a pov exists.
	 */
	public void resetPov()
	{
		if (pov == null)
		{
			return;
		}
		pov.reset();
	}

	public boolean isPovEnabled()
	{
		return enabled;
	}

	/**
	 * Changing the flag refreshes the viewer at once and schedules a repaint.
	 */
	public void setEnabledFlag(boolean new_state)
	{
		enabled = new_state;
		getViewer().refresh();
		scheduleRepaint();
	}

	/**
	 * Without a pov, readiness falls back to the shared default on Settings3.
	 */
	public boolean isPovReady()
	{
		if (pov != null)
		{
			return pov.isReady();
		}
		return Settings3.defaultReady;
	}

	/**
	 * The argument says to hide labels, so the overlay's show flag stores its inverse; the overlay
	 * is updated even when there is no pov.
	 */
	public void setLabelsHidden(boolean mapShowAnnotations)
	{
		if (pov != null)
		{
			pov.setLabelsHidden(mapShowAnnotations);
		}
		options.overlay.showAnnotations = !mapShowAnnotations;
	}

	public ShaderAttributeValue getShaderValue(String attributeName)
	{
		return null;
	}

	public boolean isShown()
	{
		return showStations;
	}

	public void setShown(boolean show)
	{
		showStations = show;
	}

	/**
	 * Returns the stored field of view, not the viewer's current one; setViewpoint and loadFromXml
	 * use the viewer's value.
	 */
	public double getFieldOfView()
	{
		return fieldOfView;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	/** A short description of the panel for the log: its display name. */
	public String describe()
	{
		return getDisplayName();
	}

	@Override
	public String getLabel()
	{
		return label;
	}

	/**
	 * Changes the image format and reloads the locator. A null format is logged and ignored, and
	 * an equal format is skipped unless forceReload is set. The new format is stored before the
	 * cancel and gray checks, so cancel, or a gray format on a planar panel, records it without
	 * reloading. Otherwise the pov readiness is captured under the panel lock and setLocator
	 * reloads the current locator with animation on. It asks for a regroup when there is no
	 * locator or the locator cannot take the format.
	 */
	@Override
	public void setViewpoint(ImageFormat2 newFormat, boolean forceReload, boolean cancel)
	{
		if (newFormat == null)
		{
			Log.logger.error(stringTable[12]);
			return;
		}
		if (!forceReload && getViewpoint() != null && getViewpoint().equals(newFormat))
		{
			return;
		}
		format = newFormat;
		if (cancel)
		{
			return;
		}
		if (isPlanar() && newFormat.getColorMode() == ColorMode.GRAY)
		{
			return;
		}
		synchronized (this)
		{
			if (pov != null)
			{
				state.povReady = pov.isReady();
			}

		}
		boolean updateLocator = (currentLocator == null || !currentLocator.supportsFormat(newFormat, false));
		
		setLocator(currentLocator, null, null, updateLocator, getViewer().getFieldOfView(), newFormat, null, true);
	}

	/**
	 * Clears the locator's pending mark. Then, while project management is active, it updates the
	 * project manager with this panel and with whether syncing applies. Syncing applies only when
	 * the application context reports it enabled (false when it cannot be asked) and the project's
	 * main document is shared. A missing project or document is logged and stops the update.
	 */
	private void refreshToolbar()
	{
		getLocator().setPending(false);
		ProjectManager projectManager = ProjectManager.getInstance();
		
		if (!projectManager.isActive())
		{
			return;
		}
		Project project = AppContext4.find(currentLocator, Project.class);
		
		if (project == null)
		{
			Log.logger.error(stringTable[21]);
			return;
		}
		Document4 document = project.getMainDocument();
		
		if (document == null)
		{
			Log.logger.error(stringTable[48]);
			return;
		}
		boolean syncEnabled = ((Boolean) AppContext3.query(AppContext3::isSyncEnabled, false));
		
		projectManager.update(this, syncEnabled && document.isShared());
	}

	/**
	 * Writes a fixed warning, and only in verbose mode.
	 */
	public void logZoom(double fovDegrees)
	{
		if (!AppContext3.verbose)
		{
			return;
		}
		Log.logger.warn(stringTable[23]);
	}

	/**
	 * Sets up the viewer in point-of-view mode with navigation off and with picking, snapping,
	 * hover and level of detail on. It then wraps the initial locator in a renderer source and
	 * places the camera at the locator's position. The repaint task is assigned before any other
	 * setup, so scheduleRepaint has a task to run from the start. Render mode and field of view
	 * come from the application settings. The format is read only when a further key is present:
	 * zero means ALTERNATE and any other value means STANDARD.
	 */
	public PovPanel(Element4 locatorArg, AppContext3 appContext, boolean animate_flag, boolean local_sync)
	{
		super(appContext, local_sync, true, ViewMode.POV);
		boolean h = Viewpoint.secondaryFlag();
		
		repaintTask = this::doRepaint;
		logoLabel = new ImagePanel2(null);
		add(logoLabel);
		getViewer().setNavigationEnabled(false);
		getViewer().getController().setEnabled(true);
		
		boolean forceVisible = h;
		
		renderMode = RenderMode.DEFAULT;
		l1:
		{
			if (appContext != null)
			{
				Settings properties = appContext.getSettings();
				
				if (properties != null)
				{
					renderMode = parseMode((String) properties.get(stringTable[68]));
					// The cast expects a Double; a value of another type throws
					// ClassCastException, and a null fails when unboxed into the double field.
					fieldOfView = (Double) properties.get(stringTable[3]);
					if (!properties.contains(stringTable[38]))
					{
						break l1;
					}
					double storedFormat = (Double) properties.get(stringTable[74]);
					format = storedFormat == 0D ? ImageFormat2.ALTERNATE : ImageFormat2.STANDARD;
				}
			}
		}
		getViewer().setPovMode(true);
		setGridEnabled(false);
		getViewer().setPickingEnabled(true);
		setSnapEnabled(true);
		setHoverEnabled(true);
		setLodEnabled(true);
		fireCameraEvent(CameraEvent.CHANGE_CAMERA_FIELD_OF_VIEW);
		getViewer().setGridVisible(false);
		getViewer().setStretchEnabled(true);
		getViewer().setStyle(AppearanceStyles.blackColor);
		BorderLayout borderlayout = new BorderLayout();
		
		setLayout(borderlayout);
		add(stringTable[1], getViewer());
		renderer = new RandomSource(locatorArg, format, label, animate_flag);
		getViewer().setSource(renderer);
		getViewer().setTransform(renderer.getTransform(), locatorArg != null ? locatorArg.getProject() : null, false);
		setLocatorRaw((Group2) null);
		if (getLocator() != null)
		{
			Dimensions cam_pos = new Dimensions(getLocator().getPosition());
			
			getViewer().setCameraPosition(cam_pos, getLocator().getProject());
		}
		// A failure to load or wire the logo is logged and does not stop construction.
		try
		{
			PovPanel panel = this;
			
			logoLabel.setUrl(ResourceLocator2.c(stringTable[27]));
			logoLabel.addMouseListener(new LogoMouseAdapter(this, panel, appContext));
		}
		catch (Exception exception)
		{
			Log.logger.error(stringTable[67]);
			Log.logger.error(Log.stackTrace(exception));
		}
		// The combined filter is available when either of the two single filters is.
		setFilter(Filter.SCAN, AppContext3.scanAvailable, false);
		setFilter(Filter.UHD, AppContext3.uhdAvailable, false);
		setFilter(Filter.SCANUHD, (AppContext3.scanAvailable || AppContext3.uhdAvailable), false);
		getViewer().setToolbarVisible(false);
		getViewer().applySettings();
		l5:
		{
			if (getDesigner() != null)
			{
				Element4 sourceLocator = getViewer().getSource().getLocator();
				
				if (sourceLocator != null && appContext != null)
				{
					Localizable localizable = sourceLocator.getLocalizable();
					
					if (localizable != null)
					{
						// The designer is placed at the panel's position with a 200 by 200 size,
						// given the source job's document, and focused on the source locator with
						// arguments 3 and 5.
						getDesigner().setBounds(position.x, position.y, 200, 200);
						getDesigner().setDocument(localizable.getDocument());
						getDesigner().focus(sourceLocator.getPosition(), sourceLocator.getProject(), 3F, 5F);
						getDesigner().fitDocument(localizable.getDocument());
					}
				}
				// A panel under 500 pixels in either dimension hides the designer; with
				// forceVisible set, the designer is shown again right after.
				if (getWidth() < 500 || getHeight() < 500)
				{
					getDesigner().setVisible(false);
					if (!forceVisible)
					{
						break l5;
					}
				}
				getDesigner().setVisible(true);
			}
		}
		// The panel is registered in the static list only now, just before event handling and
		// loading start.
		instances.add(this);
		getViewer().addEventHandler(this::onEvent);
		setStationState(StationState.STATIONNARY);
		startLoading();
	}

	/**
	 * Before rendering, the pov prepares its frame. After rendering, when post-render handling is
	 * enabled, a successful pov.update ends the check with true; otherwise the superclass decides.
	 * Other phases, or a missing pov, go to the superclass.
	 */
	@Override
	protected boolean checkState(RenderPhase scene)
	{
		if (pov != null && scene == RenderPhase.PRE_RENDER)
		{
			pov.preRender();
		}
		if (Settings3.postRenderEnabled && scene == RenderPhase.POST_RENDER && pov != null)
		{
			if (!pov.update(getViewer(), (false)))
			{
				if (!super.checkState(scene))
				{
					return false;
				}
			}
			return true;
		}
		return super.checkState(scene);
	}

	/**
	 * Moves the current position by steps, clamped to the list: with three entries at index 1,
	 * steps 5 gives 6, which clamps to 2. The switch is requested through SET_POV_PANEL with the
	 * entry's locator, position and field of view. historyIndex changes only when that dispatch
	 * returns a non-null result, so a refused switch leaves the position unchanged.
	 */
	@Override
	public void moveHistory(int steps)
	{
		if (Checks.isEmpty(history))
		{
			return;
		}
		int newindex = historyIndex + steps;
		
		if (newindex < 0)
		{
			newindex = 0;
		}
		if (newindex >= history.size())
		{
			newindex = history.size() - 1;
		}
		Viewpoint entry = null;
		
		if (history.size() > newindex)
		{
			entry = history.get(newindex);
		}
		if (entry != null)
		{
			Settings properties = new Settings();
			
			properties.put(stringTable[43], this);
			properties.put(stringTable[24], entry.getLocator());
			properties.put(stringTable[57], (Object) (true));
			properties.put(stringTable[41], entry.getPosition());
			properties.put(stringTable[0], entry.getFieldOfView());
			if (app.dispatch(Action2.SET_POV_PANEL, properties) != null)
			{
				historyIndex = newindex;
			}
		}
	}

	/**
	 * Lists the titles of the entries before the current position, nearest first: history
	 * [A,B,C,D] at index 2 gives [B, A]. A negative index is treated as zero.
	 */
	@Override
	public String[] getForwardHistory()
	{
		boolean h = Viewpoint.secondaryFlag();
		synchronized (this)
		{
			int count = historyIndex > 0 ? historyIndex : 0;
			String[] titles = new String[count];
			int i = 0;
			
			// with the flag set, the first entry is written before the bound is checked
			for (boolean skipCheck = h; skipCheck || i < count; skipCheck = false, i++)
			{
				titles[i] = history.get((count - i) - 1).getTitle();
			}
			return titles;
		}
	}

	/**
	 * Lists the titles of the entries after the current position, in order: history [A,B,C,D] at
	 * index 2 gives [D], and a current entry at the end gives an empty array.
	 */
	@Override
	public String[] getBackHistory()
	{
		boolean h = Viewpoint.secondaryFlag();
		synchronized (this)
		{
			int count = (history.size() - (historyIndex + 1));
			
			if (count <= 0)
			{
				count = 0;
			}
			String[] titles = new String[count];
			int i = 0;
			
			// with the flag set, the first entry is written before the bound is checked
			for (boolean skipCheck = h; skipCheck || i < count; skipCheck = false, i++)
			{
				titles[i] = history.get(historyIndex + i + 1).getTitle();
			}
			return titles;
		}
	}

	/**
	 * Removes each entry whose locator is the same as removedLocator, walking from the end so that
	 * removals do not shift entries still to be checked. Each removal at or before the current
	 * position moves historyIndex back by one: with [A,B,C] at index 1, removing B leaves index 0
	 * on A. One history-change event fires if anything was removed.
	 */
	public void removeFromHistory(Element4 removedLocator)
	{
		boolean g = Viewpoint.primaryFlag();
		boolean modified = false;
		int i = history.size() - 1;
		
		// unless the flag is set, the last entry is inspected before the bound is checked
		for (boolean skipCheck = !g; skipCheck || i >= 0; skipCheck = false, i--)
		{
			if (history.get(i).getLocator().sameAs(removedLocator))
			{
				if (historyIndex >= i)
				{
					historyIndex--;
				}
				history.remove(i);
				modified = true;
			}
		}
		if (modified)
		{
			fireEvent(EventType2.EVT_TYPE_HISTORY_CHANGE);
		}
	}

	@Override
	public boolean isScanMode()
	{
		return selectTheme(getLocator());
	}

	/**
	 * Root locators use the root scan setting; all other locators, and a missing locator, use the
	 * general one.
	 */
	private boolean selectTheme(Element4 locator)
	{
		if (locator != null && locator.isRoot())
		{
			return ConfigManager.rootScanMode;
		}
		return ConfigManager.scanMode;
	}

	/**
	 * Chooses the logo image. With space_mode set and the flag clear, the space-mode logo is used.
	 * Otherwise a planar panel gets its own logo (the non-planar one when the flag is set) and a
	 * non-planar panel gets the non-planar logo. The != test compares URL objects by identity, so
	 * an equal but distinct URL object still triggers setUrl.
	 */
	@Override
	public void update_logo(boolean space_mode)
	{
		boolean h = Viewpoint.secondaryFlag();
		
		if (logoLabel == null)
		{
			return;
		}
		URL logo_url;
		l1:
		{
			if (space_mode)
			{
				logo_url = ResourceLocator2.c(stringTable[45]);
				if (!h)
				{
					break l1;
				}
			}
			if (isPlanar())
			{
				logo_url = ResourceLocator2.c(stringTable[58]);
				if (h)
				{
					logo_url = ResourceLocator2.c(stringTable[7]);
				}
			}
			else
			{
				logo_url = ResourceLocator2.c(stringTable[7]);
			}
		}
		if (logoLabel.getUrl() != logo_url)
		{
			logoLabel.setUrl(logo_url);
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		String actionCommand = actionevent.getActionCommand();
		
		// the command is recognised but no action is bound to it
		switch (actionCommand.hashCode())
		{
		case -744952576:
			actionCommand.equals(stringTable[75]);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses +Y by default, and the source locator's up vector when the viewer has a source with a
	 * locator.
	 */
	@Override
	public Camera getUpVector()
	{
		Camera v = new Camera(0.0D, 1.0D, 0.0D);
		if (getViewer().getSource() != null && getViewer().getSource().getLocator() != null)
		{
			v = new Camera(getViewer().getSource().getLocator().getUpVector());
		}
		return v;
	}

	/**
	 * The pov is released before the superclass release runs.
	 */
	@Override
	public void onRelease()
	{
		if (pov != null)
		{
			pov.release();
		}
		super.onRelease();
	}

	public boolean isAligning()
	{
		return aligning;
	}

	/**
	 * Calculating is reported from the aligning flag that updateFade sets.
	 */
	public boolean isCalculating()
	{
		return isAligning();
	}

	/** The source of the scene the panel shows, to export or open elsewhere. */
	public ImportSource getSource()
	{
		return new ImportSource(getScene());
	}

	/** The locator (scene) the panel shows. */
	public Element4 getScene()
	{
		return getLocator();
	}

	/** Shows the scene, or clears the panel for none. */
	public void setScene(Element4 scene)
	{
		setLocator(scene, null, null, false, null, null, null, false);
	}

	public String getViewName()
	{
		return getDisplayName();
	}

	/**
	 * Back and forward move one step down or up the history index through moveHistory.
	 */
	public void goBack()
	{
		moveHistory(-1);
	}

	public void goForward()
	{
		moveHistory(1);
	}

	public ImageFormat2 getFormat()
	{
		return getViewpoint();
	}

	/**
	 * Goes through setViewpoint without forcing or cancelling, so an unchanged format does
	 * nothing.
	 */
	public void setFormat(ImageFormat2 format)
	{
		setViewpoint(format, false, false);
	}

	public boolean isEnabledFlag()
	{
		return isPovEnabled();
	}

	public void refresh()
	{
		scheduleRepaint();
	}

	public void release()
	{
		onRelease();
	}

	/**
	 * The repainting flag covers only the Scheduler.schedule call itself: a call made while
	 * another is inside that call returns without scheduling, and the flag is clear again once
	 * scheduling returns.
	 */
	@Override
	public void scheduleRepaint()
	{
		if (repainting)
		{
			return;
		}
		repainting = true;
		try
		{
			Scheduler.schedule(repaintTask, 150000000L, 1000L);
		}
		finally
		{
			repainting = false;
		}
	}

	/**
	 * Runs as the scheduled task. It picks the logo (space mode when the panel is inactive or
	 * idle), and refreshes the pov when the panel is not idle, auto-refresh is on and the panel is
	 * in scan mode. Finally it calls the superclass scheduleRepaint, bypassing this class's
	 * override.
	 */
	protected void doRepaint()
	{
		update_logo(!isActive() || state != null && state.idle);
		boolean autoRefresh = ConfigManager.autoRefresh;
		
		if (pov != null && state != null && !state.idle && autoRefresh && isScanMode())
		{
			pov.refresh();
		}
		super.scheduleRepaint();
	}

	/**
	 * Acts only on visible panels: drops this panel's reference on the current locator, reloads
	 * through setViewpoint with forceReload when asked to, and passes the current format to the
	 * pov.
	 */
	@Override
	public void refreshOnShow(boolean reloadLocator)
	{
		if (!isVisible())
		{
			return;
		}
		if (currentLocator != null)
		{
			currentLocator.releaseRef(locatorRef);
		}
		if (reloadLocator)
		{
			setViewpoint(getViewpoint(), true, false);
		}
		if (pov != null)
		{
			pov.setFormat(getViewpoint());
		}
	}

	/**
	 * Tracks open-state changes. The first panel to open becomes active when no panel is, closing
	 * the active panel clears it, and an open or close event fires on every call. Only real
	 * transitions touch the locator: going from open to closed clears it through setLocator(null),
	 * and going from closed to open reloads currentLocator with animation.
	 */
	@Override
	public void setOpen(boolean open)
	{
		boolean old_value = isOpen();
		
		super.setOpen(open);
		if (open && activeInstance == null)
		{
			activeInstance = this;
		}
		if (!open && activeInstance == this)
		{
			activeInstance = null;
		}
		fireEvent(open ? EventType2.EVT_TYPE_OPEN : EventType2.EVT_TYPE_CLOSE);
		if (!open && old_value)
		{
			setLocator((Element4) null, (Dimensions) null, (ColorMap) null, false, 0D, (ImageFormat2) null, (ProgressPanel) null,
					true);
		}
		if (open && !old_value)
		{
			setLocator(currentLocator, (Dimensions) null, (ColorMap) null, false, (Double) null, (ImageFormat2) null, (ProgressPanel) null,
					true);
		}
	}

	/**
	 * Clears the static active reference when it points to this panel, before the superclass
	 * removal.
	 */
	@Override
	public void onRemove()
	{
		if (activeInstance == this)
		{
			activeInstance = null;
		}
		super.onRemove();
	}

	/**
	 * Restores a panel saved by saveToXml: the state child, the locator name, the open mode, the
	 * field of view and the camera offset. Double.parseDouble throws on non-numeric text, and an
	 * offset with fewer than three parts throws ArrayIndexOutOfBoundsException, so a malformed
	 * element stops the load.
	 */
	public void loadFromXml(Element dom_element, ProgressWorker task)
	{
		boolean g = Viewpoint.primaryFlag();
		
		if (dom_element == null || app == null)
		{
			return;
		}
		restoreState(XmlUtil.getChild(dom_element, stringTable[70]));
		String name = XmlUtil.getText(dom_element, stringTable[55]);
		String mode = XmlUtil.getText(dom_element, stringTable[34]);
		double cam_el = Double.parseDouble(XmlUtil.getText(dom_element, stringTable[40]));
		String[] cam_dir_raw = XmlUtil.getText(dom_element, stringTable[71]).split(" ");
		// The offset is read as three space-separated numbers, reversing the -x, z, y argument
		// order that saveToXml formats. For the text "-1.5 3 2", x is 1.5, y is 3 and z is 2, and
		// the Camera below is built as (1.5, 2, 3).
		double cam_direction_x = -Double.parseDouble(cam_dir_raw[0].trim());
		double cam_direction_z = Double.parseDouble(cam_dir_raw[2].trim());
		double cam_direction_y = Double.parseDouble(cam_dir_raw[1].trim());
		String label = XmlUtil.getText(dom_element, stringTable[9]);
		
		// The field of view is applied and the pov updated before the locator switch.
		getViewer().setFieldOfView(cam_el);
		if (pov != null)
		{
			pov.update(getViewer(), true);
		}
		// Only a matching mode opens the panel. With the flag set and a non-blank name, the label
		// is applied first with false and again with true after the switch, and the locator is
		// looked up by name.
		if (mode.equals(PovPanel.stringTable[30]))
		{
			setOpen(true);
			if (g)
			{
				if (name != null && !name.trim().equals(""))
				{
					if (label != null)
					{
						applyLabel(label, false);
					}
					Element4 locator = AppContext4.getRegistry().findByName(name);
					
					showStations = false;
					// Stations are shown only for a root locator, so a missing or non-root locator
					// hides them.
					if (locator != null && locator.isRoot())
					{
						showStations = true;
					}
					Dimensions cam_pos = null;
					
					if (locator != null)
					{
						// The saved offset is rotated into the locator's project and added to the
						// locator's position to place the camera. For an unknown name the position
						// stays null, and setLocator with a null locator clears the panel.
						Camera cam_dir = locator.getProject().transform(new Camera(cam_direction_x, cam_direction_z, cam_direction_y));
						
						cam_pos = Geom.offsetPoint(locator.getPosition(), cam_dir);
					}
					setLocator(locator, cam_pos, null, false, cam_el, null, null, true);
				}
				if (label != null)
				{
					applyLabel(label, true);
				}
				return;
			}
		}
		setOpen(false);
	}

	/**
	 * Appends one element that holds the panel id, the label when it is not empty, the source
	 * locator's registry name (empty when there is none), the open state, the field of view and
	 * the camera vector. The field of view is rounded with Math.round on value × 1000, so 1.23456
	 * becomes 1.235.
	 */
	public void saveToXml(Document domDoc, Element parentElement)
	{
		Element ev = domDoc.createElement(stringTable[13]);
		
		parentElement.appendChild(ev);
		Element4 locator = getViewer().getSource().getLocator();
		
		Element element1 = domDoc.createElement(stringTable[42]);
		boolean flag = Viewpoint.secondaryFlag();
		
		element1.appendChild(domDoc.createTextNode(String.valueOf(panelId)));
		ev.appendChild(element1);
		if (getLabel() != null && !getLabel().equals(""))
		{
			Element element2 = domDoc.createElement(stringTable[54]);
			
			element2.appendChild(domDoc.createTextNode(String.valueOf(getLabel())));
			ev.appendChild(element2);
		}
		String s1 = locator != null ? AppContext4.getRegistry().nameOf(locator) : "";
		Element element2;
		
		element2 = domDoc.createElement(stringTable[17]);
		element2.appendChild(domDoc.createTextNode(s1));
		ev.appendChild(element2);
		String s2 = isOpen() ? stringTable[25] : PovPanel.stringTable[26];
		
		element2 = domDoc.createElement(stringTable[64]);
		element2.appendChild(domDoc.createTextNode(s2));
		ev.appendChild(element2);
		float cam_el = (float) (Math.round(getViewer().getFieldOfView() * Math.pow(10.0D, 3)) / Math.pow(10.0D, 3));
		
		element2 = domDoc.createElement(stringTable[66]);
		element2.appendChild(domDoc.createTextNode(Float.toString(cam_el)));
		ev.appendChild(element2);
		Camera cameraPos = new Camera();
		Camera cam_direction = new Camera();
		Dimensions dimension = new Dimensions();
		
		getViewer().getCamera(cameraPos, dimension, cam_direction, null);
		// The vector written is the first camera output, with each component rounded to three
		// decimals and passed as -x, z, y, the order that loadFromXml reverses.
		float cam_direction_x = Math.round(cameraPos.x * 1000.0D) / 1000.0F;
		float cam_direction_y = Math.round(cameraPos.y * 1000.0D) / 1000.0F;
		float cam_direction_z = Math.round(cameraPos.z * 1000.0D) / 1000.0F;
		String s3 = MessageFormat.format(stringTable[8], String.valueOf(-cam_direction_x), String.valueOf(cam_direction_z), String.valueOf(cam_direction_y));
		
		element2 = domDoc.createElement(stringTable[52]);
		element2.appendChild(domDoc.createTextNode(s3));
		ev.appendChild(element2);
		if (!flag)
		{
			return;
		}
		// Diagnostics records counters only when the flag is set.
		int[] counters = new int[2];
		
		Diagnostics.record(counters);
	}

	/**
	 * Reports every key as present except one key, which counts as absent while the panel is
	 * enabled.
	 */
	@Override
	public boolean hasSetting(String key)
	{
		if (key.equals(stringTable[20]) && enabled)
		{
			return false;
		}
		return true;
	}

	/**
	 * Without an application, the panel loads the locator of the group in its options directly and
	 * returns true, or returns false when there is no group. On the Swing event thread the
	 * superclass load is handed to the executor, and with the flag clear true is returned without
	 * waiting, so that thread is not held. Otherwise the superclass load runs on the calling
	 * thread.
	 */
	@Override
	protected boolean onLoad(boolean assertPhotoUrl)
	{
		boolean h = Viewpoint.secondaryFlag();
		
		if (app == null)
		{
			Group2 group = (options != null ? options.group : null);
			
			if (group != null)
			{
				setLocator(group.getLocator(), null, null, true, getViewer().getFieldOfView(), getViewpoint(), null, false);
				return true;
			}
			return false;
		}
		if (SwingUtilities.isEventDispatchThread())
		{
			getExecutor().submit(() ->
			{
				return super.onLoad(assertPhotoUrl);
			});
			if (!h)
			{
				return true;
			}
		}
		return super.onLoad(assertPhotoUrl);
	}

	/**
	 * Pins the logo to the top-right corner: with a width of 800, cellWidth 120 and padding 10 it
	 * is placed at x 670, y 10. The pov is then updated for the new viewer size.
	 */
	@Override
	public void componentResized(ComponentEvent e)
	{
		super.componentResized(e);
		if (logoLabel != null)
		{
			logoLabel.setBounds(getWidth() - logoLabel.cellWidth - logoLabel.padding, logoLabel.padding, logoLabel.cellWidth, logoLabel.cellHeight);
		}
		if (pov != null)
		{
			pov.update(getViewer(), true);
		}
	}

	public void onTick()
	{
	}

	/**
	 * When alignment on switch is configured, marks the panel as aligning and sets a null project;
	 * with the flag clear it then also resets aligning and attaches a null project.
	 */
	private void updateFade(Element4 old_locator)
	{
		boolean g = Viewpoint.primaryFlag();
		
		if (ConfigManager.alignOnSwitch)
		{
			aligning = true;
			setProject((Project) null);
			if (g)
			{
				return;
			}
		}
		aligning = false;
		attachProject((Project) null);
	}

	/**
	 * The central path for showing a locator; most other switches go through it. A null locator
	 * clears the panel. A change is forced when animate is set, when no locator was shown, or when
	 * the old and new locators differ in being a root; otherwise a request equal to the current
	 * history entry is logged and dropped. Unless locatorPos is given, the camera is placed by
	 * offsetting the locator's centre along the viewer's current camera direction.
	 */
	public void setLocator(Element4 locator, @MarkerTag Dimensions locatorPos, ColorMap colorMap, boolean reattachGroup, Double fieldOfView,
			@MarkerTag ImageFormat2 format, ProgressPanel hint, boolean animate)
	{
		Viewpoint previousEntry;
		Viewpoint entry;
		boolean gothruRoot;
		Element4 old_locator = currentLocator;
		boolean differentLocator;
		Dimensions camera_pos;
		long duration;
		String old_id;
		String new_id;

		if (locator == null)
		{
			clearLocator();
			return;
		}
		differentLocator = animate;
		differentLocator |= old_locator == null;
		// The locator is resolved first because the root comparison and every later step use the
		// resolved one. With no format the stations setting decides; with a format, only a root
		// locator asked for as ROOT resolves to its root form.
		locator = Element4.resolve(locator, format == null ? isShown() : locator.isRoot() && ImageFormat2.ROOT.equals(format));
		if (old_locator != null)
		{
			differentLocator |= old_locator.isRoot() ^ locator.isRoot();
		}
		// The format falls back to the panel's own and is then adjusted by the locator's format
		// policy; a null result shows the error dialog.
		if (format == null)
		{
			format = this.format;
		}
		if (locator != null && locator.getFormatPolicy() != null)
		{
			format = locator.getFormatPolicy().adjust(format);
		}
		if (format == null)
		{
			showLocatorError(locator);
			return;
		}
		previousEntry = null;
		if (history.size() > historyIndex && historyIndex >= 0)
		{
			previousEntry = history.get(historyIndex);
		}
		entry = new Viewpoint(this, locator, fieldOfView, format);
		if (!differentLocator && entry.sameAs(previousEntry))
		{
			Log.logger.debug(String.format(PovPanel.stringTable[32], getDisplayName(), locator != null ? locator.getId() : PovPanel.stringTable[2]));
			return;
		}
		camera_pos = locatorPos;
		if (camera_pos == null)
		{
			Camera direction = new Camera();
			
			getViewer().getCamera(direction, null, null, hint);
			camera_pos = Geom.offsetPoint(locator.getCenter(), direction);
		}
		entry.setPosition(camera_pos);
		// Under the panel lock the format is stored, the state is bound to the current pov, and a
		// new pov is created and loaded. The new pov goes through the root when this locator's
		// theme is scan mode and throughRoot is configured. reattachGroup adds a fade-out
		// listener. The load time is logged with the old and new ids, using fixed texts when a
		// locator is missing, and the panel becomes the active instance.
		synchronized (this)
		{
			this.format = format;

			state.bind(pov);
			gothruRoot = selectTheme(locator) && ConfigManager.throughRoot;
			
			Settings3 newPov = createPov(locator, gothruRoot);
			ProgressListener callback = null;
			
			if (reattachGroup)
			{
				callback = new ProgressListener(this, Transition.FADE_OUT, 1000, false);
			}
			duration = newPov.load(entry, format, gothruRoot, callback);
			old_id = Checks.mapOrDefault(old_locator, Element4::getId, stringTable[69]);
			new_id = Checks.mapOrDefault(locator, Element4::getId, stringTable[31]);
			Log.timing(Checks.format(stringTable[11], new Object[] { old_id, new_id, duration }), System.currentTimeMillis());
			setLoading(false);
			update_logo(true);
			activeInstance = this;
		}
	}

	private Settings3 createPov(Element4 locator, boolean gothruRoot)
	{
		return locator.createPov(this, gothruRoot);
	}

	/**
	 * Logs the error and shows an information dialog that names the locator; the dialog has no
	 * parent when no application context exists. The locator must not be null, since its id is
	 * read.
	 */
	public static void showLocatorError(Element4 locator)
	{
		String msg = Messages.get(stringTable[73], locator.getId());
		String title = Messages.get(stringTable[62], new Object[0]);
		
		Log.logger.error(msg);
		JOptionPane.showMessageDialog(AppContext3.getInstance() == null ? null : AppContext3.getInstance().getFrame(), msg, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Disposes the pov under the panel lock, resets the renderer source to an empty setup with the
	 * current label and format, and releases this panel's reference on the old locator before
	 * forgetting it.
	 */
	private void clearLocator()
	{
		Log.logger.debug(String.format(stringTable[47], this));
		synchronized (this)
		{
			if (pov != null)
			{
				pov.dispose();
				pov = null;
			}
		}
		RandomSource rendererSource = getViewer().getSource();
		
		if (rendererSource != null)
		{
			rendererSource.clear();
			rendererSource.setup(null, label, isShown(), getViewpoint());
		}
		if (currentLocator != null)
		{
			currentLocator.releaseRef(locatorRef);
		}
		currentLocator = null;
	}

	/**
	 * A mouse release makes this panel the active one before normal handling.
	 */
	@Override
	public void mouseReleased(MouseEvent mouseevent)
	{
		activeInstance = this;
		super.mouseReleased(mouseevent);
	}

	@Override
	public void setFocusState(boolean focused)
	{
		state.focused = true;
		setFlagState(focused);
		super.setFocusState(focused);
	}

	/**
	 * Copies the pov's flag into the panel only while the state is tracking and not suspended.
	 */
	@Override
	public void onPovChanged(@ShapeMarker Settings3 changedPov)
	{
		if (state.suspended)
		{
			return;
		}
		if (!state.tracking)
		{
			return;
		}
		setFlagState(changedPov.isFlagged());
	}

	/**
	 * Copies the registered panels into a new array, so callers can keep it while panels are
	 * added.
	 */
	public static PovPanel[] getInstances()
	{
		boolean h = Viewpoint.secondaryFlag();
		PovPanel[] panels = new PovPanel[instances.size()];
		int i = 0;
		
		// with the flag set, the first element is copied before the bound is checked
		for (boolean skipCheck = h; skipCheck || i < instances.size(); skipCheck = false, i++)
		{
			panels[i] = instances.get(i);
		}
		return panels;
	}

	/**
	 * Builds the context menu for the pick through the application's menu factory, storing the
	 * mouse position in ctx.location first. Returns null when there is no application or factory,
	 * or when evaluation yields nothing.
	 */
	@Override
	public List<MenuEntry> pickAt(PickContext ctx)
	{
		MenuItemFactory menuFactory = null;
		
		if (app != null)
		{
			menuFactory = app.getMenuFactory();
		}
		if (menuFactory != null)
		{
			ExpressionEvaluator expressionevaluator = new ExpressionEvaluator(stringTable[49], menuFactory);
			Point point = new Point();
			
			point.setLocation(getMousePosition());
			ctx.location = point;
			if (expressionevaluator.evaluate(menuFactory, ctx) != null)
			{
				return (List<MenuEntry>) expressionevaluator.getEntries(ctx);
			}
		}
		return null;
	}

	/**
	 * Closes the window when the event's target equals the shown locator's id; Objects.equals also
	 * matches when both are null.
	 */
	public void onEvent(EventArgs cmsg)
	{
		if (Objects.equals(AppContext4.idOf(getLocator()), cmsg.getTarget()))
		{
			closePovWindow();
		}
	}

	/**
	 * A two-step close: listeners to BEFORE_CLOSE_POV_WINDOW can refuse by returning false, and
	 * only if they don't is the close dispatched with the same properties.
	 */
	private void closePovWindow()
	{
		Settings properties = new Settings();
		
		properties.put(stringTable[60], this);
		if ((Boolean) app.dispatch(Action2.BEFORE_CLOSE_POV_WINDOW, properties))
		{
			app.dispatch(Action2.CLOSE_POV_WINDOW, properties);
		}
	}

	/**
	 * Acts only for the locator currently shown, compared by identity; while morphing, the viewer
	 * overlay is removed.
	 */
	public void applyMorph(Element4 locator, MorphTarget target, boolean morphing)
	{
		if (locator != getLocator())
		{
			return;
		}
		if (pov != null)
		{
			pov.morph(target, morphing);
		}
		if (morphing)
		{
			getViewer().setOverlay(null);
		}
	}

	/**
	 * The shown locator's project serves as the colour map context; without a locator the
	 * superclass decides.
	 */
	@Override
	protected ColorMap getProjectContext()
	{
		Element4 locator = getLocator();
		
		if (locator != null)
		{
			return locator.getProject();
		}
		return super.getProjectContext();
	}

	@Override
	public Element4 getLocator()
	{
		return currentLocator;
	}

	/**
	 * Requests the mode switch through the application, only for an active panel, and adds the
	 * target position only when one is given.
	 */
	public void showAt(Dimensions target)
	{
		if (app == null)
		{
			return;
		}
		if (!isActive())
		{
			return;
		}
		Settings properties = new Settings();
		
		properties.put(stringTable[60], this);
		if (target != null)
		{
			properties.put(stringTable[33], target);
		}
		app.dispatch(Action2.SWITCH_LOCATOR_SCANUHDMODE, properties);
	}

	/**
	 * Combines the superclass hit with a hit on the panoramic locator along the pick ray, and
	 * returns whichever lies nearer the start of the ray. If the base hit is 12 units away and the
	 * panoramic hit 8, the panoramic hit wins; equal distances keep the base hit. With only one
	 * hit that one is returned, and with none the result is null.
	 */
	@Override
	public Hit findHit(int x, int y, PickOptions pickOptions, boolean findAndSnap, boolean colorPickingOnly, int x0, boolean includeFade)
	{
		Hit hit1 = super.findHit(x, y, pickOptions, findAndSnap, colorPickingOnly, x0, includeFade);
		Point2 ProjectCoordinates_dummy_1 = null;
		ViewBounds intersection = new ViewBounds(scene, ProjectCoordinates_dummy_1, new Point2(x, y), null);
		Hit hit2 = null;
		Element4 locator = getLocator();
		
		if (locator != null)
		{
			// The ray direction is turned into the locator's project frame for the lookup, and the
			// position found is turned back into world coordinates for the hit.
			Camera direction = ColorMap.toLocal(intersection.startOffset, locator.getProject());
			Dimensions pos = LocatorUtil.find(locator, direction, pickOptions);
			
			if (pos != null)
			{
				Dimensions locatedPos = ColorMap.toWorld(pos, locator.getProject());
				Point2 tuple_point = locator.project(direction, Math.PI);
				
				Node2 node = new Node2(locatedPos);
				
				hit2 = new Hit(node);
				hit2.attach(locator, LocatorKind.PANORAMIC);
				hit2.screenPoint = tuple_point;
			}
		}
		if (hit2 == null && hit1 == null)
		{
			return null;
		}
		if (hit2 == null)
		{
			return hit1;
		}
		if (hit1 == null)
		{
			return hit2;
		}
		if (Geom.distance((Tuple3d) intersection.start, hit2.getPosition()) < Geom.distance((Tuple3d) intersection.start, hit1.getPosition()))
		{
			return hit2;
		}
		return hit1;
	}

	/**
	 * Stores the request. When alignment is requested, a snapshot is added with true and the pov
	 * group is detached; otherwise the group is attached and a snapshot is added with false.
	 */
	public synchronized void applyAlignment(List<ColorMap> computedPois, boolean alignRequested)
	{
		boolean g = Viewpoint.primaryFlag();
		
		this.alignRequested = alignRequested;
		if (alignRequested)
		{
			addSnapshot(computedPois, true);
			setGroupAttached(false);
			if (g)
			{
				return;
			}
		}
		setGroupAttached(true);
		addSnapshot(computedPois, false);
	}

	/**
	 * Attaching adds the pov group to the scene root only when it has no parent, since Java 3D
	 * rejects adding a node that already has one. Detaching removes it from its parent. Without a
	 * pov or a group nothing happens.
	 */
	private synchronized void setGroupAttached(boolean on)
	{
		boolean h = Viewpoint.secondaryFlag();
		
		BranchGroup group = Checks.mapOrDefault(pov, (value) -> value.group, null);
		
		if (group == null)
		{
			return;
		}
		if (on)
		{
			if (group.getParent() != null)
			{
				return;
			}
			scene.getRoot().addChild(group);
			if (!h)
			{
				return;
			}
		}
		group.detach();
	}

	public Element4 getCurrentLocator()
	{
		return currentLocator;
	}

	/**
	 * Runs after loading: clears the pending render flag, schedules a repaint, may request garbage
	 * collection, copies the pov flag and fires the finished event. Both memory reads return the
	 * maximum heap, so the first test holds for any positive maximum, and gc runs when free memory
	 * is below 30% of that maximum: with 1000 MB maximum and 250 MB free, 250 < 300 triggers it.
	 */
	@Override
	public boolean onFinished()
	{
		getRenderState().pending = false;
		scheduleRepaint();
		long freeMemory = Runtime.getRuntime().freeMemory();
		long maxMemory = Runtime.getRuntime().maxMemory();
		long maxMem2 = Runtime.getRuntime().maxMemory();
		
		if (maxMem2 > 0.8D * maxMemory && freeMemory < 0.3D * maxMem2)
		{
			System.gc();
		}
		setFlagState(pov != null && pov.isFlagged());
		fireEvent(EventType2.EVT_TYPE_FINISHED);
		return true;
	}

	/**
	 * Keeps the designer on the current job's document: the document is replaced and fitted only
	 * when it changed, and the designer is then focused on the current locator with arguments 3
	 * and 10. Nothing happens without an application context or designer.
	 */
	private void updateCrosshair()
	{
		DesignerPanel designer = getDesigner();
		
		if (AppContext3.getInstance() == null || designer == null)
		{
			return;
		}
		Localizable localizable = getCurrentJob();
		DocumentModel document = localizable != null ? localizable.getDocument() : null;
		boolean changed = designer.getDocument() != document;
		
		if (changed)
		{
			designer.setDocument(document);
		}
		if (changed)
		{
			designer.fitDocument(document);
		}
		if (getCurrentLocator() != null)
		{
			designer.focus(getCurrentLocator().getPosition(), getCurrentLocator().getProject(), 3F, 10F);
		}
	}

	@MarkerTag
	private Localizable getCurrentJob()
	{
		return Checks.mapOrDefault(currentLocator, Element4::getLocalizable, null);
	}

	/**
	 * Detaches the project only when the panel is attached and ready; a failure is logged with the
	 * panel name instead of interrupting the switch.
	 */
	public synchronized void onLocatorSwitched(Element4 previous, Element4 current)
	{
		if (!isAttached() || !isReady())
		{
			return;
		}
		try
		{
			detachProject((Project) null);
		}
		catch (Exception exception)
		{
			Log.logger.error((new StringBuilder(stringTable[15])).append(getDisplayName()).toString());
			Log.logger.error(Log.stackTrace(exception));
		}
	}

	/**
	 * Unprojects the mouse position into p's project and returns p's distance to that point.
	 */
	public double distanceToMouse(@ShapeMarker Element4 p)
	{
		Point point = new Point(getMousePosition());
		Dimensions tapped = getViewer().unproject(point.x, point.y, p.getProject());
		
		return p.distanceTo(tapped);
	}

	/**
	 * The superclass move always runs without an element or snapshot; when a snapshot is asked
	 * for, the panel focuses on the element itself afterwards.
	 */
	@Override
	protected void moveTo(Dimensions dimension, Element2 elementRef, boolean prepareSnapshot)
	{
		super.moveTo(dimension, null, false);
		if (prepareSnapshot)
		{
			focusOn(elementRef);
		}
	}

	/**
	 * Accepts a dragged job or overlay. Failing to read the transfer data, an invalid transfer or
	 * a missing application context returns false. A job dropped on a point-of-view panel becomes
	 * a SET_POV_PANEL request for its group's locator, which listeners to BEFORE_SET_POV_PANEL can
	 * veto; on other view kinds the drop is accepted without action. An overlay is attached to
	 * this panel, and any other item is accepted as well.
	 */
	@Override
	protected boolean handleDrop(DropTargetDropEvent droptargetdropevent)
	{
		boolean g = Viewpoint.primaryFlag();
		Transferable transferable = droptargetdropevent.getTransferable();
		EntityTransferable entitytransferable;
		
		try
		{
			entitytransferable = (EntityTransferable) transferable.getTransferData(EntityTransferable.FLAVOR);
		}
		catch (Exception exception)
		{
			Log.logger.debug(Log.stackTrace(exception));
			return false;
		}
		if (!entitytransferable.isValid())
		{
			return false;
		}
		AppContext3 appContext = AppContext3.getInstance();
		
		if (appContext == null)
		{
			return false;
		}
		DragItem item = entitytransferable.getItem();
		
		if (item instanceof Localizable)
		{
			if (getViewKind() != ViewMode.POV)
			{
				return true;
			}
			Localizable job = (Localizable) item;
			Group2 group = job.getGroup();
			Settings properties = new Settings();
			
			properties.put(stringTable[60], this);
			properties.put(stringTable[29], group);
			properties.put(stringTable[61], group.getLocator());
			properties.getOrDefault(stringTable[28], (Object) null);
			properties.getOrDefault(stringTable[22], (Object) null);
			// Whether the panel opens automatically follows the application's autoOpen setting.
			boolean vVis = AppContext3.autoOpen ? true : false;
			
			properties.put(PovPanel.stringTable[35], (Boolean) (vVis));
			if (!(Boolean) appContext.dispatch(Action2.BEFORE_SET_POV_PANEL, properties))
			{
				return true;
			}
			appContext.dispatch(Action2.SET_POV_PANEL, properties);
			if (g)
			{
				return true;
			}
		}
		if (item instanceof Overlay)
		{
			Overlay overlay = (Overlay) item;
			
			overlay.attachTo(this);
			return true;
		}
		return true;
	}

	/**
	 * Imports dropped image files as one image set, placed where the drop ray meets the scene. The
	 * set is named after the first accepted file's base name (scan_01.jpg gives scan_01) and keeps
	 * an empty name when no file passes the filter. It is placed along the probe direction
	 * relative to the shown locator, added to the project's importer, and announced with
	 * GROUP_MODIFIED.
	 */
	@Override
	protected boolean importFiles(DropTargetDropEvent evt, List<File> files, @ShapeMarker ItemPanel panelContext)
	{
		FileNameExtensionFilter filter = new FileNameExtensionFilter(stringTable[36], stringTable[53], stringTable[65], stringTable[46], stringTable[59], stringTable[39]);
		boolean h = Viewpoint.secondaryFlag();
		Project project = App.getCurrentProject();
		ImageSet imageSet = new ImageSet(getContext3D(), project);
		Probe probe = Scheduler.pick(evt.getLocation().x, evt.getLocation().y, imageSet, getContext3D(), getViewer(), true, false, getViewer().getPickRadius(), true);
		Element4 locator = getLocator();
		
		imageSet.setDate(new Date());
		String label = "";
		Iterator<File> iterator = files.iterator();
		
		// with the flag set, the first file is taken without a hasNext() check
		for (boolean skipCheck = h; skipCheck || iterator.hasNext(); skipCheck = false)
		{
			File file = iterator.next();
			
			if (filter.accept(file))
			{
				if (label.equals(""))
				{
					label = FilenameUtils.getBaseName(file.getName());
				}
				imageSet.addImage(file.toPath(), false, true);
			}
		}
		imageSet.setName(label, false);
		imageSet.place(ColorMap.toLocal(probe.direction, imageSet.getProject()), locator, true);
		Context context = App.getAppInstance(true).getActiveContext();
		
		project.getImporter().add(imageSet, context, new Options2(false, true, false), true, -1, null);
		context.getEvents().fire(ArtifactEvent.GROUP_MODIFIED, context, false);
		if (Diagnostics.getInstance() != null)
		{
			Viewpoint.setFlag(!h);
		}
		return true;
	}

	/**
	 * Resets the pov and then moves one unit along +Z from the camera position.
	 */
	@Override
	public void resetView()
	{
		resetPov();
		panTo(new Camera(0.0D, 0.0D, 1D));
	}

	/**
	 * Offsets the camera position, the viewer's second output, by the direction and moves there
	 * without an element or snapshot.
	 */
	public void panTo(Camera panDirection)
	{
		Dimensions pos = new Dimensions();
		
		getViewer().getCamera(null, pos, null, null);
		moveTo(Geom.offsetPoint(pos, panDirection), null, false);
	}

	/**
	 * Screenshot and station switching are left out on touch screens; the other items are always
	 * present.
	 */
	@Override
	protected List<ToolbarItem> getToolbarItems()
	{
		List<ToolbarItem> items = new ArrayList<>();
		
		items.add(ToolbarItem.ZOOM);
		items.add(ToolbarItem.RESET_VIEW);
		items.add(ToolbarItem.SEPARATOR);
		items.add(ToolbarItem.DISPLAY_STATIONS);
		items.add(ToolbarItem.FOREIGN_STATIONS);
		items.add(ToolbarItem.LOCALIZE_ON_2D);
		if (!CheckStatus.TOUCH_SCREEN.isActive())
		{
			items.add(ToolbarItem.SCREENSHOT);
			items.add(ToolbarItem.SWITCH_STATIONS);
		}
		return items;
	}

	/**
	 * Restores the viewer's default field of view.
	 */
	@Override
	public void syncView()
	{
		getViewer().setFieldOfView(getViewer().getDefaultFieldOfView());
	}

	public void clearCache()
	{
		if (pov != null)
		{
			pov.clearCache();
		}
	}

	/**
	 * True only while one Scheduler.schedule call in scheduleRepaint is running.
	 */
	private boolean repainting;

	/**
	 * Set by updateFade and reported by isAligning and isCalculating.
	 */
	private boolean aligning;

	protected ImagePanel2 logoLabel = null;

	/**
	 * Visited viewpoints in order, with historyIndex naming the current one. The entries after it
	 * are the ones getBackHistory lists and insertAt drops; the entries before it are the ones
	 * getForwardHistory lists.
	 */
	private final List<Viewpoint> history = new ArrayList<>();
	
	/**
	 * getCurrentHistoryItem and setLocator check this index against the list bounds before
	 * reading.
	 */
	private int historyIndex = (0);

	private RandomSource renderer = null;

	/**
	 * Current point-of-view state; null before the first load and after clearLocator, so most
	 * methods check it first.
	 */
	private Settings3 pov = null;

	private boolean enabled = true;

	private boolean showStations = false;

	/**
	 * Default value, replaced from the settings in the constructor.
	 */
	private double fieldOfView = 135D;

	private String label = "";

	private static final long REPAINT_DELAY = 150000000L;

	/**
	 * The locator shown now, holding this panel's reference token; getLocator and
	 * getCurrentLocator both return it.
	 */
	private Element4 currentLocator;

	protected boolean dirty;

	private int unusedCounter = 0;

	private Runnable repaintTask;

	/**
	 * The panel that getActiveInstance returns first; set by setOpen, setLocator and a mouse
	 * release, and cleared on close or removal.
	 */
	private static PovPanel activeInstance;
	
	/**
	 * Lazily built ordinal table for canEnter; volatile so other threads see a finished table, and
	 * a race only rebuilds the same contents.
	 */
	private static volatile int[] switchMap;

	/**
	 * Texts built by the static initializer; methods throughout the class refer to them by index.
	 */
	private static final String[] stringTable;
	
	/**
	 * Maps each view kind's ordinal to the case number that canEnter switches on: POV 1, TOP_VIEW
	 * 2, VIEW3D 3, GROUP_BROWSER 4, ALL 5, EXPLORE 6, UNKNOWN 7. Each assignment sits in its own
	 * try, so a constant missing at run time is skipped through NoSuchFieldError and its slot
	 * stays 0, which falls to the default case.
	 */
	static int[] getOrdinalMap()
	{
		int[] cached = switchMap;
		
		if (cached != null)
		{
			return cached;
		}
		int[] tmp = new int[ViewMode.values().length];
		
		try
		{
			tmp[ViewMode.ALL.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			tmp[ViewMode.EXPLORE.ordinal()] = 6;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			tmp[ViewMode.GROUP_BROWSER.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			tmp[ViewMode.POV.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			tmp[ViewMode.TOP_VIEW.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			tmp[ViewMode.UNKNOWN.ordinal()] = 7;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			tmp[ViewMode.VIEW3D.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		switchMap = tmp;
		return tmp;
	}
	
	/**
	 * Gives code in this package access to the panel's source field.
	 */
	static Source getHost(PovPanel panel)
	{
		return panel.source;
	}
	
	/**
	 * Fills the 76-entry text table at class load from two packed sources. Each source is read as
	 * a run of segments: the first segment's length is fixed per source, and each later length is
	 * the character right after the previous segment. Each character is XORed with one of seven
	 * masks, chosen by its position in the segment and XORed with the source's factor, and each
	 * resulting string is interned. The three public texts are copied out at the end.
	 */
	static
	{
		String[] table = new String[76];
		int count = 0;

		// two encoded sources; each segment is followed by the length of the next one
		for (int part = 0; part < 2; part++)
		{
			String source = part == 0 ? "{Q\017WB*J\006WD\004MN6\004zN\004\\\013rH\017UO\013KBH\017N\fw@\007\\Y%\u007fuE\003LX\rDN\003W_dBr\001\034PN3\003{G\f\016}B\005WXkA{F\005\027[*J\013o\021\027\031PuP4ZXD\005x@\b\\G\004(C\030\007/DN\003W_dBr\001\034PN3\rwI\013WL!I4G\030VFdV$\\JMDdV%\\JPEdV&\\JTX\025ZNJPF%Jq\001\fVY)L`\001\rP]!C\003dN\034\001\036 WN\037UOdC{UJ]N0LwIJMC!\rdS\005SN'Y4N\f\031\016DN\003W_7\r{GJOB!Z\004z@\007\\\nXN\035\031F!@{S\023\002{O\buT\036Vd4Hz\032ZNJIY+GqB\036\031M+_4U\002\\\013(Bw@\036VY\006w@\007\\Y%\031NN\005TB*J4U\002\\\0134B}O\036\031D\"\rbH\017N\007xN\tX_+_\004{Q\017W\006wM\005JN \016}B\005WXkA{F\005\027[*J\005x@\023\\Y\005sS\005L[\004{Q\017W\004zN\004\\" : "\tjrr{\023b_9&iv\\eCp<u3\023s\fo;dd\\zJ9wr\006Xx fv\b\004Av6d\007Zp!hq\020p\006et3fv\017\006\020q&l\u007fB\013Et3fv:z^t3u\004Xp4g\003Jv$\b\\v!hg\025zB\002E}\003\\v$\006Yw'rv\030\023Ez=o`St\\i\rmr\016rI7\"ot\003\\w5\027\tjrsv\020pMj7r3\025a_9>np\035aCk xq7!c\016zF|1u3\024t_9<n3\021tEwre|\037`A|<u\007\\v$Lv\022`\007\0206:u~\020+\037bvruz\020p\fz=og\031mX94na\\aD|rm|\037tXv \tHp dp\b|Cw\003Fi5\005@x0d\u007f\004Bx?d\nXl<ov\020XC}7\006_|>dp\b\017Ez=o`SaEm>d=\f{K\003Xp4\003\\v$\007@v1`g\023g\r|v;og\\zJ9$hv\013+xq7!~\031xCk+!z\0175@v%/\031,yIx!d3\037yCj7!`\023xI9$hv\013f\002\004Av6d\004Fi7f\003Jv$\031ov'mw\\{Cmrrv\b5Yiru{\0315@v5n\n^|<ev\016XC}7\004Bv<d\005_m3uv\tHp dp\b|Cw\005Ku3r`%xq7!c\023|Bmrnu\\cE|%!hLh\fz3o}\023a\f{7!`\024z[w\013Et3fv:z^t3u\013|V\004^Z8_\u007fJ\037G";
			int length = source.length();
			int segmentLength = part == 0 ? 7 : ' ';
			int factor = part == 0 ? 1 : 57;
			int index = -1;

			// index starts at -1 and is advanced once at the start of each pass, so it points at
			// the first character of the segment; after the segment it points at the next length
			// character, and the loop stops when that lies past the end.
			while (true)
			{
				index++;
				char[] chars = source.substring(index, index + segmentLength).toCharArray();

				for (int j = 0; j < chars.length; j++)
				{
					int mask;

					switch (j % 7)
					{
					case 0:
						mask = 21;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 107;
						break;
					case 3:
						mask = 56;
						break;
					case 4:
						mask = 42;
						break;
					case 5:
						mask = 69;
						break;
					default:
						mask = 44;
						break;
					}
					chars[j] = (char) (chars[j] ^ (factor ^ mask));
				}
				table[count++] = new String(chars).intern();
				index += segmentLength;
				if (index >= length)
				{
					break;
				}
				segmentLength = source.charAt(index);
			}
		}
		stringTable = table;
		FIRST_SHARED_TEXT = table[5];
		SECOND_SHARED_TEXT = table[16];
		THIRD_SHARED_TEXT = table[19];
	}

}
