package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A text file read line by line; a failure tells the file and the line it happened at. */
public class LineFile {

    private final File file;

    public LineFile(File file) {
        this.file = file;
    }


}
