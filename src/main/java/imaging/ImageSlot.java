package imaging;

import java.lang.ref.WeakReference;

/**
 * A user of images: while it is ready for an image, that image is kept in memory.
 */
@FunctionalInterface
public interface ImageSlot<T> {

	boolean isReady(Renderable<? extends T> image);

	/** A slot that stays ready as long as its owner is alive. */
	static <T> ImageSlot<T> of(Object owner) {
		WeakReference<Object> ref = new WeakReference<>(owner);
		return image -> ref.get() != null;
	}

	/** Same as {@link #of(Object)}. */
	static <T> ImageSlot<T> create(Object owner) {
		return of(owner);
	}

	/** A slot that takes any image. */
	static <T> ImageSlot<T> defaultSlot() {
		return image -> true;
	}
}
