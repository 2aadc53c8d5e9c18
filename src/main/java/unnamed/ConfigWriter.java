package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class ConfigWriter {

    /** Writes the collected configuration properties to the file. */
    public static void write(File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            PropertiesManager.getProperties().store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
