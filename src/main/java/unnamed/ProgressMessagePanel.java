package unnamed;

/** A tray entry of a running job: its title with how far the job has got, and a status line. */
public class ProgressMessagePanel extends MessagePanel implements ProgressEntry {

	private String title = "";
	private int percent;

	public ProgressMessagePanel(WidgetFactory host) {
		super(host);
	}

	@Override
	public ItemFactory getType() {
		return ItemFactory.PROGRESS;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
		super.setTitle(title + " " + percent + "%");
	}

	public void setPercent(int percent) {
		this.percent = percent;
		setTitle(title);
	}


	/** The status goes on the entry's text line. */
	@Override
	public void setStatus(String status) {
		setText(status);
	}
}
