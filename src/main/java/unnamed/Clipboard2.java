package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import geometry.TableRow;

/** Copies texts and table rows to the system clipboard. */
public final class Clipboard2 {

	private Clipboard2() {
	}

	public static void copyText(String text) {
		StringSelection selection = new StringSelection(text);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/** Copies the row as the copy menu formats it. */
	public static void copyRow(TableRow row) {
		copyText(CopyMenu.format(row));
	}
}
