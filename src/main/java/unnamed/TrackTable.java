package unnamed;

import java.util.ArrayList;

/** The tree table of the workspace's tracks: rebuilt from the record tree whenever that tree changes. */
public class TrackTable extends EffectTable {

	public TrackTable(final RecordTree model, final ColumnTreeModel columnTreeModel, final String[] array, final Settings settings,
			final boolean flag, final int mode, final Settings settings2, final Settings settings3,
			final ArrayList<Settings> list, final Settings settings4) {
		super(model, columnTreeModel, array, settings, flag, mode, settings2, settings3, list, settings4);
	}
}
