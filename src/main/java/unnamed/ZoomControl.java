/*
 * Zooms a view from the keyboard and moves it with bound keys. Plus or add and minus or subtract
 * scale the viewer's zoom about the context focus by ZOOM_FACTOR. The arrow and keypad arrow keys
 * map to up, down, left and right axes. computeMovement turns either those keys or a held zoom
 * binding into a translation combined with a base transform. A static block unpacks the three
 * strings used for the title and for the single binding's id and message.
 */
package unnamed;

import unnamed.ActionDispatcher.SelectableEntry;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.Offset2;

import annotations2.ShapeMarker;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Input mode that zooms the view and moves it by its key bindings.
 */
public class ZoomControl
	extends AbstractInputMode
{

/* ========================================================================
* - Key bindings
* ------------------------------------------------------------------------
*/

	private static final double ZOOM_RATE = 10.0;
	/**
	 * Each plus multiplies the zoom by 1.05 and each minus divides by it, so one of each returns
	 * to the start. Twenty plus presses give about 2.65 times the zoom.
	 */
	private static final double ZOOM_FACTOR = 1.05;

	/** The canvas of the zoomed view. */
	private final Filter2 host = viewer != null ? viewer.getViewer() : null;

	private static final String[] decodedStrings;

	// decodes the packed string table
	static
	{
		// There are three slots, unpacked by the same scheme as the view mover's table but from a
		// single block with a fixed key.
		final String[] strings = new String[3];
		int count = 0;
		final String encoded = "\024V,#\035%C:Qc:U7\n#V6=Xr]&\\&\"\004\024V,#\0044V,#";
		final int length = encoded.length();
		int chunkLength = 25;
		int pos = -1;
		while (true)
		{
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
				case 0: mask = 92; break;
				case 1: mask = 43; break;
				case 2: mask = 81; break;
				case 3: mask = 92; break;
				case 4: mask = 47; break;
				case 5: mask = 64; break;
				default: mask = 56; break;
				}
				// 18 is the fixed key, XORed with the mask that cycles by position.
				chars[j] = (char) (chars[j] ^ (18 ^ mask));
				j++;
			}
			while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length)
				break;
			// The character after each chunk gives the next chunk's length as its char code.
			chunkLength = encoded.charAt(pos);
		}
		decodedStrings = strings;
	}

	@ShapeMarker
	public static final ActionDispatcher.ItemModel
		ZOOM_BINDING = new ActionDispatcher.ItemModel(decodedStrings[2], new Messages(decodedStrings[1]),
			new SelectableEntry(InputEvent.BUTTON1_DOWN_MASK),
			new SelectableEntry(InputEvent.BUTTON2_DOWN_MASK));

	public static List<ActionDispatcher.ItemModel> getBindings()
	{
		return Checks.listOf(new ActionDispatcher.ItemModel[]{ZOOM_BINDING});
	}

	@ShapeMarker
	public static Messages getTitle()
	{
		return new Messages(decodedStrings[0]);
	}

	public static Messages getSourceName() { return getTitle(); }

	/**
	 * createSupportedKeys is a static method, so it can fill this field even though it is declared
	 * below.
	 */
	static final Set<Integer> SUPPORTED_KEY_CODES = 
		(createSupportedKeys());
	
	static Set<Integer> createSupportedKeys() 
	{
		// Unlike the view mover's set, this one includes plus and minus, Shift and Control, and
		// leaves out the page keys; handleKey reports every key in it as handled.
		return new TreeSet<Integer>((Checks.listOf(new Integer[]{
			KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT,
			KeyEvent.VK_UP, KeyEvent.VK_ADD, KeyEvent.VK_SUBTRACT,
			KeyEvent.VK_PLUS, KeyEvent.VK_MINUS, 
			KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL
		})));
	}

	ZoomControl(AudioDevice viewer)
	{  
		super(viewer);
		
		// set default bindings
		bindKey(KeyEvent.VK_UP, PanoramaHint.UP.getAxis());
		// The keypad arrows mirror the main arrows.
		bindKey(KeyEvent.VK_KP_UP, PanoramaHint.UP.getAxis());
		
		bindKey(KeyEvent.VK_DOWN, PanoramaHint.DOWN.getAxis());
		bindKey(KeyEvent.VK_KP_DOWN, PanoramaHint.DOWN.getAxis());
		
		bindKey(KeyEvent.VK_LEFT, PanoramaHint.LEFT.getCrossAxis());
		bindKey(KeyEvent.VK_KP_LEFT, PanoramaHint.LEFT.getCrossAxis());
		
		bindKey(KeyEvent.VK_RIGHT, PanoramaHint.RIGHT.getCrossAxis());
		bindKey(KeyEvent.VK_KP_RIGHT, PanoramaHint.RIGHT.getCrossAxis());
	}

	@Override
	protected boolean handleKey(KeyEvent ev)
	{
		double distance = this.viewer.getZoom();
		// The two checks run independently against the single zoom value read above.
		if (ev.getKeyCode() == KeyEvent.VK_PLUS || ev.getKeyCode() == KeyEvent.VK_ADD)
		{
			this.viewer.zoomTo(this.context.getFocus(), distance * ZOOM_FACTOR, false);
		}

		if (ev.getKeyCode() == KeyEvent.VK_MINUS || ev.getKeyCode() == KeyEvent.VK_SUBTRACT)
		{
			this.viewer.zoomTo(this.context.getFocus(), distance / ZOOM_FACTOR, false);
		}

		// Any supported key counts as handled even when it caused no zoom; other keys go to the
		// parent.
		final boolean handled = (SUPPORTED_KEY_CODES.contains(ev.getKeyCode())) || super.handleKey(ev);
		return handled;
	}

	@Override
	public boolean paint(Graphics2D gfx, ViewMode mode, AudioDevice viewMon) 	
	{
		// Nothing is drawn.
		return false;
	}

	@Override
	protected Bounds computeMovement(Bounds oldVal, double dt)
	{
		final String[] fa = AudioDevice.getOptions();

		final Offset2 offset = this.context.getOffset();
		// The zoom binding counts only while the context has an offset.
		final boolean zoomBound = offset != null && isBound(ZOOM_BINDING);

		Bounds ruleTup = null;
		Camera pub = null;
		if (!zoomBound)
		{
			// Without the zoom binding, the step follows the bound keys at ZOOM_RATE per unit
			// time; for example, a unit direction with dt 0.1 moves 1.
			pub = extractDirection(oldVal);
			pub.scale(dt * ZOOM_RATE);
			ruleTup = oldVal;
		}

		// Options override the key direction as well. Here the step is the projected difference
		// from origin to anchor, which is zero when there is no anchor because w2 falls back to
		// w1, and the base becomes fallback.
		if (zoomBound || fa != null)
		{
			final Dimensions w1 = this.viewer.project(this.context.origin);
			final Dimensions w2 = (this.context.anchor.map(this.viewer::project)).orElse(w1);
			pub = Geom.difference(w2, w1);
			ruleTup = this.fallback;
		}
		// The result is null whenever the chosen base, oldVal or fallback, is null.
		if (ruleTup == null)
			return null;

		final Bounds snapshot = Environment.newBounds();
		Environment.setTranslation(snapshot, pub);
		return Environment.combine(new Bounds[]{snapshot, ruleTup});
	}

	@Override
	protected boolean handleDrag(final Action2 evInfo)
	{
		// adjust view zoom on touch screens
		if (CheckStatus.TOUCH_SCREEN.isEnabled())
		{
			// On a touch screen the current zoom is divided by whatever scaleBy(4.0) returns, and
			// the event's own flag decides whether the drag counts as handled.
			this.viewer.setZoom(
				this.viewer.getZoom() / 	this.host.scaleBy(4.0));
			return evInfo.isHandled();
		}

		return false;
	}

	@Override
	protected boolean matchesEvent(Action2 evInfo)
	{
		// The event is ignored; only whether the zoom binding is held matters.
		final boolean supported = (isBound(ZOOM_BINDING));
		return supported;
	}
}
