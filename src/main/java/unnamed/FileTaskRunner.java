/*
 * Exports a document to a file behind a modal progress dialog, then records and announces the
 * result. The execute overloads pick a target folder and base name, the first executeWithOptions
 * narrows a document entry to a Request, and the second does the work. It checks the target file,
 * prepares validation copies through prepareValidation and copyValidationSession, and starts
 * Exporter.export. It then waits on the returned future while the dialog shows progress, and on
 * success links the exported file back to the request's document and dispatches a shared
 * notification. One static progress dialog is reused across calls, and all message texts and keys
 * come from a table built once by the static initializer.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.BiConsumer;

import org.apache.commons.io.FilenameUtils;

public class FileTaskRunner {

    /**
     * Created lazily on the first export that gets past the file check and kept for later calls;
     * only its caption changes between exports.
     */
    private static ProgressDialog2 progressDialog;

    private FileTaskRunner() {
    }

    /**
     * Starts from the application's directory with an empty name; an export file stored on the
     * document overrides both, so "/out/report.xml" gives folder "/out" and name "report". The
     * validation arguments are left empty and no request is passed, so no back-link is written.
     */
    @ShapeMarker
    public static DialogResult execute(Window parent, DocumentInfo docInfo, AppContext mainFrame, AppContext3 app) {
        Path path = mainFrame.getDirectory();
        String documentPath = mainFrame.getDocumentPath();

        String defaultFilename = docInfo.getProperty(DateKey.EXPORT_FILE);
        String documentName = "";
        if (!Checks.isEmpty(defaultFilename)) {
            path = Paths.get(defaultFilename).getParent();
            documentName = FilenameUtils.getBaseName(defaultFilename);
        }

        return executeWithOptions(parent, docInfo, mainFrame, documentName, path, documentPath, "", "", null, false, null);
    }

    /** The same for a document of a session: the export goes to the session's folder unless the document names a file. */
    public static DialogResult execute(Window parent, DocumentInfo docInfo, Defaults session, AppContext context) {
        Path path = session.getDirectory();
        String defaultFilename = docInfo.getProperty(DateKey.EXPORT_FILE);
        String documentName = "";
        if (!Checks.isEmpty(defaultFilename)) {
            path = Paths.get(defaultFilename).getParent();
            documentName = FilenameUtils.getBaseName(defaultFilename);
        }

        return executeWithOptions(parent, docInfo, context, documentName, path, context.getDocumentPath(), "", "", null, false, null);
    }

    /** The same for any document entry: only a request carries the validation the export is checked in. */
    public static DialogResult executeWithOptions(Window parent, DocumentInfo docInfo, AppContext mainFrame, String documentName, Path path, String sourceDocument,
                                                  String requestId, String recipientCode, DocumentEntry entry, boolean samValidation, String flags) {
        return executeWithOptions(parent, docInfo, mainFrame, documentName, path, sourceDocument, requestId, recipientCode,
                entry instanceof Request r ? r : null, samValidation, flags);
    }

    /**
     * Returns a DialogResult in every case: a usability failure, a temp-directory failure, an
     * interrupted wait or a failed future each produce a fresh result carrying a message or error
     * instead of throwing.
     */
    @ShapeMarker
    public static DialogResult executeWithOptions(@MarkerTag Window parent, DocumentInfo docInfo, AppContext mainFrame, String documentName, Path path, String sourceDocument,
                                                  String requestId, String recipientCode, @MarkerTag Request r,
                                                  boolean samValidation, String flags) {
        DialogResult result;
        Project project = docInfo.getProject();

        DocumentRoot root = docInfo.getRoot();
        // The trimmed name is turned into a file name by UnitExporter and resolved under the
        // chosen folder; this same file is checked, exported to and later dispatched.
        File file = path.resolve(UnitExporter.INSTANCE.toFileName(documentName.trim(), true)).toFile();

        // When the file fails the Lookup check, nothing is exported and no dialog is shown; the
        // result only carries the message with the file appended.
        if (!Lookup.isUsable(file)) {
            result = new DialogResult();
            result.getPanel().setMessage(strings[7] + file);
        } else {
            // The document's last-modified time and the start time are taken before any work, the
            // first to hand to the exporter and the second for the elapsed-time note on success.
            long originalLastModified = root.getInfo().getLastModified().getTime();
            long startedAt = Log.now();
            Log.logger.info(strings[0] + docInfo.getName() + strings[2] + documentName + strings[16] + path + "");

            String dialogTitle = strings[1] + documentName + strings[12] + path + strings[13];
            if (progressDialog == null) {
                progressDialog = new ProgressDialog2(parent, Dialog.ModalityType.APPLICATION_MODAL, dialogTitle,
                        true, true, "");
            }
            progressDialog.setCaption(dialogTitle);

            // The exporter reports percent values, which the dialog takes as a fraction, so 50f
            // becomes 0.5; the text goes straight to the status line.
            BiConsumer<Float, String> listener = (aFloat, s) -> {
                progressDialog.setProgress(aFloat / 100);
                progressDialog.setStatus(s);
            };

            CompletableFuture<DialogResult> futureExportResult;
            try {
                // Validation copies are made before the temp directory and the export, so the
                // exporter sees the prepared documents.
                prepareValidation(docInfo, documentName, r, samValidation, project, root);

                File tempDir = Files.createTempDirectory(strings[14]).toFile();

                AppContext3 appContext = AppContext3.getInstance();
                futureExportResult = Exporter.export(file, documentName, tempDir, root, sourceDocument, originalLastModified,
                        mainFrame, appContext.getExportSettings(), appContext.getExportProfile(), requestId, recipientCode, listener, flags);
            } catch (IOException e) {
                result = new DialogResult();
                result.getPanel().setMessage(strings[9]);
                futureExportResult = CompletableFuture.completedFuture(result);
            }

            // The dialog is application modal, so show blocks until hide runs; hide is posted
            // through invokeLater so it runs on the event thread once the future finishes. A
            // future that is already done never opens the dialog.
            if (!futureExportResult.isDone()) {
                futureExportResult.thenRun(() -> javax.swing.SwingUtilities.invokeLater(progressDialog::hide)); // hidden after it shows
                progressDialog.show();
            }

            try {
                // By now the dialog has closed, so get normally returns at once; an interrupt
                // restores the thread's flag before building an error result.
                result = futureExportResult.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                result = new DialogResult();
                result.setStatus(ExportStatus.ERROR);
                result.getPanel().setMessage(strings[18]);
            } catch (ExecutionException e) {
                result = new DialogResult();
                result.setStatus(ExportStatus.ERROR);
                result.getPanel().setError(e);
            }

            // Only the FILEOK status counts as success; every other status, including the ERROR
            // results built above, goes to the message panel at the end.
            if (result.getStatus() == ExportStatus.FILEOK) {
                result.getPanel().addInfo(Log.elapsed(strings[15] + documentName + "", startedAt));

                // Перенос ссылки на экспортированный файл в документ
                if (r != null) {
                    Path exportedFile = result.getFile().toPath();
                    Group4 group = r.getGroup();
                    Counter3 counter3 = (r.getOwner() != null) ? r.getOwner().getCounter() : null;
                    ViewType type = (group == null) ? ViewType.Subscriptions : ViewType.ValidationProcess;
                    DocumentInfo subscriptionDocInfo = DocumentInfo.forPath((counter3 != null) ? counter3.getDocument(type) : null, exportedFile);
                    if (subscriptionDocInfo == null) {
                        subscriptionDocInfo = docInfo;
                    }

                    // The recorded status is NONE when the flags contain the marker from the table
                    // and OK otherwise.
                    ExportStatus status = flags.contains(strings[4]) ? ExportStatus.NONE : ExportStatus.OK;
                    subscriptionDocInfo.setExportResult(status, exportedFile.toString(), sourceDocument, recipientCode, requestId);
                }
                else {
                    Log.logger.warn(strings[3]);
                }

                // For a tracked document the request's task reference is refreshed with the
                // document, its id, a message and the result's counters, and is marked as neither
                // pending nor notified.
                if (Counter3.isTracked(docInfo)) {
                    TaskRef tr = r.getTaskRef();
                    tr.message = strings[17];
                    tr.setDescriptor(docInfo.getDescriptor());
                    tr.setDocument(docInfo);
                    tr.documentId = (int) docInfo.getId();
                    tr.pending = false;
                    tr.notified = false;
                    if (result != null) {
                        tr.total = result.getTotal();
                        tr.processed = result.getProcessed();
                        tr.failed = result.getFailed();
                    }
                }

                // Listeners receive the document info and the target file together in one Settings
                // object under the GROUP_SHARED action.
                Settings ps = new Settings();
                ps.putValue(strings[8], docInfo);
                ps.putValue(strings[11], file);
                AppContext3 listeners = AppContext3.getInstance();
                listeners.dispatch(Action2.GROUP_SHARED, ps);
            }
            else {
                // The failure message combines the document name with the result's own text and is
                // displayed right away.
                ItemPanel filePanel = result.getPanel();
                filePanel.setMessage(strings[10] + documentName + strings[5] + result);
                filePanel.display();
            }
        }
        return result;
    }

    /**
     * Does nothing without a request, or when the request has no group and samValidation is off.
     * Otherwise it picks the validation document when a group exists and the subscription document
     * when not, resolves it against the request's path and passes it on for copying.
     */
    protected static void prepareValidation(DocumentInfo docInfo, String activeDocument, Request r, boolean samValidation, ColorMap project, DocumentRoot root) {
        if (r == null)
            return;

        if (r.getGroup() == null && !samValidation)
            return;

        Group4 group = r.getGroup();
        Counter3 counter3 = (r.getOwner() != null) ? r.getOwner().getCounter() : null;
        ViewType type = (group == null) ? ViewType.Subscriptions : ViewType.ValidationProcess;
        DocumentInfo replicationDocInfo = (counter3 != null) ? counter3.getDocument(type) : null;

        replicationDocInfo = DocumentInfo.forPath(replicationDocInfo, r.getPath());
        copyValidationSession(docInfo, activeDocument, r, project, root, replicationDocInfo);
    }

    /**
     * Skips a missing source document and one whose view is already a validation process. When the
     * source's name differs from documentPath, a child document is opened at documentPath under
     * the project's validation document (id 0 when there is none), tagged with the request's
     * reference, given the exporting document's variables and filled from its root. When the names
     * match, the source's content is copied straight into the validation document.
     */
    protected static void copyValidationSession(DocumentInfo docInfo, String documentPath, Request r, ColorMap project,
                                                DocumentRoot root, DocumentInfo replicationDocInfo) {
        if (replicationDocInfo == null)
            return;

        if (replicationDocInfo.getDescriptor().getViewCode() == ViewType.ValidationProcess.getCode())
            return;

        DocumentRepository repository = root.getRepository();

        DocumentInfo targetDocInfo = project.getCounter().getDocument(ViewType.ValidationProcess);
        if (!replicationDocInfo.getName().equals(documentPath)) {
            DocumentRoot child = repository.open(documentPath, 0, (targetDocInfo != null) ? targetDocInfo.getId() : 0L, null);

            DocumentInfo childDocInfo = child.getInfo();

            childDocInfo.setAttribute(strings[6], r.getReference(), true);
            childDocInfo.getVariables().putAll(docInfo.getVariables());

            repository.copy(docInfo.getRoot(), child, true);
        } else {
            // Копируем данные из соответствующего документа
            repository.copy(replicationDocInfo.getRoot(), targetDocInfo.getRoot(), true);
        }
    }

    /**
     * Holds the nineteen entries filled by the static initializer; message texts, log parts and
     * settings keys are all read from it by index.
     */
    private static final String[] strings;

    static {
        // Two packed strings supply the entries in order. In the first, the first chunk is 25
        // characters long and the character right after each chunk gives the next chunk's length.
        // Starting at pos -1, the loop reads substring(0, 25), moves pos to 25, reads the length
        // from charAt(25) and then steps past it to 26.
        String[] decoded = new String[19];
        int count = 0;

        // First block: chunks of the first data string, key 6
        String data = ",Lu\tE|\035\032@d\024CmYS\024a\tT}P\fZqF\n,Lu\tE|T\007S%\004IUvF$'[%\024RyH\fGqF^{\035\b@q\007T`X\r\024q\t\027|U\f\024`\036GgO\035\0079Qk\002^fZ\tIRd\017[mYS\024\t\033Qc\003EmS\nQ\032*Uk\bX|\035\036Fl\022R(I\006\024q\016R([\000X`\\\027\b\r[f\023ZmS\035/*Uk\bX|\035\nF`\007Cm\035\b\024q\003ZxR\033Uw\037\027nR\005P`\024\027nR\033\024q\016R(X\021Dj\024C\n,Lu\tE|\035\006R%\004\017]i\003\004I@jF";
        int dataLength = data.length();
        char chunkLength = 25;
        int pos = -1;
        do {
            pos++;
            decoded[count++] = decodeChunk(data.substring(pos, pos + chunkLength), 6);
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
            }
        } while (pos < dataLength);

        // Second block: chunks of the second data string, key 39
        data = "f;\n\006-mT(d]\t\rmT(d]y,5\013haKgpFp,pVg\021\fzG2{Lr<5A?fFn<p@\032\034}AgsQl'gPgaHoh|J3s[n=eP\"r";
        dataLength = data.length();
        chunkLength = 3;
        pos = -1;
        do {
            pos++;
            decoded[count++] = decodeChunk(data.substring(pos, pos + chunkLength), 39);
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
            }
        } while (pos < dataLength);

        strings = decoded;
        progressDialog = null;
    }

    /**
     * Each character is XORed with the key combined with a mask that cycles over seven values by
     * position, so position 7 reuses the mask of position 0. The do-while needs a non-empty chunk.
     * The result is interned.
     */
    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                    mask = 49;
                    break;
                case 5:
                    mask = 14;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
