/*
 * Shows a column tree rebuilt from its owning Tree and lets callers select the row that holds a
 * given document. Tree events arrive through TreeEventListener, and the onItem and onTree
 * callbacks forward them to treeReset, treeNodeAdded, treeNodeRemoved and treeStructureChanged.
 * Unless the panel is locked, each of those rebuilds from owner.build() and clears the selection,
 * while treeNodeChanged only repaints. A mouse press first pushes the pressed row's Element2 data
 * into the current session, then on a right click, or on a left click when Tree flags are set,
 * opens a context menu for that row's document.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import geometry.Vec2;

public class TreeNavigator
extends AppContext2
implements TreeEventListener,
           Lockable,
           ActionListener
{

    /**
     * Holds keys[2] and is set once by the static block.
     */
    private final static String name;
    /**
     * Every rebuild calls this Tree's build method, so it must be non-null before tree events
     * arrive.
     */
    private Tree owner = null;
    private boolean disabled = false;
    /**
     * Index of the last column whose name equals the constructor's key, or -1 when none does.
     */
    private int matchIndex;
    /**
     * Three strings unpacked by the static block; keys[2] and keys[1] are the constructors' column
     * keys, and keys[0] is the tab key used by selectNode.
     */
    private static final String[] keys;
    static
    {
        // decodes the packed string table
        String ar[] = new String[3];
        int o = 0;
        String packed = "|'L\002/I\030MfL\0162Y\004q'M\002\004q'M\002";
        int packedLength = packed.length();
        // Length of the first chunk; later lengths come from the character after each chunk.
        int mod = 13;
        int i = -1;
        while (true)
        {
            i++;
            char xored[] = packed.substring(i, i + mod).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    mask = 25;
                    break;
                }
                // Same XOR scheme as a position-cycled mask, here combined with 96 instead of 4.
                xored[j] = (char) (xored[j] ^ (96 ^ mask));
                j++;
            }
            while (j < xored.length);
            ar[o++] = new String(xored).intern();
            i = i + mod;
            if (i < packedLength)
            {
                mod = packed.charAt(i);
                continue;
            }
            break;
        }
        keys = ar;
        name = keys[2];
    }


    @Override
    public void setLocked(boolean disabled)
    {
        this.disabled = disabled;
    }

    @Override
    public boolean isLocked()
    {
        return this.disabled;
    }

    public int getMatchIndex()
    {
        return this.matchIndex;
    }


    /**
     * Passes the query settings to the superclass and scans the column names for keys[2]; owner is
     * assigned only after the scan.
     */
    public TreeNavigator(Tree owner, ColumnTreeModel treeModel, String fieldNames[], Settings methods, boolean hasLabels, int entryType, Settings orderBy, Settings limitBy, ArrayList<Settings> schemes, Settings sourceWhere)
    {
        super(treeModel, methods, hasLabels, entryType, orderBy, limitBy, schemes, sourceWhere);
        int flags[] = Tree.getFlags();
        this.matchIndex = -1;
        String names[] = treeModel.getColumnNames();
        // with flags set, the first name is checked before the bounds test
        for (int i = 0; (flags != null && i == 0) || i < names.length; i++)
        {
            if (names[i].equals(keys[2]))
            {
                this.matchIndex = i;
            }
        }

        this.owner = owner;
        // When ObservableBase's flags are set, Tree's flags are replaced with a new five-element
        // array.
        if (ObservableBase.getFlags() != null)
            Tree.setFlags(new int[5]);
    }


    /**
     * Layout-based variant that matches keys[1] and leaves Tree's flags alone.
     */
    public TreeNavigator(Tree owner, ColumnTreeModel treeModel, TreeCellRenderer treeLayout, int tableLayout)
    {
        super(treeModel, treeLayout, tableLayout);
        int flags[] = Tree.getFlags();
        this.matchIndex = -1;
        String names[] = treeModel.getColumnNames();
        // with flags set, the first name is checked before the bounds test
        for (int i = 0; (flags != null && i == 0) || i < names.length; i++)
        {
            if (names[i].equals(keys[1]))
                this.matchIndex = i;
        }

        this.owner = owner;
    }


    /**
     * Only records the lead path and node, and leadNode becomes null when the selection empties.
     */
    @Override
    public void valueChanged(TreeSelectionEvent evt)
    {
        leadPath = evt.getNewLeadSelectionPath();
        if (leadPath == null)
        {
            leadNode = null;
        } else
        {
            leadNode = (ItemNode)leadPath.getLastPathComponent();
        }
    }

    @Override
    public void keyPressed(KeyEvent keyevt)
    {
    }

    @Override
    public void keyReleased(KeyEvent keyevt)
    {
    }

    @Override
    public void keyTyped(KeyEvent keyevt)
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevt)
    {
    }

    @Override
    protected void refreshSelection()
    {
        if (Session.current() != null)
        {
            Session.current().refresh();
        }
    }

    /**
     * Removal and deletion both go through treeNodeRemoved, so they behave identically.
     */
    @Override
    public void onItemRemoved(TreeEvent e)
    {
        treeNodeRemoved(e);
    }

    @Override
    public void onItemAdded(TreeEvent e)
    {
        treeNodeAdded(e);
    }

    @Override
    public void onItemDeleted(TreeEvent e)
    {
        treeNodeRemoved(e);
    }

    /**
     * A loaded tree is handled as a full reset.
     */
    @Override
    public void onTreeLoaded(TreeEvent e)
    {
        treeReset(e);
    }

    @Override
    public void onTreeUpdated(TreeEvent e)
    {
        treeStructureChanged(e);
    }

    @Override
    public void treeReset(TreeEvent e)
    {
        if (isLocked())
        {
            return;
        }

        // Rebuilds before clearing, so no selection path from the previous tree survives.
        rebuild(owner.build(), true,true);
        {
            TreeSelectionModel tm = getTreeSelectionModel();
            tm.removeSelectionPaths(tm.getSelectionPaths());
        }
    }

    /**
     * A node change only repaints and keeps the structure.
     */
    @Override
    public void treeNodeChanged(TreeEvent e)
    {
        if (isLocked())
        {
            return;
        }
        repaint();
    }

    @Override
    public void treeNodeAdded(TreeEvent e)
    {
        if (isLocked())
        {
            return;
        }

        rebuild(owner.build(), true,true);
        {
            TreeSelectionModel tm = getTreeSelectionModel();
            tm.removeSelectionPaths(tm.getSelectionPaths());
        }
    }

    @Override
    public void treeNodeRemoved(TreeEvent e)
    {
        if (isLocked())
        {
            return;
        }

        rebuild(owner.build(), true,true);
        {
            TreeSelectionModel tm = getTreeSelectionModel();
            tm.removeSelectionPaths(tm.getSelectionPaths());
        }
    }

    @Override
    public void treeStructureChanged(TreeEvent e)
    {
        if (isLocked())
        {
            return;
        }

        rebuild(owner.build(), true,true);
        {
            TreeSelectionModel tm = getTreeSelectionModel();
            tm.removeSelectionPaths(tm.getSelectionPaths());
        }
    }

    /**
     * Selects the row whose TreeNode4 data is dc, expands it and then switches mv to the tab
     * registered under keys[0]; it does nothing if either argument is null.
     */
    public void selectNode(MainFrame7 mv, Document4 dc)
    {
        int flags[] = Tree.getFlags();
        if (dc == null || mv == null)
        {
            return;
        }
        // with flags set, the first row is checked before the bounds test and every match is selected
        for (int i = 0; (flags != null && i == 0) || i < getRowCount(); i++)
        {
            TreePath tpath = getPathForRow(i);
            ItemNode node = (ItemNode)tpath.getLastPathComponent();
            EntityTransferable rt = node.getTransferable();

            // The match is by identity, so getData must return the very dc instance and not an
            // equal copy.
            if (rt.getPayload() instanceof TreeNode4 && ((TreeNode4)rt.getPayload()).getData() == dc)
            {
                // Passes 0 and the matching row as the selection interval, then expands that row's
                // path.
                setRowSelectionInterval(0,i);
                expandPath(tpath);
                // Without flags the scan stops at the first match; with flags it continues, and
                // each later match is selected again.
                if (flags == null)
                {
                    break;
                }
            }
        }

        // The tab switch runs whether or not a row matched; the map must hold an Integer under
        // keys[0] for the unboxing to succeed.
        HashMap tabIndices = mv.getTabIndexes();
        mv.getTabs().setSelectedIndex(((Integer)tabIndices.get(keys[0])).intValue());
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // The superclass handles the press first, and the selected row is read after it returns.
        super.mousePressed(e);
        Vec2 p = new Vec2(e.getX(), e.getY());
        int flags[] = Tree.getFlags();
        int row = getSelectedRow();
        getSelectedColumn();

        TreePath tpath = getPathForRow(row);
        ItemNode node = (ItemNode)tpath.getLastPathComponent();
        EntityTransferable rt = node.getTransferable();
        Document4 dc = null;
        // The session selection happens for every button, before the button check, and needs
        // Session.current() to be non-null.
        if(rt.getPayload() instanceof TreeNode4)
        {
            TreeNode4 n = ((TreeNode4)rt.getPayload());
            dc = n.getData();
            if(dc instanceof Element2)
            {
                Element2 id = (Element2)dc;
                Session.current().select(id);
            }
        }
        // Button 3 goes on to the menu, button 1 only when Tree flags are set, and any other
        // button ends here.
        switch(e.getButton())
        {
        default:
            return;

        case 3:
            break;

        case 1:
            if (flags != null)
            {
                // A left click with Tree flags set also replaces ObservableBase's flags with a new
                // two-element array.
                ObservableBase.setFlags(new int [2]);
                break;
            }
            return;

        }
        // Only a TreeNode4 payload sets dc, so rows with any other payload get no menu.
        if (dc != null)
        {
            ContextEvent2 ce = new ContextEvent2(e.getComponent(), dc, (int)p.x, (int)p.y);
            ContextMenu evt = new ContextMenu(ce);
            evt.show();
        }
    }

    /**
     * The update task does nothing when it runs.
     */
    @Override
    protected  Runnable createUpdateTask()
    {
        return new Runnable() {
            public void run()
            {
            }
        };
    }
}
