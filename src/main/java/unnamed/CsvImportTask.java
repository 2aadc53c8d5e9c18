package unnamed;

import annotations2.NonNull;
import annotations2.Nullable;
import geometry.Point32;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CsvImportTask
extends AbstractCheck {
    private @Nullable Project project;
    private @NonNull TextStore reporter;
    private StringBuilder messages;
    public static String[] shortHeader;
    public static String[] fullHeader;
    public static final NumberFormat numberFormat;
    private Property[] steps = new Property[]{PropertyFactory.create(FieldType.PATH, strings[30], AbstractCheck::getPath, AbstractCheck::setPath, task -> Availability.ENABLED), PropertyFactory.create(FieldType.STRING_LOG, strings[16], AbstractCheck::getMessage, CsvImportTask::onMessage, task -> Availability.ENABLED)};
    private static String outputLabel;
    private static String readingLabel;
    private static String rowPrefix;
    private static String statusKey;
    private static String statusValue;
    private static String mismatchLabel;
    private static String errorLabel;
    private static String emptyMessage;
    private static String countLabel;
    private static String footerLabel;
    private static final String[] strings;
    private @NonNull Property logger;

    public CsvImportTask(@Nullable Project project, @Nullable TextStore reporter) {
        this.project = project;
        this.messages = new StringBuilder();
        this.logger = this.steps[1];
        if (reporter == null) {
            reporter = new TextStore();
        }
        this.reporter = reporter;
    }

    public CsvImportTask() {
        this(null, null);
    }

    private void parseRows(Project project, String[][] rows, List<ImportRow> rowList) throws ParseException {
        for (String[] row : rows) {
            ImportRow importRow = this.parseRow(project, row);
            if (importRow == null) continue;
            rowList.add(importRow);
        }
    }

    private void applyRows(Project project, List<ImportRow> rowList) {
        DocumentInfo documentInfo = project != null ? project.getModel().getActiveDocument() : null;
        Context context = documentInfo != null ? documentInfo.getRootContext() : null;
        for (ImportRow importRow : rowList) {
            String groupKey = (String) importRow.getAttribute(strings[45]);
            String[] groupPath = Checks.isEmpty(groupKey) ? new String[]{} : groupKey.split("/");
            Context target = context != null ? context.resolvePath(groupPath, true, true, true, true) : null;
            importRow.removeAttribute(strings[45], false);
            importRow.setDocument(this.resolveTarget(context, target), (String)null);
        }
        if (context != null) {
            context.getEventSource().fireEvent(ArtifactEvent.STRUCTURE_MODIFIED, context, false, null);
        }
    }

    private @Nullable DocumentInfo resolveTarget(@Nullable Context context, @Nullable Context target) {
        if (context == null) {
            return null;
        }
        return target != null ? target.getDocument() : context.getDocument();
    }

    private ImportRow parseRow(Project project, String[] row) throws ParseException {
        String category = "";
        String link = "";
        StringBuilder sb = new StringBuilder();
        String name = "";
        String label = "";
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        if (row.length == 8) {
            name = row[0].trim();
            String[] nameParts = name.split("/");
            name = nameParts[nameParts.length - 1];
            label = row[1].trim();
            x = this.parseDouble(row[2].trim());
            y = this.parseDouble(row[3].trim());
            z = this.parseDouble(row[4].trim());
            category = row[5].trim();
            link = row[6].trim();
            sb.append(row[7].trim());
        } else if (row.length == 21) {
            name = row[0].trim();
            label = row[2].trim();
            sb.append(row[16].trim());
            link = row[17].trim();
            x = this.parseDouble(row[3].trim());
            y = this.parseDouble(row[4].trim());
            z = this.parseDouble(row[5].trim());
            category = row[19].trim();
        } else {
            this.logRow(row);
            return null;
        }
        Point32 location = null;
        ImportRow importRow = null;
        if (project != null) {
            location = project.toLocation(x, y, z, true);
            importRow = new ImportRow(AppContext3.getInstance(), project);
        } else {
            location = new Point32(x, y, z);
            importRow = new ImportRow();
        }
        Date date = new Date();
        importRow.setCreated(date);
        importRow.setModified(date);
        importRow.setName(name, false);
        importRow.setLocation(location, null, false);
        importRow.setDescription(sb.toString(), false, false);
        importRow.setLink(new FileSelection(link, URI.class), false);
        importRow.setCategory(category, false, true);
        importRow.setAttribute(strings[34], label, false);
        return importRow;
    }

    public ImportRow parseStandaloneRow(String[] row) throws ParseException {
        return this.parseRow(null, row);
    }

    private void logRow(String[] row) {
        String joined = String.join(";", row);
        StringBuilder sb = new StringBuilder("\n");
        sb.append(Messages.get(rowPrefix, new Object[0])).append(row[0].trim()).append("\n");
        sb.append(Messages.get(footerLabel, new Object[0])).append("\n").append(joined).append("\n");
        this.messages.append(sb);
    }

    private double parseDouble(@Nullable String value) {
        return NumberParser.parse(value, Double.valueOf(0.0));
    }

    @Override
    public boolean onMessage(String message) {
        String oldMessage = this.message;
        super.onMessage(message);
        this.firePropertyChange(this.logger, oldMessage);
        return true;
    }

    private boolean runImport() {
        Path path = this.getPath();
        CsvFile csvFile = CsvFile.read(path);
        this.reporter.addLine(Messages.get(readingLabel, new Object[0]), path.toString());
        ArrayList<ImportRow> rowList = new ArrayList<ImportRow>();
        if (this.isEmptyFile(csvFile)) {
            return false;
        }
        String[][] dataRows = csvFile.getRows();
        List<String> headerRow = csvFile.getHeader();
        if (!this.checkHeader(headerRow, shortHeader, fullHeader, this.reporter)) {
            return false;
        }
        try {
            this.parseRows(this.project, dataRows, rowList);
        }
        catch (ParseException e) {
            this.reporter.addLine(Messages.get(errorLabel, new Object[0]), e.toString());
            e.printStackTrace();
        }
        if (!rowList.isEmpty()) {
            this.applyRows(this.project, rowList);
        }
        this.reporter.addLine(Messages.get(countLabel, new Object[0]), Integer.toString(rowList.size()));
        if (!Checks.isBlank(this.messages)) {
            this.reporter.addLine(Messages.get(outputLabel, new Object[0]), this.messages.toString());
            this.reporter.addLine(Messages.get(statusKey, new Object[0]), Messages.get(statusValue, new Object[0]));
        }
        return true;
    }

    public boolean checkHeader(List<String> headerRow, String[] shortCols, String[] fullCols, TextStore textStore) {
        if (headerRow.size() == shortHeader.length) {
            return this.checkColumns(headerRow, shortCols, textStore);
        }
        if (headerRow.size() == fullHeader.length) {
            String[] ordered = new String[fullCols.length];
            for (int i = 0; i < fullCols.length; ++i) {
                if (!headerRow.contains(fullCols[i])) continue;
                ordered[i] = headerRow.get(i);
            }
            return this.checkColumns(Arrays.asList(ordered), fullCols, textStore);
        }
        textStore.addLine(Messages.get(statusKey, new Object[0]), Messages.get(statusValue, new Object[0]));
        return false;
    }

    private boolean checkColumns(List<String> headerRow, String[] expectedCols, TextStore textStore) {
        boolean valid = true;
        for (int i = 0; i < expectedCols.length; ++i) {
            if (Checks.matches(headerRow.get(i), expectedCols[i], true)) continue;
            textStore.addLine(Messages.get(mismatchLabel, new Object[0]), expectedCols[i]);
            valid = false;
        }
        if (!valid) {
            textStore.addLine(Messages.get(statusKey, new Object[0]), Messages.get(statusValue, new Object[0]));
        }
        return valid;
    }

    private boolean isEmptyFile(CsvFile csvFile) {
        boolean empty = Checks.isEmpty(csvFile.getRows());
        if (empty) {
            this.reporter.addLine(Messages.get(errorLabel, new Object[0]), Messages.get(emptyMessage, new Object[0]));
        }
        return empty;
    }

    @Override
    protected boolean execute() {
        this.reporter.clear();
        boolean result = this.runImport();
        this.reportResult();
        return result;
    }

    private void reportResult() {
        Messages title = new Messages(strings[7]);
        Messages heading = new Messages(strings[19]);
        AppContext3.getInstance().showReport(title, heading, this.reporter.toText());
    }

    @Override
    protected void describeProblems() {
        Path path = this.getPath();
        ArrayList<Messages> problems = new ArrayList<Messages>();
        if (this.isRunning()) {
            problems.add(new Messages(strings[43]));
        } else {
            if (!this.pathExists()) {
                problems.add(new Messages(strings[18], path));
            } else if (!UnitExporter.FORMAT.accepts(path)) {
                problems.add(new Messages(strings[28], path));
            }
            problems.add(new Messages(strings[27]));
        }
        this.onMessage(problems.stream().map(Messages::toString).collect(Collectors.joining("\n")));
    }

    @Override
    public Stream<Property> getSteps() {
        return Stream.of(this.steps);
    }

    @Override
    public String getTitle() {
        return strings[4];
    }

    @Override
    protected String getDescription() {
        return strings[11];
    }

    @Override
    protected String getFooter() {
        return strings[20];
    }

    // Each chunk is XOR-decoded with the segment key combined with a position-dependent mask.
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 52;
                    break;
                case 5:
                    mask = 25;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // The strings are stored as length-prefixed chunks in two segments, each with its own key.
        String[] decoded = new String[49];
        int count = 0;
        String encoded = "\026\033\006r\035.\n0\t\004\r\013\fr\b\021\027\002g\0326Y~\005\022\003\017r\035\n\0351 7\006/\0231\020\002";
        int encodedLength = "\026\033\006r\035.\n0\t\004\r\013\fr\b\021\027\002g\0326Y~\005\022\003\017r\035\n\0351 7\006/\0231\020\002".length();
        char chunkLength = '\t';
        int offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decode(encoded.substring(offset, offset + chunkLength), 91);
            offset += chunkLength;
            if (offset >= encodedLength) break;
            chunkLength = encoded.charAt(offset);
        }
        encoded = "?(5[*\005%\0050!6P!\n?\023\002\025$\r1\0232 \004(9$P\b.%5Q$\016&\\\00792&Z?Za85-$Z?\0242\\0;\\#\0242\\&&Z @ \\\003\007cm\006(\020%t\\#\024.\\4<Pm\001\"\b)\"Pm\004.\03759P#\024o\0040):^\027((1\025+\t-\031`<Z!\0042\\.;\025?\0176\017n\004./#\025\036).1M=\005\"\b%0\025#\025,\036%&\025\"\006a\037/8@ \0162F`\b1%'F,\007$\017\007*)'\\/\f$\034((1\025+\t-\031`/\0050@%\023%'\025#\0175\\%,\\>\024o\r5-$Z?\024a\016%$Z?\024#./#Fm\027(\b(t\rm\0173\\re\025.\017-\t-:Fm\0013\031`&P,\004o\005+)0A%\001&\005/#5Y(\0042!9P\001%\007?21T9\005%\034?(;Z>\005a\035`\027f\033@'\025,1\0259\017a\025-$Z?\024o\026\007p)\025$\023a\022/ \025,@\002/\026tS$\f$R\b?! P*\0173\005\b?\023\002\025+\t-\031\b./ T9\t.\022\0138%'V?\t1\b);[\017./#Fm\t,\f/&A(\004{\\\005\020!6P!\0042!9P\b?! P*\0173\005\0050!6P!\006\01745A8\023\0205-$Z?\024a\032):\\>\b$\030n\001$\005?/8Z?\b\025-$Z?\024$\030\035=.t\\ \020.\0164t\\>@ \02021T)\031a\0165:[$\016&R\0064%=R%\024\005\0332;@=\0138%'V?\t1\b);[\0025$\0058%$A%";
        encodedLength = "?(5[*\005%\0050!6P!\n?\023\002\025$\r1\0232 \004(9$P\b.%5Q$\016&\\\00792&Z?Za85-$Z?\0242\\0;\\#\0242\\&&Z @ \\\003\007cm\006(\020%t\\#\024.\\4<Pm\001\"\b)\"Pm\004.\03759P#\024o\0040):^\027((1\025+\t-\031`<Z!\0042\\.;\025?\0176\017n\004./#\025\036).1M=\005\"\b%0\025#\025,\036%&\025\"\006a\037/8@ \0162F`\b1%'F,\007$\017\007*)'\\/\f$\034((1\025+\t-\031`/\0050@%\023%'\025#\0175\\%,\\>\024o\r5-$Z?\024a\016%$Z?\024#./#Fm\027(\b(t\rm\0173\\re\025.\017-\t-:Fm\0013\031`&P,\004o\005+)0A%\001&\005/#5Y(\0042!9P\001%\007?21T9\005%\034?(;Z>\005a\035`\027f\033@'\025,1\0259\017a\025-$Z?\024o\026\007p)\025$\023a\022/ \025,@\002/\026tS$\f$R\b?! P*\0173\005\b?\023\002\025+\t-\031\b./ T9\t.\022\0138%'V?\t1\b);[\017./#Fm\t,\f/&A(\004{\\\005\020!6P!\0042!9P\b?! P*\0173\005\0050!6P!\006\01745A8\023\0205-$Z?\024a\032):\\>\b$\030n\001$\005?/8Z?\b\025-$Z?\024$\030\035=.t\\ \020.\0164t\\>@ \02021T)\031a\0165:[$\016&R\0064%=R%\024\005\0332;@=\0138%'V?\t1\b);[\0025$\0058%$A%".length();
        chunkLength = '\u0007';
        offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decode(encoded.substring(offset, offset + chunkLength), 121);
            offset += chunkLength;
            if (offset >= encodedLength) break;
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
        shortHeader = new String[]{strings[24], strings[37], "", "", "", strings[36], strings[12], strings[32]};
        fullHeader = new String[]{strings[35], strings[47], strings[6], strings[40], strings[25], strings[22], strings[3], strings[8], strings[41], strings[1], strings[21], strings[44], strings[48], strings[31], strings[23], strings[17], strings[46], strings[0], strings[26], strings[29], strings[5]};
        numberFormat = NumberFormat.getInstance(Locale.US);
        outputLabel = strings[2];
        readingLabel = strings[9];
        rowPrefix = strings[14];
        statusKey = strings[38];
        statusValue = strings[42];
        mismatchLabel = strings[15];
        errorLabel = strings[10];
        emptyMessage = strings[13];
        countLabel = strings[33];
        footerLabel = strings[39];
    }
}
