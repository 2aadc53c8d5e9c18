package unnamed;

/** A message panel entry that shows the progress of a running job: a title text and a status line. */
public interface ProgressEntry extends ItemPanel {
	void setText(String text);

	void setStatus(String status);
}
