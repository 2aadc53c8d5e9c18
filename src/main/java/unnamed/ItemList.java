package unnamed;

import java.awt.BorderLayout;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** The list of the files written so far; it also remembers the folder last written to, per project. */
public class ItemList extends JDialog {

	private static final List<Path> writtenFiles = new ArrayList<>();
	private static final Map<Project, Path> folders = new HashMap<>();
	private static Path lastFolder;

	private final DefaultListModel<Object> model = new DefaultListModel<>();

	public ItemList() {
		JList<Object> list = new JList<>(model);
		list.setCellRenderer(new ItemListCellRenderer(this));
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		setSize(400, 300);
		addComponentListener(new DialogPositioner(this));
	}

	/** Shows the files written so far, the latest first. */
	public void refresh() {
		model.clear();
		synchronized (writtenFiles) {
			for (int i = writtenFiles.size() - 1; i >= 0; i--) {
				model.addElement(writtenFiles.get(i));
			}
		}
	}

	/** The folder a file of the project was last written to; the one of any project, else the home folder. */
	public static synchronized Path getFolder(Project project) {
		Path folder = folders.get(project);
		if (folder == null) {
			folder = lastFolder != null ? lastFolder : Paths.get(System.getProperty("user.home"));
		}
		return folder;
	}

	/**
	 * Records a written file; a successfully written one also makes its folder the one to start from next time.
	 *
	 * @param project the project the file belongs to, may be null
	 * @param source  what the file was made from, may be null
	 */
	public static synchronized void registerFile(Path file, boolean written, Project project, Object source) {
		if (!written || file == null) {
			return;
		}
		synchronized (writtenFiles) {
			writtenFiles.add(file);
		}
		lastFolder = file.toAbsolutePath().getParent();
		if (project != null) {
			folders.put(project, lastFolder);
		}
	}
}
