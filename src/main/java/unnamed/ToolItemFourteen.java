package unnamed;

/** Button of tool 14 of the tool palette, placed on the palette itself below the rows. */
class ToolItemFourteen extends ToolItem {

	ToolItemFourteen(ToolPalettePanel panel, int size) {
		super(14, size, null);
		panel.add(this);
	}
}
