package unnamed;

import imaging.ComparisonResult;

/** Gives the images of a tiled panorama: the whole image and the tiles of each layer. */
public interface TileSource {

    int getGridSize();

    ComparisonResult imageFor(ImageFormat2 format, PanoramaHint layer);

    ComparisonResult tileImageFor(ImageFormat2 format, PanoramaHint layer, int column, int row);
}
