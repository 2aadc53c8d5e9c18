package unnamed;

import java.util.ArrayList;

/** The model of a workspace's scenes, as a tree the scene table shows. */
public class SceneModel extends ProjectModel2 {

	public SceneModel(Workspace project, AppContext3 context, ArrayList<Item5> items) {
		super(project, context, items);
	}
}
