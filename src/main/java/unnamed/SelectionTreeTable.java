package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Tree table that keeps its selection in sync with the application's selected entity.
 */
public class SelectionTreeTable extends AppContext2 implements WindowEventListener, Lockable, ActionListener, EventAware {

  private static final String DEFAULT_TEXT;

  /**
   * Controller providing the root for tree reloads.
   */
  private Controller owner = null;

  /**
   * Flag indicating if event handling should be disabled.
   */
  private boolean suppressed = false;

  private int columnIndex = -1;

  private static final String[] strings;

  static {
    String[] decoded = new String[5];
    int count = decodeBlob("Hdk((C\016&ozn8H\037b\bJd|i%O\025h\bJd|i%O\025h", 15, 86, decoded, 0);
    decodeBlob("BRWH\004BRWH", 4, 123, decoded, count);
    strings = decoded;
    DEFAULT_TEXT = strings[0];
  }

  /**
   * Decodes the length-prefixed segments of a blob into the target array.
   * @return Index of the next free slot
   */
  private static int decodeBlob(String blob, int firstLength, int key, String[] target, int count) {
    int length = firstLength;
    int pos = 0;
    while (true) {
      target[count++] = decode(blob.substring(pos, pos + length), key);
      pos += length;
      if (pos >= blob.length())
        return count;
      length = blob.charAt(pos);
      pos++;
    }
  }

