package unnamed;

import java.util.List;

/** Button of tool 2 of the tool palette. */
class ToolItemTwo extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemTwo(int size, List list) {
		super(2, size, list);
	}
}
