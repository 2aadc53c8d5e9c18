package unnamed;

import java.util.List;

/** Button of tool 1 of the tool palette. */
class ToolItemOne extends ToolItem {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("rawtypes")
	ToolItemOne(int size, List list) {
		super(1, size, list);
	}
}
