package unnamed;

import org.jogamp.java3d.BranchGroup;

/** Holds the branch group a scene view shows as its content. */
public class GroupHolder {
	public final BranchGroup group;

	public GroupHolder(BranchGroup group) {
		this.group = group;
	}
}
