package unnamed;

import java.util.EventObject;

/** Something happened to a project: the source is the project (or the object of it) concerned. */
public class ProjectEvent extends EventObject {
	public ProjectEvent(Object source) {
		super(source);
	}
}
