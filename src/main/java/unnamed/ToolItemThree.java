package unnamed;

import java.util.List;

/** Button of tool 3 of the tool palette. */
class ToolItemThree extends ToolItem {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("rawtypes")
	ToolItemThree(int size, List list) {
		super(3, size, list);
	}
}
