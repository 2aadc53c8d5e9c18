package unnamed;

import geometry.Point32;

/** Result of a cylinder search: the fitted axis end points, the fit, the cylinder built on it and its anchor. */
public class SearchResult {
    public Point32 startPoint;
    public Point32 endPoint;
    public Labels fit;
    public PlanarModel cable;
    public Anchor anchor;
}
