/*
 * Contract for importers that load a File into an Element2 with a TextStore and Bounds, report
 * readiness, and build file-chooser filters. Name and file checks funnel through acceptsEntry by
 * wrapping the name in a FileExtension.
 */
package unnamed;

import java.io.File;
import java.util.List;

import geometry.Bounds;
import javafx.stage.FileChooser;

public interface FileImporter {
    
    default boolean acceptsItem(SaveTask task) {
        return false;
    }

    public boolean importFile(File file, Element2 element, TextStore store, Bounds bounds);

    public boolean isReady();

    public boolean acceptsEntry(Extension extension);

    default public boolean acceptsName(String string) {
        return this.acceptsEntry(new FileExtension(string));
    }

    /**
     * Only the file name is checked, so no directory or content test is made here.
     */
    default public boolean acceptsFile(File file) {
        return this.acceptsName(file.getName());
    }

    public ChoiceFileFilter prompt(List<ChoiceFileFilter> filters, List<Extension> extensions);

    public FileChooser.ExtensionFilter createFilters(List<FileChooser.ExtensionFilter> filters, List<String> extensions);
}
