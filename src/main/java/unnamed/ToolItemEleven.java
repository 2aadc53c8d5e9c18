package unnamed;

import java.util.List;

/** Button of tool 11 of the tool palette. */
class ToolItemEleven extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemEleven(int size, List list) {
		super(11, size, list);
	}
}
