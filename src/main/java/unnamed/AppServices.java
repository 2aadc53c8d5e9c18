package unnamed;

/** The services the document dialogs use: the table of known documents and the watcher that validates files. */
public final class AppServices {
    private static final AppServices INSTANCE = new AppServices();

    private final DocumentTable documentTable = new DocumentTable();
    private FileValidationWatcher validationWatcher;

    private AppServices() {
    }

    public static AppServices getInstance() {
        return INSTANCE;
    }

    public DocumentTable getDocumentTable() {
        return documentTable;
    }

    /** The watcher set here, else the one of the application context. */
    public FileValidationWatcher getValidationWatcher() {
        if (validationWatcher == null && AppContext3.getInstance() != null) {
            return AppContext3.getInstance().getValidationWatcher();
        }
        return validationWatcher;
    }

}
