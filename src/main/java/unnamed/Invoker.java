package unnamed;

/** Runs a command given by its key and arguments; returns its result. */
public interface Invoker {
	Object invoke(String key, String... args);
}
