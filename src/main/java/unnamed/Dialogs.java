package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Shows the JavaFX file and folder choosers from Swing code and waits for the user's choice. */
public class Dialogs {
    private final DirectoryChooser chooser;

    public Dialogs(DirectoryChooser chooser) {
        this.chooser = chooser;
    }

    public File pick() {
        return onFxThread(() -> chooser.showDialog(null));
    }

    public File showDialog() {
        return pick();
    }

    public static void show(Component owner, Window window) {
        window.setLocationRelativeTo(owner);
        window.setVisible(true);
        window.toFront();
    }

    public static ChooserResult show(FileChooserMode mode, File directory, String title, List<FileChooser.ExtensionFilter> filters) {
        return choose(mode, directory, null, filters, null, title);
    }

    public static ChooserResult showFileChooser(FileChooserMode mode, File directory, List<FileChooser.ExtensionFilter> filters) {
        return choose(mode, directory, null, filters, null, "");
    }

    public static ChooserResult chooseFile(FileChooserMode mode, File directory, String fileName, List<FileChooser.ExtensionFilter> filters) {
        return choose(mode, directory, fileName, filters, null, "");
    }

    public static File chooseFile(FileChooserMode mode, File directory, Messages title) {
        ChooserResult result = choose(mode, directory, null, null, null, title);
        return result.isApproved() ? result.getFile() : null;
    }

    /** Lets the user pick a folder, starting in the given one. */
    public static File chooseFile(ChooserMode mode, File directory, Messages title) {
        DirectoryChooser folderChooser = new DirectoryChooser();
        folderChooser.setTitle(title == null ? "" : title.toString());
        File start = directory;
        while (start != null && !start.isDirectory()) {
            start = start.getParentFile();
        }
        if (start != null) {
            folderChooser.setInitialDirectory(start);
        }
        return new Dialogs(folderChooser).pick();
    }

    /**
     * Shows a file chooser; a single open (the project chooser's) also takes a folder, in which its caller looks for
     * the project file, so it is the program's own chooser, which offers folders beside the filtered files.
     */
    public static ChooserResult showChooser(FileChooserMode mode, File directory, String fileName, List<?> filters,
            Object selectedFilter, Messages title) {
        if (mode != FileChooserMode.OPEN_ONE) {
            return choose(mode, directory, fileName, filters, selectedFilter, title);
        }
        ExtendedFileChooser chooser = new ExtendedFileChooser(directory);
        chooser.setDialogTitle(title == null ? "" : title.toString());
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        for (Object filter : filters == null ? List.of() : filters) {
            FileChooser.ExtensionFilter fxFilter = toExtensionFilter(filter);
            if (fxFilter != null) {
                chooser.setFileFilter(new FileNameExtensionFilter(fxFilter.getDescription(), fxFilter.getExtensions()
                        .stream().map(p -> p.substring(p.lastIndexOf('.') + 1)).toArray(String[]::new)));
            }
        }
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return new ChooserResult(null);
        }
        return new ChooserResult(Collections.singletonList(chooser.getSelectedFile()));
    }

    /**
     * Shows a file chooser in the given mode, offering the filters (JavaFX extension filters, or the program's
     * extension filters); selectedFilter, when a JavaFX one, is selected first.
     */
    public static ChooserResult choose(FileChooserMode mode, File directory, String fileName, List<?> filters,
            Object selectedFilter, Object title) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(title == null ? "" : title.toString());
        File start = directory;
        while (start != null && !start.isDirectory()) {
            start = start.getParentFile();
        }
        if (start != null) {
            fileChooser.setInitialDirectory(start);
        }
        if (fileName != null && !fileName.isEmpty()) {
            fileChooser.setInitialFileName(fileName);
        }
        if (filters != null) {
            for (Object filter : filters) {
                FileChooser.ExtensionFilter fxFilter = toExtensionFilter(filter);
                if (fxFilter != null) {
                    fileChooser.getExtensionFilters().add(fxFilter);
                }
            }
        }
        if (selectedFilter instanceof FileChooser.ExtensionFilter) {
            fileChooser.setSelectedExtensionFilter((FileChooser.ExtensionFilter) selectedFilter);
        }
        List<File> files = onFxThread(() -> {
            if (mode == FileChooserMode.OPEN_MULTIPLE) {
                List<File> chosen = fileChooser.showOpenMultipleDialog(null);
                return chosen == null ? Collections.<File>emptyList() : new ArrayList<>(chosen);
            }
            File chosen = mode == FileChooserMode.SAVE_ONE ? fileChooser.showSaveDialog(null)
                    : fileChooser.showOpenDialog(null);
            return chosen == null ? Collections.<File>emptyList() : Collections.singletonList(chosen);
        });
        return new ChooserResult(files);
    }

    /** The filter as a JavaFX extension filter, or null when it is neither kind. */
    private static FileChooser.ExtensionFilter toExtensionFilter(Object filter) {
        if (filter instanceof FileChooser.ExtensionFilter) {
            return (FileChooser.ExtensionFilter) filter;
        }
        if (filter instanceof ChoiceFileFilter && ((ChoiceFileFilter) filter).getExtensions() != null) {
            ChoiceFileFilter choice = (ChoiceFileFilter) filter;
            List<String> patterns = new ArrayList<>();
            for (Extension extension : choice.getExtensions()) {
                patterns.add("*" + extension.getDottedName());
            }
            return patterns.isEmpty() ? null : new FileChooser.ExtensionFilter(choice.getDescription(), patterns);
        }
        return null;
    }

    private static <T> T onFxThread(Supplier<T> dialog) {
        if (Platform.isFxApplicationThread()) {
            return dialog.get();
        }
        new JFXPanel(); // starts the JavaFX toolkit once
        AtomicReference<T> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            try {
                result.set(dialog.get());
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result.get();
    }
}
