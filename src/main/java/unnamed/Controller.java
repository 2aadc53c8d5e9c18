package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Connects the selection window's session, table and document tree; repaints the table when a slot changes. */
public class Controller implements Listener2 {

	private final AppContext3 session;
	private MainWindow5 window;
	private Counter3 counter;
	private SelectionTreeTable table;
	private final Document3 document = new Document3();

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
		return document;
	}

	/** The root of the tree the table shows. */
	public Document3 getRoot() {
		return document;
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
			table.repaint();
	}
}
