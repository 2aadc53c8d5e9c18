package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds the processing chain of the items window: one task per item, run one after the other. Each task works the
 * item's shape out again from its points; once it is done the item's document is told and the attached views are
 * drawn again. The chain writes a line per item into the window's log.
 */
public final class TaskFactory {

	/** The one phase of the chain. */
	private static final String PHASE = "items";

	/** The views drawn again when an item was processed. */
	private static final List<ModelViewPanel> views = new CopyOnWriteArrayList<>();

	private TaskFactory() {
	}

	/** Has the view drawn again whenever a task of a chain has processed an item. */
	public static void attachView(ModelViewPanel view) {
		if (view != null && !views.contains(view)) {
			views.add(view);
		}
	}

	/**
	 * A chain processing each item with its settings (the settings at the same index, kept on its task), or null
	 * when there is no item. The workspace path heads the log; the window's properties are not needed by the tasks.
	 */
	public static TaskChain createChain(List<ItemData> items, List<Settings> settings, String workspacePath,
			Settings properties, TextStore log) {
		if (items == null || items.isEmpty()) {
			return null;
		}
		if (log != null && workspacePath != null && !workspacePath.isEmpty()) {
			log.addLine(PHASE, workspacePath);
		}
		List<ProgressWorker> tasks = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			Settings s = settings != null && i < settings.size() ? settings.get(i) : null;
			tasks.add(new ItemTask(items.get(i), s, log));
		}
		return new TaskChain(tasks, Collections.singletonList(PHASE), Collections.singletonList(1));
	}

	/** Works one item's shape out again, then tells its document and draws the attached views again. */
	static class ItemTask extends ProgressWorker {
		private final ItemData item;
		private final TextStore log;
		private long elapsed;

		ItemTask(ItemData item, Settings settings, TextStore log) {
			this.item = item;
			this.log = log;
			setSettings(settings);
			setName(String.valueOf(item));
			addCallback(this::itemDone);
		}

		@Override
		public Integer doInBackground() {
			super.doInBackground();
			long start = System.currentTimeMillis();
			item.rebuild();
			item.reset();
			item.setModified(new Date(), false);
			item.setDirty(false);
			elapsed = System.currentTimeMillis() - start;
			setPercent(100);
			return 1;
		}

		/** On the event thread, once the task has ended. */
		private void itemDone() {
			if (isCancelled()) {
				return;
			}
			if (log != null) {
				log.addLine(PHASE, getName() + " (" + elapsed + " ms)");
			}
			item.fireEvent(ArtifactEvent.RECALCULATE_SHAPE, false);
			for (ModelViewPanel view : views) {
				if (view.getSelectedItem() == item) {
					view.refreshView();
				}
			}
		}
	}
}
