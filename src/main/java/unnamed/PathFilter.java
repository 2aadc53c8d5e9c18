package unnamed;

import java.nio.file.Path;
import java.util.EventListener;

/** Turns a chosen path into the path to use (may return it unchanged). */
public interface PathFilter extends EventListener {
	Path filter(Path path);
}
