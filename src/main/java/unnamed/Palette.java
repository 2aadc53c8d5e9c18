package unnamed;

import java.awt.Color;

/** The colours the panels use to mark fields, progress, selections and searches. */
public final class Palette {
	public static final Color ERROR_COLOR = new Color(200, 30, 30);
	public static final Color WARNING = new Color(210, 120, 0);
	public static final Color progressForeground = new Color(60, 130, 210);
	public static final Color focusColor = new Color(255, 255, 210);
	public static final Color searchBackground = new Color(255, 230, 120);
	public static final Color selectionBackground = new Color(184, 207, 229);
	public static final Color blinkBackground = new Color(255, 170, 80);
	public static final Color highlight = new Color(90, 180, 90);

	private Palette() {
	}
}
