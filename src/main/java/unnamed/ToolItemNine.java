package unnamed;

import java.util.List;

/** Button of tool 9 of the tool palette. */
class ToolItemNine extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemNine(int size, List list) {
		super(9, size, list);
	}
}
