package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A setting of a project or document: its value, the data it carries, and the devices it allows (an allow-list:
 * a device not listed is refused).
 */
public class Flags2 {
	private Object value;
	private Object data;
	private final Set<String> allowedDevices = new LinkedHashSet<>();

	public Flags2() {
	}

	/** Flags that allow the given devices (a project's security information). */
	public Flags2(Collection<String> devices) {
		allowedDevices.addAll(devices);
	}

	/** Whether the debugging aids are switched on. */
	public static boolean getFlag() {
		return FeatureFlags.isDebug();
	}

	public Object getValue() {
		return value;
	}


	public Object getData() {
		return data;
	}



	public boolean allows(String deviceId) {
		return deviceId != null && allowedDevices.contains(deviceId);
	}

	/** The listed devices, in the order they were added. */
	public List<String> getEntries() {
		return new ArrayList<>(allowedDevices);
	}

}
