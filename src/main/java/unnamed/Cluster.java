package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Points sorted into cubic cells of a grid: each cell is a matcher holding the entries that fall in it. Neighbouring
 * cells are those within {@code step} cells on each axis.
 */
public class Cluster {

	private final Map<Long, Matcher2> cells;
	private final Map<Matcher2, long[]> keys = new HashMap<>();
	private final double resolution;
	private final Project project;
	private int step = 1;
	private boolean built;

	public Cluster(int capacity, float resolution, List<? extends Entry> entries) {
		this(capacity, resolution, entries, null);
	}

	public Cluster(int capacity, float resolution, List<? extends Entry> entries, Project project) {
		this.cells = new HashMap<>(Math.max(16, capacity));
		this.resolution = resolution > 0 ? resolution : 0.01;
		this.project = project;
		if (entries != null)
			addAll(entries);
	}


	private static long key(long ix, long iy, long iz) {
		return ((ix & 0x1FFFFF) << 42) | ((iy & 0x1FFFFF) << 21) | (iz & 0x1FFFFF);
	}

	private long index(double v) {
		return (long) Math.floor(v / resolution);
	}

	/** Adds the entries (other objects in the list are left out) to the cells they fall in. */
	public void addAll(Collection<?> entries) {
		for (Object o : entries) {
			if (!(o instanceof Entry))
				continue;
			Entry e = (Entry) o;
			long ix = index(e.getX()), iy = index(e.getY()), iz = index(e.getZ());
			long k = key(ix, iy, iz);
			Matcher2 cell = cells.get(k);
			if (cell == null) {
				cell = new Matcher2(".*");
				cells.put(k, cell);
				keys.put(cell, new long[] { ix, iy, iz });
			}
			cell.addEntry(e);
		}
		built = false;
	}

	/** Ends the filling: the cells are ready to be visited. */
	public void build() {
		built = true;
	}



	public void setStep(int step) {
		this.step = Math.max(1, step);
	}


	/** Visits every cell. */
	public void process(Consumer<Matcher2> visitor) {
		for (Matcher2 cell : new ArrayList<>(cells.values()))
			visitor.accept(cell);
	}

	/** The cell holding the point, or the nearest cell within {@code radius} of it; null if there is none. */
	public Matcher2 findContour(double x, double y, double z, double radius) {
		Matcher2 cell = cells.get(key(index(x), index(y), index(z)));
		if (cell != null)
			return cell;
		int reach = (int) Math.ceil(radius / resolution);
		Matcher2 best = null;
		double bestDist = Double.MAX_VALUE;
		for (int dx = -reach; dx <= reach; dx++)
			for (int dy = -reach; dy <= reach; dy++)
				for (int dz = -reach; dz <= reach; dz++) {
					Matcher2 c = cells.get(key(index(x) + dx, index(y) + dy, index(z) + dz));
					double d = dx * dx + dy * dy + dz * dz;
					if (c != null && d < bestDist) {
						best = c;
						bestDist = d;
					}
				}
		return best;
	}

	/** The non-empty cells within {@code step} cells of the cell. */
	public List<Matcher2> neighbours(Matcher2 cell) {
		long[] k = keys.get(cell);
		if (k == null)
			return Collections.emptyList();
		List<Matcher2> result = new ArrayList<>();
		for (int dx = -step; dx <= step; dx++)
			for (int dy = -step; dy <= step; dy++)
				for (int dz = -step; dz <= step; dz++) {
					if (dx == 0 && dy == 0 && dz == 0)
						continue;
					Matcher2 c = cells.get(key(k[0] + dx, k[1] + dy, k[2] + dz));
					if (c != null)
						result.add(c);
				}
		return result;
	}
}
