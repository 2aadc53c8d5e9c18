/*
 * Pairs a ColorMap supplier with two public flags. create() calls the supplier again on every call
 * and returns its result.
 */
package unnamed;

import java.util.function.Supplier;

public class Provider
{
	private final Supplier<? extends ColorMap> factory;

	public boolean required;

	public boolean deferred;

	public ColorMap create() {
		return this.factory.get();
	}

	public Provider(final Supplier<? extends ColorMap> factory, final boolean required, final boolean deferred) {
		this.factory = factory;
		this.required = required;
		this.deferred = deferred;
	}
}
