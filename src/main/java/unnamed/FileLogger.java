/*
 * Opens a text file for appending through a buffered PrintWriter that callers reach with
 * getWriter. When the constructor had to create the file, it first writes a line break. A static
 * two-slot ObservableBase array is created when the class loads.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class FileLogger {
    public FileLogger(String path, List<ResourceStrings> elements) {
        this.entries = elements;

        try {
            // Create the file if it does not exist yet
            boolean audit = new File(path).createNewFile();

            // Attach the PrintWriter and FileWriter
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(new File(path), true)));
            this.writer = pw;

            // Add the header if required
            if (audit) {
                // Runs only for a file created just now; nothing is written per entry, so the
                // header is a single line break.
                for (ResourceStrings t : this.entries) {
                }

                pw.println();
                pw.flush();
            }
        } catch (IOException e) {
            // After an IOException the writer field stays null, so getWriter then returns null.
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() {
        this.writer.flush();
    }

    public PrintWriter getWriter() {
        return this.writer;
    }

    PrintWriter writer;
    List<ResourceStrings> entries;
    private static ObservableBase[] cache;

    static {
        // Fills the cache only while it is unset, giving it two empty slots.
        if (FileLogger.getCache() == null) {
            FileLogger.setCache(new ObservableBase[2]);
        }
    }

    public static void setCache(ObservableBase[] value) {
        cache = value;
    }

    public static ObservableBase[] getCache() {
        return cache;
    }
}
