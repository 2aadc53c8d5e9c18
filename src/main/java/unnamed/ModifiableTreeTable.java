/*
 * Shows a tree table that rebuilds itself from a source model when change or refresh events
 * arrive, and ignores those events while it is locked. The first constructor finds the index of
 * the column whose name matches the first lookup string. `refresh` loads a freshly built tree and
 * then clears the selection in a callback. `onChange` routes through `onEvent`, which reloads for
 * structural changes and only repaints for modifications. A static initializer builds the lookup
 * strings and installs a four-slot headers array.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ModifiableTreeTable extends AppContext2 implements Listener, Lockable, ActionListener {

	/**
	 * Lock flag for `setLocked`/`isLocked`; while it is true, `refresh` and `onEvent` return at
	 * once.
	 */
	private boolean modified = false;
	/**
	 * Model index of the matched column, or -1 when no header matches.
	 */
	private int selectedColumn;
	private Model sourceModel;
	private static final String prefix;
	private static String[] headers;

	@Override
	public void setLocked(boolean modified) {
		this.modified = modified;
	}

	@Override
	public boolean isLocked() {
		return modified;
	}

	public int getRendererColumn() {
		return selectedColumn;
	}

	public ModifiableTreeTable(Model sourceModel, ColumnTreeModel tm, Settings properties,
			boolean propsAreApplied, int initialRow, Settings rendererSettings, Settings editorSettings,
			List<Settings> menuSettings, Settings popupSettings) {
		super(tm, properties, propsAreApplied, initialRow, rendererSettings, editorSettings, menuSettings, popupSettings);
		this.selectedColumn = -1;
		String[] headers = tm.getColumnNames();
		// Every match overwrites the last, so the last matching header wins; with matches at
		// indexes 1 and 3, the result is 3.
		for (int i = 0; i < headers.length; ++i)
			if (headers[i].equals(lookupStrings[0]))
				this.selectedColumn = i;
		this.sourceModel = sourceModel;
	}

	public ModifiableTreeTable(Model Model, Settings props, Settings rendererSettings, String id) {
		super(Model, props, rendererSettings, id);

		this.selectedColumn = -1;
		int selCol = getRendererColumn();
		if (selCol != -1) {
			CellRenderer renderer = new CellRenderer(this);
			try {
				getColumnModel().getColumn(selCol).setCellRenderer(renderer);
			} catch (Exception e) {
				Log.logger.error(Log.format(e));
			}
		}
	}

	protected void refresh() {
		if (isLocked())
			return;
		// The callback runs in `loadTree` and clears every selected path, so no selection survives
		// a reload.
		loadTree(sourceModel.getData(true).build(true), true, true, () -> {
			TreeSelectionModel selectionModel = getTreeSelectionModel();
			TreePath[] selPaths = selectionModel.getSelectionPaths();
			selectionModel.removeSelectionPaths(selPaths);
		});
	}

	@Override
	public void onChange(ChangeEvent3 event) {
		onEvent(event);
	}

	@Override
	public void onRefreshEvent(RefreshEvent event) {
		refresh();
	}

	@Override
	public void onEvent(ChangeEvent3 event) {
		if (isLocked())
			return;
		// A null event, a missing kind, or `MODIFY` only repaints; any other kind reloads and
		// skips the repaint.
		if (event != null) {
			ChangeKind kind = (ChangeKind) event.getParameter(lookupStrings[1]);
			if (kind != null)
				if (kind != ChangeKind.MODIFY) {
					refresh();
					return;
				}
		}
		repaint();
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		// Only the lead path is tracked; any other selected paths are not recorded.
		selectionPath = event.getNewLeadSelectionPath();
		if (selectionPath == null) {
			selectedNode = null;
			return;
		}
		selectedNode = (ItemNode) selectionPath.getLastPathComponent();
	}

	@Override
	protected Runnable createUpdateTask() {
		return () -> {
		};
	}

	@Override
	protected void updateApp() {
		if (App.getInstance() != null)
			App.getInstance().update();
	}

	@Override
	public void keyTyped(KeyEvent keyevent) {
	}

	@Override
	public void keyPressed(KeyEvent keyevent) {
	}

	@Override
	public void keyReleased(KeyEvent keyevent) {
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
	}

	public static void setHeaders(String[] aHeaders) {
		headers = aHeaders;
	}

	private static final String[] lookupStrings;

	public static String[] getHeaders() {
		return headers;
	}
	// Decodes the packed lookup strings from length-prefixed chunks
	static
	{
		String[] values = new String[3];
		String[] headers = new String[4];
		int readOffset = 0;
		// The installed array has four null slots until `setHeaders` replaces it; the local
		// `headers` hides the static field.
		ModifiableTreeTable.setHeaders(headers);
		String keys = " \b_oH,?\tGHrO1/\036\n\016\017ZhI \021\004\t_\t\000\b_oH,?\t8";
		int keysLength = " \b_oH,?\tGHrO1/\036\n\016\017ZhI \021\004\t_\t\000\b_oH,?\t8".length();
		// Each chunk is XORed per character with 28 XOR a key picked by position mod 7 (position 8
		// uses the key for case 1); the character after a chunk gives the next chunk's length, and
		// the loop ends at the end of `keys`.
		int chunkLength = 15;
		int i = -1;
		while (true) {
			i++;
			char[] chars = keys.substring(i, i + chunkLength).toCharArray();
			int pos = 0;
			do {
				int xorByte;
				switch (pos % 7) {
				case 0:
					xorByte =  113;
					break;
				case 1:
					xorByte =  123;
					break;
				case 2:
					xorByte =  39;
					break;
				case 3:
					xorByte =  26;
					break;
				case 4:
					xorByte =  50;
					break;
				case 5:
					xorByte =  89;
					break;
				default:
					xorByte =  70;
				}
				chars[pos] = (char) (chars[pos] ^ (28 ^ xorByte));
				pos++;
			} while (pos < chars.length);
			values[readOffset++] = new String(chars).intern();
			if ((i += chunkLength) < keysLength) {
				chunkLength = keys.charAt(i);
				continue;
			}
			break;
		}
		lookupStrings = values;
		// The prefix is the third decoded value, so it depends on the block having produced at
		// least three chunks.
		prefix = lookupStrings[2];
	}
}
