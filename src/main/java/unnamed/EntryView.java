package unnamed;

/** An entry made from another entry, taking over its position and attributes. */
public abstract class EntryView extends Entry {

	protected EntryView() {
	}

	protected EntryView(Entry source) {
		super(source);
	}
}
