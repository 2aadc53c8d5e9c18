package unnamed;

import geometry.Point32;
import java.util.List;

/** What a shape is to be built from: the start point, the project, the filters and the options of the build. */
public class ShapeRequest {
    public List<Flags2> flags;
    public Point32 start;
    public Project project;
    public boolean closed;
    public int index;
    public String path;
    public Object template;
    public Context context;
    public String label;
}
