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
 * Tree table that keeps its selection in sync with the application's selected item.
 */
public class ItemSelectionTable extends AppContext2 implements ItemSelectionListener, Lockable, ActionListener, EventAware, javax.swing.event.TreeSelectionListener, java.awt.event.KeyListener {

  private static final String DEFAULT_TEXT;

  /**
   * Controller providing the root for tree reloads.
   */
  private ItemController owner = null;

  /**
   * Flag indicating if event handling should be disabled.
   */
  private boolean suppressed;

  private int columnIndex;

  private static final String[] strings;

  static {
    String[] decoded = new String[5];
    int count = decodeBlob("7\000\027M\b\022\033\021AP%\0170\017\020\033\006\000])\024~\020\027FM\"\005:", 4, 55, decoded, 0);
    decodeBlob("Bub8\bgnd4%PzE", 4, 66, decoded, count);
    strings = decoded;
    DEFAULT_TEXT = strings[2];
  }

  /**
   * Decodes the length-prefixed segments of a blob into the target array.
   *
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
      case 0: mask = 105; break;
      case 1: mask = 67; break;
      case 2: mask = 69; break;
      case 3: mask = 23; break;
      case 4: mask = 19; break;
      case 5: mask = 123; break;
      default: mask = 87; break;
      }
      chars[j] = (char) (chars[j] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  /**
   * Setter to suppress notify functionality.
   *
   * @param suppressed
   *          True if event handling should be ignored.
   */
  @Override
  public void setSuppressed(boolean suppressed) {
    this.suppressed = suppressed;
  }

  /**
   * Getter to suppress notify functionality.
   *
   * @return True if selection events should be ignored
   */
  @Override
  public boolean isSuppressed() {
    return suppressed;
  }

  private Settings filterContext;

  /** The filter settings this table shares with the other tables of the application. */
  public Settings getFilterContext() {
    return filterContext;
  }

  public void setFilterContext(Settings filterContext) {
    this.filterContext = filterContext;
  }

  /**
   * Getter for context column index.
   *
   * @return Index of the column using the custom cell renderer, or -1.
   */
  public int getColumnIndex() {
    return columnIndex;
  }

  public ItemSelectionTable(ItemController owner, ColumnTreeModel model, Settings settings, boolean hoverMode,
      int dist, Settings clrActiveRow, Settings selection, List<Settings> alternateRows, Settings borderColor) {
    super(model, settings, hoverMode, dist, clrActiveRow, selection, alternateRows, borderColor);

    String[] flags = FlagStore.getFlags();

    this.suppressed = false;
    this.columnIndex = -1;

    String[] mnames = model.getColumnTitles();

    // without flags the first title is checked before the bounds test
    for (int i = 0; (flags == null && i == 0) || i < mnames.length; ++i)
      if (mnames[i].equals(strings[4])) columnIndex = i;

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
  public void onSelectionCleared(ItemSelectionEvent ev) {
    if (isSuppressed())
      return;

    // Remove current table selection
    reloadTree(owner.getRoot(), true, true);

    TreeSelectionModel selectionModel = getTreeSelectionModel();

    selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
  }

  @Override
  public void onViewChanged(ItemSelectionEvent ev) {
    if (isSuppressed())
      return;

    repaint();
  }

  @Override
  public void onItemSelected(ItemSelectionEvent ev) {
    if (isSuppressed())
      return;

    ItemData center = (ItemData) ev
        .getContext()
        .get(strings[3]);
    if (center == null)
      return;

    reloadTree(owner.getRoot(), true, true);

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
  public void onItemDeselected(ItemSelectionEvent ev) {
    if (isSuppressed())
      return;

    ItemData center = (ItemData) ev
        .getContext()
        .get(strings[0]);
    if (center == null)
      return;

    reloadTree(owner.getRoot(), true, true);

    // Remove current table selection
    TreeSelectionModel selectionModel = getTreeSelectionModel();

    selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
  }

  @Override
  public void onHoverChanged(ItemSelectionEvent ev) {
    if (isSuppressed())
      return;

    repaint();
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.
   * TreeSelectionEvent)
   */
  @Override
  public void valueChanged(TreeSelectionEvent ev) {
    String[] flags = FlagStore.getFlags();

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
    if (db instanceof ItemContextMenu menu) {
      ItemData center = menu.getItem();

      setSuppressed(true);
      App.getInstance().select(center);
      setSuppressed(false);

      return;
    }

    // No item selected: clear the application selection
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

  /*
   * (non-Javadoc)
   *
   * @see AppContext2#refreshSelection()
   */
  @Override
  protected void refreshSelection() {
    /* Clear the application selection */
    if (App.getInstance() != null)
      App.getInstance().clearSelection();
  }

  /*
   * (non-Javadoc)
   *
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

    if (selColumn <= -1 || (selColumn >= columnCount - 1))
      return;

    String dloc = (String) getColumnModel().getColumn(selColumn).getHeaderValue();
    String dloc_ = Messages.getString(strings[1], new Object[0]);

    if (!dloc.equals(dloc_))
      return;

    ItemData item = null;
    {
      EntityTransferable wrapper = (EntityTransferable) selectedNode.getUserObject();
      ItemContextMenu menu = (ItemContextMenu) wrapper.getPayload();

      if (menu != null)
        item = menu.getItem();
    }

    if (item != null) {
      item.setCount(item.getCount() + 1);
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
      EventRouter.route(n, this, null, null);
      break;
    case UNDEFINED:
    case HOVER_CHANGED:
    case VIEW_CHANGED:
    default:
      break;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see AppContext2#createUpdateTask()
   */
  @Override
  protected Runnable createUpdateTask() {
    return () -> {
      /* no-op */
    };
  }

  /** Loads the tree from the root, keeping the expanded rows when asked and expanding the root when asked. */
  void reloadTree(ItemNode root, boolean keepExpanded, boolean expandRoot) {
    List<TreePath> expanded = new java.util.ArrayList<>();
    for (int row = 0; keepExpanded && row < getRowCount(); row++)
      if (isExpanded(row)) expanded.add(getPathForRow(row));
    getColumnTreeModel().setRoot(root);
    for (TreePath path : expanded) expandPath(path);
    if (expandRoot && root != null) expandPath(new TreePath(root));
  }
}
