package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import org.jdesktop.swingx.JXTreeTable;

/**
 * Base of the tree tables: a tree table over a column tree model, with the selected node and path, a switch that
 * suppresses the reactions to its own selection changes, and the application's global state flags.
 */
public class AppContext2 extends JXTreeTable implements MouseListener, javax.swing.event.TreeSelectionListener, java.awt.event.KeyListener {

    private static boolean ready;
    private static boolean disabled;
    private static boolean entityMode;


    protected ItemNode selectedNode;
    protected ItemNode leadNode;
    protected TreePath leadPath;
    protected TreePath selectionPath;
    protected TreePath selectedPath;
    private boolean suppressed;
    private boolean hoverMode;
    private Settings tableSettings;
    private Settings activeRowSettings;
    private Settings selectionSettings;
    private Settings borderSettings;
    private final List<Settings> alternateRows = new ArrayList<>();
    private Model sourceModel;
    private String id;

    /** A tree table with its display settings: hover highlighting, row height, active row, selection, alternate rows and border. */
    public AppContext2(ColumnTreeModel model, Settings settings, boolean hoverMode, int rowHeight, Settings activeRow,
            Settings selection, List<? extends Settings> alternateRows, Settings border) {
        super(model);
        this.tableSettings = settings;
        this.hoverMode = hoverMode;
        this.activeRowSettings = activeRow;
        this.selectionSettings = selection;
        this.borderSettings = border;
        if (alternateRows != null) this.alternateRows.addAll(alternateRows);
        setRolloverEnabled(hoverMode);
        if (rowHeight > 0) setRowHeight(rowHeight);
        addMouseListener(this);
    }

    /** A tree table drawing its tree column with the renderer, rows of the given height. */
    public AppContext2(ColumnTreeModel model, TreeCellRenderer renderer, int rowHeight) {
        super(model);
        if (renderer != null) setTreeCellRenderer(renderer);
        if (rowHeight > 0) setRowHeight(rowHeight);
        addMouseListener(this);
    }

    /** A tree table bound to a data model, with its settings, renderer settings and id. */
    public AppContext2(Model model, Settings settings, Settings rendererSettings, String id) {
        super();
        this.sourceModel = model;
        this.tableSettings = settings;
        this.activeRowSettings = rendererSettings;
        this.id = id;
        addMouseListener(this);
    }

    public static boolean isReady() { return ready; }
    public static boolean isDisabled() { return disabled; }
    public static boolean isEntityMode() { return entityMode; }


    public ColumnTreeModel getColumnTreeModel() { return (ColumnTreeModel) getTreeTableModel(); }

    private final DocumentEntries documents = new DocumentEntries();

    /** While set, the table does not react to selection changes (it makes them itself). */
    public boolean isSuppressed() { return suppressed; }
    public DocumentEntries getDocuments() { return documents; }
    public void setSuppressed(boolean suppressed) { this.suppressed = suppressed; }

    /** Shows only the rows whose items meet the filter bar's condition; all rows once it is cleared. */
    public void onFilter(FilterEvent event) {
        getColumnTreeModel().setFilter(event.getCondition());
        rebuild(getColumnTreeModel().getSource(), true, true);
    }

    public void onClear(FilterEvent event) {
        onFilter(event);
    }

    /** Rebuilds the tree from the document tree, re-expanding the rows that were expanded and the root when asked. */
    public void rebuild(Document3 root, boolean keepExpanded, boolean expandRoot) {
        List<Object> expanded = new ArrayList<>();
        for (int row = 0; keepExpanded && row < getRowCount(); row++) {
            TreePath path = getPathForRow(row);
            if (isExpanded(row) && path != null && path.getLastPathComponent() instanceof ItemNode node) expanded.add(node.getEntry());
        }
        ColumnTreeModel model = getColumnTreeModel();
        model.reload(root);
        for (Object entry : expanded) {
            ItemNode node = model.findNode(entry, null);
            if (node != null) expandPath(new TreePath(model.getPathToRoot(node)));
        }
        if (expandRoot && model.getRoot() != null) expandPath(new TreePath(model.getRoot()));
    }

