package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A list value of a script: its values, written one after the other with a separator. */
public class ValueList implements ScriptValue {

    private final List<ScriptValue> values = new ArrayList<>();
    /**
     * Not final; setSeparator changes how getText joins values from then on.
     */
    private char separator;

    public ValueList() {
        // The default separator is a comma.
        this(',');
    }

    public ValueList(char separator) {
        this.separator = separator;
    }

    /** A list of the texts (none if null). */
    public ValueList(char separator, List<String> texts) {
        this(separator);
        if (texts != null) {
            // Each text becomes a LiteralValue; a null list gives an empty ValueList.
            for (String text : texts) values.add(new LiteralValue(text));
        }
    }

    /** The value as a list: itself if it is one, else a list holding it. */
    public static ValueList wrap(ScriptValue value) {
        // A list is returned itself, not copied, so changes to the result reach the original. Null
        // gives an empty list with a comma separator.
        if (value instanceof ValueList) return (ValueList) value;
        ValueList list = new ValueList();
        if (value != null) list.add(value);
        return list;
    }

    public char getSeparator() {
        return separator;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    public void add(ScriptValue value) {
        // Null values are accepted; getText writes them as empty text.
        values.add(value);
    }

    public ScriptValue get(int index) {
        return values.get(index);
    }

    public ScriptValue set(int index, ScriptValue value) {
        return values.set(index, value);
    }

    public ScriptValue remove(int index) {
        return values.remove(index);
    }

    public int size() {
        return values.size();
    }

    /** The last value, or null when the list is empty. */
    public ScriptValue last() {
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    @Override
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) text.append(separator);
            // Values a, null, b with ';' give "a;;b", so each empty slot still takes its
            // separator.
            text.append(values.get(i) == null ? "" : values.get(i).getText());
        }
        return text.toString();
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public FunctionCall getFunction() {
        return null;
    }

    @Override
    public List<ScriptValue> getValues() {
        // The live list: changes made through it go into this ValueList.
        return values;
    }

    @Override
    public String toString() {
        // The brackets appear only here, never in getText.
        return "[" + getText() + "]";
    }
}
