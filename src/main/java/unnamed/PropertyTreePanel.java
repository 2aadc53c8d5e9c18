/*
 * Shows a column tree whose rows are rebuilt from the owning SectionGroup, and opens context menus
 * for the cells of expression rows. Frame events arrive through FrameStateListener. Unless the
 * panel is locked, each structural event calls owner.build(), passes the result to the inherited
 * rebuild and then clears the selection, while frameUpdated only repaints. Every handler reads the
 * lock flag, so setLocked(true) holds back tree refreshes until the flag is cleared and a later
 * event arrives. Right clicks, and left clicks when TimeSpan flags are set, open a menu for the
 * entry or document behind the clicked column.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import geometry.Vec2;

public class PropertyTreePanel
extends AppContext2
implements FrameStateListener,
           Lockable,
           ActionListener
{

    /**
     * Holds keys[1] and is set once by the static block.
     */
    private final static String name;
    /**
     * Source of the tree contents, since every rebuild calls its build method, so it must be
     * non-null by the time a frame event or selection change reaches the panel.
     */
    private SectionGroup owner;
    /**
     * Lock state returned by isLocked; while it is true, frame events neither rebuild nor repaint
     * the tree.
     */
    private boolean disabled;
    /**
     * Position of the last column whose name equals the constructor's key, or -1 when none does;
     * the scan never stops early, so with duplicate names the later column wins.
     */
    private int matchIndex;
    /**
     * Strings unpacked once by the static block; keys[0] and keys[1] are the column names that the
     * two constructors look for.
     */
    private static final String[] keys;
    static
    {
        // decodes the packed string table
        String ar[] = new String[2];
        // Counts the strings written into ar, so the packed data must yield no more chunks than
        // ar's two slots.
        int o = 0;
        String packed = "C\024{\f,+\023v\005/\b$%\023g\tC\024{\f,+\023v\005";
        int packedLength = packed.length();
        // Length of the first chunk; each later chunk length is read from the character just after
        // the previous chunk.
        int mod = 15;
        int i = -1;
        while (true)
        {
            // Steps past the length character; on the first pass it only moves i from -1 to 0.
            i++;
            char xored[] = packed.substring(i, i + mod).toCharArray();
            int j = 0;
            do
            {
                int mask;
                // The mask repeats every seven characters, so position 8 uses the same mask as
                // position 1.
                switch (j % 7)
                {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 122;
                    break;
                case 4:
                    mask = 65;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    mask = 98;
                    break;
                }
                // Each char is XORed with 4 combined with its position's mask; XOR applied twice
                // restores the value, so the same routine both packs and unpacks.
                xored[j] = (char) (xored[j] ^ (4 ^ mask));
                j++;
            }
            while (j < xored.length);
            ar[o++] = new String(xored).intern();
            // Moves i onto the length character that follows this chunk; once i reaches the end of
            // packed, no further chunk follows and the loop exits.
            i = i + mod;
            if (i < packedLength)
            {
                mod = packed.charAt(i);
                continue;
            }
            break;
        }
        keys = ar;
        name = keys[1];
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
     * Passes the query settings to the superclass, then scans the model's column names for keys[0]
     * to set matchIndex; owner is stored only after the scan.
     */
    public PropertyTreePanel(SectionGroup owner, ColumnTreeModel treeModel, String fieldNames[], Settings methods, boolean hasLabels, int entryType, Settings orderBy, Settings limitBy, ArrayList<Settings> schemes, Settings sourceWhere)
    {
        super(treeModel, methods, hasLabels, entryType, orderBy, limitBy, schemes, sourceWhere);
        // Read once here; the loop below only tests whether it is null.
        int flags[] = TimeSpan.getFlags();
        this.owner = null;
        disabled = false;
        matchIndex = -1;
        String names[] = treeModel.getColumnNames();
        // with flags set, the first name is checked before the bounds test
        for (int i = 0; (flags != null && i == 0) || i < names.length; i++)
        {
            if (names[i].equals(keys[0]))
            {
                matchIndex = i;
            }
        }

        this.owner = owner;
        // When ObservableBase's flags are set, TimeSpan's flags are replaced with a new
        // four-element array.
        if (ObservableBase.getFlags() != null)
            TimeSpan.setFlags(new int[4]);
    }

    /**
     * Layout-based variant: it runs the same column scan but matches keys[1], and it leaves
     * TimeSpan's flags alone.
     */
    public PropertyTreePanel(SectionGroup owner, ColumnTreeModel treeModel, TreeCellRenderer treeLayout, int tableLayout)
    {
        super(treeModel, treeLayout, tableLayout);
        int flags[] = TimeSpan.getFlags();
        this.owner = null;
        disabled = false;
        matchIndex = -1;
        String names[] = treeModel.getColumnNames();
        // with flags set, the first name is checked before the bounds test
        for (int i = 0; (flags != null && i == 0) || i < names.length; i++)
        {
            if (names[i].equals(keys[1]))
                matchIndex = i;
        }

        this.owner = owner;
    }


    @Override
    public void framesReset(FrameEvent i)
    {
        if (isLocked())
        {
            return;
        } else
        {
            // The rebuild runs first and the selection is cleared after it, so no path from the
            // old tree stays selected.
            rebuild(owner.build(), true, true);
            TreeSelectionModel tm = getTreeSelectionModel();
            // Feeding the current selection paths back into removeSelectionPaths removes every one
            // of them.
            tm.removeSelectionPaths(tm.getSelectionPaths());
            return;
        }
    }

    /**
     * A change inside a frame only repaints, and the tree structure is kept.
     */
    @Override
    public void frameUpdated(FrameEvent i)
    {
        if (isLocked())
            return;
        repaint();
    }

    /**
     * Tracks the lead selection in the inherited leadPath and leadNode fields and clears leadNode
     * when the selection empties; for an ExpressionNode payload it then asks for the time span
     * without keeping the result.
     */
    @Override
    public void valueChanged(TreeSelectionEvent evt)
    {
        Buildable op = null;
        leadPath = evt.getNewLeadSelectionPath();
        if (leadPath == null)
        {
            leadNode = null;
            return;
        }
        // Nodes of this tree must be ItemNode instances for this cast to succeed.
        leadNode = (ItemNode)leadPath.getLastPathComponent();
        owner.getContext();
        op = leadNode.getTransferable().getPayload();
        if (op == null)
        {
            return;
        }
        if (op instanceof ExpressionNode)
        {
            ((ExpressionNode)op).getTimeSpan();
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

    /**
     * Refreshes the current session only when one exists.
     */
    @Override
    protected void refreshSelection()
    {
        if (Session.current() != null)
        {
            Session.current().refresh();
        }
    }

    @Override
    public void frameAdded(FrameEvent i)
    {
        if (isLocked())
            return;
        resetTree();
    }

    @Override
    public void frameRemoved(FrameEvent i)
    {
        if (isLocked())
            return;
        resetTree();
    }

    /**
     * frameSelected and the other empty frame handlers further down leave the tree unchanged.
     */
    @Override
    public void frameSelected(FrameEvent i)
    {
    }

    @Override
    public void frameInserted(FrameEvent i)
    {
        if (isLocked())
            return;
        resetTree();
    }

    @Override
    public void frameReplaced(FrameEvent i)
    {
        if (isLocked())
            return;
        resetTree();
    }

    @Override
    public void framesCleared(FrameEvent i)
    {
        if (isLocked())
            return;
        resetTree();
    }

    /**
     * Shared by frameAdded, frameRemoved, frameInserted, frameReplaced, framesCleared and
     * frameMoved; it repeats framesReset's rebuild-then-clear sequence and leaves the lock check
     * to its callers.
     */
    private void resetTree()
    {
        rebuild(owner.build(), true, true);
        TreeSelectionModel tm = getTreeSelectionModel();
        tm.removeSelectionPaths(tm.getSelectionPaths());
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // The superclass handles the press first, and the row and column are read after it
        // returns.
        super.mousePressed(e);
        Vec2 p = new Vec2(e.getX(), e.getY());
        int flags[] = TimeSpan.getFlags();
        int row = getSelectedRow();
        int col = getSelectedColumn();
        // Button 3 always goes on to the menu, button 1 only when TimeSpan flags are set, and any
        // other button ends here.
        switch(e.getButton())
        {
        default:
            return;

        case 3:
            break;

        case 1:
            if (flags == null)
                return;
            break;

        }
        // The node comes from the selected row rather than from the press point p.
        ItemNode node = (ItemNode)getPathForRow(row).getLastPathComponent();
        EntityTransferable rt = node.getTransferable();
        if(rt.getPayload() instanceof ExpressionNode)
        {
            TimeSpan span = ((ExpressionNode)rt.getPayload()).getTimeSpan();
            // Columns 1 and 3 map to entries 0 and 1 of the span, and columns 2 and 4 to the
            // documents of items 0 and 1; for example, a right click in column 3 opens a menu for
            // getEntries().get(1).
            if(col == 1)
            {
                EventRecord a = (EventRecord)span.getEntries().get(0);
                if(a == null)
                {
                    return;
                }
                // The menu is placed at the press point, with the Vec2 coordinates cast back to
                // ints.
                ContextEvent2 ce = new ContextEvent2(e.getComponent(), a, (int)p.x, (int)p.y);
                ContextMenu evt = new ContextMenu(ce);
                evt.show();
                // Without flags, handling stops once this menu has been shown.
                if (flags == null)
                {
                    return;
                }
            }
            if(col == 2)
            {
                CalendarEvent o = (CalendarEvent)span.getItems().get(0);
                if(o == null)
                {
                    return;
                }
                Element4 dc = o.getDocument();
                ContextEvent2 ce = new ContextEvent2(e.getComponent(), dc, (int)p.x, (int)p.y);
                ContextMenu evt = new ContextMenu(ce);
                evt.show();
                if (flags == null)
                {
                    return;
                }
            }
            if(col == 3)
            {
                EventRecord a = (EventRecord)span.getEntries().get(1);
                if(a == null)
                {
                    return;
                }
                ContextEvent2 ce = new ContextEvent2(e.getComponent(), a, (int)p.x, (int)p.y);
                ContextMenu evt = new ContextMenu(ce);
                evt.show();
                if (flags == null)
                {
                    return;
                }
            }
            if(col == 4)
            {
                CalendarEvent o = (CalendarEvent)span.getItems().get(1);
                // Column 4 shows its menu only for a non-null item and otherwise does nothing.
                if(o != null)
                {
                    Element4 dc = o.getDocument();
                    ContextEvent2 ce = new ContextEvent2(e.getComponent(), dc, (int)p.x, (int)p.y);
                    ContextMenu evt = new ContextMenu(ce);
                    evt.show();
                }
            }
        }
    }

    @Override
    public void frameMoved(FrameEvent i)
    {
        if (isLocked())
            return;
        resetTree();
    }

    @Override
    public void frameRenamed(FrameEvent i)
    {
    }

    @Override
    public void frameOpened(FrameEvent i)
    {
    }

    @Override
    public void frameClosed(FrameEvent i)
    {
    }

    @Override
    public void frameLocked(FrameEvent i)
    {
    }

    @Override
    public void frameUnlocked(FrameEvent i)
    {
    }

    @Override
    public void frameShown(FrameEvent i)
    {
    }

    @Override
    public void frameHidden(FrameEvent i)
    {
    }

    @Override
    public void frameResized(FrameEvent i)
    {
    }

    @Override
    public void frameActivated(FrameEvent i)
    {
    }

    @Override
    public void frameDeactivated(FrameEvent i)
    {
    }

    @Override
    public void frameSaved(FrameEvent i)
    {
    }

    @Override
    public void frameLoaded(FrameEvent i)
    {
    }

    @Override
    public void frameCopied(FrameEvent i)
    {
    }

    @Override
    public void framePasted(FrameEvent i)
    {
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
                return;
            }
        };
    }
}
