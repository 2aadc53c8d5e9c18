package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.tree.TreeSelectionModel;

/** The tree table of the extended data: rebuilt from the data tree model whenever that tree changes. */
public class ExtendedTable extends AppContext2 implements TreeEventListener, Lockable, ActionListener {

    private DataTreeModel model = null;
    private int matchIndex = -1;

    public ExtendedTable(final DataTreeModel model, final ColumnTreeModel columnTreeModel, final String[] array, final Settings settings, final boolean flag, final int mode, final Settings settings2, final Settings settings3, final ArrayList<Settings> list, final Settings settings4) {
        super(columnTreeModel, settings, flag, mode, settings2, settings3, list, settings4);
        final String[] columnNames = columnTreeModel.getColumnNames();
        for (int index = 0; index < columnNames.length; index++) {
            if (array != null && array.length > 0 && columnNames[index].equals(array[0])) {
                this.matchIndex = index;
            }
        }
        this.model = model;
    }

    public int getMatchIndex() {
        return this.matchIndex;
    }

    private void reload() {
        this.rebuild(this.model.build(), true, true);
        final TreeSelectionModel treeSelectionModel = this.getTreeSelectionModel();
        treeSelectionModel.removeSelectionPaths(treeSelectionModel.getSelectionPaths());
    }

    /** Adds a row for the task to the table. */
    public void attach(final ItemSource source, final Item4 task) {
        this.model.getRootNode().addItem(task);
        reload();
    }

    /** Takes the row of the task out of the table. */
    public void detach(final ItemSource source, final Item4 task) {
        this.model.getRootNode().removeItem(task);
        reload();
    }

    @Override
    public void onItemRemoved(final TreeEvent e) {
        reload();
    }

    @Override
    public void onItemAdded(final TreeEvent e) {
        reload();
    }

    @Override
    public void onItemDeleted(final TreeEvent e) {
        reload();
    }

    @Override
    public void onTreeLoaded(final TreeEvent e) {
        reload();
    }

    @Override
    public void onTreeUpdated(final TreeEvent e) {
        this.repaint();
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        reload();
    }
}
