/*
 * Record of a viewpoint: a locator, a mutable Dimensions state, an image format, a field of view
 * and the owning PovPanel. Its message texts come from a string table decoded once at class load.
 * The convenience constructor null-checks the locator, starts from a fresh Dimensions and logs the
 * method that created it. Equality depends only on the locator, through isSameLocator. A static
 * active flag is switched on during class loading and is exposed under several names.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import geometry.Dimensions;

import java.util.Objects;

import rv3D.NotNull;

public record Viewpoint(@NotNull @ShapeMarker Element4 locator,

                        @NotNull @ShapeMarker Dimensions state,
                        @NotNull @ShapeMarker ImageFormat2 type,
                        @NotNull @ShapeMarker Double fov,
                        @NotNull @ShapeMarker PovPanel parent) {

	private static boolean active;
	private static final String[] texts;

	// Decodes the packed string table, stored as two length-prefixed segments
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "du\031uTk\bJ<\001h\021r\035@1\034<Et\035\0050\003y\\y\026Qu\033tPhXL!OuB<\013M:\030r\021s\026\n\tu\npTq\035K!O\f\0056\035yPh\035Au\006r\021";
		int packedLength = "du\031uTk\bJ<\001h\021r\035@1\034<Et\035\0050\003y\\y\026Qu\033tPhXL!OuB<\013M:\030r\021s\026\n\tu\npTq\035K!O\f\0056\035yPh\035Au\006r\021".length();
		setActive( true);
		char length = '1';
		int key = 15;
		int pos = -1;
		boolean lastSegment = false;
		while( true) {
			// With pos starting at -1 and length '1', the first pass decodes characters 0 to 48.
			// pos then moves to 49, and the character there becomes the next length. The pos++ at
			// the top skips that character, so the next chunk starts at 50.
			pos++;
			char[] value = packed.substring( pos, pos + length).toCharArray();
			int i = 0;
			boolean first = value.length <= 1;
			while( first || i < value.length) {
				int mask;
				switch( i % 7) {
					case 0:
						mask = 42;
						break;
					case 1:
						mask = 90;
						break;
					case 2:
						mask = 96;
						break;
					case 3:
						mask = 19;
						break;
					case 4:
						mask = 62;
						break;
					case 5:
						mask = 19;
						break;
					default:
						mask = 119;
						break;
				}
				// Each character is XORed with the segment key combined with a position mask that
				// repeats every seven characters; the key is 15 for the first segment and 13 for
				// the second.
				value[i] = (char) (value[i] ^ (key ^ mask));
				i++;
				first = false;
			}
			decoded[count++] = new String( value).intern();
			if( (pos += length) < packedLength) {
				length = packed.charAt( pos);
				continue;
			}
			if( lastSegment) {
				break;
			}
			// When the first segment runs out, the loop restarts on the second with its own first
			// length, key and pos, and lastSegment makes the loop stop at the second segment's
			// end.
			packed = "q>\biCq\023I#MqU>\016O2M\016i2\032>Ew\037P'\002w]jZ";
			packedLength = "q>\biCq\023I#MqU>\016O2M\016i2\032>Ew\037P'\002w]jZ".length();
			length = '\u0011';
			pos = -1;
			key = 13;
			lastSegment = true;
		}
		texts = decoded;
	}

	/**
	 * Record components are final, so the position is changed by writing into the Dimensions
	 * object already held, not by replacing it.
	 */
	public void setState( Dimensions state) {

		this.state.set( state);

	}

	public Viewpoint( @ShapeMarker PovPanel parent, @ShapeMarker Element4 e, @ShapeMarker Double fov, @ShapeMarker ImageFormat2 type) {

		this( Objects.requireNonNull( e, texts[0]), new Dimensions(), type, fov, parent);

		// Index 1 of a fresh stack trace is the method that called this constructor, and its name
		// is put into the debug line.
		StackTraceElement callingFrame = new Throwable().getStackTrace()[1];

		Log.logger.debug( texts[4] +this+ texts[2] + callingFrame.getMethodName());
	}

	@Override
	public String toString() {

		// Both parent and locator are dereferenced, so a null in either throws
		// NullPointerException; the constructor's debug line reaches this method through string
		// concatenation.
		return texts[3] + parent.describe() + texts[1] + locator.getName();
	}


	@MarkerTag
	public String getLocatorName() {

		return locator != null ? locator.getName() : null;
	}

	@Override
	public int hashCode() {

		return locator.hashCode()
				^ type.hashCode()

				^ fov.hashCode()
				^ state.hashCode();
	}

	@Override
	public boolean equals(Object o) {

		if( o instanceof Viewpoint) {
			Viewpoint e = (Viewpoint) o;

			return isSameLocator(e);
		}
		return false;
	}

	public boolean isSameLocator(Viewpoint e) {

		if( e == null) {
			return false;
		}
		// When this locator is null, the other entry counts as the same only if its locator is
		// null too.
		if( locator == null) {

			if( e.locator == null) {
				return true;
			}
			return false;
		}
		if( locator.matches( e.locator) ==false) {
			return false;
		}
		return true;
	}

	@ShapeMarker
	public Element4 getLocator() {
		return locator;
	}

	@ShapeMarker
	public Dimensions getState() {
		return state;
	}

	@ShapeMarker
	public ImageFormat2 getType() {
		return type;
	}

	@ShapeMarker
	public Double getFov() {
		return fov;
	}


	@ShapeMarker
	public PovPanel getParent() {
		return parent;
	}

	public static void setActive( boolean active) {
		Viewpoint.active = active;
	}

	public static boolean isActive() {
		return active;
	}

	public static boolean isInactive() {
		return !isActive();
	}

	public static boolean primaryFlag() { return isActive(); }

	public static boolean secondaryFlag() { return isInactive(); }

	public static void setFlag(boolean flag) { setActive(flag); }

	/** The title shown for this viewpoint in the history: the name of its locator. */
	public String getTitle() { return getLocatorName(); }

	/** Whether the other entry shows the same locator. */
	public boolean sameAs(Viewpoint other) { return isSameLocator(other); }

	/** The camera position of the entry. */
	public Dimensions getPosition() { return state; }

	public void setPosition(Dimensions position) { setState(position); }

	public Double getFieldOfView() { return fov; }

	public ImageFormat2 getFormat() { return type; }
}
