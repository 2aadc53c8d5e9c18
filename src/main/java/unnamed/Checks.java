package unnamed;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import org.jogamp.vecmath.Matrix4d;

/** Small null/empty checks, conversions and formatting helpers used all over the program. */
public final class Checks {

	/** An action that does nothing, for menu items without one. */
	public static final Runnable EMPTY_ACTION = () -> {
	};

	private Checks() {
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> m) {
		return m == null || m.isEmpty();
	}

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(Object[] a) {
		return a == null || a.length == 0;
	}


	public static boolean isEmptyArray(Object[] a) {
		return isEmpty(a);
	}

	public static boolean isEmptyCollection(Collection<?> c) {
		return isEmpty(c);
	}

	public static boolean isNullOrEmpty(Collection<?> c) {
		return isEmpty(c);
	}

	public static boolean isNullOrEmpty(CharSequence s) {
		return isEmpty(s);
	}

	/** A byte range that is null or spans no byte. */
	public static boolean isNullOrEmpty(ByteRange range) {
		// A negative length also counts as empty.
		return range == null || range.getLength() <= 0;
	}

	public static boolean isEmpty(Path p) {
		return isEmptyPath(p);
	}

	/** A message that is null, empty, or (if {@code trim}) only blanks. */
	public static boolean isBlank(Messages m, boolean trim) {
		if (m == null || m.isEmpty())
			return true;
		String s = m.toString();
		return s == null || (trim ? s.trim().isEmpty() : s.isEmpty());
	}

