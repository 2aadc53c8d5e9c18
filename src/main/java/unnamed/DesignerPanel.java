/*
 * Builds a Swing panel with a SceneNode canvas in the centre and a row of four toolbar buttons
 * above it, and passes most public calls (grid, selection, content, zoom) straight to that canvas.
 * The constructor registers this panel as the ActionListener of every button, so clicks end in
 * actionPerformed. That method picks a starting stage from the action command and falls through to
 * later stages only while the static flags array is non-null. Labels, layout keys and command
 * names come from the STRINGS table, which the static initializer fills before any instance
 * exists.
 */
package unnamed;

import annotations2.ShapeMarker;
import geometry.Dimensions;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel that shows a {@link SceneNode} canvas with a row of toolbar buttons above it.
 */
public class DesignerPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

    /**
     * Model given to the constructor, used for its action manager, frame and view state; it stays
     * null if the constructor's setup throws before it is assigned.
     */
    private AudioDevice            owner;

    private JPanel                 wrapper;

	/**
	 * Created first in the constructor and never reassigned; nearly every public method delegates
	 * to it.
	 */
	protected final SceneNode           canvas;

	/**
	 * Passed to ButtonFactory as the size of each toolbar button.
	 */
	private int                    buttonSize = 32;

	private int                    minSize    = 200;

	private int                    maxSize    = 400;

	/**
	 * Current size applied to the root node by stage 1; it moves by delta and turns back at the
	 * bounds: 200, 300, 400, 300, 200, 300 with the defaults.
	 */
	private int                    size       = 200;

	private int                    step       = 100;

	private int                    delta      = 100;

	/**
	 * Static, so it is shared by every panel; whether it is null decides how far actionPerformed
	 * falls through and whether applyComponent also runs the action synchronously.
	 */
	private static ObservableBase[] flags;

	// String table, decoded once when the class is loaded.
	private static final String[]  STRINGS;

	static {
		// Holds up to 40 decoded segments in decode order; the rest of the class refers to each
		// text only by its index here.
		String[] decoded = new String[40];
		int count = 0;
		// Flags start as null, before any constructor can set them.
		setFlags(null);
		// Segments follow one another, each preceded by a length char, except the first, whose
		// length comes from segmentLength.
		String data = "\003-y\036\f%Y\017=\u007f\027\021oO5<s\003\032~b\034's\007\02297e\004\032g\035\003 p\037\rg\\\036'y\036\007\037 }\036\020}S\013)!{\000\020dX\004:,P\006\t/x\006\036y\004=+e\004\t\t!{\000\020dX\004:\")!c\034\033*S\005:6\022\ncQ\016nb\030\032*Y\017=\u007f\027\021oOJ>w\036\032f\033\003-y\036\f%Y\017=\u007f\027\021oO5(w\003\013oO5&y\006\032x\033\003-y\036\f%Y\017=\u007f\027\021oO5=o\003\013oP5&y\006\032x\004//e\004\025\003-y\036\f%Y\017=\u007f\027\021oO5=z\037\boO\023\016+e\031\030dX\030`\u007f\023\020d\023\030+e\025\013\003\004aw\032\016+e\031\030dX\030`\u007f\023\020d\023\031\"y\007\032x\023\002!`\025\r\006.'w\034\020m";
		int dataLength = "\003-y\036\f%Y\017=\u007f\027\021oO5<s\003\032~b\034's\007\02297e\004\032g\035\003 p\037\rg\\\036'y\036\007\037 }\036\020}S\013)!{\000\020dX\004:,P\006\t/x\006\036y\004=+e\004\t\t!{\000\020dX\004:\")!c\034\033*S\005:6\022\ncQ\016nb\030\032*Y\017=\u007f\027\021oOJ>w\036\032f\033\003-y\036\f%Y\017=\u007f\027\021oO5(w\003\013oO5&y\006\032x\033\003-y\036\f%Y\017=\u007f\027\021oO5=o\003\013oP5&y\006\032x\004//e\004\025\003-y\036\f%Y\017=\u007f\027\021oO5=z\037\boO\023\016+e\031\030dX\030`\u007f\023\020d\023\030+e\025\013\003\004aw\032\016+e\031\030dX\030`\u007f\023\020d\023\031\"y\007\032x\023\002!`\025\r\006.'w\034\020m".length();
		char segmentLength = '\u0019';
		int position = -1;
		// Part of the per-char XOR; the second part is decoded with a different key.
		int key = 12;
		boolean lastPart = false;
		while (true) {
			position++;
			// position is advanced past the length char before the substring is taken, so the
			// segment starts right after it.
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven chars and starts over for each segment, because
				// index is reset per segment.
				switch (index % 7) {
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 6;
					break;
				default:
					mask = 49;
					break;
				}
				// Each char is XORed with key ^ mask.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// position now points at the next segment's length char, or at the end of the data.
			position += segmentLength;
			if (position < dataLength) {
				// Reads the next length char and loops, where position++ steps past it.
				segmentLength = data.charAt(position);
				continue;
			}
			// The first time the data runs out, the second part is loaded below; the second time,
			// decoding ends.
			if (lastPart) {
				break;
			}
			data = "wl7IT6SWp=[U\035Mc7PBk\027As1Y_!\001{f9ME!\001{p*[B7\026@\tre*MX+\035\036 \005jo*JY\024@e+WV*\026V.1]^*]Wl7IT6\005Ve+[E\024@e+WV*\026V.1]^*]Ba+JT6!Mc7PBk\027As1Y_!\001{r=MT0,Ri=In4\001As+[U\024@e+WV*\026V.1]^*]Wy+JT)\025Mc7PBk\027As1Y_!\001{s!ME!\036\016ve+[Ed\007LexHX!\004\032@e+WV*\026V.1]^*]Wy+JT)]Lo.[C\033Mc7PBk\027As1Y_!\001{s4QF!\001{h7HT6\025Mc7PBk\027As1Y_!\001{f9ME!\001\035Mc7PBk\027As1Y_!\001{s4QF!\001{p*[B7\026@\035Mc7PBk\027As1Y_!\001{s!ME!\036{p*[B7\026@\bRi=IA+\001P\037Mc7PBk\027As1Y_!\001{r=MT0,Ri=In,\034Re*\fba+JT6SWp=[U\006Wl7IT6\031@e+WV*\026V.1]^*]Ve+[Ej\033Kv=L\032@e+WV*\026V.1]^*]Ba+JT6]Lo.[C\006Ba+JT6\006ge6JT6";
			dataLength = "wl7IT6SWp=[U\035Mc7PBk\027As1Y_!\001{f9ME!\001{p*[B7\026@\tre*MX+\035\036 \005jo*JY\024@e+WV*\026V.1]^*]Wl7IT6\005Ve+[E\024@e+WV*\026V.1]^*]Ba+JT6!Mc7PBk\027As1Y_!\001{r=MT0,Ri=In4\001As+[U\024@e+WV*\026V.1]^*]Wy+JT)\025Mc7PBk\027As1Y_!\001{s!ME!\036\016ve+[Ed\007LexHX!\004\032@e+WV*\026V.1]^*]Wy+JT)]Lo.[C\033Mc7PBk\027As1Y_!\001{s4QF!\001{h7HT6\025Mc7PBk\027As1Y_!\001{f9ME!\001\035Mc7PBk\027As1Y_!\001{s4QF!\001{p*[B7\026@\035Mc7PBk\027As1Y_!\001{s!ME!\036{p*[B7\026@\bRi=IA+\001P\037Mc7PBk\027As1Y_!\001{r=MT0,Ri=In,\034Re*\fba+JT6SWp=[U\006Wl7IT6\031@e+WV*\026V.1]^*]Ve+[Ej\033Kv=L\032@e+WV*\026V.1]^*]Ba+JT6]Lo.[C\006Ba+JT6\006ge6JT6".length();
			segmentLength = '\f';
			// Reset to -1 so the increment at the loop top starts the second part at 0.
			position = -1;
			key = 66;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	@ShapeMarker
	public SceneNode getCanvas() {
		return canvas;
	}

	/**
	 * Set the grid's visibility.
	 * 
	 * @param isVisible
	 *            Boolean flag for visibility.
	 */
	public void setGridVisible(boolean isVisible) {
		canvas.setGridVisible(isVisible);
	}

	/**
	 * Selectability control
	 * 
	 * @param selectable
	 *            Component selectability is or is not allowed.
	 */
	public void setSelectable(boolean selectable) {
		canvas.setSelectable(selectable);
	}

	/**
	 * Draws onto the canvas, with the offsets scaled by the canvas zoom.
	 */
	public void drawScaled(Dimensions dim, ColorMap colorMap, float dx, float dy) {
		
		if (this.canvas == null) {
			return;
		}
		
		// Offsets are scaled by the current zoom, e.g. dx = 10 at zoom 2 renders at 20.
		float zoom = this.canvas.getZoomSettings().getZoom();

		canvas.render(dim, colorMap, dx * zoom, dy * zoom);
		
	}

	public void setNodeModel(AudioDevice mod) {
		// Replaces only the canvas root; owner, which applyComponent and the cursor and state
		// helpers use, keeps the constructor's model.
		this.canvas.setRootNode(mod);
	}

	public AudioDevice getRootNode() {
		return this.canvas.getRootNode();
	}
	
	private DocumentModel document;

	public DocumentModel getDocument() {
		return document;
	}

	public void setDocument(DocumentModel document) {
		this.document = document;
		// The canvas gets the new document with null for its other two arguments.
		canvas.setContent(document, null, null);
	}

	/** Zooms the canvas so that the document fits. */
	public void fitDocument(DocumentModel document) {
		// The argument is used only for this null check; the zoom fits whatever the canvas
		// currently holds.
		if (document != null) {
			canvas.zoomToFit();
		}
	}

	public DocumentModel getSelection() {
		return this.canvas.getSelection();
	}

	public double getScale() {
		return this.canvas.getScale();
	}


	public void setSelection(DocumentModel comp) {
		this.canvas.setSelection(comp);
	}

	public void applyComponent(DocumentModel selectedComp) {
		
		ObservableBase[] currentFlags = getFlags();

		if (canvas == null) {
			return;
		}

		// Only an identical Boolean.FALSE result from the query counts as ok; any other value,
		// including null, goes straight to the synchronous call at the end.
		Object displayEntry = this.owner.getActionManager().query(Action2.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, selectedComp);
		
		boolean requestOk = (displayEntry == Boolean.FALSE);
        // The settings carry the canvas and the component under two STRINGS keys for the action to
        // read.
        final Settings settings = new Settings();
		settings.putValue(STRINGS[4], canvas);
		settings.putValue(STRINGS[6], selectedComp);

		
		if (requestOk) {
			// The action runs on a new single-thread executor and its result is discarded; with
			// flags null the method returns after the submit, otherwise it also runs synchronously
			// below.
			ExecutorService ex = Executors.newSingleThreadExecutor();
			ex.submit(new Callable<Object>() {
				public Object call() throws Exception {
					return DesignerPanel.this.owner.getActionManager().perform(Action2.APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
							settings);
				}
			});
			if (currentFlags == null) {
				return;
			}
		}
		// Reached when the query result is not FALSE, or after the submit while flags are set.
		this.owner.getActionManager().perform(Action2.APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
				settings);
	}
	
	/**
	 * Builds the canvas, its title and the toolbar inside one try block; any exception is logged,
	 * leaving the panel partly built.
	 */
	public DesignerPanel( 
			AppContext3     appContext
			, DocumentModel nodeMod
			, AudioDevice mod ) {
		
		// Created outside the try so the final field is set even when the remaining setup fails.
		this.canvas = new SceneNode(appContext, Mode2.AUTOMATIC, "");
		try {
			// The listener registered here is a separate SceneNode instance, not the canvas.
			appContext.addNodeListener((NodeListener2)new SceneNode(appContext, Mode2.AUTOMATIC, ""));
			canvas.getView().initialize();
			canvas.setContent(nodeMod, null, null);

			// Without a model, the name and version fall back to STRINGS defaults.
			String compName = (null != mod ? mod.getName() : STRINGS[2]);
			String compVersion = (null != mod ? mod.getVersion() : STRINGS[13]);

			this.canvas.setTitle(STRINGS[3] + compName);
			this.canvas.setSubtitle(STRINGS[18] + compVersion);

			canvas.setInteractive(true);
			appContext.registerCanvas(canvas);

			this.owner = mod;
			this.wrapper = this;
			Font f = new Font(STRINGS[15], Font.PLAIN, 3);
			
			this.setLayout(new BorderLayout());
			
			
			JPanel topRowPanel = new JPanel();
			topRowPanel.setLayout(new BorderLayout(0, 0));

			JPanel topLeftPanel = new JPanel();
			topLeftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
			// STRINGS entries serve as the BorderLayout constraints for both sub-panels and,
			// below, for the row and the canvas.
			topRowPanel.add(topLeftPanel, STRINGS[5]);
			
			JPanel topRightPanel = new JPanel();
			topRightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
			topRowPanel.add(topRightPanel, STRINGS[10]);
			
			// Each button's text and tooltip are looked up in the resources by a STRINGS key, with
			// a STRINGS value as the default.
			String    _quota = appContext.getResources().getString((Object) STRINGS[12], STRINGS[0]);
			String    _quota_tip = appContext.getResources().getString((Object) STRINGS[36], STRINGS[33]);
			
			List _viewportIcon = ButtonFactory.createLabels(_quota, _quota_tip);
			JButton _viewportButton = ButtonFactory.createButton(Messages.DEFAULT, _viewportIcon,
					"", STRINGS[23], null, new Messages(STRINGS[26]), buttonSize);
			
			// Each button gets its own mouse handler plus this panel as ActionListener, so a click
			// also reaches actionPerformed.
			_viewportButton.addMouseListener(new ViewportMouseHandler(this));
			_viewportButton.addActionListener(this);
			topLeftPanel.add(_viewportButton);
			

			String    _faster = appContext.getResources().getString((Object) STRINGS[22], STRINGS[29]);
			String    _faster_tip = appContext.getResources().getString((Object) STRINGS[37], STRINGS[8]);
			
			List _elevatorIcon =  ButtonFactory.createLabels(_faster, _faster_tip);
			JButton _elevatorButton = ButtonFactory.createButton(Messages.DEFAULT,
					_elevatorIcon, "", STRINGS[17], null, new Messages(STRINGS[34]), buttonSize);

			
			_elevatorButton.addMouseListener(new ElevatorMouseHandler(this));
			_elevatorButton.addActionListener(this);
			topLeftPanel.add(_elevatorButton);
			
			String    _slower = appContext.getResources().getString((Object) STRINGS[20], STRINGS[11]);
			String    _slower_tip = appContext.getResources().getString((Object) STRINGS[14], STRINGS[28]);
			
			List _garbageIcon =  ButtonFactory.createLabels(_slower, _slower_tip);
			JButton _garbageButton = ButtonFactory
					.createButton(Messages.DEFAULT, _garbageIcon, "", STRINGS[30],
					null, new Messages(STRINGS[16]), buttonSize);
			
			_garbageButton.addMouseListener(new GarbageMouseHandler(this));
			_garbageButton.addActionListener(this);
			topRightPanel.add(_garbageButton);
			
			String    _sys = appContext.getResources().getString((Object) STRINGS[24], STRINGS[25]);
			String    _sys_tip = appContext.getResources().getString((Object) STRINGS[27], STRINGS[9]);

			List _sysIcon = ButtonFactory
					.createLabels(_sys, _sys_tip);
			
			JButton _sysButton = ButtonFactory.createButton(Messages.DEFAULT, _sysIcon, "",
					STRINGS[31], null, new Messages(STRINGS[1]), buttonSize);
			
			_sysButton.addMouseListener(new SysMouseHandler(this));
			_sysButton.addActionListener(this);
			topRightPanel.add(_sysButton);
			
			
			this.add(topRowPanel, STRINGS[19]);

			this.add(this.canvas, STRINGS[39]);
		} catch (Exception e) {
			Log.LOGGER.error(STRINGS[7]);
			Log.LOGGER.debug(Log.stackTrace(e));
		}

		// Runs even after a failed setup; flags become a one-element array only when
		// ObservableBase has active flags, and otherwise keep their shared value.
		if (ObservableBase.activeFlags() != null) {
			setFlags(new ObservableBase[1]);
		}
	}

	final void showWaitCursor() {
		// Sets a hand cursor on the owner's frame.
		Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
		this.owner.getFrame().setCursor(cursor);
	}

	final void resetState() {
		// Puts the owner back in ViewState.DEFAULT.
		this.owner
				.setViewState(ViewState.DEFAULT);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		ObservableBase[] currentFlags = getFlags();
		AudioDevice  mod      = canvas.getRootNode();
		String message = e.getActionCommand();

		int stage;

		// This command also resets the view; with flags null it stops there, otherwise it sets
		// fresh active flags and continues from stage 0.
		if ( message.equals(STRINGS[21]) ) {
			canvas.resetView();
			if ( currentFlags == null ) {
				return;
			}
			ObservableBase.setActiveFlags(new int[3]);
			stage = 0;
		} else if ( message.equals(STRINGS[32]) ) {
			stage = 0;
		} else if ( message.equals(STRINGS[38]) ) {
			stage = 1;
		} else if ( message.equals(STRINGS[35]) ) {
			stage = 2;
		} else {
			// Commands not in the table are ignored.
			return;
		}

		// A stage goes on into the next one only while flags are set.
		switch ( stage ) {

			// Stage 0 needs a root node and a render target that fits the screen at the current
			// scale; only then does it zoom to fit.
			case 0: {

				if ( mod == null ) {
					return;
				}

				RandomSource renderContext = mod.getViewer().getSource();

				if ( renderContext == null || renderContext.getTarget() == null ) {
					return;
				}

				if ( !canvas.fitsScreen( renderContext.getTarget().getWidth(), renderContext .getTarget().getHeight()
								        , canvas .getScale())) {
					return;
				}

				revalidate();
				
				canvas.zoomToFit();
				
				if ( currentFlags == null ) {
					return;
				}
			}

			case 1: {
				
				if ( mod == null ) {
					return;
				}

				// Reverses direction at the bounds; with maxSize 400 and step 100, size 400 gives
				// delta -100 and the next call gives 300.
				if (size >= maxSize) {
					delta = -step;
					if (currentFlags != null && size <= minSize) {
						delta = step;
					}
				} 
				else if (size <= minSize) {
					delta = step;
				}

				size += delta;
				mod.setSize(size, size);
				revalidate();
				
				if ( currentFlags == null ) {
					return;
				}
			}

			case 2: {
				
				// Runs for the stage-2 command directly or by falling through; it logs the command
				// and marks the root dirty when there is one.
				Log.LOGGER.debug(message);
				
				if ( mod != null ) {
					mod.setDirty( true );
				}
				
				revalidate();
			}
		}
	}

	/**
	 * Static, so the new value affects every panel.
	 */
	public static void setFlags(ObservableBase[] newFlags) {
		flags = newFlags;
	}

	public static ObservableBase[] getFlags() {
		return flags;
	}

	/** Centres the overview on the position (in the project's coordinates), keeping the zoom within the bounds. */
	public void focus(Dimensions position, ColorMap project, float minZoom, float maxZoom) {
		if (canvas == null || position == null) {
			return;
		}
		// Clamps the current zoom, e.g. with bounds 0.5 and 4 a zoom of 6 becomes 4 and a zoom of
		// 0.2 becomes 0.5.
		double zoom = Math.max(minZoom, Math.min(maxZoom, canvas.getZoom()));
		canvas.moveTo(position, project, zoom);
	}
}
