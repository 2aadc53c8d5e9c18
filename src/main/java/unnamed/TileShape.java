package unnamed;

import geometry.Dimensions;

import imaging.LayerTask;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TextureUnitState;
import org.jogamp.vecmath.Matrix4d;

/**
 * A tile of a panorama layer: a quad of the layer's grid, textured with the tile's part of the image (unit 0) over
 * the whole image of the layer (unit 1). The textures are read in the background and set when they are ready.
 */
public class TileShape extends TileItem {
	/** The placement of the tile grid before the layer's rotation: the grid faces the viewer, unrotated. */
	public static final Matrix4d baseTransform = identity();

	private final QuadTile quad;
	private final int col;
	private final int row;
	private final LayerTask cellLayer;
	private final LayerTask rootLayer;
	private final TextureUnitState[] units;

	public TileShape(QuadTile quad, int col, int row) {
		super(new Shape3D());
		this.quad = quad;
		this.col = col;
		this.row = row;
		node.addGeometry(quad.buildQuad(col, row, new Dimensions[4]));
		units = new TextureUnitState[] { newUnit(), newUnit() };
		Appearance appearance = new Appearance();
		appearance.setTextureUnitState(units);
		node.setAppearance(appearance);
		cellLayer = quad.cellNode(col, row);
		rootLayer = quad.rootNode();
		cellLayer.load().thenAccept(texture -> units[0].setTexture(texture));
		rootLayer.load().thenAccept(texture -> units[1].setTexture(texture));
	}

	private static Matrix4d identity() {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		return m;
	}

	private static TextureUnitState newUnit() {
		TextureAttributes attributes = new TextureAttributes();
		attributes.setTextureMode(TextureAttributes.MODULATE);
		TextureUnitState unit = new TextureUnitState(null, attributes, null);
		unit.setCapability(TextureUnitState.ALLOW_STATE_WRITE);
		return unit;
	}




	@Override
	public LayerTask getLayer() {
		return cellLayer;
	}

}
