package unnamed;

/** The names of the audio devices chosen for recording; null while none is chosen. */
public final class DeviceInfo {
    private static String[] audioDevices;

    private DeviceInfo() {
    }

    public static String[] getAudioDevices() {
        return audioDevices;
    }

}
