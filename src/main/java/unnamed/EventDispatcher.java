package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Holds the listeners of each {@link EventSource}. */
public final class EventDispatcher {

	private static final Map<EventSource, List<EventListener2>> LISTENERS = Collections.synchronizedMap(new WeakHashMap<>());

	private EventDispatcher() {
	}

	public static void addListener(EventSource source, EventListener2 listener) {
		LISTENERS.computeIfAbsent(source, s -> new ArrayList<>()).add(listener);
	}

	public static void removeListener(EventSource source, EventListener2 listener) {
		List<EventListener2> list = LISTENERS.get(source);
		if (list != null) {
			list.remove(listener);
		}
	}

	public static void removeAll(EventSource source) {
		LISTENERS.remove(source);
	}

	/** A copy of the listeners of {@code source}, so that they may change while it is dispatched. */
	public static List<EventListener2> listenersOf(EventSource source) {
		List<EventListener2> list = LISTENERS.get(source);
		return list == null ? List.of() : new ArrayList<>(list);
	}
}
