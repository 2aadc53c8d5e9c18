package unnamed;

import java.util.List;

/** Button of tool 12 of the tool palette. */
class ToolItemTwelve extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemTwelve(int size, List list) {
		super(12, size, list);
	}
}
