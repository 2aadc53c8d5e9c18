package unnamed;

import java.util.List;

/** Button of tool 8 of the tool palette. */
class ToolItemEight extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemEight(int size, List list) {
		super(8, size, list);
	}
}
