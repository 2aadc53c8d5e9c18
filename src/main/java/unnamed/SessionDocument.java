package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The document of a session: the root of its data tree, and the files opened in it, saved as a list of their paths. */
public class SessionDocument extends Document3 {

    private final Session session;
    private final List<File> files = new ArrayList<>();
    private File file;

    public SessionDocument(Session session) {
        this.session = session;
    }



    public void addFile(File f) {
        if (!files.contains(f)) files.add(f);
    }


    public void setFile(File file) {
        this.file = file;
    }

    /** Writes the paths of the opened files, one a line, to the document's file. */
    public void save() {
        if (file == null) return;
        List<String> lines = new ArrayList<>();
        for (File f : files) lines.add(f.getAbsolutePath());
        try {
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
