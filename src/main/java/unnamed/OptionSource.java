package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The options a section (a model of the timeline entries) offers to the field sets that list it. */
public class OptionSource {
	private final Document4 section;
	private final List<Option> options = new ArrayList<>();

	public OptionSource(Document4 section) {
		this.section = section;
	}


	public List<Option> getOptions() {
		return options;
	}
}
