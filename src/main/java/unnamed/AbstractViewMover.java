/*
 * Provides the shared base for input modes that move a view. A static block unpacks a string table
 * that supplies the labels and title of four mouse bindings. The constructor binds the arrow and
 * keypad arrow keys to axis directions. computeMovement combines a translation from the subclass's
 * computeDirection with a target transform from computeTarget. computeTarget chooses its route by
 * alternateMode, which is set once at construction, and its speeds scale with the host's focus
 * distance, or with UNIT_SCALE when there is no host.
 */
package unnamed;

import unnamed.ActionDispatcher.SelectableEntry;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.Offset2;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Input mode that moves the view according to its key and mouse bindings.
 */
public abstract class AbstractViewMover
	extends AbstractInputMode
{
	private static final boolean DEBUG_ENABLED = false;
	private static final double UNIT_SCALE = 1.0;

	/**
	 * This is half of UNIT_SCALE, so it is 0.5 while UNIT_SCALE is 1.0.
	 */
	public static final double DEFAULT_SPEED = UNIT_SCALE/2.0;

	/**
	 * The static block below fills this once, and indices 0 to 8 supply the binding ids, binding
	 * messages and the title.
	 */
	private static final String[] decodedStrings;

	// decodes the packed string table
	static
	{
		// There are nine slots, so the two blocks together may yield at most nine chunks; a tenth
		// chunk would overrun the array.
		final String[] strings = new String[9];
		int count = 0;
		String encoded = "nQ\007_`\024}CSAY\"\004nVQ\022\0139\030j\002B\bN:";
		int length = encoded.length();
		int chunkLength = 26;
		int key = 68;
		boolean lastPart = false;
		int pos = -1;
		while (true)
		{
			pos++;
			// pos is advanced before each chunk so that it skips the length character that ended
			// the previous chunk, and because pos starts at -1 the first chunk starts at 0.
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
				case 0: mask = 102; break;
				case 1: mask = 112; break;
				case 2: mask = 37; break;
				case 3: mask = 111; break;
				case 4: mask = 9; break;
				case 5: mask = 52; break;
				default: mask = 75; break;
				}
				// Each character is XORed with key ^ mask, where the mask cycles through seven
				// values by position within the chunk; XOR undoes itself, so the same step both
				// packs and unpacks.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length)
			{
				// The character right after a chunk holds the next chunk's length as its char
				// code.
				chunkLength = encoded.charAt(pos);
			}
			else if (!lastPart)
			{
				// the second block uses its own key
				encoded = "|N\026\\2\0061UU\023_~\023}_TRL6\006<FO\035T;CjXB\005\ngN\027O~\016sGB\000\006CH\006Y*\006\003AF\034\004KH\035U\031cN\025P*NxCF\025\030$\fs\\TRL6\006<GN\027O\004CH\036T\035rS\000Tu\017yWS_\\,\002{\021U\035T2\020<EO\027\030(\nyF";
				length = encoded.length();
				// The second block has its own first chunk length, and pos is reset to -1 so its
				// first chunk begins at 0.
				chunkLength = 31;
				key = 87;
				lastPart = true;
				pos = -1;
			}
			else
			{
				// The loop ends once the second block is used up.
				break;
			}
		}
		decodedStrings = strings;
	}

	protected static final Camera AXIS_VECTOR_A = Geom.createVector();
	protected static final Camera AXIS_VECTOR_B = Geom.copyOf(AXIS_VECTOR_A);

	/**
	 * Computes relative view direction
	 */
	protected abstract Camera computeDirection(Bounds toWorld);

