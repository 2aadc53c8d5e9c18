package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Something kept in the application's registry; the registry maps type ids to the classes that handle them. */
public interface Registry {

    Map<Integer, Class<?>> HANDLERS = new ConcurrentHashMap<>();

    /** Registers the class that handles the given type id (replacing an earlier one). */
    static void register(int id, Class<?> handler) {
        HANDLERS.put(id, handler);
    }

    /** The class registered for the type id, or null. */
    static Class<?> lookup(int id) {
        return HANDLERS.get(id);
    }
}
