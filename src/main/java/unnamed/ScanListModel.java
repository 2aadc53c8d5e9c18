package unnamed;

import java.nio.file.Path;
import java.util.Collection;
import javax.swing.DefaultComboBoxModel;

/** The scan paths an import dialog offers to choose from. */
public class ScanListModel extends DefaultComboBoxModel<Path> {

	final ImportDialog owner;

	public ScanListModel(ImportDialog owner, Collection<Path> scanPaths) {
		this.owner = owner;
		// A null collection leaves the list empty; otherwise the first path added becomes the
		// selected item.
		if (scanPaths != null) {
			for (Path path : scanPaths) addElement(path);
		}
	}
}
