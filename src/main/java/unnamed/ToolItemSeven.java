package unnamed;

import java.util.List;

/** Button of tool 7 of the tool palette. */
class ToolItemSeven extends ToolItem {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("rawtypes")
	ToolItemSeven(int size, List list) {
		super(7, size, list);
	}
}
