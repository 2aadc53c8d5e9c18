package unnamed;

import java.util.List;

/** Button of tool 5 of the tool palette. */
class ToolItemFive extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemFive(int size, List list) {
		super(5, size, list);
	}
}
