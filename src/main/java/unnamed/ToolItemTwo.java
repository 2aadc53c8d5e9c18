package unnamed;

import java.util.List;

/** Button of tool 2 of the tool palette. */
class ToolItemTwo extends ToolItem {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("rawtypes")
	ToolItemTwo(int size, List list) {
		super(2, size, list);
	}
}
