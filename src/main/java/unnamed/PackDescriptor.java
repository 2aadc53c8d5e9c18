package unnamed;

import java.io.File;

/** Describes a pack as published: where it installs, its title, region and locale, and whether it is flagged. */
public class PackDescriptor {
	private final File targetFile;
	private final boolean flagged;
	private final String title;
	private final String region;
	private final String locale;

	public PackDescriptor(File targetFile, boolean flagged, String title, String region, String locale) {
		this.targetFile = targetFile;
		this.flagged = flagged;
		this.title = title;
		this.region = region;
		this.locale = locale;
	}

	public File getTargetFile() {
		return targetFile;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public String getTitle() {
		return title;
	}

	public String getRegion() {
		return region;
	}

	public String getLocale() {
		return locale;
	}

	/** The code of the view type the descriptor's title names (that of NULL when it names none). */
	public int getViewCode() {
		// The title, not the region or locale, picks the view type.
		return ViewType.fromKey(title).getCode();
	}
}
