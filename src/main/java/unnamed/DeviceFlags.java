package unnamed;

/** Features of the program that are switched on or off for this installation. */
public enum DeviceFlags {
    TOUCH_SCREEN,
    SMART_ONLY,
    MSCREATOR,
    MSCREATOR_SCAN,
    EVAL,
    ProtectedProjectReading,
    SafeMode,
    POCFeatures,
    RFTAG,
    VolumeObjectCreation,
    CloudSegmentation,
    DebugMode,
    TieToDomain,
    view3D;

    private volatile boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static boolean noneEnabled(DeviceFlags... flags) {
        for (DeviceFlags flag : flags) {
            if (flag.isEnabled()) {
                return false;
            }
        }
        return true;
    }
}
