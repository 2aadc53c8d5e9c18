package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/** Collects the image files below a folder as elements for the renamer, then hands them to it on the event thread. */
class ScanTask implements Runnable {
	private final ImageRenamer owner;
	private final File sourceDir;
	private final ArrayList<Element4> elements;

	ScanTask(ImageRenamer owner, File sourceDir, ArrayList<Element4> elements) {
		this.owner = owner;
		this.sourceDir = sourceDir;
		this.elements = elements;
	}

	@Override
	public void run() {
		ArrayList<File> files = new ArrayList<>();
		if (sourceDir.isDirectory()) {
			owner.collectFiles(sourceDir, files);
		}
		for (File file : files) {
			if (file.isFile()) {
				elements.add(new Element4(file.toPath()));
			}
		}
		SwingUtilities.invokeLater(() -> {
			owner.running = false;
			boolean found = owner.loadItems(elements, sourceDir);
			owner.messageLabel.setForeground(found ? Color.DARK_GRAY : Color.RED);
			owner.messageLabel.setText(elements.size() + " / " + files.size());
			owner.countLabel.setText(String.valueOf(elements.size()));
		});
	}
}
