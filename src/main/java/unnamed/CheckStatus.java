package unnamed;

/** Features of the program that the licence switches on; all are off until the licence enables them. */
public enum CheckStatus {
	PLATINE_DETECTION("Platine Detection", "Detection of platines", true),
	MSCREATOR_SCAN("MSCreator Scan", "Scanning in MSCreator", true),
	MY4D_EXTENDED("My4D Extended", "Extended My4D tables", true),
	DEMOL_VIEW("Demol View", "Viewing of demolition data", true),
	DEMOL_EDIT("Demol Edit", "Editing of demolition data", true),
	ExportFormat_STEP("ExportFormat STEP", "Export in STEP format", true),
	CloudSegmentation("Cloud Segmentation", "Segmentation of point clouds", true),
	ObjectConstruction("Object Construction", "Construction of objects", true),
	AutoDetection("Auto Detection", "Automatic detection", true),
	ImportAutoload("Import Autoload", "Loading of imports on start", false),
	TOUCH_SCREEN("Touch Screen", "Layout for touch screens", false),
	SVGIconDisplay("SVG Icon Display", "Icons drawn from SVG", false),
	SafeMode("Safe Mode", "Start without plugins", false),
	POCFeatures("POC Features", "Features in trial", false),
	DebugMode("Debug Mode", "Debug output", false),
	TieToDomain("Tie To Domain", "Licence tied to a domain", false),
	view3D("view3D", "3D view", true);

	private final String featureName;
	private final String detail;
	private final boolean primary;
	private volatile boolean enabled;

	CheckStatus(String featureName, String detail, boolean primary) {
		this.featureName = featureName;
		this.detail = detail;
		this.primary = primary;
	}

	public String getFeatureName() {
		return featureName;
	}

	public String getDisplayName() {
		return featureName;
	}

	public String getDetail() {
		return detail;
	}

	public boolean isPrimaryComponent() {
		return primary;
	}

	/** Features of the product itself are reported in the log when the licence is read. */
	public boolean isReportable() {
		return primary;
	}

	/** The device flag of the same name, which shares this feature's state; null if there is none. */
	private DeviceFlags deviceFlag() {
		for (DeviceFlags d : DeviceFlags.values())
			if (d.name().equals(name()))
				return d;
		return null;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		DeviceFlags d = deviceFlag();
		if (d != null)
			d.setEnabled(enabled);
	}

	public boolean isEnabled() {
		DeviceFlags d = deviceFlag();
		return d != null ? d.isEnabled() : enabled;
	}

	public boolean isActive() {
		return isEnabled();
	}

	public boolean isSet() {
		return isEnabled();
	}

	public boolean isAllowed() {
		return isEnabled();
	}

	public boolean isMarked() {
		return isEnabled();
	}

	public String getStatusLine() {
		return featureName + ": " + (isEnabled() ? "on" : "off");
	}

	public static boolean anyActive(CheckStatus... features) {
		for (CheckStatus f : features)
			if (f.isEnabled())
				return true;
		return false;
	}

	public static boolean anyOf(CheckStatus... features) {
		return anyActive(features);
	}
}
