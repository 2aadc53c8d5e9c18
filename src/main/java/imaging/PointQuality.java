package imaging;

/** Quality the points of a cloud are loaded with. */
public enum PointQuality {
	pickableFilterPointQuality
}
