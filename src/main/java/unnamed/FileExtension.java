/*
 * Holds a lowercase file extension and adds it to names, files and paths. The constructor keeps
 * only the text after the last dot, and a null argument gives the wildcard "*" used by ALL. The
 * static factories take the extension through FilenameUtils and return the shared NONE when Checks
 * finds it empty. NONE is a NoExtension whose dotted form is empty, so appending it leaves names
 * unchanged. Equality and hashing both go by getName alone.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

public class FileExtension implements FileMatcher {

    /**
     * Set once by the constructor, lowercased, without a leading dot.
     */
    @ShapeMarker
    private String extension;
    public static final FileExtension NONE = new NoExtension("");
    /**
     * The null argument takes the wildcard branch, giving name "*" and dotted name ".*".
     */
    public static final FileExtension ALL = new FileExtension((String) null);

    public FileExtension(@ShapeMarker File f) {
        this(f.getName());
    }

    public FileExtension(@MarkerTag String fileNameAndExtension) {
        if (fileNameAndExtension == null) {
            extension = "*";
            return;
        }
        // For "Archive.TAR.GZ" only "GZ" is kept and lowercased to "gz"; input with no dot, such
        // as "TXT", is kept whole as "txt".
        final int dotPos = fileNameAndExtension.lastIndexOf('.');
        if (dotPos >= 0) {
            fileNameAndExtension = fileNameAndExtension.substring(dotPos + 1);
        }
        this.extension = fileNameAndExtension.toLowerCase();
    }

    @Override
    @ShapeMarker
    public String getName() {
        return extension;
    }

    @Override
    @ShapeMarker
    public String getDottedName() {
        return new StringBuilder(".").append(extension).toString();
    }

    @ShapeMarker
    public String withExtension(String baseName) {
        return appendTo(baseName, true);
    }

    /** The name with this extension added; with {@code unlessPresent}, not added when it already ends so. */
    public String appendTo(String baseName, boolean unlessPresent) {
        String dotted = getDottedName();
        // Only the base name is lowercased, so "Report.PDF" counts as ending in ".pdf" and comes
        // back unchanged. With NONE the dotted name is empty, endsWith("") is true, and baseName
        // comes back as is.
        if (unlessPresent && baseName.toLowerCase().endsWith(dotted))
            return baseName;
        return baseName + dotted;
    }

    /** The file with this extension added to its name (see {@link #appendTo}); null for no file. */
    public File resolve(File f, boolean unlessPresent) {
        // Keeps the parent directory and changes only the last name element.
        return f == null ? null : new File(f.getParentFile(), appendTo(f.getName(), unlessPresent));
    }

    public String resolvePath(String path, boolean unlessPresent) {
        return appendTo(path, unlessPresent);
    }

    public static FileExtension of(File f) {
        return fromFile(f);
    }

    @Override
    @ShapeMarker
    public String toString() {
        return getDottedName();
    }

    @Override
    public boolean equals(@MarkerTag Object o) {
        if (o instanceof Extension) {
            return this.getName().equals(((Extension) o).getName());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getName());
    }

    @ShapeMarker
    public Path siblingWithExtension(@ShapeMarker Path in) {
        // Appends without checking the current ending, so "a.txt" with csv becomes "a.txt.csv".
        return in.resolveSibling(new StringBuilder().append(in.getFileName()).append(getDottedName()).toString());
    }

    @ShapeMarker
    public static FileExtension fromFileName(@ShapeMarker String fileName) {
        final String s = FilenameUtils.getExtension(fileName);
        if (Checks.isEmpty(s)) {
            return NONE;
        } else {
            return new FileExtension(s);
        }
    }

    @ShapeMarker
    public static FileExtension fromPath(@ShapeMarker Path path) {
        return fromFileName(path.getFileName().toString());
    }

    @ShapeMarker
    public static FileExtension fromFile(@ShapeMarker File f) {
        return fromFileName(f.getName());
    }

    @ShapeMarker
    public static String[] toNameArray(
            Collection<FileExtension> l) {
        // Gives an empty array rather than null for a null or empty collection.
        if (Checks.isNullOrEmpty(l)) {
            return new String[0];
        } else {
            return l.stream().map(FileExtension::getName).toArray(String[]::new);
        }
    }
}
