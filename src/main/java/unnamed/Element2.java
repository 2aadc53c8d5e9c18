package unnamed;

import java.util.function.Consumer;

/** An element of a scene that can be drawn in the map and in 3D, selected and acted on. */
public interface Element2 {

	String getElementName();

	Project getProject();

	ColorMap getColorMap();

	DataFilter getDataFilter();

	DataFilter getTransform();

	geometry.Point33 getPosition();

	geometry.Vector3 getOrientation();


	Object getBoundElement();

	EditMode[] getEditModes();

	boolean isEnabled();

	boolean isLocked();

	boolean isVisibleIn(AudioDevice device);

	boolean getDrawState(DrawKey key);

	void setDrawState(DrawKey key, boolean value);

	/** Calls {@code action} for each entity of this element. */
	void forEachEntity(Consumer<Entity2> action);

	/** Runs this element's default action. */
	void execute();

	/** Adds this element's menu entries for {@code target} to {@code group}. */
	void fill(ItemGroup group, Element2 target);

	/** Called when a refresh of this element ended. */
	void finish(boolean success, Object value, double progress);

	void requestFocus();

	default void setFlag(DrawKey key, Boolean value, boolean notify) {
		setDrawState(key, value != null && value.booleanValue());
	}

	default void setDrawn(boolean drawn, boolean notify) {
		setDrawState(DrawKey.DRAWN, drawn);
	}

	default void setDrawnInMap(boolean drawn, boolean notify) {
		setDrawState(DrawKey.DRAWN_IN_MAP, drawn);
	}

	default void setDrawnIn3D(boolean drawn, boolean notify) {
		setDrawState(DrawKey.DRAWN_IN_3D, drawn);
	}

	default void setDrawnEverywhere(boolean drawn, boolean notify) {
		setDrawState(DrawKey.DRAWN, drawn);
		setDrawState(DrawKey.DRAWN_IN_MAP, drawn);
		setDrawState(DrawKey.DRAWN_IN_3D, drawn);
	}
}
