package unnamed;

/** Shows the progress of the start: a status text and a ratio, and hides when the start is done. */
public interface ProgressView {
	void setStatus(String text);

	void setProgress(double ratio);

	void hideWindow();
}
