/*
 * Defines an event source whose default methods keep listeners in EventDispatcher, keyed by the
 * source instance, and deliver payloads to them in order. onEvent and onEventListener wrap the
 * caller's code so it fires only for one EventType, or for every type when ANYTHING is given. Keep
 * the wrapper they return, because removeListener needs that exact object.
 */
package unnamed;

public interface EventSource {
	public EditMode[] getChildren();
	
	default EditMode[] getChildrenFor(Filter2 filter) {
		return getChildren();
	}
	
	@Deprecated
	public void attach(EditMode parent, Settings settings);
	
	/**
	 * Matches by identity (==), not equals. It returns false when getChildrenFor yields null or
	 * when no child is the same instance.
	 */
	default boolean containsChild(EditMode other, Filter2 filter) {
		var children = getChildrenFor(filter);
		
		if(children == null) return false;
		
		for(EditMode child: children) {
			if(child == other) return true;
		}
		
		return false;
	}
	
	default void addListener(EventListener2 listener) {
		EventDispatcher.addListener(this, listener);
	}
	
	default void removeListener(EventListener2 listener) {
		EventDispatcher.removeListener(this, listener);
	}
	
	default EventListener2 onEvent(EventType type, Runnable r) {
		EventListener2 listener = payload -> {
			if(type == EventType.ANYTHING || payload.getType() == type) r.run();
		};
		addListener(listener);
		return listener;
	}
	
	default EventListener2 onEventListener(EventType type, EventListener2 action) {
		EventListener2 listener = payload -> {
			if(type == EventType.ANYTHING || payload.getType() == type) action.handle(payload);
		};
		addListener(listener);
		return listener;
	}
	
	default void removeAll() {
		EventDispatcher.removeAll(this);
	}
	
	/**
	 * Target and reset are applied before the loop, so a stop flag left from an earlier dispatch
	 * cannot cut this one short. Delivery ends at the first listener that stops the payload, and
	 * later listeners never see it.
	 */
	default void dispatch(EventPayload payload) {
		payload.setTarget(this);
		payload.reset();
		
		for(var handler : EventDispatcher.listenersOf(this)) {
			((EventListener2) handler).handle(payload);
			if(payload.isStopped()) break;
		}
	}
	
	default void dispatchType(EventType type) {
		dispatch(new EventPayload(type, this));
	}
	
	default void dispatchWith(EventType type, Settings settings) {
		if(settings == null) dispatch(new EventPayload(type, this));
		else dispatch(new EventPayload(type, this, settings));
	}
}
