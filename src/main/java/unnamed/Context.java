package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A node of a document root's context tree: a group holding a document and child groups. */
public class Context {

	/** Fires the artifact events of a context on its root. */
	public final class EventSource {
		public void fireEvent(ArtifactEvent event, Object source, boolean deep, Object item) {
			root.fire(event, source, deep, item);
		}
	}

	/** The documents listed in a context: the content of the context's document. */
	public final class Entries {
		private final List<DocumentInfo> list = new ArrayList<>();

		public void addEntry(DocumentInfo info) {
			list.add(info);
			if (Context.this.info != null && info != Context.this.info)
				Context.this.info.addChild(info);
		}

		public boolean removeEntry(DocumentInfo info) {
			if (Context.this.info != null)
				Context.this.info.getContent().remove(info);
			return list.remove(info);
		}

	}

	private final DocumentRoot root;
	private final EventSource eventSource = new EventSource();
	private final Entries entries = new Entries();
	private final List<Context> children = new ArrayList<>();
	private Context parent;
	private DocumentInfo info;
	private String name;
	private boolean marked;
	private boolean active = true;

	public Context(DocumentRoot root) {
		this.root = root;
	}

	public DocumentRoot getRoot() {
		return root;
	}

	public DocumentRoot getEvents() {
		return root;
	}

	public EventSource getEventSource() {
		return eventSource;
	}

	public Entries getEntries() {
		return entries;
	}

	public Context getParent() {
		return parent;
	}

	public DocumentInfo getInfo() {
		return info;
	}

	public void setInfo(DocumentInfo info) {
		this.info = info;
	}

	public DocumentInfo getDocumentInfo() {
		return info;
	}

	public DocumentInfo getDocument() {
		return info;
	}

	/** The document the group holds, with the documents below it. */
	public DocumentInfo getContent() {
		return info;
	}

	public Project getProject() {
		return root != null ? root.getProject() : null;
	}

	public String getName() {
		if (name != null)
			return name;
		return info != null ? info.getName() : "";
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isMarked() {
		return marked;
	}


	public boolean isActive() {
		return active;
	}


	public List<Context> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public void addChild(Context child) {
		child.parent = this;
		children.add(child);
	}

	public boolean removeChild(Context child) {
		if (!children.remove(child))
			return false;
		child.parent = null;
		return true;
	}


	/**
	 * The context reached by following the names of the path from this one. Missing groups are made if
	 * {@code create}; they are marked if {@code mark} and active if {@code activate}; if {@code ignoreCase} the
	 * names are compared without case. Null if a group is missing and not made.
	 */
	public Context resolvePath(String[] path, boolean create, boolean ignoreCase, boolean mark, boolean activate) {
		Context current = this;
		for (String part : path) {
			if (part == null || part.isEmpty())
				continue;
			Context next = null;
			for (Context c : current.children)
				if (ignoreCase ? c.getName().equalsIgnoreCase(part) : c.getName().equals(part)) {
					next = c;
					break;
				}
			if (next == null) {
				if (!create)
					return null;
				next = new Context(root);
				next.name = part;
				next.marked = mark;
				next.active = activate;
				current.addChild(next);
			}
			current = next;
		}
		return current;
	}

	/** The data of the context: its document info. */
	public DocumentInfo getData() {
		return getDocumentInfo();
	}

	/** The coordinate map the context's items are given in: its project's. */
	public ColorMap getCoordinateSystem() {
		return getProject();
	}
}
