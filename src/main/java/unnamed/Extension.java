package unnamed;

import java.io.File;

/** A file name extension. */
public interface Extension {
	String getName();

	String getDottedName();

	/** The filter this extension belongs to, null when it stands alone. */
	default ChoiceFileFilter getCategory() {
		return null;
	}

	default String getSuffix() {
		return getDottedName();
	}

	default boolean matches(File file) {
		return file != null && file.getName().toLowerCase().endsWith(getDottedName().toLowerCase());
	}

	/** A file chooser filter showing folders and the files with this extension, described by the label. */
	default ChoiceFileFilter toFilter(Messages label) {
		return new ChoiceFileFilter(label != null ? label.toString() : null, this);
	}
}
