package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The tiles rendered for a locator's view, as they come. */
public class TileContext {
	private final List<Tile2> tiles = new ArrayList<>();

	public synchronized void add(Tile2 tile) {
		tiles.add(tile);
	}


	/** The first tile, or the first computed one when {@code computedOnly}; null when there is none. */
	public synchronized Tile2 getTile(boolean computedOnly) {
		for (Tile2 tile : tiles) {
			if (!computedOnly || tile.isComputed()) {
				return tile;
			}
		}
		return null;
	}

}
