package unnamed;

import imaging.LayerTask;

import org.jogamp.java3d.Shape3D;

/** One tile of a panorama view: the scene node that shows it and the texture layer it shows. */
public abstract class TileItem {
	public final Shape3D node;

	protected TileItem(Shape3D node) {
		this.node = node;
	}

	/** The texture layer of the tile. */
	public abstract LayerTask getLayer();

	/** Whether the tile's texture is there. */
	public boolean isLoaded() {
		LayerTask layer = getLayer();
		return layer != null && layer.getTexture() != null;
	}

	/** Lets the tile's geometry and appearance go. */
	public void dispose() {
		if (!node.isLive()) {
			node.removeAllGeometries();
			node.setAppearance(null);
		}
	}
}
