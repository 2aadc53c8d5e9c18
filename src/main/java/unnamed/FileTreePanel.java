package unnamed;

import java.awt.Component;
import javax.swing.JScrollPane;

import bibliothek.util.Path;

/** The dockable panel of a scan project's page tree. */
public class FileTreePanel extends MainFrame8 {
	private final ScanProjectEditor state;
	private NodeSelectionListener treeTable;

	public FileTreePanel(Path path, Component content, ScanProjectEditor state) {
		super(path, content);
		this.state = state;
	}



	/** Shows the tree table, scrollable, as the panel's content. */
	public void setTreeTable(NodeSelectionListener treeTable) {
		this.treeTable = treeTable;
		setContent(treeTable == null ? null : new JScrollPane(treeTable));
	}
}
