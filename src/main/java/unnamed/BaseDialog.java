package unnamed;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javafx.stage.FileChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * A dialog run in an application context.
 */
public class BaseDialog extends JDialog {

    protected final ApplicationContext context;

    public BaseDialog(Window owner, ApplicationContext context) {
        super(owner);
        this.context = context;
    }



    private List<File> selectedFiles = new ArrayList<>();
    private File file;
    private FileChooser.ExtensionFilter selectedFilter;

    /** The filters the dialog's file chooser offers. */
    public List<FileChooser.ExtensionFilter> getExtensionFilters() { return new ArrayList<>(); }

    public FileChooserMode getMode() { return FileChooserMode.OPEN_ONE; }

    /** The file the chooser starts at. */
    public File getFile() { return file; }

    public boolean setFile(File file) {
        this.file = file;
        return true;
    }

    public FileChooser.ExtensionFilter getSelectedFilter() { return selectedFilter; }

    protected boolean setSelectedFilter(FileChooser.ExtensionFilter filter) {
        selectedFilter = filter;
        return true;
    }

    protected Messages getChooserTitle() { return new Messages(getTitle()); }

    /** The files chosen the last time the chooser was shown; none when the user cancelled. */
    public List<File> getSelectedFiles() { return selectedFiles; }

    public boolean hasSelection() { return !selectedFiles.isEmpty(); }

    /**
     * Shows the dialog's file chooser at its file (else at the project's data folder) and keeps the chosen files;
     * the first becomes the dialog's file, its filter the selected one. Returns the dialog's file.
     */
    public static File chooseFiles(BaseDialog dialog, Defaults defaults, Project project) {
        File start = dialog.getFile();
        if (start == null && defaults != null) start = defaults.getDataPath(project).toFile();
        ChooserResult result = Dialogs.showChooser(dialog.getMode(), start, "", dialog.getExtensionFilters(),
                dialog.getSelectedFilter(), dialog.getChooserTitle());
        dialog.selectedFiles = new ArrayList<>(result.getFiles());
        if (result.isApproved()) {
            dialog.setFile(result.getFile());
            String name = result.getFile().getName().toLowerCase();
            for (FileChooser.ExtensionFilter filter : dialog.getExtensionFilters()) {
                if (filter.getExtensions().stream().anyMatch(p -> name.endsWith(p.substring(1).toLowerCase()))) {
                    dialog.setSelectedFilter(filter);
                    break;
                }
            }
        }
        return dialog.getFile();
    }
}