  /**
   * Decodes a string stored in XOR-masked form.
   */
  private static String decode(String segment, int key) {
    char[] chars = segment.toCharArray();
    for (int j = 0; j < chars.length; j++) {
      int mask;
      switch (j % 7) {
      case 0: mask = 80; break;
      case 1: mask = 93; break;
      case 2: mask = 73; break;
      case 3: mask = 94; break;
      case 4: mask = 7; break;
      case 5: mask = 112; break;
      default: mask = 44; break;
      }
      chars[j] = (char) (chars[j] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  /**
   * Setter to suppress notify functionality.
   * @param suppressed True if event handling should be ignored.
   */
  @Override
  public void setSuppressed(boolean suppressed) {
    this.suppressed = suppressed;
  }

  /**
   * Getter to suppress notify functionality.
   * @return True if selection events should be ignored
   */
  @Override
  public boolean isSuppressed() {
    return suppressed;
  }

  /**
   * Getter for context column index.
   * @return Index of the column using the custom cell renderer, or -1.
   */
  public int getColumnIndex() {
    return columnIndex;
  }

  public SelectionTreeTable(Controller owner, ColumnTreeModel model, Settings settings, boolean hoverMode, int hue, Settings clrActiveRow, Settings selectedBack, List<Settings> alternateRows, Settings borderColor) {
    super(model, settings, hoverMode, hue, clrActiveRow, selectedBack, alternateRows, borderColor);

    int def = MainWindow5.getDefaultMode();

    String[] mnames = model.getColumnTitles();

    // with mode 0 the first title is checked before the bounds test
    for (int i = 0; (def == 0 && i == 0) || i < mnames.length; ++i)
      if (mnames[i].equals(strings[1])) columnIndex = i;

    this.owner = owner;

    // Apply default cell renderer
    int item = getColumnIndex();

    if (item != -1) {
      CellRenderer crenderer = new CellRenderer(this);

      try {
        getColumnModel().getColumn(item).setCellRenderer(crenderer);
      } catch (Exception ex) {
        Log.LOGGER.debug(Log.describe(ex));
      }
    }
  }

  @Override
  public void onSelectionCleared(ListenerEvent ev) {
    if (isSuppressed())
      return;

    // Remove current table selection
    rebuild(owner.getRoot(), true, true);

    TreeSelectionModel selectionModel = getTreeSelectionModel();

    selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
  }

  @Override
  public void onViewChanged(ListenerEvent ev) {
    if (isSuppressed())
      return;

    repaint();
  }

  @Override
  public void onItemSelected(ListenerEvent ev) {
    if (isSuppressed())
      return;

    Entity2 center = (Entity2) ev
        .getContext()
        .get(strings[3]);
    if (center == null)
      return;

    rebuild(owner.getRoot(), true, true);

    ColumnTreeModel treeModel = getColumnTreeModel();
    TreeSelectionModel selectionModel = getTreeSelectionModel();

    selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());

    ItemNode root = treeModel.findNode(center, null);

    if (root != null) {
      TreeTableNode[] parentPath = treeModel.getPathToRoot(root);

      selectionModel.addSelectionPath(new TreePath(parentPath));
    }
  }

  @Override
  public void onItemDeselected(ListenerEvent ev) {
    if (isSuppressed())
      return;

    Entity2 center = (Entity2) ev
        .getContext()
        .get(strings[4]);
    if (center == null)
      return;

    rebuild(owner.getRoot(), true, true);

    // Remove current table selection
    TreeSelectionModel selectionModel = getTreeSelectionModel();

    selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
  }

  @Override
  public void onHoverChanged(ListenerEvent ev) {
    if (isSuppressed())
      return;

    repaint();
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event
   * .TreeSelectionEvent)
   */
  @Override
  public void valueChanged(TreeSelectionEvent ev) {
    int def = MainWindow5.getDefaultMode();

    leadPath = ev.getNewLeadSelectionPath();

    if (leadPath == null) {
      selectedNode = null;
      return;
    }

    selectedNode = (ItemNode) leadPath.getLastPathComponent();
    Buildable db = selectedNode.getEntry().getPayload();

    // Ignore non-user nodes
    if (db == null)
      return;

    // Resolve effective user object
    if (db instanceof ItemHolder) {
      Entity2 center = ((ItemHolder) db).getEntity();

      setSuppressed(true);
      App.getInstance().select(center);
      setSuppressed(false);

      return;
    }

    // No entity selected: clear the application selection
    setSuppressed(true);
    App.getInstance().clearSelection();
    setSuppressed(false);
  }

  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
   */
  @Override
  public void keyPressed(KeyEvent ev) {
    /* not impl. */
  }

  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
   */
  @Override
  public void keyReleased(KeyEvent ev) {
    /* not impl. */
  }

  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
   */
  @Override
  public void keyTyped(KeyEvent ev) {
    /* not impl. */
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent ev) {
    /* not impl. */
  }

  /* (non-Javadoc)
   * @see AppContext2#refreshSelection()
   */
  @Override
  protected void refreshSelection() {
    /* Clear the application selection */
    if (App.getInstance() != null)
      App.getInstance().clearSelection();
  }

  /* (non-Javadoc)
   * @see AppContext2#mousePressed(java.awt.event.MouseEvent)
   */
  @Override
  public void mousePressed(MouseEvent ev) {
    ItemNode previous = selectedNode;
    super.mousePressed(ev);

    if (!(SwingUtilities.isLeftMouseButton(ev) && previous == selectedNode))
      return;

    // Clicks on the matching column update the item
    int selColumn = getSelectedColumn();
    int columnCount = getColumnCount();

    if (selColumn <= -1 || (selColumn >= columnCount-1))
      return;

    String dloc = (String) getColumnModel().getColumn(selColumn).getHeaderValue();
    String dloc_ = Messages.getString(strings[2], new Object[0]);

    if (!dloc.equals(dloc_))
      return;

    Entity2 item = null;
    {
      EntityTransferable wrapper = (EntityTransferable) selectedNode.getUserObject();
      ItemContextMenu menu = (ItemContextMenu) wrapper.getPayload();

      if (menu != null)
        item = menu.getItem();
    }

    if (item != null) {
      item.setTimestamp(new Date(), false);
      item.setMarked(false);

      // Refresh the displayed values
      repaint();
    }
  }

  @Override
  public void onNotification(Notification n) {
    switch (n.getType()) {
    case SELECTION_CHANGED:
      EventRouter.route(n, this, null, null); break;
    case UNDEFINED:
    case HOVER_CHANGED:
    case VIEW_CHANGED:
    default: break;
    }
  }

  /* (non-Javadoc)
   * @see AppContext2#createUpdateTask()
   */
  @Override
  protected Runnable createUpdateTask() {
    return () -> {
      /* no-op */
    };
  }


	/** Restores a saved state of the table: the tree paths it held expanded. */
	public void setTableState(Object state) {
		if (state instanceof Iterable) {
			for (Object path : (Iterable<?>) state) {
				if (path instanceof TreePath) expandPath((TreePath) path);
			}
		} else if (state instanceof TreePath[]) {
			for (TreePath path : (TreePath[]) state) expandPath(path);
		}
	}
}
