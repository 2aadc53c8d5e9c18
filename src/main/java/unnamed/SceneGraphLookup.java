/*
 * Finds scene-graph nodes or data by the user data that nodes carry, either by scanning one
 * group's direct children or by climbing parent links; the static methods share no state.
 */
package unnamed;

import annotations2.MarkerTag;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.TransformGroup;

public class SceneGraphLookup {

    /**
     * Checks direct children only, in index order, so the first String match wins; a null name
     * matches nothing.
     */
    public static BranchGroup findBranchGroupByName(String name, TransformGroup groupFsn) {
        if (null == groupFsn) return null;
        for (int i = 0; i < groupFsn.numChildren(); i++) {
            Node n = groupFsn.getChild(i);
            Object o = n.getUserData();
            if (o != null && o instanceof String) {
                String test = (String) o;
                if (test.equals(name)) {
                    return ((BranchGroup) n);
                }
            }
        }
        return null;
    }

    public static Object findUserData(Node node) {
        if (null == node) return null;
        do {
            if (node.getUserData() != null) return node.getUserData();
            node = node.getParent();
            if (node == null) return null;
        } while (true);
    }

    @MarkerTag
    public static TreeItem findTreeItemInAncestors(@MarkerTag Node node) {
        // Unlike findUserData, user data that is not a TreeItem doesn't stop the climb, which goes
        // on to the root.
        do {
            if (node == null) return null;
            Object userData = node.getUserData();
            if (userData instanceof TreeItem) return (TreeItem) userData;
            node = node.getParent();
        } while (true);
    }


}
