package unnamed;

import imaging.LayerTask;

/** The tiled panorama an element renders to: its grid resolution and the texture task of each layer. */
public interface RenderTarget extends TileSource {

    /** The number of tiles along each side of a layer. */
    int getResolution();

    /** The task that loads the texture of a layer in a format. */
    LayerTask getLayer(PanoramaHint layer, ImageFormat2 format);
}
