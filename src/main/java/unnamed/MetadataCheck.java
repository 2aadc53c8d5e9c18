/*
 * Imports per-name attribute values from a CSV file into the entities of the current editor
 * context, then reports what happened. runCheck gathers the entities and reads the file at the
 * configured path. validate matches each row's first cell against entity names and writes the
 * remaining cells onto every unmarked match. Marked matches are recorded as ignored, and unmatched
 * names as missing. report then writes labels, counts and names into the shared TextStore, and
 * finish displays that text.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MetadataCheck extends AbstractCheck {

    private static final String countLabel;
    private static final String errorCountLabel;
    private static final String missingLabel;
    private static final String duplicateFormat;
    private static final String entryFormat;
    private static final String ignoredLabel;
    private static final String duplicateLabel;
    private static final String header;

    /**
     * Holds the two rules built in the constructor: index 0 binds the path and index 1 binds the
     * log text. stringRule refers to index 1.
     */
    private AttributeKey[] rules;
    @MarkerTag
    private final Project owner;
    @ShapeMarker
    TextStore writer;
    @ShapeMarker
    private AttributeKey stringRule;

    /**
     * Shows the writer's accumulated text under two fixed strings. Both outcomes of runCheck end
     * here, the invalid one directly and the valid one through report.
     */
    private void finish() {
        AppContext3.getInstance().showMessage(new Messages(strings[14]), new Messages(strings[16]), writer.toText());
    }

    /**
     * Cell j of a row is written under headers[j], so no row may be longer than the header list. A
     * name that matches two entities sets values on both and adds both to matched.
     */
    public CheckResult validate(List<Entity2> items, CsvFile csvFile) {
        CheckResult result = new CheckResult(this, csvFile);
        if (!result.valid) {
            return result;
        }

        List<String[]> rows = csvFile.rows();
        String[] headers = csvFile.headers().toArray(String[]::new);
        for (String[] row : rows) {
            List<Entity2> filtered = filterByName(items, result, row[0]);
            for (Entity2 item : filtered) {
                for (int j = 1; j < row.length; j++) {
                    AttributeKey.setValue(item, headers[j], row[j]);
                }
            }
            result.matched.addAll(filtered);
        }
        return result;
    }

    /**
     * Missing is recorded before marked entities are removed, so a name whose matches are all
     * marked counts as ignored, not missing. A repeated row with an absent name adds that name to
     * missing once per row.
     */
    private List<Entity2> filterByName(List<Entity2> list, CheckResult result, String name) {
        List<Entity2> filtered = list.stream().filter(u -> u.getName().equals(name)).toList();
        if (filtered.isEmpty()) {
            result.missing.add(name);
        }
        // The predicate has a side effect: each marked match appends its name to ignored, once for
        // every row that names it.
        return filtered.stream().filter(p -> !collectIfMarked(p, result.ignored)).toList();
    }

    private boolean collectIfMarked(Entity2 item, List<String> list) {
        if (item.isMarked()) {
            list.add(item.getName());
            return true;
        }
        return false;
    }

    static {
        // Decodes the string table: the first block with key 2, the second with key 112
        String[] decoded = new String[19];
        int count = 0;
        String data = "vu\r%%%BG~\017vl5\n@q\0135n#N\002s\013!\baN2vc/FG?au\0139v#\nC='\005SfLKq\001l%'\nL|\t3%%ENh\t8)f^Jx\nvj(O\002~\013:p+D\002m\001$%'^Vo\r4p2O\r\007nD~ \"\nVt\t3vo";
        int size = data.length();
        int k = 25;
        int j = -1;
        int key = 2;
        boolean secondBlock = false;
        // Each pass takes a chunk of k chars and XORs each char with key combined with a mask that
        // repeats every seven positions. The char just after the chunk gives the next chunk's
        // length. Once the first data runs out, the loop runs once more over the second data with
        // its own starting length and key.
        while (true) {
            String curr = data.substring(++j, j + k);
            char[] arr = curr.toCharArray();
            int idx = 0;
            do {
                arr[idx] ^= (key ^ (idx % 7 == 0 ? 32 : idx % 7 == 1 ? 31 : idx % 7 == 2 ? 102 : idx % 7 == 3 ? 84 : idx % 7 == 4 ? 7 : idx % 7 == 5 ? 68 : 40));
                idx++;
            } while (idx < arr.length);
            decoded[count++] = (new String(arr)).intern();
            if ((j = j + k) < size) {
                k = data.charAt(j);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "\004\007s\004\021]45Om\024\n\0241#\0011PWUx\023<@\004\021]45\016\024\032fH\036W9$\n6J\026Y=\017\031\002fK\005@x=\nbE\023U,1\017\036\016{A\004\0246?\0336B\030A64\003\034\000q\017\024\032fH\036W9$\n6A\031@*)\b\035\nbE\023U,1\026\031\bxK\005Q<pG{E\005_=4F6M\003Q5#\r\005\037rE\003Q<p\006bA\032G\005\025\001bV\016\016\035\nbE\023U,1OuL\022W3\t\036\000b\004\021[->\013\026\035\nbE\023U,1OuL\022W3p\035sW\002X,#\033\004\007s\004\021]45Om\024\n\024<?\ne\004\031[,p\nnM\004@$\003\nbWW],5\0026E\003@*9\rcP\022Gx6\035yIWUx\023<@\004\021]45";
            size = data.length();
            k = 29;
            j = -1;
            key = 112;
            secondBlock = true;
        }
        // The label fields below index into decoded, so they are set only after the table is
        // complete.
        strings = decoded;
        duplicateLabel = new Messages(decoded[9]).toString();
        header = new Messages(decoded[13]).toString();
        countLabel = new Messages(decoded[12]).toString();
        errorCountLabel = new Messages(decoded[7]).toString();
        missingLabel = new Messages(decoded[15]).toString();
        duplicateFormat = new Messages(decoded[5]).toString();
        entryFormat = new Messages(decoded[3]).toString();
        ignoredLabel = new Messages(decoded[11]).toString();
    }

    /**
     * Both rules must exist before stringRule is taken from rules[1]. A null writer is replaced by
     * a fresh TextStore. owner is kept even when null, yet runCheck needs it to be non-null.
     */
    public MetadataCheck(@MarkerTag Project owner, @MarkerTag TextStore writer) {
        super();
        AttributeKey[] list;
        list = new AttributeKey[2];
        list[0] = Element7.create(FieldType.PATH, strings[1], AbstractCheck::getPath, AbstractCheck::setPath, d -> Availability.ENABLED);
        // The log rule's setter is emit, so setting the log through this rule also fires a change
        // event.
        list[1] = Element7.create(FieldType.STRING_LOG, strings[8], AbstractCheck::getLog, MetadataCheck::emit, d -> Availability.ENABLED);
        this.rules = list;
        this.owner = owner;
        this.stringRule = rules[1];
        if (writer == null) {
            this.writer = new TextStore();
        } else {
            this.writer = writer;
        }

    }

    public MetadataCheck() {
        this(null, null);
    }

    /**
     * Filled once by the static initializer. Every user-facing text in this class is read from it
     * by position.
     */
    private static final String[] strings;

    @Override
    protected boolean runCheck() {
        List<Entity2> items = collectItems(owner.getSession().getEditor().getContext());
        CsvFile c = CsvFile.read(getPath());
        CheckResult result = validate(items, c);

        // An invalid result shows the writer's text without any report lines and returns false.
        if (!result.valid) {
            finish();
            return false;
        }
        // The modified flag is cleared on every matched entity before the report is written.
        for (Entity2 item : result.matched) {
            item.setFlag(ArtifactEvent.METADATA_SET_MODIFIED, false);
        }
        report(result.correctEntry(), result);
        return true;
    }

    private List<Entity2> collectItems(Context article) {
        return article.getContent().entities().toList();
    }

    /**
     * Every entry other than correctEntry is listed as a duplicate. The matched count includes an
     * entity once for each row that set it.
     */
    private void report(String correctEntry, CheckResult result) {
        writer.addLine(header, correctEntry);
        result.entries.forEach(entry -> {
            if (!entry.equals(correctEntry)) {
                writer.addLine(duplicateLabel, entry);
            }
        });
        writer.addLine(countLabel, Integer.toString(result.matched.size()));
        writer.addLine(errorCountLabel, Integer.toString(result.missing.size()));
        for (String e : result.missing) {
            writer.addLine(missingLabel, e);
        }
        Map<String, Integer> s = findDuplicates(result.matched);
        for (var entry : s.entrySet()) {
            writer.addLine(duplicateFormat, String.format(entryFormat, entry.getKey(), entry.getValue()));
        }
        writer.addLine(ignoredLabel, Integer.toString(result.ignored.size()));
        finish();
    }

    /**
     * The first sighting of a name only enters seen, so the second sighting stores getOrDefault's
     * 1 plus 1. For example, names a, b, a, a give {a=3}, and b is left out.
     */
    private Map<String, Integer> findDuplicates(List<Entity2> items) {
        Map<String, Integer> counts = new HashMap<>();
        Set<String> seen = new HashSet<>();
        for (Entity2 item : items) {
            if (!seen.add(item.getName())) {
                counts.put(item.getName(), counts.getOrDefault(item.getName(), 1) + 1);
            }
        }
        return counts;
    }

    @Override
    protected void describeProblems() {
        // A blocked check reports only its blocked message. Otherwise a missing path, or a path
        // UnitExporter.DEFAULT rejects, adds a message naming the path, and one general message
        // always follows. All lines are joined with newlines.
        Path countsPath = getPath();
        List<Messages> messages = new ArrayList<>();
        if (isBlocked()) {
            messages.add(new Messages(strings[0]));
        }
        else {
            if (!pathExists()) {
                messages.add(new Messages(strings[17], countsPath));
            }
            else if (!UnitExporter.DEFAULT.accepts(countsPath)) {
                messages.add(new Messages(strings[4], countsPath));
            }
            messages.add(new Messages(strings[2]));
        }
        emit(messages.stream().map(Messages::toString).collect(Collectors.joining("\n")));
    }

    @Override
    protected String getSummary() {
        return strings[18];
    }

    @Override
    protected String getCategory() {
        return strings[10];
    }

    @Override
    public Stream<AttributeKey> getRules() {
        return Stream.of(rules);
    }

    @Override
    public String getTitle() {
        return strings[6];
    }

    @Override
    public boolean emit(String s) {
        // logText is read before super.emit runs, so fireChanged receives the value from before
        // this call.
        String caller = logText;
        super.emit(s);
        fireChanged(stringRule, caller);
        return true;
    }

}
