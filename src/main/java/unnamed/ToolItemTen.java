package unnamed;

import java.util.List;

/** Button of tool 10 of the tool palette. */
class ToolItemTen extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemTen(int size, List list) {
		super(10, size, list);
	}
}
