/*
 * Builds the textured quads that make up one layer's tile grid, plus image-loading tasks for the
 * whole layer and for single cells. A QuadTile keeps its source, layer, scaled size, tile settings
 * and pivot format; createTile passes itself to TileShape with a column and row, and buildQuad
 * turns that cell into a square in the -1 to 1 plane, transforms its corners and sets two
 * texture-coordinate sets. Static token and cache arrays are shared through plain getters and
 * setters.
 */
package unnamed;

import annotations2.ShapeMarker;

import imaging.Bindings;
import imaging.ImageRange;
import imaging.LayerSpec;
import imaging.LayerTask;

import geometry.Bounds;
import geometry.Dimensions;

import java.util.Objects;

import org.jogamp.java3d.QuadArray;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.TexCoord2f;

public class QuadTile {

    private final TileSource source;
    private final PanoramaHint layer;
    public final float scale;
    final Settings3 tileInfo;
    private final ImageFormat2 pivot;
    private final int gridSize;

    private static StateToken[] tokens;

    static {
        // Runs once at class load, so getTokens returns a two-element array unless a caller later
        // sets it to null.
        if (getTokens() == null) {
            setTokens(new StateToken[2]);
        }
    }

    public QuadTile(TileSource source, PanoramaHint layer, float scale, Settings3 tileInfo, ImageFormat2 pivot) {
        this.source = Objects.requireNonNull(source);
        this.layer = Objects.requireNonNull(layer);
        this.tileInfo = Objects.requireNonNull(tileInfo);
        this.pivot = Objects.requireNonNull(pivot);
        this.scale = (float) (scale / Geom.unitSize);
        // Read once here; buildQuad and cellNode both size their cells from it.
        gridSize = source.getGridSize();
    }

    @ShapeMarker
	public TileShape createTile(int col, int row) {
		return new TileShape(this, col, row);
	}

    QuadArray buildQuad(int col, int row, Dimensions[] points) {
        // With gridSize 4 the strip is 0.5 wide; col 1, row 2 gives x from 0.5 to 0 and y from 0
        // to 0.5, so columns run leftward from x = 1 and rows upward from y = -1.
        final float STRIP_WIDTH = 2f / gridSize;
        float x1 = 1 - col * STRIP_WIDTH;
        float y1 = -1 + row * STRIP_WIDTH;
        StateToken[] current = getTokens();
        float x2 = x1 - STRIP_WIDTH;
        float y2 = y1 + STRIP_WIDTH;

        // texture unit 0 holds the tile's part of the image, unit 1 the whole quad
        QuadArray array = new QuadArray(4, QuadArray.COORDINATES | QuadArray.TEXTURE_COORDINATE_2, 2,
                        new int[] { 0, 1 });
        Bounds boundary = Environment.compose(TileShape.baseTransform, layer.getRotation());
        // The caller's array must hold at least four entries and is filled in place; corner order
        // matches the texture coordinates below.
        points[0] = transformVertex(boundary, x1, y1, scale);
        points[1] = transformVertex(boundary, x2, y1, scale);
        points[2] = transformVertex(boundary, x2, y2, scale);
        points[3] = transformVertex(boundary, x1, y2, scale);
        array.setCoordinates(0, points);

        // With gridSize 4 each cell spans 0.25, so col 1, row 2 maps to u 0.25 to 0.5 and v 0.5 to
        // 0.75.
        float textureSize = 1f / gridSize;
        array.setTextureCoordinate(0, 0, new TexCoord2f(col * textureSize, row * textureSize));
        array.setTextureCoordinate(0, 1, new TexCoord2f((col + 1) * textureSize, row * textureSize));
        array.setTextureCoordinate(0, 2, new TexCoord2f((col + 1) * textureSize, (row + 1) * textureSize));
        array.setTextureCoordinate(0, 3, new TexCoord2f(col * textureSize, (row + 1) * textureSize));
        array.setTextureCoordinate(1, 0, new TexCoord2f(0f, 0f));
        array.setTextureCoordinate(1, 1, new TexCoord2f(1f, 0f));
        array.setTextureCoordinate(1, 2, new TexCoord2f(1f, 1f));
        array.setTextureCoordinate(1, 3, new TexCoord2f(0f, 1f));

        if (current == null) {
            StateToken.init(new int[3]);
        }

        return array;
    }

    private Dimensions transformVertex(Matrix4d matrix, double x, double y, double s) {
        // The vertex starts at z = 1 and is scaled uniformly before the transform, so z equals s
        // before rotation.
        Dimensions vertex = new Dimensions(x, y, 1);
        vertex.scale(s);
        matrix.transform(vertex);
        return vertex;
    }

    LayerTask rootNode() {
        LayerSpec spec = LayerSpec.of(source.imageFor(pivot, layer), ImageRange.ANY);
        return Bindings.INSTANCE.create(spec);
    }

    LayerTask cellNode(int column, int row) {
        // Rows are flipped for the source: with gridSize 4, row 0 asks for tile row 3.
        LayerSpec spec = LayerSpec.of(source.tileImageFor(ImageFormat2.TILE, layer, column, gridSize - 1 - row), ImageRange.ANY);
        return Bindings.INSTANCE.create(spec);
    }

    public static void setTokens(StateToken[] tokens) {
        QuadTile.tokens = tokens;
    }

    public static StateToken[] getTokens() {
        return tokens;
    }

    private static Image[] cache;

    public static void setCache(Image[] cache) { QuadTile.cache = cache; }

    public static Image[] getCache() { return cache; }

}
