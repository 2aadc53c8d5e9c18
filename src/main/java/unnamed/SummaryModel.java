package unnamed;

import java.util.ArrayList;

/** The model of a workspace's summary, as a tree the summary table shows. */
public class SummaryModel extends ProjectModel2 {

	public SummaryModel(Workspace project, AppContext3 context, ArrayList<Item5> items) {
		super(project, context, items);
	}
}
