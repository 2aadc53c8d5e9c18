/*
 * Bundles one scene object's model, renderer, dispatcher, point-shape channel and Java 3D branch
 * group with a mutable inclusion state and a short flag value. The add and remove notifications
 * hand the channel and branch group to the dispatcher's attach or detach, and hasChanged compares
 * the stored flags and state against the current ones.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;

public class SceneObject2 {

	public final Group2 model;
	public final Filter2 renderer;
	public final Item dispatcher;
	public final Project shape;
	public final BranchGroup branchGroup;
	public final PointShapeGroup channel;
	SceneController controller;
	private InclusionState state;

	public InclusionState getState() {
		return state;
	}


	public void setState(final InclusionState state) {
		this.state = state;
	}

	short flags;

	public short getFlags() {
		return flags;
	}

	public SceneObject2(final Group2 model,
	                     final Filter2 renderer,
	                     final Item dispatcher,
	                     final SceneController controller,
	                     final PointShapeGroup channel,
	                     final BranchGroup branchGroup,
	                     final InclusionState state,
	                     final short flags) {
		this.model = model;
		this.renderer = renderer;
		this.dispatcher = dispatcher;
		this.branchGroup = branchGroup;
		this.channel = channel;
		// The shape is taken from the model once at construction and is null when no model is
		// given.
		shape = (model != null) ? model.getProject() : null;
		this.controller = controller;
		this.state = state;
		this.flags = flags;
	}

	/**
	 * Without a dispatcher, adding and removing notify nothing.
	 */
	public void notifyAdded(SceneProducer producer) {
		if (dispatcher != null) {
			dispatcher.attach(channel, branchGroup, producer);
		}
	}

	public void notifyRemoved(SceneProducer producer) {
		if (dispatcher != null) {
			dispatcher.detach(channel, branchGroup, producer);
		}
	}

	/**
	 * True when the stored flags differ from modelState or Group2.isStateChanged reports a change
	 * from the stored state to forest; for example, flags 3 against modelState 4 returns true
	 * without checking state.
	 */
	public boolean hasChanged(InclusionState forest, short modelState) {
		if ((flags != modelState) || (Group2.isStateChanged(getState(), forest))) {
			return true;
		}
		return false;
	}
}
