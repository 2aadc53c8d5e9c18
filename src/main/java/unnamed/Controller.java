package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;

import javax.swing.SwingUtilities;

/** Connects the selection window's session, table and document tree; rebuilds the table when a slot or the project's documents change. */
public class Controller implements Listener2 {

	private final AppContext3 session;
	private MainWindow5 window;
	private Counter3 counter;
	private SelectionTreeTable table;
	private Document3 document = new Document3();
	/** The document root of the project whose changes rebuild the table. */
	private DocumentRoot observed;

	public Controller(AppContext3 session, MainWindow5 window) {
		this.session = session;
		this.window = window;
	}



	public void setWindow(MainWindow5 window) {
		this.window = window;
	}


	public void setCounter(Counter3 counter) {
		this.counter = counter;
	}

	public SelectionTreeTable getTable() {
		return table;
	}

	public void setTable(SelectionTreeTable table) {
		this.table = table;
	}

	public Document3 getDocument() {
		return getRoot();
	}

	/** The root of the tree the table shows: the items of the documents of the window's stores, built anew. */
	public Document3 getRoot() {
		Document3 root = new Document3();
		root.add(new EntityTransferable(null));
		Project project = App.getCurrentProject();
		if (project != null && observed != project.getRoot()) {
			observed = project.getRoot();
			observed.addObserver((source, event) -> SwingUtilities.invokeLater(() -> onChange(null)));
		}
		Set<Entity2> items = new LinkedHashSet<>();
		for (ViewType type : ViewType.values()) {
			DocumentInfo store = counter != null ? counter.getStore(type) : null;
			if (store != null)
				store.entities().forEach(items::add);
		}
		items.forEach(item -> root.add(item.build(false)));
		document = root;
		return root;
	}

	/** The items held in the document tree, depth first. */
	public List<Entity2> getEntities() {
		List<Entity2> result = new ArrayList<>();
		collect(document, result);
		return result;
	}

	private static void collect(Document3 doc, List<Entity2> result) {
		EntityTransferable t = doc.getTransferable();
		if (t != null && t.getPayload() instanceof Entity2)
			result.add((Entity2) t.getPayload());
		for (Document3 child : doc.getChildren())
			collect(child, result);
	}

	@Override
	public void onChange(Slot slot) {
		if (table != null)
			table.rebuild(getRoot(), true, true);
	}
}
