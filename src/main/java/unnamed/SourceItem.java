package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of the searchable tree: it holds elements (events), of which the one named by its element key is applied;
 * the names of its own (default) elements, a category, its rights (as a byte mask) and the index it is shown at.
 */
public class SourceItem extends Entity2 {

	private final List<Element4> elements = new ArrayList<>();
	private final List<String> elementNames = new ArrayList<>();
	private String elementKey = "";
	private String category = "";
	private byte rights;
	private int index;

	public SourceItem(AppContext3 context, Project project) {
		super(context, project);
	}

	public AppContext3 getContext() {
		return getAppContext();
	}

	public List<Element4> getElements() {
		return elements;
	}

	/** The names of the item's own (default) elements. */
	public List<String> getElementNames() {
		return elementNames;
	}

	/** The name of the applied element; empty when none is. */
	public String getElementKey() {
		return elementKey;
	}

	public void setElementKey(String elementKey) {
		this.elementKey = elementKey != null ? elementKey : "";
	}

	/** The coordinate format of the item's project, where its elements are found by name. */
	public CoordinateFormat getFormat() {
		Project project = getProject();
		return project != null ? project.getCoordinateFormat() : null;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category != null ? category : "";
	}

	/** Whether any of the given right bits is granted. */
	public boolean hasRight(byte mask) {
		return (rights & mask) != 0;
	}



	public void setIndex(int index) {
		this.index = index;
	}
}