/* ========================================================================
* - Key bindings
* ------------------------------------------------------------------------
*/

	@ShapeMarker
	public static final ActionDispatcher.ItemModel
		PRIMARY_BINDING = new ActionDispatcher.ItemModel(decodedStrings[3], new Messages(decodedStrings[0]), new SelectableEntry(InputEvent.BUTTON1_DOWN_MASK)),
		SECONDARY_BINDING = new ActionDispatcher.ItemModel(decodedStrings[7], new Messages(decodedStrings[8]), new SelectableEntry(InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK)),
		TERTIARY_BINDING = new ActionDispatcher.ItemModel(decodedStrings[5], new Messages(decodedStrings[6]), new SelectableEntry(InputEvent.BUTTON3_DOWN_MASK)),
		QUATERNARY_BINDING = new ActionDispatcher.ItemModel(decodedStrings[4], new Messages(decodedStrings[1]), new SelectableEntry(InputEvent.BUTTON2_DOWN_MASK));

	/**
	 * Primary and secondary both use button 1 and differ only by the Ctrl mask, so the secondary
	 * binding needs Ctrl held.
	 */
	@ShapeMarker
	public static List<ActionDispatcher.ItemModel> getBindings()
	{
		return Checks.listOf(new ActionDispatcher.ItemModel[]{PRIMARY_BINDING, SECONDARY_BINDING, TERTIARY_BINDING, QUATERNARY_BINDING});
	}

	@ShapeMarker
	public static Messages getTitle()
	{
		// A new Messages object is built from table entry 2 on each call.
		return new Messages(decodedStrings[2]);
	}

	public static Messages getSourceName()
	{
		return getTitle();
	}

	/**
	 * Holds the arrows, keypad plus and minus, and the page keys, sorted by key code because it is
	 * a TreeSet.
	 */
	static Set<Integer> createSupportedKeys() 
	{
		return new TreeSet<Integer>((Checks.listOf(new Integer[]{
			KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT,
			KeyEvent.VK_UP, KeyEvent.VK_ADD, KeyEvent.VK_SUBTRACT,
			KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_UP
		})));
	}

	private static final Set<Integer> SUPPORTED_KEY_CODES = createSupportedKeys();
	
	/* ========================================================================
	 * - Methods
	 * ------------------------------------------------------------------------
	 */

	private boolean alternateMode;

	/** The canvas of the moved view. */
	protected final Filter2 host = viewer != null ? viewer.getViewer() : null;

	/**
	 * The field is static, so every mover shares it, and setSpeed changes it for all of them.
	 */
	static double moveSpeed = 5.0;

	boolean isAlternateMode()
	{
		return this.alternateMode;
	}

	/**
	 * Subclass initialization request.
	 * @param viewMon Viewing monitor
	 * @param alt If true, the alternate movement mode is used
	 */
	AbstractViewMover(AudioDevice viewMon, boolean alt)
	{
		super(viewMon);
		this.alternateMode = alt;

		// set default bindings 
		bindKey(KeyEvent.VK_UP, PanoramaHint.FRONT.getAxis());
		// The keypad arrows get the same axes as the main arrows, so either set of keys gives the
		// same move.
		bindKey(KeyEvent.VK_KP_UP, PanoramaHint.FRONT.getAxis());
		
		bindKey(KeyEvent.VK_DOWN, PanoramaHint.BACK.getAxis());
		bindKey(KeyEvent.VK_KP_DOWN, PanoramaHint.BACK.getAxis());
		
		// Left and right use the cross axis, while up and down use the axis.
		bindKey(KeyEvent.VK_LEFT, PanoramaHint.LEFT.getCrossAxis());
		bindKey(KeyEvent.VK_KP_LEFT, PanoramaHint.LEFT.getCrossAxis());
		
		bindKey(KeyEvent.VK_RIGHT, PanoramaHint.RIGHT.getCrossAxis());
		bindKey(KeyEvent.VK_KP_RIGHT, PanoramaHint.RIGHT.getCrossAxis());

		// apply normal modifier bindings
		bindModifier(KeyEvent.VK_CONTROL, Camera.zero());
		bindModifier(KeyEvent.VK_SHIFT, Camera.zero());
	}

	@Override
	protected Bounds computeMovement(Bounds toWorld, double dt)
	{
		// The target is computed first. If there is none, a zero direction makes the whole move
		// null; otherwise the current view transform becomes the base.
		Bounds ruleTup = computeTarget(dt);
		final Camera pub = computeDirection(toWorld);

		if (ruleTup == null) 
 		{
			if (pub.lengthSquared() == 0) return null;
 			ruleTup = Environment.fromVector(this.viewer.getViewTransform());
		}

		// The step length is moveScale, after applySensitivity, times dt. For example, if
		// applySensitivity returns 2 and dt is 0.5, a unit direction moves 1.
		pub.scale(applySensitivity(WindowState.moveScale) * dt);

		// The viewer's offset is added to the step only when the base transform is the identity.
		if (Checks.isIdentity(Environment.getTransform(ruleTup)))
		{ 	
			// include the viewer's offset in the movement
			final Dimensions viewOffset = new Dimensions();
			this.viewer.getViewParameters(null, viewOffset, null, null);

			pub.add(viewOffset);
		}

		final Bounds snapshot = Environment.newBounds();
		Environment.setTranslation(snapshot, pub);
		// The translation comes before the base transform in the combined result.
		return Environment.combine(new Bounds[]{snapshot, ruleTup});		
	}

	@Override
	public boolean paint(Graphics2D g, ViewMode display, AudioDevice bv)
	{
		isAlternateMode();
		final boolean superResult = super.paint(g, display, bv);

		return superResult;
	}

	@Override
	protected boolean handleKey(KeyEvent ev)
	{
		final int keyCode = ev.getKeyCode();
		// The checks short-circuit: in alternate mode cursor keys are claimed first, then any
		// bound key is claimed, and only otherwise does the parent handle the event.
		final boolean handled = (isAlternateMode() && WindowState.CURSOR_KEYS.contains(keyCode)) || super.isKeyBound(keyCode) || super.handleKey(ev);
		return handled;
	}

	/**
	 * Compute relative change based on the active bindings.
	 * @param dt Change in time since last computation
	 */
	@MarkerTag
	protected final Bounds computeTarget(double dt)
	{
		// In alternate mode, if neither primary nor secondary is held, the result is null, and
		// computeMovement then uses the view transform or returns null.
		Bounds ruleTup = null;

		if (isAlternateMode())
		{
			if (!hasActiveBinding())
			{
				return null;
			}

			// On this route the step depends on the focus distance and takes no part of dt, unlike
			// computeTranslate.
			final double speed = applySensitivity(
				measure(this.host));
			ruleTup =
				WindowState.step(this.viewer, this.context, this.getSmoothMode(), speed);			
		} 
		else
		{
			ruleTup = computeCameraMove(dt, this.fallback);
		}
		return ruleTup;
	}

 	@MarkerTag
	private Bounds computeCameraMove(double dt, Bounds toWorld)
	{
		// The bindings are tried in this order: primary or secondary, then quaternary, then
		// tertiary. If none is held, the result stays null.
		Bounds ruleTup = null;
		if (hasActiveBinding())
		{
			final SmoothMode model = WindowState.currentSmoothMode();
			final Offset2 pub = WindowState.direction(this.viewer, this.context, model);
			// If WindowState gives no direction, the result stays null.
			if (pub != null)
				ruleTup = applyManualStep(dt, toWorld, model, pub, this.host.getView().getSize());
		}
		else if (isBound(QUATERNARY_BINDING))
			ruleTup = computeViewSpan(dt, toWorld, this.context.getOffset());
		else if (isBound(TERTIARY_BINDING))
			ruleTup = computeTranslate(dt);
		return ruleTup;
	}

	private boolean hasActiveBinding()
	{
		return
			isBound(PRIMARY_BINDING) ||
			isBound(SECONDARY_BINDING);
	}

	private Bounds applyManualStep(double dt, Bounds toWorld, SmoothMode anchor, Offset2 pub, java.awt.Dimension size)
	{
		double facet = 0;
		String[] options = AudioDevice.getOptions();

		Bounds vector = null;
		// In MANUAL mode with no options, the step is the raw focus distance applied to toWorld,
		// with neither dt nor sensitivity. With options, or in any other mode, it is dt times the
		// adjusted speed applied to the view transform; for example, dt 0.1 and an adjusted speed
		// of 10 scale the direction by 1.
		if (anchor == SmoothMode.MANUAL)
		{
			vector = toWorld;
			facet = measure(this.host);  
			if (options != null)
			{
				final double speed = applySensitivity(
					measure(this.host));			
				facet = dt * speed;
				vector = this.viewer.getViewTransform();
			}
		}
		else
		{
			final double speed = applySensitivity(
				measure(this.host));			
			facet = dt * speed;
			vector = this.viewer.getViewTransform();
		}

		pub.scale(facet);			
		return Filter2.applyOffset(vector, pub, size);
	}

	private Bounds computeViewSpan(double dt, Bounds toWorld, Offset2 pub)
	{
		// The scale is the distance times tan of field of view over pixel width. For example, a
		// distance of 100 and a tan term of 0.001 turn a 5-pixel offset into 0.5.
		final double adjustPoint = viewer.getDistance();
		final double vk = Math.tan(viewer.getFieldOfView() /
			viewer.getPixelWidth());			

		final Offset2 pub2 = Geom.scaled(pub, vk * adjustPoint);
		final Bounds val = Filter2.applyRotation(toWorld, pub2.getDx(), 
			pub2.getDy(), false);
		return val;
	}

	private Bounds computeTranslate(double dt)
	{
		// Unlike the alternate route in computeTarget, this speed is multiplied by dt.
		final double speed = applySensitivity(
			measure(this.host)) * dt;
		final Bounds versor =
			WindowState.step(
				this.viewer, this.context, getSmoothMode(), speed);

		final Dimensions savedPathIndex = this.host.getOrigin();
		final Bounds snapshot = Environment.newBounds();
		snapshot.setTranslation(savedPathIndex.toVector());
		// If there is no step, the result is only the translation to the host's origin.
		return versor == null ? snapshot : Environment.combine(new Bounds[]{snapshot, versor});
	}

	@Override
	protected boolean matchesEvent(Action2 evInfo)
	{
		// The event itself is ignored; this matches whenever any of the four bindings is held.
		return
			isBound(PRIMARY_BINDING) ||
			isBound(SECONDARY_BINDING) ||
			isBound(TERTIARY_BINDING) ||
			isBound(QUATERNARY_BINDING);
	}

/* ========================================================================
* - Speed control
* ------------------------------------------------------------------------
*/

	public static int getSpeed()
	{
		// The cast truncates toward zero, so a speed of 5.9 reads as 5.
		return (int)moveSpeed;
	}

	public static void setSpeed(int speed)
	{
		moveSpeed = speed;
	}

	/** The base speed of a move in the view: the distance from the eye to the point looked at. */
	private double measure(Filter2 view)
	{
		// Without a host this returns UNIT_SCALE, so every speed falls back to the unit scale.
		return view != null ? view.getFocusDistance() : UNIT_SCALE;
	}
}
