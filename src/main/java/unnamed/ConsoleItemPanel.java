package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A progress log without a window: its messages go to the application log; its title and items are kept. */
public class ConsoleItemPanel implements ItemPanel {

	public static final ConsoleItemPanel INSTANCE = new ConsoleItemPanel();

	private final List<String> items = new ArrayList<>();
	private final TextStore details = new TextStore();
	private String title = "";

	@Override
	public synchronized void setTitle(String title) {
		this.title = title == null ? "" : title;
		Log.LOGGER.info(this.title);
	}

	@Override
	public synchronized String getTitle() {
		return title;
	}

	@Override
	public synchronized List<String> getItems() {
		return new ArrayList<>(items);
	}

	@Override
	public synchronized void addItem(String item) {
		items.add(item);
	}

	@Override
	public synchronized void addItems(String[] newItems) {
		items.addAll(Arrays.asList(newItems));
	}

	@Override
	public synchronized void removeItem(String item) {
		items.remove(item);
	}

	@Override
	public synchronized void removeItems(String[] oldItems) {
		items.removeAll(Arrays.asList(oldItems));
	}

	@Override
	public TextStore getDetails() {
		return details;
	}
}
