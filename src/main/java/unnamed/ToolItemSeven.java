package unnamed;

import java.util.List;

/** Button of tool 7 of the tool palette. */
class ToolItemSeven extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemSeven(int size, List list) {
		super(7, size, list);
	}
}
