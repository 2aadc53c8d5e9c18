/*
 * Tree node that holds a Document4 payload, a parent link and a child list created on first use.
 * It evaluates expressions against its payload and builds a Document3 from itself and its subtree.
 * The evaluate methods choose a route by payload type: an Evaluator payload gets a table name plus
 * the expression split on dots, a DocumentInfo payload uses its own evaluator in the first and
 * second variants, and anything else goes to ExpressionEvaluator. When Tree.getFlags is non-null,
 * the child loops alter their first pass.
 */
package unnamed;

import annotations2.ScriptVisible;

import java.util.ArrayList;
import java.util.Iterator;

public class TreeNode4 implements Buildable {
    /**
     * Payload returned by getData, compared by identity in findNodeByData; null until setData.
     */
    private Document4 owner = null;
    private Tree owner2;
    private TreeNode4 parent;
    private ArrayList<TreeNode4> children;

    public Tree getOwner() {
        return this.owner2;
    }

    /**
     * Returns null with no payload. For an Evaluator payload, "a.b" is split into ["a", "b"] and
     * passed with table entry 4. This variant has no DocumentInfo branch, so such a payload goes
     * to ExpressionEvaluator.
     */
    @ScriptVisible
    public Object evaluate(String expression) {
        if (this.owner == null) {
            return null;
        }
        if (this.owner instanceof Evaluator) {
            Evaluator evaluator = (Evaluator)this.owner;
            Object object = evaluator.evaluate(strings[4], (Object[])expression.split("\\."));
            return object;
        }
        Object evaluator = ExpressionEvaluator.evaluate(expression, this.owner);
        return evaluator;
    }

    /**
     * A null result becomes an empty string; anything else goes through toString.
     */
    @ScriptVisible
    public Object evaluateAsString(String expression) {
        Object e = this.evaluate(expression);
        if (e == null) {
            return new String("");
        }
        return e.toString();
    }

    /**
     * Evaluator is tested before DocumentInfo, so a payload that is both takes the Evaluator route
     * with table entry 0; the DocumentInfo route uses entry 2.
     */
    @ScriptVisible
    public Object evaluateFirst(String expression) {
        if (this.owner == null) {
            return null;
        }
        if (this.owner instanceof Evaluator) {
            Evaluator evaluator = (Evaluator)this.owner;
            Object object = evaluator.evaluate(strings[0], (Object[])expression.split("\\."));
            return object;
        }
        if (this.owner instanceof DocumentInfo) {
            DocumentInfo documentInfo = (DocumentInfo)this.owner;
            Evaluator evaluator = documentInfo.getEvaluator();
            Object object = evaluator.evaluate(strings[2], (Object[])expression.split("\\."));
            return object;
        }
        Object evaluator = ExpressionEvaluator.evaluate(expression, this.owner);
        return evaluator;
    }

    /**
     * Same routing as evaluateFirst, using table entries 3 and 5 instead.
     */
    @ScriptVisible
    public Object evaluateSecond(String expression) {
        if (this.owner == null) {
            return null;
        }
        if (this.owner instanceof Evaluator) {
            Evaluator evaluator = (Evaluator)this.owner;
            Object object = evaluator.evaluate(strings[3], (Object[])expression.split("\\."));
            return object;
        }
        if (this.owner instanceof DocumentInfo) {
            DocumentInfo documentInfo = (DocumentInfo)this.owner;
            Evaluator evaluator = documentInfo.getEvaluator();
            Object object = evaluator.evaluate(strings[5], (Object[])expression.split("\\."));
            return object;
        }
        Object evaluator = ExpressionEvaluator.evaluate(expression, this.owner);
        return evaluator;
    }

    /**
     * Treats a child list that was never created the same as an empty one.
     */
    public boolean isLeaf() {
        if (this.children == null || this.children.size() <= 0) {
            return true;
        }
        return false;
    }

    public TreeNode4 getParent() {
        return this.parent;
    }

    public ArrayList<TreeNode4> getChildren() {
        return this.children;
    }

    public void setData(Document4 data) {
        this.owner = data;
    }

    /**
     * Sets only this node's link and does not add it to the parent's children; addChild keeps both
     * sides in step.
     */
    public void setParent(TreeNode4 value) {
        this.parent = value;
    }

    public Document4 getData() {
        return this.owner;
    }

    /**
     * The new node starts with no payload, parent or children, and belongs to the given Tree.
     */
    public TreeNode4(Tree owner) {
        this.owner = null;
        this.children = null;
        this.parent = null;
        this.owner2 = owner;
    }

    /**
     * The wrapper node shares this node's Tree.
     */
    public void addChild(Document4 data) {
        TreeNode4 treeNode = new TreeNode4(this.owner2);
        treeNode.setData(data);
        this.addChild(treeNode);
    }

