package unnamed;

/** A window that opens a splash frame while it starts. */
public interface SplashHost {
}
