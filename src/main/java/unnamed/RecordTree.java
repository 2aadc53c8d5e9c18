package unnamed;

import java.util.ArrayList;

/** The model of a workspace's tracks (records), as a tree the track table shows. */
public class RecordTree extends ProjectModel2 {

	public RecordTree(Workspace project, AppContext3 context, ArrayList<Item5> items) {
		super(project, context, items);
	}
}