    /**
     * Creates the list on first use. The child's parent link is overwritten, but the child stays
     * in any earlier parent's list.
     */
    public void addChild(TreeNode4 child) {
        if (this.children == null) {
            this.children = new ArrayList<TreeNode4>();
        }
        this.children.add(child);
        child.setParent(this);
    }

    /**
     * This node itself is never compared. All direct children are checked by identity first, and
     * only then is each child's subtree searched in order, so a child match wins over a grandchild
     * match. A null argument matches the first child without a payload.
     */
    public TreeNode4 findNodeByData(Document4 data) {
        int[] flags = Tree.getFlags();
        if (this.children == null) {
            return null;
        }
        // While flags are set, the first pass skips the bound check.
        boolean skipCheck = flags != null;
        Iterator<TreeNode4> iterator = this.children.iterator();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            TreeNode4 child = iterator.next();
            if (child.getData() == data) {
                return child;
            }
        }
        skipCheck = flags != null;
        iterator = this.children.iterator();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            TreeNode4 child = iterator.next();
            TreeNode4 treeNode = child.findNodeByData(data);
            if (treeNode != null) {
                return treeNode;
            }
        }
        return null;
    }

    /**
     * Removes only the first node found, together with its subtree, using the list's equals-based
     * remove. The removed node keeps its parent link.
     */
    public void removeNodeByData(Document4 data) {
        if (this.children == null) {
            return;
        }
        TreeNode4 treeNode = this.findNodeByData(data);
        if (treeNode != null) {
            TreeNode4 treeNode2 = treeNode.getParent();
            if (treeNode2 != null && treeNode2.getChildren() != null) {
                treeNode2.getChildren().remove(treeNode);
            }
        }
    }

    /**
     * Adds this node, then each child's document; children are built with view false, so finish
     * runs only on the top call. A failing child logs two error lines and is skipped while later
     * children are still built. An exception from finish is rethrown unchecked.
     */
    @Override
    public Document3 build(boolean view) {
        boolean skipCheck = Tree.getFlags() != null;
        Document3 document = new Document3();
        document.add(new EntityTransferable(this));
        if (this.children != null) {
            Iterator<TreeNode4> iterator = this.children.iterator();
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                Buildable child = iterator.next();
                try {
                    Document3 childDocument = child.build(false);
                    document.add(childDocument);
                }
                catch (Exception exception) {
                    Log.logger.error(strings[1]);
                    Log.logger.error(Log.format(exception));
                }
            }
        }
        try {
            if (view) {
                document.finish();
            }
        }
        catch (Exception exception) {
            // sneakyThrow never returns; the throw only satisfies the compiler.
            throw TreeNode4.sneakyThrow(exception);
        }
        return document;
    }

    // Rethrows a checked exception without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable editFlow) throws E {
        // The cast to E is erased at runtime, so a checked exception passes through without being
        // wrapped or declared.
        throw (E) editFlow;
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        // The first segment is 22 chars long, and the char after each segment gives the next
        // length. Each char is XORed with mask ^ a key chosen by index mod 7. A second buffer with
        // its own starting length and mask continues filling the six slots.
        String[] stringArray = new String[6];
        int stringCount = 0;
        String text = " E1o|pP)\\&n|Yr'X+JiLW#\031\005M-rgT\002$Y*pl\000CfO+udD\002(C'y\026 E1o|pP)\\&n|Yr'X+JiLW#\0275I sfDr4C3yzT[\026M7t^AN3I";
        int textLength = " E1o|pP)\\&n|Yr'X+JiLW#\031\005M-rgT\002$Y*pl\000CfO+udD\002(C'y\026 E1o|pP)\\&n|Yr'X+JiLW#\0275I sfDr4C3yzT[\026M7t^AN3I".length();
        char ch = '\u0016';
        int remaining = -1;
        int mask = 90;
        boolean secondPart = false;
        while (true) {
            remaining++;
            char[] array = text.substring(remaining, remaining + ch).toCharArray();
            int length = array.length;
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 70;
                        break;
                    case 4:
                        key = 82;
                        break;
                    case 5:
                        key = 122;
                        break;
                    default:
                        key = 120;
                        break;
                }
                array[i] = (char) (array[i] ^ (mask ^ key));
                i++;
            } while (i < length);
            stringArray[stringCount++] = new String(array).intern();
            remaining += ch;
            if (remaining < textLength) {
                ch = text.charAt(remaining);
                continue;
            }
            if (secondPart) {
                strings = stringArray;
                break;
            }
            text = "\004l\036^_`d\rN\020ZR\027\007{\022ATv@\006q\001KHfi$\u007f\005Fls|\001{";
            textLength = "\004l\036^_`d\rN\020ZR\027\007{\022ATv@\006q\001KHfi$\u007f\005Fls|\001{".length();
            ch = '\f';
            remaining = -1;
            mask = 104;
            secondPart = true;
        }
    }
}
