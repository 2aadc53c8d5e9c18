package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps the devices (views) open in the program, in the order they were registered. */
public final class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    private final List<AudioDevice> devices = new ArrayList<>();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return INSTANCE;
    }



    /** A copy of the registered devices. */
    public synchronized List<AudioDevice> getDevices() {
        return new ArrayList<>(devices);
    }
}
