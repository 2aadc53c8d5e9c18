package unnamed;

import java.util.List;

/** Button of tool 6 of the tool palette. */
class ToolItemSix extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemSix(int size, List list) {
		super(6, size, list);
	}
}
