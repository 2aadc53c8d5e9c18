package imaging;

/** How points are thinned out when a point cloud is converted. */
public enum FilterMode {
	octreeFilterPointQuality
}
