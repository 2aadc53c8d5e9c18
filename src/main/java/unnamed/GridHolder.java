package unnamed;

import geometry.Point32;
import geometry.Vector3;

public class GridHolder extends ItemHolder {
    public GridHolder(boolean enabled, double lower, double upper) {
        range = new RangeFilter(enabled, lower, upper);
    }

    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public boolean selected = false;
    public boolean dirty = false;
    public Vector3 bounds = null;
    public Point32 start = null;
    public Point32 end = null;
    public Project anchor = null;
    public Project handle = null;
    public Project cursor = null;
    public PlanarModel shape = null;

    public RangeFilter range;

    /** The folder the search reads from and writes to. */
    public java.nio.file.Path directory;
    /** The entities the search is limited to; null for all. */
    public java.util.List<Entity2> selection;
    public boolean interactive = true;
    public boolean sortFirst;
    public boolean skipExisting;

    /** Takes the folder, the interaction mode and the debug output from the defaults. */
    public void applyDefaults(Defaults defaults) {
        if (defaults == null) return;
        directory = defaults.getDirectory();
        interactive = defaults.isInteractive();
        debugPath = defaults.isVerbose() ? defaults.getRuntimeDir() : null;
    }

    /** Centres the search on the point, given in the project's coordinates. */
    public void setItem(geometry.Dimensions item, Project project) {
        setBase(item, project);
    }

    public static int[] computeGridCell(double v, double scaleFactor) {
        double numerator = (v / 1.0) * (Defaults2.ReferenceSize / 0.1);
        double denominator = scaleFactor * scaleFactor / 9.999999747378752e-05;
        double l = numerator / denominator;
        int[] r32 = new int[2];
        r32[0] = (int) (Defaults2.GridWidth * l);
        r32[1] = (int) (Defaults2.GridHeight * l);
        return r32;
    }
}
