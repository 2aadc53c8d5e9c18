package imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * An image that is read on demand: from a file, from a reader, or given in memory.
 * Holders ({@link #acquire}) and registered slots keep it in memory; {@link #cleanUp()} drops it otherwise.
 */
public class ComparisonResult implements Renderable<BufferedImage> {

	private final Path path;
	private final Callable<BufferedImage> reader;
	/**
	 * Volatile, because compute() reads it outside the lock.
	 */
	private volatile BufferedImage image;
	private CompletableFuture<BufferedImage> loading;
	private final Set<Object> holders = ConcurrentHashMap.newKeySet();
	private final List<ImageSlot<BufferedImage>> slots = new CopyOnWriteArrayList<>();

	public ComparisonResult(Path path, Callable<BufferedImage> reader) {
		this.path = path;
		this.reader = reader;
	}

	/** An image read from a file. */
	public static ComparisonResult ofFile(Path path) {
		return new ComparisonResult(path, () -> {
			BufferedImage read = ImageIO.read(path.toFile());
			if (read == null) {
				throw new IOException("No image reader for " + path);
			}
			return read;
		});
	}

	/** An image already in memory. */
	public static ComparisonResult of(BufferedImage image) {
		// The reader keeps this image, so after clear() the same image comes back.
		ComparisonResult result = new ComparisonResult(null, () -> image);
		result.image = image;
		return result;
	}

	public Path getPath() {
		return path;
	}

	@Override
	public boolean isLoaded() {
		return image != null;
	}

	/** Whether the image can be read: it is in memory, or its file exists. */
	public boolean isResolved() {
		// With no path, any reader counts as resolvable; with a path, the file must exist now.
		return image != null || reader != null && (path == null || Files.isRegularFile(path));
	}

	public boolean isAvailable() {
		return isLoaded() || isResolved();
	}

	/** Whether a file of this image was found. */
	public boolean isMatched() {
		return path != null && Files.isRegularFile(path);
	}

	/** Whether one of the registered slots still wants this image. */
	public boolean isEnabled() {
		for (ImageSlot<BufferedImage> slot : slots) {
			if (slot.isReady(this)) {
				return true;
			}
		}
		return false;
	}

	/** Reads the image now if it is not in memory; null when it cannot be read or memory runs out. */
	public BufferedImage compute() {
		BufferedImage current = image;
		if (current != null) {
			return current;
		}
		// Checked again under the lock, so only one thread runs the reader at a time.
		synchronized (this) {
			if (image == null && reader != null) {
				try {
					image = reader.call();
				} catch (OutOfMemoryError e) {
					return null;
				} catch (Exception e) {
					return null;
				}
			}
			return image;
		}
	}

	@Override
	public BufferedImage getImage() {
		return compute();
	}

	public BufferedImage getBufferedImage() {
		return getImage();
	}

	public BufferedImage toImage() {
		return getImage();
	}

	public BufferedImage toBufferedImage() {
		return getImage();
	}


	/** Reads the image in the background; the future gives null when it cannot be read. */
	public synchronized CompletableFuture<BufferedImage> loadImage() {
		if (image != null) {
			return CompletableFuture.completedFuture(image);
		}
		if (loading == null) {
			// A read that fails completes this future with null. It stays and is returned until
			// clear() resets it.
			loading = CompletableFuture.supplyAsync(this::compute);
		}
		return loading;
	}

	/** Completes with the image once it is read (and starts reading it if nobody did). */
	public CompletableFuture<BufferedImage> whenLoaded() {
		return loadImage();
	}

	public int getWidth() {
		// Reads the image if it is not in memory yet.
		BufferedImage current = getImage();
		return current == null ? 0 : current.getWidth();
	}

	public int getHeight() {
		BufferedImage current = getImage();
		return current == null ? 0 : current.getHeight();
	}

	/** Pixels across the image. */
	public double getResolution() {
		return getWidth();
	}

	/** Bytes the image takes in memory; 0 when it is not read. */
	public long memoryUsage() {
		BufferedImage current = image;
		if (current == null) {
			return 0L;
		}
		java.awt.image.DataBuffer buffer = current.getRaster().getDataBuffer();
		// Elements per bank times banks times bits per element, over 8: a 100x100 int RGB raster
		// gives 10000 * 1 * 32 / 8 = 40000 bytes.
		return (long) buffer.getSize() * buffer.getNumBanks()
				* java.awt.image.DataBuffer.getDataTypeSize(buffer.getDataType()) / 8;
	}

	public ComparisonResult acquire(Object holder) {
		holders.add(holder);
		return this;
	}

	public void release(Object holder) {
		holders.remove(holder);
	}

	/** Acquires the image for its owner. */
	public ComparisonResult bind(Object owner) {
		return acquire(owner);
	}

	public void register(ImageSlot<BufferedImage> slot) {
		slots.add(slot);
	}

	public void unregister(ImageSlot<BufferedImage> slot) {
		slots.remove(slot);
	}

	/** This image if the slot is ready for it, else null. */
	public ComparisonResult select(ImageSlot<? super BufferedImage> slot) {
		return slot.isReady(this) ? this : null;
	}

	/** A slot that is ready for this image only. */
	public ImageSlot<BufferedImage> toSlot() {
		// Matches this object by identity only.
		return other -> other == this;
	}

	/** Drops the image from memory; it is read again when asked for. */
	public synchronized void clear() {
		image = null;
		loading = null;
	}

	/** Drops the image if nobody holds it and no slot wants it. */
	public void cleanUp() {
		// Any holder, or any slot that is ready for it, keeps the image.
		if (holders.isEmpty() && !isEnabled()) {
			clear();
		}
	}

	/** Releases the holder (if any) and drops the image when nobody else holds it. */
	public void close(Object holder) {
		if (holder != null) {
			release(holder);
		}
		cleanUp();
	}

	@Override
	public String toString() {
		return path != null ? path.toString() : "image in memory";
	}
}
