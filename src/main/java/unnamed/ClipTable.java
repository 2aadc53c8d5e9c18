package unnamed;

import java.util.ArrayList;

/** The table of the clips layer: a tree navigator over the clips of the workspace. */
public class ClipTable extends TreeNavigator {

	private static final long serialVersionUID = 1L;

	public ClipTable(Tree owner, ColumnTreeModel treeModel, String[] fieldNames, PropertyMap methods, boolean hasLabels,
			int entryType, PropertyMap orderBy, PropertyMap limitBy, ArrayList<PropertyMap> schemes,
			PropertyMap sourceWhere) {
		super(owner, treeModel, fieldNames, methods, hasLabels, entryType, orderBy, limitBy, schemes, sourceWhere);
	}
}
