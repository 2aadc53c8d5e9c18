package unnamed;

public class LookupHelper {

	private java.nio.file.Path file;
	private final ValidationReportWriter reportWriter = new ValidationReportWriter();

	/** The scanned file whose findings the report holds. */
	public java.nio.file.Path getFile() {
		return file;
	}

	public void setFile(java.nio.file.Path file) {
		this.file = file;
	}

	/** The name of the scanned file; empty before a file is scanned. */
	public String getName() {
		return file == null || file.getFileName() == null ? "" : file.getFileName().toString();
	}

	/** The findings of the scan, by check kind. */
	public ValidationReportWriter getReportWriter() {
		return reportWriter;
	}

	/** The element of the format's document (and its sub-documents) whose key or name is the code; null if none. */
	public static Element4 findElement(String code, CoordinateFormat format) {
		if (code == null || format == null || format.getModel() == null) {
			return null;
		}
		return findElement(code, format.getModel().getModel());
	}

	private static Element4 findElement(String code, DocumentModel model) {
		for (Element4 element : model.getElements()) {
			if (code.equals(element.getKey()) || code.equals(element.getName())) {
				return element;
			}
		}
		for (DocumentModel child : model.getChildren()) {
			Element4 found = findElement(code, child);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
