package unnamed;

import java.util.List;

/** Button of tool 13 of the tool palette. */
class ToolItemThirteen extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemThirteen(int size, List list) {
		super(13, size, list);
	}
}
