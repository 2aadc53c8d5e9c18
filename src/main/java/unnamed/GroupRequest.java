package unnamed;

import org.jogamp.java3d.BranchGroup;

/** A request to add a branch group to the content of a scene view. */
public class GroupRequest {
	private final BranchGroup group;

	public GroupRequest(BranchGroup group) {
		this.group = group;
	}

	public BranchGroup getGroup() {
		return group;
	}
}
