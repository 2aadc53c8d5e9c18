package unnamed;

import java.nio.file.Path;

public class ConfigLoader {

    /** Puts each scanned file into the configuration: its name maps to its path, written with '/' separators. */
    public static void applyReplacements() {
        for (Path file : DirectoryScanner.getFiles()) {
            Path name = file.getFileName();
            if (name != null) {
                PropertiesManager.getProperties().setProperty(name.toString(), file.toAbsolutePath().toString().replace('\\', '/'));
            }
        }
    }
}
