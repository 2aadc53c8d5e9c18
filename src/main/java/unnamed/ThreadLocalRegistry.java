/*
 * Gives each thread its own lazily created instance from a factory, and adds every instance
 * created to one shared list. allInstances returns that live ArrayList itself, which any thread
 * appends to on its first current() call.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

public class ThreadLocalRegistry<T> {

	@ShapeMarker
	protected final List<T> instances = new ArrayList<>();
	
	@ShapeMarker
	protected final ThreadLocal<T> threadLocal;
	
	
	
	ThreadLocalRegistry(Supplier<? extends T> factory) {
 		Supplier<? extends T> fac = Objects.requireNonNull(factory);
		threadLocal = ThreadLocal.withInitial(() -> {
			T instance = fac.get();
			instances.add(instance);
			return instance;
		});
	}
	
	public T current() {
		return threadLocal.get();
	}
	
	public @ShapeMarker List<T> allInstances() {
		return instances;
	}
}
