package unnamed;

import java.io.File;

/** Receives each file a directory scan or a file read finds. */
@FunctionalInterface
public interface FileHandler {
	void handleFile(File file);
}
