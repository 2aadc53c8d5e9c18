package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jogamp.vecmath.Tuple3d;

/**
 * Buckets items by the cube (of the given cell size) their position falls in, to find the items near a point
 * quickly. Positions come from the given function, or from {@link Element4#getPosition()} when it is null.
 */
public class SpatialIndex {

	private final double cellSize;
	private final Map<Long, List<Object>> cells = new HashMap<>();

	public SpatialIndex(List<?> items, double cellSize, Function<Object, Tuple3d> position) {
		this.cellSize = cellSize;
		Function<Object, Tuple3d> positionOf = position != null ? position
				: item -> item instanceof Element4 ? ((Element4) item).getPosition() : null;
		for (Object item : items) {
			Tuple3d p = positionOf.apply(item);
			if (p == null) continue;
			cells.computeIfAbsent(key(cell(p.x), cell(p.y), cell(p.z)), k -> new ArrayList<>()).add(item);
		}
	}

	private int cell(double v) {
		return (int) Math.floor(v / cellSize);
	}

	private static long key(int x, int y, int z) {
		return ((long) (x & 0x1FFFFF) << 42) | ((long) (y & 0x1FFFFF) << 21) | (z & 0x1FFFFF);
	}

	/** The items in the cell of the given cell coordinates. */
	public List<Object> query(int cellX, int cellY, int cellZ) {
		List<Object> items = cells.get(key(cellX, cellY, cellZ));
		return items == null ? Collections.emptyList() : Collections.unmodifiableList(items);
	}

	/** The items in the point's cell and the 26 cells around it (the caller names their type). */
	@SuppressWarnings("unchecked")
	public <T> List<T> findNear(double x, double y, double z) {
		List<T> result = new ArrayList<>();
		int cx = cell(x), cy = cell(y), cz = cell(z);
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				for (int dz = -1; dz <= 1; dz++) {
					List<Object> items = cells.get(key(cx + dx, cy + dy, cz + dz));
					if (items != null) {
						for (Object item : items) result.add((T) item);
					}
				}
			}
		}
		return result;
	}
}
