package unnamed;

import java.util.List;

public enum ExportFormat {
	MSZ("MSZ", "msz"),
	RVM("RVM", "rvm");

	private final String description;
	private final String extension;

	ExportFormat(String description, String extension) {
		this.description = description;
		this.extension = extension;
	}

	/**
	 * Adds the file filter of this format (of every format when {@code all} is set) to {@code filters}
	 * and its extension to {@code extensions}.
	 */
	public void collectFilters(boolean all, List filters, List<Object> extensions) {
		for (ExportFormat f : all ? values() : new ExportFormat[] { this }) {
			FileExtension ext = new FileExtension(f.extension);
			filters.add(new ChoiceFileFilter(f.description, ext));
			extensions.add(ext);
		}
	}
}
