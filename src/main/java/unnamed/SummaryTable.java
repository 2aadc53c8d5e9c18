package unnamed;

import java.util.ArrayList;

/** The tree table of the workspace's summary: rebuilt from its model whenever that model changes. */
public class SummaryTable extends EffectTable {

	public SummaryTable(final SummaryModel model, final ColumnTreeModel columnTreeModel, final String[] array, final Settings settings,
			final boolean flag, final int mode, final Settings settings2, final Settings settings3,
			final ArrayList<Settings> list, final Settings settings4) {
		super(model, columnTreeModel, array, settings, flag, mode, settings2, settings3, list, settings4);
	}
}
