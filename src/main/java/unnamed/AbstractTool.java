/*
 * Wraps a required Pipe model and an optional ColorMap context in a tool that can be switched on
 * and off, and leaves readiness, key, description, properties and copying with a new model to
 * subclasses. The contains, isInside and containsPoint queries forward to the model, passing
 * AppContext4.resolve of the tool's own context and the caller's map. getTarget exposes the model
 * as an Entity2 for applyState and getSize, which do nothing or report 0 when it returns null.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.Objects;
import java.util.function.Predicate;

public abstract class AbstractTool {

	@ShapeMarker
	protected final Pipe model;
	
	@MarkerTag
	protected final ColorMap context;

	/**
	 * Starts true in the constructor; only setEnabled and copyFrom change it afterwards.
	 */
	protected boolean enabled;

	public Pipe getModel() {
		return this.model;
	}
	
	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public abstract boolean isReady();

	public abstract AbstractTool withModel(Pipe sf);
	
	@MarkerTag
	public ColorMap getContext() {
		return this.context;
	}

	protected AbstractTool(@ShapeMarker Pipe node,
			@MarkerTag ColorMap map) {
		// A null model is rejected with nullMessage as the exception text; the context may be
		// null.
		this.model = Objects.requireNonNull(node, nullMessage);
		this.context = map;
		this.enabled = true;
	}
	
	protected abstract String describe(boolean value);

	protected abstract String getKey();

	/**
	 * Does nothing when getTarget returns null. With silent set, the target first receives an
	 * update carrying the key, the silent description and the new state; setFlag is reached on
	 * every call with silent false.
	 */
	public void applyState(boolean silent, boolean enabled) {
		String flag = RuntimeFlags.getMarker();
		Entity2 e = this.getTarget();
		if (e == null) return;
		if (silent) {

			e.update(this.getKey(), describe(silent), enabled);
			if (flag == null) return;

		}
		e.setFlag(getKey(), enabled);

	}

	public int getSize() {
		// The cast holds because getTarget returns non-null only when the model is an Entity2.
		return this.getTarget() == null ? 0 :
			((Entity2) this.getModel()).count();
	}

	@Deprecated
	public Entity2 getTarget() {
		String flag = RuntimeFlags.getMarker();
		if (this.model instanceof Entity2 target) {
			if (flag == null) return target;
		}
		return null;
	}


	public boolean contains(DataFilter fp,
			ColorMap f2) {
		if (this.model == null)
			return false;

		// Both the tool's context and the caller's map reach the model, combined by
		// AppContext4.resolve; isInside and containsPoint do the same.
		return this.model.contains(fp, AppContext4
				.resolve(this.getContext(), f2));
	}

	public boolean isInside(DataFilter inScope,
			ColorMap current) {

		if (this.model == null)
			return false;

		return this.model.test(inScope, AppContext4
				.resolve(this.getContext(), current));
	}

	public boolean containsPoint(double x, double y, double z, ColorMap f2) {

		if (this.model == null)
			return false;

		return this.model.test(x, y, z, AppContext4
				.resolve(this.getContext(), f2));
	}

	public Predicate<Entry> asPredicate() {
		// The model itself is the predicate, so Pipe has to implement Predicate<Entry>.
		return this.model;
	}

	public abstract Object getProperty(String name);

    public boolean isSelectable() {
        return false;
    }

	/**
	 * Copies only the enabled state, and only when both model and context are the same objects by
	 * reference; the result tells whether it copied.
	 */
	protected boolean copyFrom(AbstractTool region2) {
		if (this.model == region2.model && this.context == region2.context) {
			this.enabled = region2.enabled;
			return true;
		}
		return false;
	}

	private static final String nullMessage;

	static {
		// Built once at class load and used as the null-model message in the constructor.
		nullMessage = unxor_strings("Z\024*k\030jruQ;`\004&3;D7t\022&<tP;".toCharArray(), 61);
	}

	/**
	 * Works in place: char i is XORed with seed ^ one of seven constants chosen by i % 7. The
	 * array must be non-empty, because the do-while indexes it before checking the length. The
	 * result is interned.
	 */
	private static String unxor_strings(char[] a_data, int seed)
			throws RuntimeException {
		int i = 0;
		do {
			char key = (char) seed;
			switch (i % 7) {
				case 0:
					key = (char) (key ^ 38);
					break;
				case 1:
					key = (char) (key ^ 9);
					break;
				case 2:
					key = (char) (key ^ 99);
					break;
				case 3:
					key = (char) (key ^ 57);
					break;
				case 4:
					key = (char) (key ^ 74);
					break;
				case 5:
					key = (char) (key ^ 59);
					break;
				default:
					key = (char) (key ^ 111);
					break;
			}
			a_data[i] = (char) (a_data[i] ^ key);
			i += 1;
		} while (a_data.length > i);
		return (new String(a_data)).intern();
	}

}
