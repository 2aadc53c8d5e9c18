/*
 * Shows a read-only tree table fed by a session that reacts to config events, and it skips every
 * such event while locked. The reload, clear and select handlers go through `selectNode`;
 * `onReset` also expands the parent of the restored node. A double-click on a matching column
 * starts a search mode that registers this table as a key handler and blinks the selection
 * background via `searchTask`. While in that mode, typed keys edit `searchBuffer` and write it
 * back as the current item's label. `buildMenu` assembles context-menu entries from the item's
 * elements and from the configured category labels.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.treetable.TreeTableNode;

public class SearchableTreeTable extends AppContext2 implements ConfigListener, Lockable,
		KeyHandler, EventAware {

	/**
	 * Supplies the data that `selectNode` and `onReset` reload into the tree.
	 */
	private Session session = null;
	private boolean locked;
	private int selectedColumn;
	private boolean searching;
	/**
	 * Stays null until the first `toggleSearch`, and until then `handleKey` logs and declines
	 * every key.
	 */
	private StringBuilder searchBuffer;
	private static final String defaultLabel;
	private static final String noneMarker;
	private static final String searchPrompt;

	@Override
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	public int getRendererColumn() {
		return selectedColumn;
	}

	public SearchableTreeTable(Session session, ColumnTreeModel model, Settings settings, boolean flag,
			int index, Settings defaults, Settings overrides,
			List<Settings> list, Settings extra) {
		super(model, settings, flag, index, defaults, overrides, list, extra);
		// This routine finds the selected column
		this.locked = false;
		this.selectedColumn = -1;
		this.searching = false;
		String[] headers = model.getColumnNames();
		// As in a plain scan, the last header that matches `lookupStrings[10]` decides the column.
		for (int i = 0; i < headers.length; ++i) {
			if (headers[i].equals(lookupStrings[10])) {
				selectedColumn = i;
			}
		}
		this.session = session;
		int col = getRendererColumn();
		if (col != -1) {
			CellRenderer cr = new CellRenderer(this);
			try {
				getColumnModel().getColumn(col).setCellRenderer(cr);
			} catch (Exception e) {
				Log.logger.error(new StringBuilder(lookupStrings[0]).append(e.toString()).toString());
			}
		}
	}

	/** Shows the tree of the root: a document tree is loaded into the model, a node becomes the model's root. */
	public void setRoot(Object root) {
		if (root instanceof Document3) {
			loadTree((Document3) root, true, true);
		} else if (root instanceof ItemNode) {
			reloadTree((ItemNode) root, true, true);
		}
	}

	@Override
	public boolean allowsEdit() {
		return false;
	}

	/**
	 * Reloads first, optionally clears the selection, then selects the path from root to `node`;
	 * with a null node the selection is only cleared.
	 */
	private void selectNode(boolean reload, boolean clearFirst, ItemNode node) {
		if (reload) {
			loadTree(session.getData(), true, true);
		}
		TreeSelectionModel selectionModel = getTreeSelectionModel();
		if (clearFirst) {
			TreePath[] selPaths = selectionModel.getSelectionPaths();
			selectionModel.removeSelectionPaths(selPaths);
		}
		if (node != null) {
			TreeTableNode[] nodePath = getColumnTreeModel().getPathToRoot(node);
			TreePath path = new TreePath(nodePath);
			selectionModel.addSelectionPath(path);
		}
	}

	@Override
	protected void processFocusEvent(FocusEvent event) {
		super.processFocusEvent(event);
		// On focus loss, search mode ends and the key handler is removed even if it was never
		// added.
		if (event.getID() == FocusEvent.FOCUS_LOST) {
			if (searching)
				toggleSearch();
			AppContext3.getInstance().removeKeyHandler(this);
		}
	}

	@Override
	public void onClose(ConfigEvent event) {
		if (isLocked())
			return;
		selectNode(true, true, null);
	}

	@Override
	public void onError(ConfigEvent event) {
		if (isLocked())
			return;
		repaint();
	}

	@Override
	public void onUpdate(ConfigEvent event) {
		if (isLocked())
			return;
		// The item is read from the event parameters; if it is absent nothing happens, and if
		// `findNode` finds no node the selection is simply left cleared.
		SourceItem source = (SourceItem) event.getParameters().getValue(lookupStrings[4]);
		if (source == null)
			return;
		selectNode(true, true, ((ColumnTreeModel) getTreeTableModel()).findNode(
				source, null));
	}

	@Override
	public void onApply(ConfigEvent event) {
		if (isLocked())
			return;
		// The item only decides whether anything happens; when it is present, the tree reloads
		// with no node selected.
		SourceItem source = (SourceItem) event.getParameters().getValue(lookupStrings[11]);
		if (source == null)
			return;
		selectNode(true, true, null);
	}

	@Override
	public void onLoad(ConfigEvent event) {
		if (isLocked())
			return;
		repaint();
	}

	@Override
	public void onReset(ConfigEvent event) {
		if (isLocked())
			return;
		// Unlike `selectNode`, this path keeps the existing selection and expands the parent so
		// the restored node is visible.
		SourceItem source = (SourceItem) event.getParameters().getValue(lookupStrings[11]);
		ColumnTreeModel model = getColumnTreeModel();
		TreeSelectionModel selectionModel = getTreeSelectionModel();
		loadTree(session.getData(), true, true);
		ItemNode node = model.findNode(source, null);
		if (node == null)
			return;
		TreeTableNode[] nodePath = model.getPathToRoot(node);
		TreePath path = new TreePath(nodePath);
		nodePath = model.getPathToRoot((ItemNode) node.getParent());
		TreePath parentPath = new TreePath(nodePath);
		expandPath(parentPath);
		selectionModel.addSelectionPath(path);
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		selectionPath = event.getNewLeadSelectionPath();
		if (selectionPath == null) {
			selectedNode = null;
			return;
		}
		selectedNode = (ItemNode) selectionPath.getLastPathComponent();
		Buildable component = selectedNode.getEntry().getPayload();
		if (component == null) {
			return;
		}
		// The table is locked while `App.select` runs, so any lock-checked handler here entered
		// meanwhile returns early. A payload that is not a `SourceItem` is passed on as null.
		setLocked(true);
		SourceItem source = null;
		if (component instanceof SourceItem) {
			source = (SourceItem) component;
		}
		App.getInstance().select(source);
		setLocked(false);
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		// Only `KEY_PRESSED` events in search mode are consumed. Enter leaves the mode, Backspace
		// drops the last character (no-op when empty), and defined characters are appended. With
		// buffer "ab", Backspace sets the label to "a".
		if (searchBuffer == null) {
			Log.logger.error(lookupStrings[8]);
			return false;
		}
		if (searching && event.getID() == KeyEvent.KEY_PRESSED) {
			char keyChar = event.getKeyChar();
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.VK_ENTER) {
				toggleSearch();
				return true;
			}
			if (keyCode == KeyEvent.VK_BACK_SPACE) {
				int len = searchBuffer.length();
				if (len > 0)
					searchBuffer.deleteCharAt(len - 1);
			} else {
				if (Character.isDefined(keyChar))
					searchBuffer.append(keyChar);
			}
			Entity2 item = currentItem();
			if (item == null)
				return true;
			item.setLabel(searchBuffer.toString(), true, true);
			return true;
		}
		return false;
	}

	@Override
	protected void updateApp() {
		if (App.getInstance() != null)
			App.getInstance().update();
	}

	@Override
	public void mousePressed(MouseEvent event) {
		int column = columnAt(event);
		// A double-click on a column named like `lookupStrings[12]` or `[13]` (case ignored)
		// toggles search or opens the item and skips default handling. A single click ends any
		// search and falls through to `super`.
		if (event.getClickCount() > 1) {
			String headers[] = getColumnTreeModel().getColumnNames();
			String test = headers[column];
			if (lookupStrings[12].equalsIgnoreCase(test)) {
				toggleSearch();
				return;
			}
			if (lookupStrings[13].equalsIgnoreCase(test)) {
				openItem();
				return;
			}
		} else if (searching)
			toggleSearch();
		super.mousePressed(event);
	}

	/**
	 * Only `SourceItem`s react: their index resets to 0 and the table is laid out and repainted.
	 */
	private void openItem() {
		Entity2 item = currentItem();
		if (item instanceof SourceItem) {
			SourceItem source = (SourceItem) item;
			source.setIndex(0);
			revalidate();
			repaint();
		}
	}

	private void toggleSearch() {
		// The buffer is replaced on every toggle. On entry it is seeded with the current label, so
		// a label "Foo" plus a typed "x" becomes "Foox".
		searchBuffer = new StringBuilder();
		searching = !searching;
		if (searching) {
			Entity2 item = currentItem();
			if (item == null)
				return;
			AppContext3.getInstance().addKeyHandler(this);
			setSelectionBackground(Palette.searchBackground);
			searchTask.run();
			searchBuffer.append(item.getLabel());
		} else {
			setSelectionBackground(Palette.selectionBackground);
			AppContext3.getInstance().removeKeyHandler(this);
		}
	}

	/**
	 * Alternates the selection background with the blink colour and reschedules itself via
	 * `searchTask` while searching. Once search has ended, it restores the normal colour.
	 */
	private void blink() {
		if (getSelectionBackground().equals(Palette.selectionBackground)) {
			setSelectionBackground(Palette.blinkBackground);
		} else {
			setSelectionBackground(Palette.selectionBackground);
		}
		if (searching)
			Scheduler.schedule(searchTask, 200000000L, 0L);
		else
			setSelectionBackground(Palette.selectionBackground);
	}

	/**
	 * Needs a non-null `selectedNode`; only a `SourceItem` payload yields an item, and containers
	 * or other payloads give null.
	 */
	private Entity2 currentItem() {
		Buildable component = selectedNode.getEntry().getPayload();
		if (component == null)
			return null;
		if (component instanceof SourceItem)
			return (SourceItem) component;
		if (component instanceof Container2)
			return null;
		return null;
	}

	/**
	 * A single `Runnable` instance, so `toggleSearch` and the scheduler run the same task.
	 */
	Runnable searchTask = this::blink;

	/**
	 * Converts the view column to a model index so that header lookups use model names after
	 * columns are reordered.
	 */
	private int columnAt(MouseEvent event) {
		Point point = new Point(event.getX(), event.getY());
		return convertColumnIndexToModel(columnAtPoint(point));
	}

	public List<MenuItem2> buildMenu(ContextEvent2 event) {
		SourceItem source = (SourceItem) event.target;
		List<MenuItem2> menuList = new ArrayList<MenuItem2>();
		if (source == null)
			return menuList;
		AppContext3 context = source.getContext();
		List<String> sourceLabels = source.getElementNames();
		List<Element4> elements = source.getElements();
		// true only when there are elements and every element name is listed
		boolean eventIsDefault = false;
		for (Iterator<Element4> it = elements.iterator(); it.hasNext();) {
			eventIsDefault = sourceLabels.contains((it.next()).getName());
			if (!eventIsDefault)
				break;
		}
		// The flag passed to each element item is `!eventExists`, so only the first element item
		// can get true, and only when the scan above failed.
		boolean eventExists = eventIsDefault;
		if (!"".equals(source.getElementKey()) && !eventIsDefault) {
			CoordinateFormat cord = source.getFormat();
			if (cord != null) {
				Element4 elem = cord.find(source.getElementKey());
				if (elem != null) {
					elem = elem.getBase();
					Element4 finalElem = elem;
					menuList.add(new MenuItem(new Messages(
							lookupStrings[7]), !eventExists,
							lookupStrings[3], () -> {
								context.apply(source, finalElem, null);
							}));
					menuList.add(new MenuSeparator());
					eventExists = true;
				}
			}
		}
		menuList.add(new MenuSeparator());
		for (Iterator<Element4> it = source.getElements().iterator(); it.hasNext();) {
			Element4 elem = (Element4) it.next();
			String evtLabel = new StringBuilder(" ").append(elem.getName()).toString();
			Element4 finalElem = elem;
			MenuItem menuEvent = new MenuItem(new Messages(
					lookupStrings[15], evtLabel), !eventExists,
					lookupStrings[5], () -> {
						context.apply(source, finalElem, null);
					});
			eventExists = true;
			menuList.add(menuEvent);
		}
		menuList.add(new MenuSeparator());
		// Category items follow the element items after a separator.
		List<MenuItem> menuLabels = menuItemsFor(source);
		for (Iterator<MenuItem> it = menuLabels.iterator(); it.hasNext();)
			menuList.add((MenuItem) it.next());
		return menuList;
	}

	/**
	 * Each non-empty configured label becomes an item that sets the category. The current category
	 * gets `lookupStrings[14]` as its tip, and an item is enabled only when the source has right
	 * 2.
	 */
	private static List<MenuItem> menuItemsFor(SourceItem source) {
		if (source == null)
			return null;
		String labels[] = AppConfig.labels;
		if (labels == null)
			return null;
		List<MenuItem> emptList;
		emptList = new ArrayList<MenuItem>(labels.length);
		String labelArray[] = labels;
		int count = labelArray.length;
		for (int index = 0; index < count; index++) {
			String rawValue = labelArray[index];
			// Only exactly empty entries are skipped; a whitespace-only entry trims to "" and is
			// still added.
			if (rawValue.equals(""))
				continue;
			String value = rawValue.trim();
			String labelStr = new StringBuilder(lookupStrings[9]).append(value).toString();
			String labelTip = lookupStrings[1];
			if (value.equals(source.getCategory()) && !value.equals(""))
				labelTip = lookupStrings[14];
			MenuItem menuItem = new MenuItem(
					new Messages(labelStr), labelTip, () -> {
						source.setCategory(value);
					});

			menuItem.setEnabled(source.hasRight((byte) 2));
			emptList.add(menuItem);
		}

		return emptList;
	}

	@Override
	public void onNotification(Notification notification) {
		EventType eventType = notification.getType();
		// Only `SELECTION_CHANGED` is forwarded to `EventRouter`; other types are ignored.
		switch (eventType) {
		case SELECTION_CHANGED:
			EventRouter.dispatch(notification, this, null, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected Runnable createUpdateTask() {
		return () -> {
		};
	}

	private static final String[] lookupStrings;
	// Decodes the packed lookup strings: two blocks of length-prefixed chunks
	static
	{
		// Decodes two blocks into 17 slots. The first block starts with a chunk length of 23 and
		// seed 80; after it ends, the second string is read starting at 30 with seed 118, and the
		// loop stops at its end. Each character is XORed with seed XOR a key picked by position
		// mod 7.
		String[] values = new String[17];
		int readOffset = 0;
		String keys = "V\037ZYD^e{\036SG\001^ {\025B\025\027It/Z\n|\031Y[\027\003f|\026S\006)\024Y[\001\022\013|\031Y[\027\003ae\nZL\006f\025CG\007I\013|\031Y[\027\003ae\nZL\004\\\016SX\026T\nFY\035\ft}\037\026W\005_e5\037ZP\tIna";
		int keysLength = "V\037ZYD^e{\036SG\001^ {\025B\025\027It/Z\n|\031Y[\027\003f|\026S\006)\024Y[\001\022\013|\031Y[\027\003ae\nZL\006f\025CG\007I\013|\031Y[\027\003ae\nZL\004\\\016SX\026T\nFY\035\ft}\037\026W\005_e5\037ZP\tIna".length();
		int chunkLength = 23;
		int i = -1;
		int seed = 80;
		boolean lastBlock = false;
		while (true) {
			i++;
			char[] chars = keys.substring(i, i + chunkLength).toCharArray();
			int pos = 0;
			do {
				int xorByte;
				switch (pos % 7) {
				case 0:
					xorByte =  69;
					break;
				case 1:
					xorByte =  42;
					break;
				case 2:
					xorByte =  102;
					break;
				case 3:
					xorByte =  101;
					break;
				case 4:
					xorByte =  52;
					break;
				case 5:
					xorByte =  124;
					break;
				default:
					xorByte =  80;
				}
				chars[pos] = (char) (chars[pos] ^ (seed ^ xorByte));
				pos++;
			} while (pos < chars.length);
			values[readOffset++] = new String(chars).intern();
			if ((i += chunkLength) < keysLength) {
				chunkLength = keys.charAt(i);
				continue;
			}
			if (lastBlock)
				break;
			keys = "`9qa!b\006Q)vu'x\006Z/0}-~\006R*qz.kD_9\np=dv%eTJf0\004}=}v\006@3ea!o\004}=}v\004u5|v\013Z?\u007f}1%E[9sx\022r,`\u007f;*R[90v4oHG' n\b`9qa!b\034\023";
			keysLength = "`9qa!b\006Q)vu'x\006Z/0}-~\006R*qz.kD_9\np=dv%eTJf0\004}=}v\006@3ea!o\004}=}v\004u5|v\013Z?\u007f}1%E[9sx\022r,`\u007f;*R[90v4oHG' n\b`9qa!b\034\023".length();
			chunkLength = 30;
			i = -1;
			seed = 118;
			lastBlock = true;
		}
		lookupStrings = values;
		// The three named constants are fixed slots of the decoded array.
		defaultLabel = lookupStrings[6];
		searchPrompt = lookupStrings[16];
		noneMarker = lookupStrings[2];
	}
}
