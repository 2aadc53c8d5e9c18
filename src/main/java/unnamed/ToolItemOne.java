package unnamed;

import java.util.List;

/** Button of tool 1 of the tool palette. */
class ToolItemOne extends ToolItem {

	@SuppressWarnings("rawtypes")
	ToolItemOne(int size, List list) {
		super(1, size, list);
	}
}