	/** The text, or an empty one for null. */
	public static String nonNull(String s) {
		return s == null ? "" : s;
	}

	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().isEmpty();
	}


	/** A path that is null or has no name at all. */
	public static boolean isEmptyPath(Path p) {
		// A path whose text is empty counts the same as null.
		return p == null || p.toString().isEmpty();
	}

	public static boolean isNullPath(Path p) {
		return isEmptyPath(p);
	}

	public static boolean isMissing(Path p) {
		return isEmptyPath(p);
	}

	public static boolean isMissing(File f) {
		return isNull(f);
	}

	public static boolean isInvalid(Path p) {
		return isEmptyPath(p);
	}

	public static boolean isAbsent(Path p) {
		return isEmptyPath(p);
	}

	public static boolean isNull(Path p) {
		return isEmptyPath(p);
	}

	public static boolean isNull(File f) {
		return f == null || f.getPath().isEmpty();
	}

	public static boolean isNullFile(File f) {
		return isNull(f);
	}

	/** True if the list holds at least {@code min} points. */
	public static boolean isValid(Collection<?> points, double min) {
		// min is a double, so 2.5 requires at least 3 items.
		return points != null && points.size() >= min;
	}

	/** A block type is valid when it is positive. */
	public static boolean isValid(int type) {
		return type > 0;
	}

	public static boolean isIdentity(Matrix4d m) {
		// A null matrix counts as the identity.
		if (m == null)
			return true;
		Matrix4d id = new Matrix4d();
		id.setIdentity();
		// Each entry may differ from the identity by up to 1e-9.
		return m.epsilonEquals(id, 1.0E-9);
	}

	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}

	public static boolean equal(double a, double b) {
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
		return Double.compare(a, b) == 0;
	}

	public static boolean matches(String a, String b, boolean ignoreCase) {
		// Two nulls match, but a null and a text never do; otherwise both sides are trimmed before
		// comparing.
		if (a == null || b == null)
			return a == b;
		return ignoreCase ? a.trim().equalsIgnoreCase(b.trim()) : a.trim().equals(b.trim());
	}

	/** Casts {@code o} to {@code cls}; null if it is not one, or an exception if {@code strict}. */
	public static <T> T cast(Object o, Class<T> cls, boolean strict) {
		// isInstance is false for null, so null gives null or, if strict, a ClassCastException
		// naming "null".
		if (cls.isInstance(o))
			return cls.cast(o);
		if (strict)
			throw new ClassCastException(o == null ? "null" : o.getClass().getName());
		return null;
	}

	public static Entity2 toEntity(Object o) {
		return o instanceof Entity2 ? (Entity2) o : null;
	}

	public static Entity2 toItem(Object o) {
		return toEntity(o);
	}

	public static <E extends Enum<E>> E parseEnum(Class<E> cls, String name, E def) {
		if (name == null)
			return def;
		// Names match ignoring case and surrounding blanks; no match gives def.
		for (E e : cls.getEnumConstants())
			if (e.name().equalsIgnoreCase(name.trim()))
				return e;
		return def;
	}

	public static <E extends Enum<E>> E enumOrDefault(Class<E> cls, String name, E def) {
		return parseEnum(cls, name, def);
	}

	public static <E extends Enum<E>> E enumValue(Class<E> cls, String name) {
		return parseEnum(cls, name, null);
	}

	public static double parseDouble(String s) {
		// A decimal comma is accepted: "1,5" reads as 1.5. A null text throws.
		return Double.parseDouble(s.trim().replace(',', '.'));
	}

	public static double round(double v, int digits) {
		// Halves round up: 1.25 to one digit gives 1.3, and -1.25 gives -1.2.
		return Math.round(v * scale(digits)) / scale(digits);
	}

	/** 10 to the power {@code digits}. */
	public static double scale(int digits) {
		return Math.pow(10.0, digits);
	}

	public static double clamp(double v, double min, double max) {
		return Math.max(min, Math.min(max, v));
	}

	public static float clamp(float v, float min, float max) {
		return Math.max(min, Math.min(max, v));
	}

	public static String format(String pattern, Object... args) {
		return MessageFormat.format(pattern, args);
	}

	/** The value with {@code digits} decimals, followed by the unit of the dimension (0 length, 1 area, 2 volume). */
	public static String format(double value, int digits, int dimension) {
		// Any dimension other than 1 or 2 gets metres.
		String unit = dimension == 1 ? " m\u00b2" : dimension == 2 ? " m\u00b3" : " m";
		// Locale.ROOT always uses a point as the decimal mark; negative digits count as 0.
		return String.format(Locale.ROOT, "%." + Math.max(0, digits) + "f", value) + unit;
	}

	public static String formatValue(Object v) {
		if (v instanceof Number)
			return String.format(Locale.ROOT, "%.3f", ((Number) v).doubleValue());
		return String.valueOf(v);
	}

	public static String formatValue(double v) {
		return formatValue(Double.valueOf(v));
	}

	/** Formats an angle given in radians in the given unit, with its symbol. */
	public static String formatAngle(double radians, AngleUnit unit) {
		// The radians are divided by the unit's factor, so the factor is radians per unit.
		return String.format(Locale.ROOT, "%.2f", radians / unit.getFactor()) + unit.getLabel();
	}

	public static String formatPoint(double x, double y, double z, String separator) {
		return formatValue(x) + separator + formatValue(y) + separator + formatValue(z);
	}

	public static String formatBytes(long bytes) {
		if (bytes < 1024)
			return bytes + " B";
		// exp is the largest power of 1024 not above the size: 1536 gives exp 1 and "1.5 KB".
		int exp = (int) (Math.log(bytes) / Math.log(1024));
		return String.format(Locale.ROOT, "%.1f %sB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
	}

	public static String toHex(Color c) {
		// Alpha is left out; the digits are lower-case hex.
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	/** Appends {@code value} to {@code sb}, padded with spaces to {@code width}, on the left or the right. */
	public static void appendPadded(double value, int width, StringBuilder sb, boolean left) {
		String s = formatValue(value);
		StringBuilder pad = new StringBuilder();
		// A longer text is not cut; spaces are only added up to width.
		for (int i = s.length(); i < width; i++)
			pad.append(' ');
		if (left)
			sb.append(s).append(pad);
		else
			sb.append(pad).append(s);
	}

	/** Writes a line to the file, appending to it or replacing it. */
	public static void appendLine(Path path, String line, boolean append) {
		try {
			// CREATE with APPEND adds to an existing file, while TRUNCATE_EXISTING empties it
			// first. Errors are logged, not thrown.
			Files.write(path, (line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
		} catch (IOException e) {
			Log.logger.error(e.getMessage(), e);
		}
	}

	/** Describes the running Java and system. */
	public static String describe() {
		Runtime rt = Runtime.getRuntime();
		return System.getProperty("java.version") + " " + System.getProperty("os.name") + " "
				+ System.getProperty("os.arch") + ", " + rt.availableProcessors() + " cpus, "
				+ formatBytes(rt.maxMemory());
	}

	@SafeVarargs
	public static <T> List<T> asList(T... items) {
		// Copied into an ArrayList, so unlike Arrays.asList the result can grow.
		return new ArrayList<>(Arrays.asList(items));
	}

	@SafeVarargs
	public static <T> List<T> listOf(T... items) {
		return asList(items);
	}

	/** Maps each item, leaving out null results if {@code skipNull}. */
	public static <S, T> List<T> collect(Collection<S> items, Function<? super S, ? extends T> f, boolean skipNull) {
		List<T> out = new ArrayList<>();
		if (items == null)
			return out;
		for (S s : items) {
			T t = f.apply(s);
			if (t != null || !skipNull)
				out.add(t);
		}
		return out;
	}

	public static <T> T[] concat(T[] a, T[] b) {
		// A null b returns a itself, not a copy; a null a throws.
		if (b == null)
			return a;
		// copyOf keeps the runtime component type of a.
		T[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	public static CompletableFuture<Void> allOf(Collection<CompletableFuture<?>> futures) {
		// Completes when every future has; an empty collection gives a future that is already
		// complete.
		return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]));
	}

	public static <S, T> T mapOr(S s, Function<? super S, ? extends T> f, T def) {
		// Null input gives def without calling f; a null result from f is passed through.
		return s == null ? def : f.apply(s);
	}

	public static <S, T> T mapOrDefault(S s, Function<? super S, ? extends T> f, T def) {
		return mapOr(s, f, def);
	}

	public static <S, T> T valueOr(S s, Function<? super S, ? extends T> f, T def) {
		return mapOr(s, f, def);
	}

	@SafeVarargs
	public static <T extends FlagSet> int maskOf(T... flags) {
		return FlagSet.bitsOf(flags);
	}

	public static StreamReader open(File f) throws IOException {
		return new StreamReader(new BufferedInputStream(new FileInputStream(f)));
	}

	public static DataInputStream wrapStream(InputStream in) {
		// A BufferedInputStream is used as it is, not wrapped a second time.
		return new DataInputStream(in instanceof BufferedInputStream ? in : new BufferedInputStream(in));
	}

	public static DataInputStream wrapStream(byte[] data) {
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	public static DataInputStream wrapStream(ByteBuffer buffer) {
		// Reads from a duplicate, so the caller's position is unchanged; only the bytes between
		// position and limit are taken.
		ByteBuffer b = buffer.duplicate();
		byte[] data = new byte[b.remaining()];
		b.get(data);
		return wrapStream(data);
	}

	public static DataOutputStream wrap(OutputStream out) {
		return new DataOutputStream(out);
	}

	public static DataOutputStream wrap(RandomAccessFile file) {
		// Each write goes to the file at its current pointer; closing this stream does not close
		// the file.
		return new DataOutputStream(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				file.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				file.write(b, off, len);
			}
		});
	}

	/** Writes into the buffer from its position on. */
	public static DataOutputStream wrap(ByteBuffer buffer) {
		return new DataOutputStream(new OutputStream() {
			@Override
			public void write(int b) {
				// Advances the buffer's position; a full buffer throws BufferOverflowException.
				buffer.put((byte) b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				buffer.put(b, off, len);
			}
		});
	}

	/** Writes into the array from its start on. */
	public static DataOutputStream wrap(byte[] bytes) {
		// The array has a fixed size, so writing past its end fails.
		return wrap(ByteBuffer.wrap(bytes));
	}
}
