package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A route (track) of a workspace: its number, name and way points (entries), and the tasks linked to its points. */
public class Registration {
	private final Workspace scene;
	private final int number;
	private String name;
	final List<Entry2> entries = new ArrayList<>();
	private final Map<String, Item4> links = new HashMap<>();

	public Registration(Workspace scene, int number, String name) {
		this.scene = scene;
		this.number = number;
		this.name = name;
	}

	public Workspace getScene() {
		return scene;
	}

	public int getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Entry2> getEntries() {
		return entries;
	}

	public void addEntry(Entry2 entry) {
		entries.add(entry);
	}

	public void removeEntry(Entry2 entry) {
		entries.remove(entry);
	}

	/** Numbers the way points again in their order, from 0. */
	public void commit() {
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).setPosition(i);
		}
	}

	/** Links a task to the way point of the given number (as text). */
	public void setLink(String point, Item4 task) {
		links.put(point, task);
	}

	/** The task linked to the way point of the given number (as text), or null. */
	public Item4 findLink(String point) {
		return links.get(point);
	}

	@Override
	public String toString() {
		return name;
	}
}
