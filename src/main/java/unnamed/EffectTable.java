package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.tree.TreeSelectionModel;

/** The tree table of the project's effects: rebuilt from the project model whenever that model changes. */
public class EffectTable extends AppContext2 implements ModelListener, Lockable, ActionListener {

    private ProjectModel2 model = null;
    private int matchIndex = -1;

    public EffectTable(final ProjectModel2 model, final ColumnTreeModel columnTreeModel, final String[] array, final Settings settings, final boolean flag, final int mode, final Settings settings2, final Settings settings3, final ArrayList<Settings> list, final Settings settings4) {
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
        this.rebuild(this.model.getTree(), true, true);
        final TreeSelectionModel treeSelectionModel = this.getTreeSelectionModel();
        treeSelectionModel.removeSelectionPaths(treeSelectionModel.getSelectionPaths());
    }

    @Override
    public void onRemoved(final ModelEvent event) {
        reload();
    }

    @Override
    public void onAdded(final ModelEvent event) {
        reload();
    }

    @Override
    public void onMoved(final ModelEvent event) {
        reload();
    }

    @Override
    public void onChanged(final ModelEvent event) {
        reload();
    }

    @Override
    public void onRenamed(final ModelEvent event) {
        this.repaint();
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        reload();
    }
}
