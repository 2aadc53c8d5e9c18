package unnamed;

/**
 * A single method, so a lambda or method reference can stand for a listener.
 */
@FunctionalInterface
public interface EventListener2 {
	/**
	 * Receives the payload of one event each time the event fires.
	 */
	void handle(EventPayload payload);
}
