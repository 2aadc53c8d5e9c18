/*
 * Models one node of a DataTreeModel tree, holding an optional Item4, a parent link and a child
 * list that is created on first use. A node answers lookups against its item and turns itself and
 * its descendants into a Document3 recursively. addChild keeps the parent links in step with the
 * child lists, and removeItem searches the subtree and detaches the matching node from its parent.
 */
package unnamed;

import annotations2.Exposed;

import java.util.ArrayList;

public class TreeNode5 implements Buildable
{
    /**
     * This is null for the root that DataTreeModel.rebuild creates.
     */
    private Item4 item = null;
    private DataTreeModel owner;
    private TreeNode5 parent;
    /**
     * The list stays null until the first addChild, so code that reads getChildren must handle
     * null.
     */
    private ArrayList<TreeNode5> children;

    private static final String paths[];

    static
    {
        String[] strings = new String[2];
        int count = 0;
        String packed = "g\013z\001@k\fn)t\005M'T\030{\037JmXv\035qQD9\033\u007f\020y\025\005w\027s\0345\005J9\f\u007f\0345\025Jz\rz\034{\005";
        int packedLength = packed.length();
        // This is the length of the first string; the next string's length is the character right
        // after it.
        int chunkLength = 12;
        int offset = -1;

        // each string is stored xor-encoded; the length of the next one precedes it
        while (true)
        {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;

            do
            {
                int mask;

                switch (pos % 7)
                {
                    case 0: mask = 123; break;
                    case 1: mask = 21; break;
                    case 2: mask = 121; break;
                    case 3: mask = 29; break;
                    case 4: mask = 73; break;
                    case 5: mask = 117; break;
                    default: mask = 20; break;
                }

                chars[pos] = (char)(chars[pos] ^ (108 ^ mask));
                pos++;
            }
            while (pos < chars.length);

            strings[count++] = new String(chars).intern();

            if ((offset += chunkLength) >= packedLength)
                break;

            chunkLength = packed.charAt(offset);
        }

        paths = strings;
    }

    public DataTreeModel getOwner()
    {
        return this.owner;
    }

    /**
     * Returns null for a node with no item. An item that implements Evaluator gets the id split on
     * dots, so "a.b.c" becomes ["a","b","c"], and a null id throws there. Any other item is handed
     * to ExpressionEvaluator with the whole id.
     */
    @Exposed
    public Object lookup(String id)
    {
        if (item == null)
            return null;

        if (item instanceof Evaluator)
            return ((Evaluator)item).evaluate(paths[0], id.split("\\."));

        return ExpressionEvaluator.evaluate(id, item);
    }

    /**
     * Turns a null result into an empty string, so callers never get null.
     */
    @Exposed
    public Object lookupAsString(String id)
    {
        Object res = lookup(id);

        if (res == null)
            return new String("");

        return res.toString();
    }

    /**
     * Returns true when the child list is null or empty.
     */
    public boolean isLeaf()
    {
        if (children != null && children.size() > 0)
            return false;

        return true;
    }

    public TreeNode5 getParent()
    {
        return parent;
    }

    public ArrayList<TreeNode5> getChildren()
    {
        return children;
    }

    public void setItem(Item4 item)
    {
        this.item = item;
    }

    public void setParent(TreeNode5 parent)
    {
        this.parent = parent;
    }

    public Item4 getItem()
    {
        return item;
    }

    public TreeNode5(DataTreeModel owner)
    {
        this.item = null;
        this.children = null;
        this.parent = null;
        this.owner = owner;
    }

    public void addItem(Item4 item)
    {
        TreeNode5 item2 = new TreeNode5(owner);
        item2.setItem(item);

        addChild(item2);
    }

    /**
     * Sets the child's parent but does not remove the child from a previous parent's list, so
     * adding a node that is already elsewhere leaves it in both lists.
     */
    public void addChild(TreeNode5 child)
    {
        if(children == null)
            children = new ArrayList<TreeNode5>();

        children.add(child);
        child.setParent(this);
    }

    /**
     * Checks the direct children first, then searches each child's subtree in order, matching by
     * reference rather than equals. It returns null for a leaf and never matches this node itself.
     */
    public TreeNode5 findNode(Item4 gd)
    {
        ObservableBase handlers[] = DataTreeModel.getHandlers();
        TreeNode5 n1 = null;

        if(children == null)
        {
            return null;
        }

        for(TreeNode5 n2 : children)
        {
            if(n2.getItem() == gd)
            {
                return n2;
            }
        }

        for(TreeNode5 n2 : children)
        {
            n1 = n2.findNode(gd);

            if(n1 != null)
            {
                return n1;
            }
        }

        return null;
    }

    public void removeItem(Item4 gd)
    {
        if(children == null)
        {
            return;
        }

        // findNode never returns this node, so the match always has a parent inside this subtree.
        TreeNode5 node = findNode(gd);

        if(node != null)
        {
            TreeNode5 np = node.getParent();

            if(np != null)
            {
                if(np.getChildren() != null)
                    np.getChildren().remove(node);
            }
        }
    }

    /**
     * Adds this node as an entity, then appends each child's document built with topLevel false,
     * so only the outermost call runs complete(). A child that throws is logged and skipped while
     * the rest are still added; an exception from complete propagates to the caller.
     */
    @Override
    public Document3 toDocument(boolean topLevel)
    {
        Document3 mld = new Document3();
        ObservableBase handlers[] = DataTreeModel.getHandlers();

        EntityTransferable root = new EntityTransferable(this);

        mld.addEntity(root);

        if(children != null)
        {
            for(Buildable n : children)
            {
                try
                {
                    mld.addDocument(n.toDocument(false));
                }
                catch (Exception e)
                {
                    Log.logger.error(paths[1]);
                    Log.logger.error(Log.getStackTrace(e));
                }
            }
        }

        try
        {
            if (topLevel)
                mld.complete();
        }
        catch (Exception e)
        {
            throw e;
        }

        return mld;
    }
}
