package unnamed;

import geometry.Matrix4;
import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One file to import or export: the file, the options of the run (merge, overwrite, split, ...), the transform to
 * apply, the listener context it reports to, its progress and the report of messages it collects.
 */
public class Document5 {

    /** Messages collected while a file is processed, each with a severity level: the sink the file's compiler logs its lines to. */
    public static class Report implements ItemSink {
        private final List<Integer> levels = new ArrayList<>();
        private final List<String> messages = new ArrayList<>();

        /** Keeps the line at the level its tag names (ERROR, WARNING, else INFO) and logs it. */
        @Override
        public synchronized void addLine(String tag, String message) {
            Severity severity = Severity.INFO;
            for (Severity s : Severity.values()) {
                if (s.name().equalsIgnoreCase(tag)) severity = s;
            }
            levels.add(severity.getLevel());
            messages.add(message);
            ItemSink.super.addLine(tag, message);
        }

        @Override
        public java.awt.Component createView(DisplayMode mode) {
            return null;
        }

        @Override
        public javax.swing.AbstractButton getButton() {
            return null;
        }

        @Override
        public synchronized int getCount() {
            return messages.size();
        }

        @Override
        public synchronized void reset() {
            levels.clear();
            messages.clear();
        }


        /** The messages of at least the given level. */
        public synchronized List<String> getMessages(int minLevel) {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                if (levels.get(i) >= minLevel) result.add(messages.get(i));
            }
            return result;
        }

        public synchronized String getSummary() {
            return messages.size() + " message(s)";
        }
    }

    private final ApplicationContext application;
    private File file;
    private AppContext3 sourceRoot;
    private Context listener;
    private ProgressWorker worker;
    private Matrix4 transform;
    private Boolean state;
    private final Report report = new Report();
    private final TextStore textStore = new TextStore();
    private Project project;
    private Color pageSettings;
    private Options2 settings;
    private Settings reportOptions = new Settings();
    private ExportOptions exportOptions;
    private Locale locale = Locale.getDefault();
    private String version = "";
    private Object scanner;
    private boolean keepExisting, recursive, required, merged, autoCreate, overwrite, valid, selectedOnly, scheduled,
            include, caseChanged, split, mergeAll, distribute;
    private boolean[] flags = new boolean[3];
    private int percent;
    private int totalCount;
    private int skippedCount;

    public Document5(ApplicationContext application, File file) {
        this.application = application;
        this.file = file;
        this.sourceRoot = application != null ? application.getMainView() : null;
    }

    /** A file can be replaced by a new import when it is a writable regular file. */
    public static boolean isReplaceable(File file) {
        return file != null && file.isFile() && file.canWrite();
    }


    public String getTitle() {
        return file != null ? file.getName() : "";
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /** Loads the document info of the file by compiling it. */
    public DocumentInfo loadDocumentInfo() {
        return AssemblyCompiler.execute(this);
    }

    public AppContext3 getAppContext() {
        return sourceRoot != null ? sourceRoot : AppContext3.getInstance();
    }

    public AppContext3 getSourceRoot() {
        return getAppContext();
    }


    public Context getListener() {
        return listener;
    }

    public void setListener(Context listener) {
        this.listener = listener;
        if (listener != null) this.project = listener.getProject();
    }

    /** A progress panel for loading this document: bar, cancel button and a label with its title. */
    public ProgressPanel createProgressPanel() {
        ProgressPanel panel = new ProgressPanel();
        panel.configure(true, true, true, getTitle(), 0);
        return panel;
    }

    public ProgressWorker getWorker() {
        return worker;
    }

    /** Reports this file's progress to the given worker. */
    public void setListener(ProgressWorker worker) {
        this.worker = worker;
    }


    public void setPercent(int percent) {
        this.percent = percent;
        if (worker != null) worker.setPercent(percent);
    }

    /** The import format of the file, found from its extension (null when no format takes it). */
    public Object getFormat() {
        return file != null ? FileFilters.GROUP.find(new FileExtension(file)) : null;
    }


    public void setTransform(Matrix4 transform) {
        this.transform = transform;
    }


    public void setState(Boolean state) {
        this.state = state;
    }

    public Report getReport() {
        return report;
    }

    public TextStore getTextStore() {
        return textStore;
    }

    public ItemSink getItemSink() {
        return report;
    }


    public Project getProject() {
        return project;
    }


    public Color getPageSettings() {
        return pageSettings;
    }


    public Options2 getSettingsCopy() {
        return settings;
    }


    public Settings getReportOptions() {
        return reportOptions;
    }

    public ExportOptions getExportOptions() {
        return exportOptions;
    }


    public Locale getLocale() {
        return locale;
    }


    public String getVersion() {
        return version;
    }


    public Object getScanner() {
        return scanner;
    }


    public void updateCounts(int total, int skipped) {
        this.totalCount = total;
        this.skippedCount = skipped;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getSkippedCount() {
        return skippedCount;
    }

    public void setKeepExisting(boolean keepExisting) { this.keepExisting = keepExisting; }
    public void setRecursive(boolean recursive) { this.recursive = recursive; }
    public void setRequired(boolean required) { this.required = required; }
    public void setMerged(boolean merged) { this.merged = merged; }
    public void setAutoCreate(boolean autoCreate) { this.autoCreate = autoCreate; }
    public void setOverwrite(boolean overwrite) { this.overwrite = overwrite; }
    public void setValid(boolean valid) { this.valid = valid; }
    public void setSelectedOnly(boolean selectedOnly) { this.selectedOnly = selectedOnly; }
    public void setScheduled(boolean scheduled) { this.scheduled = scheduled; }
    public void setInclude(boolean include) { this.include = include; }
    public void setCaseChanged(boolean caseChanged) { this.caseChanged = caseChanged; }
    public boolean isSplit() { return split; }
    public boolean isMergeAll() { return mergeAll; }
    public boolean isDistribute() { return distribute; }

    public void setFlags(boolean first, boolean second, boolean third) {
        this.flags = new boolean[] { first, second, third };
        this.split = first;
        this.mergeAll = second;
        this.distribute = third;
    }

}
