package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import geometry.Matrix4;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

/**
 * Export helper methods.
 */
public class ExportUtil {

    /**
     * Exports to a file chosen by the user and reports the outcome to a new export entry.
     *
     * @param element    Export format
     * @param appContext Document model that writes the file
     * @param log        Source of the entry text
     * @return `true` for successful export, `false` on failure.
     */
    public static boolean exportWithDefaultName(@ShapeMarker ExportFormat element, @ShapeMarker DocumentModel appContext, @ShapeMarker Messages log) {
        ExportResult result = WidgetFactory.createEntry("", log.toString(), null);
        boolean success = exportToChosenFile(element, appContext, result);

        result.complete(success);

        return success;
    }

    /**
     * Exports to a file selected by the user.
     *
     * @param element          Export format
     * @param applicationState Document model that writes the file
     * @param dataExport       Associated export entry
     * @return `true` for successful export, `false` on failure.
     */
    public static boolean exportToChosenFile(@ShapeMarker ExportFormat element, @ShapeMarker DocumentModel applicationState, @ShapeMarker ExportResult dataExport) {
        final ArrayList list = new ArrayList<>();
        element.collectFilters(false, list, new ArrayList<>());

        Project project = applicationState.getProject();
        String fileName = FileNaming.suggestName(project, applicationState.getTitle(), true);
        File pathName = project != null ? ItemList.getFolder(project).toFile() : null;
        ChooserResult chooserResult = Dialogs.chooseFile(FileChooserMode.SAVE_ONE, pathName, fileName, list);


        if (!chooserResult.isApproved()) {
            return false;
        }

        Path pathToWrite = chooserResult.getFile().toPath();
        boolean result = applicationState.export(element, pathToWrite, dataExport);
        ItemList.registerFile(pathToWrite, result, null, null);

        return result;
    }

    /**
     * Converts the given values, using the transform of the imported MSZ file at {@code path} if there is one.
     *
     * @param element              Format of the file
     * @param path                 Path of the file, potentially null
     * @param point                Picked or selected point, potentially null
     * @param invertScaleAndOffset Value passed on to the conversion
     * @param range                Source of the value range, potentially null
     */
    public static Matrix4 createLayerResult(ExportFormat element, @MarkerTag Path path, Entity point, double invertScaleAndOffset, ColorMap range) {
        Matrix4 matrix = null;

        if (element == ExportFormat.MSZ && !Checks.isEmptyPath(path)) {
            DocumentEntry entry = DocumentEntry.open(path, ViewType.ImportedFiles);

            matrix = entry != null ? entry.getTransform() : null;
        }

        return CoordinateConverter.convert(invertScaleAndOffset, matrix, point != null ? point.getPosition() : null, range != null ? range.getRange(false) : null);
    }

    /** The same for a file to import, by its import format (only MSZ files bring their own transform). */
    public static Matrix4 createLayerResult(ImportResult element, @MarkerTag Path path, Entity point, double invertScaleAndOffset, ColorMap range) {
        return createLayerResult(element != null && element.getType() == FileFormat.MSZ ? ExportFormat.MSZ : null, path, point, invertScaleAndOffset, range);
    }
}
