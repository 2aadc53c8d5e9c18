package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The application's services (the colour map, the current profile, ...), looked up by their class. */
public class ServiceRegistry {

	private static final ServiceRegistry instance = new ServiceRegistry();

	private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

	public static ServiceRegistry getInstance() {
		return instance;
	}


	/** The service registered for the type, or null. */
	public <T> T get(Class<T> type) {
		return type.cast(services.get(type));
	}

	/** The registered colour map, else the active map of the open projects. */
	public ColorMap getColorMap() {
		ColorMap map = get(ColorMap.class);
		return map != null || AppContext4.getInstance() == null ? map : AppContext4.getInstance().getActiveMap();
	}
}
