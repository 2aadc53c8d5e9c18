package unnamed;

import java.util.List;

/** Button of tool 3 of the tool palette. */
class ToolItemThree extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemThree(int size, List list) {
		super(3, size, list);
	}
}
