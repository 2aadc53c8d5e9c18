package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The model of a calendar table: the document tree of its events and the tables showing it. */
public class CalendarModel extends Tree {

	private final Document3 document = new Document3();
	private final List<AppContext2> listeners = new ArrayList<>();

	public Document3 getDocument() {
		return document;
	}

	/** The document the tables are rebuilt from. */
	@Override
	public Document3 build() {
		return document;
	}

	/** The tree the tables show. */
	public Document3 getData() {
		return document;
	}

	public void addListener(AppContext2 listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}


}
