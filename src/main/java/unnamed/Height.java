package unnamed;

/** The height of the area a monitored device shows, passed along with its load when the tile size is scaled. */
public class Height {
}
