package unnamed;

import java.util.List;

/** Button of tool 4 of the tool palette. */
class ToolItemFour extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemFour(int size, List list) {
		super(4, size, list);
	}
}
