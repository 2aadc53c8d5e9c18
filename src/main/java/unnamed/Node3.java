package unnamed;

import org.jogamp.java3d.BranchGroup;

/** A shape's scene node: the branch group its geometry hangs on, the view context it was made for, and its data. */
public class Node3 {

    public final BranchGroup group;
    public final Filter2 context;
    private Object data;


    public Node3(BranchGroup group, Filter2 context) {
        this.group = group;
        this.context = context;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
