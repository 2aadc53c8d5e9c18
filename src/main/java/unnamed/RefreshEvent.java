package unnamed;

import java.util.EventObject;

/** Tells listeners that the data of a project must be read again (a refresh starts, finishes or completes). */
public class RefreshEvent extends EventObject {
	private final Project project;

	public RefreshEvent(Object source, Project project) {
		super(source);
		this.project = project;
	}

}