    /** Loads the tree from the root, keeping the expanded rows when asked and expanding the root when asked. */
    void reloadTree(ItemNode root, boolean keepExpanded, boolean expandRoot) {
        List<TreePath> expanded = new ArrayList<>();
        for (int row = 0; keepExpanded && row < getRowCount(); row++)
            if (isExpanded(row)) expanded.add(getPathForRow(row));
        getColumnTreeModel().setRoot(root);
        for (TreePath path : expanded) expandPath(path);
        if (expandRoot && root != null) expandPath(new TreePath(root));
    }

    /** Called when a click leaves no row selected: clears the selection the table stands for. */
    protected void refreshSelection() {
        selectedNode = null;
        leadPath = null;
    }

    /** The work to run after the table's data changed: repaints the table. */
    protected Runnable createUpdateTask() {
        return this::repaint;
    }

    /** The work to run for changes still pending when the table is shown again: the update task. */
    protected Runnable createPendingAction() {
        return createUpdateTask();
    }

    /** Whether the table lets its cells be edited at all: as the table is set editable. */
    public boolean allowsEdit() { return isEditable(); }

    @Override
    public boolean isCellEditable(int row, int column) {
        return allowsEdit() && super.isCellEditable(row, column);
    }

    private boolean locked;

    /** While locked, the table ignores the changes of its data (it makes them itself). */
    public void setLocked(boolean locked) { this.locked = locked; }
    public boolean isLocked() { return locked; }

    /** Rebuilds the tree from the document tree (see {@link #rebuild}). */
    public void loadTree(Document3 root, boolean keepExpanded, boolean expandRoot) {
        rebuild(root, keepExpanded, expandRoot);
    }

    /** Rebuilds the tree from the document tree, then runs the follow-up work (when given). */
    public void loadTree(Document3 root, boolean keepExpanded, boolean expandRoot, Runnable after) {
        rebuild(root, keepExpanded, expandRoot);
        if (after != null) after.run();
    }

    /** Tells the application that the table's data changed: runs the update task. */
    protected void updateApp() {
        createUpdateTask().run();
    }

    /** Keeps the lead path and node of the tree selection. */
    @Override
    public void valueChanged(javax.swing.event.TreeSelectionEvent event) {
        selectionPath = event.getNewLeadSelectionPath();
        selectedNode = selectionPath != null && selectionPath.getLastPathComponent() instanceof ItemNode node ? node : null;
    }

    @Override
    public void keyTyped(java.awt.event.KeyEvent event) {
        // typed characters are handled by the table's editor
    }

    @Override
    public void keyPressed(java.awt.event.KeyEvent event) {
        // the table's own key bindings move the selection
    }

    /** After a key moved the selection, the selected node follows the lead row. */
    @Override
    public void keyReleased(java.awt.event.KeyEvent event) {
        TreePath path = getPathForRow(getSelectedRow());
        selectionPath = path;
        selectedNode = path != null && path.getLastPathComponent() instanceof ItemNode node ? node : null;
    }

    /** Selects the row under the pointer (or clears the selection on a click beside the rows). */
    @Override
    public void mousePressed(MouseEvent ev) {
        Point p = ev.getPoint();
        int row = rowAtPoint(p);
        if (row < 0) {
            clearSelection();
            refreshSelection();
            return;
        }
        if (SwingUtilities.isRightMouseButton(ev) && !isRowSelected(row)) {
            setRowSelectionInterval(row, row);
        }
        // a right click shows the context menu of the row's element
        TreePath path = getPathForRow(row);
        if (SwingUtilities.isRightMouseButton(ev) && path != null && path.getLastPathComponent() instanceof ItemNode node
                && node.getEntry() != null && node.getEntry().getPayload() instanceof Element2 element) {
            ItemGroup items = new ItemGroup();
            element.fill(items, element);
            AudioDevice.show(items, this, ev.getX(), ev.getY());
        }
    }

    @Override
    public void mouseClicked(MouseEvent ev) {
    }

    @Override
    public void mouseReleased(MouseEvent ev) {
    }

    @Override
    public void mouseEntered(MouseEvent ev) {
    }

    @Override
    public void mouseExited(MouseEvent ev) {
    }
}
