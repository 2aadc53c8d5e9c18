package unnamed;

import java.util.function.Predicate;

/** A volume that points are tested against: single entries, whole data sets or coordinates. */
public interface Pipe extends Predicate<Entry> {
	/** Whether the volume holds all of the data. */
	boolean contains(DataFilter data, ColorMap map);

	/** Whether the data lies (at least partly) inside the volume. */
	boolean test(DataFilter data, ColorMap map);

	boolean test(double x, double y, double z, ColorMap map);
}
