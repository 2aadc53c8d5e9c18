/*
 * Repaints entity highlights in manual mode and then marks the source window's current selection
 * with an extra overlay item built from its bounds after scaling by half. The constructors differ
 * only in whether the base gets an App or a session context. Each call that passes the mode check
 * clears the project's overlays first, so highlights never pile up across calls, and ends by
 * unlocking the canvas.
 */
package unnamed;

import java.util.Set;

class HighlightController extends ActiveDocument {

	/**
	 * Overlay item made by the most recent call that built a non-empty mesh; a call that builds
	 * none leaves the previous one here.
	 */
	Item pendingHighlight;

	final MainWindow5 source;

	/**
	 * Name given to every selection overlay item; produced once by decode when the class loads.
	 */
	private static final String highlightName = decode("\013\005lcCt;\027\016HoGh>\021\007hr", 91);

	HighlightController(MainWindow5 source, App app, Mode2 mode, boolean temporary, String tag) {
		super(app, mode, temporary, tag);
		this.source = source;
	}

	HighlightController(MainWindow5 source, AppContext3 session, Mode2 mode, boolean temporary, String tag) {
		super(session, mode, temporary, tag);
		this.source = source;
	}

	/**
	 * Each char is XORed with key and with one of seven masks chosen by its index mod 7, so
	 * applying it again restores the input; the result is interned.
	 */
	private static String decode(String packed, int key) {
		final char[] chars = packed.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 91;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 123;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 9;
					break;
			}
			chars[i] ^= key ^ mask;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void highlightItems(Set<Entity2> components, Project targetProject, boolean state) {
		// Other modes return before anything is cleared, highlighted or unlocked.
		if (getMode() != Mode2.MANUAL) {
			return;
		}
		// Only the target project's overlays are cleared; other projects keep theirs.
		canvas.getOverlays().forProject(targetProject).removeAll();
		canvas.highlight(components, targetProject, state);
		final Entity2 selection = source.getSelection();
		if (selection != null) {
			final DataFilter3 bounds = selection.getBounds();
			if (DataFilter3.isValid(bounds)) {
				// The mesh comes from the bounds after scale(0.5) is applied; invalid bounds skip
				// the selection overlay entirely.
				bounds.scale(0.5d);
				final Mesh mesh = Mesh.createFor(bounds, selection.getProject());
				if ((mesh != null) && mesh.hasGeometry()) {
					pendingHighlight = new Item(targetProject.getGraph(), null, true, highlightName);
					pendingHighlight.attach(mesh, SelectionMode.ISOLATE);
					canvas.getOverlays().forProject(targetProject).addItem(pendingHighlight, true);
				}
			}
		}
		// Reached whether or not a selection overlay was added.
		canvas.setLocked(false);
	}
}
