package unnamed;

import geometry.Point32;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** One imported row: a named, located and described item with its category, link and attributes. */
public class ImportRow {
	private final AppContext3 context;
	private final Project project;
	private final Map<String, Object> attributes = new LinkedHashMap<>();
	private Date created;
	private Date modified;
	private String name;
	private Point32 location;
	private Object locationReference;
	private String description;
	private FileSelection link;
	private String category;
	private DocumentInfo document;
	private String documentKey;
	private boolean dirty;

	public ImportRow() {
		this(null, null);
	}

	public ImportRow(AppContext3 context, Project project) {
		this.context = context;
		this.project = project;
	}



	private void changed(boolean markDirty) {
		if (markDirty) {
			dirty = true;
		}
	}



	public void setCreated(Date created) {
		this.created = created;
	}


	public void setModified(Date modified) {
		this.modified = modified;
	}


	public void setName(String name, boolean markDirty) {
		this.name = name;
		changed(markDirty);
	}



	public void setLocation(Point32 location, Object reference, boolean markDirty) {
		this.location = location;
		this.locationReference = reference;
		changed(markDirty);
	}


	public void setDescription(String description, boolean markDirty, boolean append) {
		this.description = append && this.description != null ? this.description + description : description;
		changed(markDirty);
	}


	public void setLink(FileSelection link, boolean markDirty) {
		this.link = link;
		changed(markDirty);
	}

	/** The path of the linked file, or null without a link. */
	public String getFilePath() {
		return link == null ? null : link.toString();
	}


	public void setCategory(String category, boolean markDirty, boolean create) {
		this.category = category == null && create ? "" : category;
		changed(markDirty);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value, boolean markDirty) {
		attributes.put(key, value);
		changed(markDirty);
	}

	public void removeAttribute(String key, boolean markDirty) {
		attributes.remove(key);
		changed(markDirty);
	}




	public void setDocument(DocumentInfo document, String key) {
		this.document = document;
		this.documentKey = key;
	}
}
