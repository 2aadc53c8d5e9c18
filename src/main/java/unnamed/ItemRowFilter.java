package unnamed;

import javax.swing.RowFilter;

/** Hides the rows of the requests the user chose to ignore. */
class ItemRowFilter extends RowFilter<EntryTableModel, Object> {
	final Counter2 owner;

	ItemRowFilter(Counter2 owner) {
		this.owner = owner;
	}

	@Override
	public boolean include(Entry<? extends EntryTableModel, ? extends Object> entry) {
		Object id = entry.getIdentifier();
		if (!(id instanceof Integer)) {
			return true;
		}
		Request request = owner.getEntry((Integer) id);
		return request == null || !request.isRetained();
	}
}
