package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;

/** Something that shows a file chooser and returns the files chosen. */
public interface ChooserProvider {

	ChooserResult createChooser(FileChooserMode mode, File savePath, String dialogTitle,
			List<FileChooser.ExtensionFilter> fileFilters, Messages messageSource);
}
