package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An entry of a scan project's page tree: a page file, named and placed below the entry of its group. */
public class FileEvent extends ItemNode implements Buildable {
	private final NodeModel model;
	private final List<FileEvent> entries = new ArrayList<>();
	private String name;
	private String path;
	private String group;
	private String key;

	public FileEvent(NodeModel model) {
		super(new EntityTransferable(null));
		this.model = model;
		getEntry().setPayload(this);
	}



	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getGroup() {
		return group;
	}


	/** The key other entries name as their group: the set key, else the name. */
	public String getKey() {
		return key != null ? key : name;
	}


	public boolean isNamed(String text) {
		return name != null && name.equals(text);
	}

	public void addChild(FileEvent child) {
		entries.add(child);
		add(child);
	}

	public List<FileEvent> getEntries() {
		return entries;
	}

	/** The document of this entry with the documents of its entries below it. */
	@Override
	public Document3 build(boolean topLevel) {
		Document3 document = new Document3();
		document.add(new EntityTransferable(this));
		for (FileEvent child : entries)
			document.addChild(child.build(false));
		if (topLevel) document.finish();
		return document;
	}

	/** The entry of that name below this one, at any depth; null if none. */
	public FileEvent findChild(String text) {
		for (FileEvent child : entries) {
			if (child.isNamed(text))
				return child;
			FileEvent found = child.findChild(text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The page this entry stands for. */
	public FocusedItem getPage() {
		return model.lookupChild(name);
	}

	@Override
	public String toString() {
		return name != null ? name : "";
	}
}
