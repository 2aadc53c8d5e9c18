/*
 * Ties a tree table to a project editor in both directions. Selecting a row whose payload is a
 * FileEvent opens that file in the editor and sends a pair holding the event to every listener of
 * the editor's controller. When a pair is removed, the tree is reloaded from the controller's root
 * and the removed event's row is selected. The suppression flag is raised during the broadcast, so
 * the isSuppressed guards in both pair handlers skip calls made meanwhile.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.treetable.TreeTableNode;

public class NodeSelectionListener extends AppContext2 implements PairListener, ActionListener, java.awt.event.KeyListener {

  /**
   * Owning project editor.
   */
  private ScanProjectEditor model = null;

  /**
   * Returns the editor that valueChanged uses to open files and that onPairRemoved uses to reach
   * the controller's root.
   */
  public ScanProjectEditor getProjectEditor() {
    return model;
  }

  private static final String MESSAGE;

  static {
    MESSAGE = decode("", 57);
  }

  /**
   * Decodes a string stored in XOR-masked form.
   */
  private static String decode(String segment, int key) {
    // Each character is XORed with key ^ mask, where the mask repeats every 7 positions; for
    // example, with key 57 the character at index 8 (8 % 7 = 1, mask 80) is XORed with 57 ^ 80 =
    // 105.
    char[] chars = segment.toCharArray();
    for (int j = 0; j < chars.length; j++) {
      int mask;
      switch (j % 7) {
      case 0: mask = 79; break;
      case 1: mask = 80; break;
      case 2: mask = 99; break;
      case 3: mask = 84; break;
      case 4: mask = 34; break;
      case 5: mask = 32; break;
      default: mask = 107; break;
      }
      chars[j] = (char) (chars[j] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  public NodeSelectionListener(ScanProjectEditor model, ColumnTreeModel root, TreeCellRenderer cellRenderer, int hue) {
    super(root, cellRenderer, hue);

    this.model = model;
  }

  /**
   * Returns early while suppressed or when the pair's first element is not a FileEvent.
   */
  @Override
  public void onPairAdded(ObjectPair obj) {
    if (isSuppressed())
      return;

    System.out.println(MESSAGE);

    Object k = obj.getFirst();
    FileEvent item = ((k instanceof FileEvent)) ? (FileEvent) k : null;

    // Skip if element can not be resolved
    if (item == null)
      return;

    if (getColumnTreeModel().getNodeMap().lookup(obj.getFirst()) == null)
      return;
  }

  @Override
  public void onPairRemoved(ObjectPair obj) {
    if (isSuppressed())
      return;

    // The first element must be a FileEvent or null, because any other type makes this cast fail.
    FileEvent item = (FileEvent) obj.getFirst();

    // Reload the tree before looking up the node
    reloadTree(model.controller.getRoot(), true, true);

    ColumnTreeModel treeModel = (ColumnTreeModel) getTreeTableModel();
    TreeSelectionModel selectionModel = getTreeSelectionModel();

    // Remove current table selection
    selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());

    // If no node matches, the selection stays empty after the clear above.
    ItemNode root = treeModel.findNode(item, null);

    if (root != null) {
      TreeTableNode[] parentPath = treeModel.getPathToRoot(root);

      selectionModel.addSelectionPath(new TreePath(parentPath));
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event
   * .TreeSelectionEvent)
   */
  @Override
  public void valueChanged(TreeSelectionEvent ev) {
    leadPath = ev.getNewLeadSelectionPath();

    if (leadPath == null) {
      selectedNode = null;
      return;
    }

    selectedNode = (ItemNode) leadPath.getLastPathComponent();

    Buildable db = selectedNode
        .getEntry()
        .getPayload();

    // Ignore non-user nodes
    if (db == null) ;
    else {

      // Resolve effective user object
      if (db instanceof FileEvent) {
        // Stays raised through opening the file and the broadcast, and is lowered only after every
        // listener has returned.
        setSuppressed(true);

        FileEvent item = (FileEvent) db;
        model.openFile(item, true);

        // Construct event notification
        ObjectPair pair = null;

        // One pair with a null second element is built on the first pass and shared by every
        // listener; when there are no listeners, no pair is built.
        for (PairListener listener : model.controller
            .getListeners())
          listener.onPairAdded(pair != null ? pair : (pair = new ObjectPair(db, null)));

        setSuppressed(false);
        return;
      }
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
   */
  @Override
  public void keyPressed(KeyEvent ev) {
    switch (ev.getKeyCode()) {
    default:
      break;
    }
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
   * @see AppContext2#createUpdateTask()
   */
  @Override
  protected Runnable createUpdateTask() {
    // The returned task does nothing when run.
    return () -> {
      /* no-op */
    };
  }

  /* (non-Javadoc)
   * @see AppContext2#refreshSelection()
   */
  @Override
  protected void refreshSelection() {
    /* Do nothing ... */
  }

}
