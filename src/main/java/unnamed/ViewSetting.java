package unnamed;

/** The settings of the 3D view shown by the view settings plugin. */
public enum ViewSetting implements AttributeKey {
    METHOD, WALK_METHOD, OLD_SORT, RANGE_START, RANGE_END, OVERLAP, INFLATE, GO_BEHIND, BY_TAN, MAX_POINTS,
    HISTO_POINTS, HISTO_SPIKES, HISTO, FREEZE_UPDATE, SHOW_FRUSTUM, SHOW_BB, COLORIZE_NODES, PERF;

    /** The setting the key stands for, or null when it is not a view setting. */
    public static ViewSetting fromKey(AttributeKey key) {
        if (key instanceof ViewSetting) return (ViewSetting) key;
        if (key == null) return null;
        for (ViewSetting setting : values()) {
            if (setting.name().equals(key.name())) return setting;
        }
        return null;
    }
}
