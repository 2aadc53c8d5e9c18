package unnamed;

import java.util.EventObject;

/** Tells that a path held by the source has changed. */
public class PathChangeEvent extends EventObject {
	public PathChangeEvent(Object source) {
		super(source);
	}
}
