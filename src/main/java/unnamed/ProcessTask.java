package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/** Processes the items of the renamer on its executor, showing how many are done, and enables the start button again at the end. */
class ProcessTask implements Runnable {
	final ImageRenamer owner;
	private final List<Element4> elements;

	ProcessTask(ImageRenamer owner, List<Element4> elements) {
		this.owner = owner;
		this.elements = new ArrayList<>(elements);
	}

	@Override
	public void run() {
		owner.running = true;
		owner.totalCount = elements.size();
		List<Future<Boolean>> futures = new ArrayList<>();
		for (Element4 item : elements) {
			futures.add(ImageRenamer.executor.submit(() -> ImageRenamer.processItem(item, owner::log)));
		}
		int total = Math.max(1, owner.totalCount);
		while (true) {
			futures.removeIf(Future::isDone);
			int done = owner.totalCount - futures.size();
			int percent = done * 100 / total;
			SwingUtilities.invokeLater(() -> {
				owner.statusLabel.setText(done + " / " + owner.totalCount);
				owner.progressBar.setValue(percent);
			});
			if (futures.isEmpty()) {
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		owner.running = false;
		SwingUtilities.invokeLater(() -> owner.startButton.setEnabled(true));
	}
}
