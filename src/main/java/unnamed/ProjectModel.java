package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/** The tree document of a project's files, with its nodes found by file path, telling listeners when it changes. */
public class ProjectModel {
	private final Document3 result;
	private final Map<String, Object> nodesByPath = new HashMap<>();
	private final EventListenerList listeners = new EventListenerList();

	public ProjectModel(Document3 result) {
		this.result = result;
	}

	public Document3 getResult() {
		return result;
	}


	/** The node of the file at the path, or null. */
	public Object findNode(String path) {
		return nodesByPath.get(path);
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(ChangeListener.class, listener);
	}

}
