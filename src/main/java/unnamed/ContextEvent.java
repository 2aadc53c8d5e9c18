/*
 * Carries one event from an AudioDevice: its kind plus two payload objects, which source and
 * target alias. Listeners test it with the matches methods, which compare the kind by identity and
 * check the payload classes with Class.isInstance.
 */
package unnamed;

import annotations2.ShapeMarker;

public class ContextEvent
{
	private final AudioDevice context;
	
	private final EventType2 kind;
	
	public final Object first;
	
	public final Object second;

	/** The component the event comes from (the first object) and the element it is about (the second). */
	public final Object source, target;

	public ContextEvent(AudioDevice context, EventType2 kind, Object f, Object s)
	{
		this.context = context;
		this.kind = kind;
		first = f;
		second = s;
		source = f;
		target = s;
	}
	
	public ContextEvent(AudioDevice context, EventType2 kind) {
		this(context, kind, null, null);
	}
	
	public boolean matchesFlag(int f) {
		return kind.hasFlag(f);
	}
	
	public EventType2 getKind() {
		return kind;
	}
	
	public AudioDevice getContext() {
		return context;
	}
	
	/**
	 * Both objects must be instances of the one given class.
	 */
	public boolean isOfType(@ShapeMarker Class<?> type) {
		return isOfTypes(type, type);
	}
	
	private boolean isOfTypes(@ShapeMarker Class<?> f, @ShapeMarker Class<?> s) {
		// Class.isInstance is false for null, so an event built without objects never matches any
		// type.
		if (f.isInstance(first) && s.isInstance(second)) return true;
		return false;
	}
	
	public boolean matchesKind(EventType2 k, Class<?> cls) {
		if ((kind == k) && isOfType(cls)) return true;
		return false;
	}
	
	public boolean matchesKindTypes(EventType2 k, Class<?> f, Class<?> s)
	{
		if ((kind == k) && isOfTypes(f, s)) return true;
		return false;
	}
	
	public <T> T getFirst(Class<T> cls) {
		T item = Checks.cast(first, cls, false);
		return item;
	}
	
	public <T> T getSecond(Class<T> cls) {
		T item = Checks.cast(second, cls, false);
		return item;
	}
}
