package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A value of a script: a plain text, a list of values or a function call. */
public interface ScriptValue {

    String getText();

    boolean isList();

    FunctionCall getFunction();

    /** A plain text: neither a list nor a function call. */
    default boolean isText() {
        return !isList() && getFunction() == null;
    }

    default boolean isSingle() {
        return !isList();
    }

    /** A value without content: an empty text, or a list of no values. */
    default boolean isEmpty() {
        if (isList()) return getValues().isEmpty();
        String text = getText();
        return getFunction() == null && (text == null || text.isEmpty());
    }

    /** A text holding a wildcard ('*' or '?'). */
    default boolean isPattern() {
        String text = getText();
        return text != null && (text.indexOf('*') >= 0 || text.indexOf('?') >= 0);
    }

    /** The values this value holds: itself unless it is a list. */
    default List<ScriptValue> getValues() {
        List<ScriptValue> values = new ArrayList<>(1);
        values.add(this);
        return values;
    }

    default List<String> getStrings() {
        List<String> strings = new ArrayList<>();
        for (ScriptValue value : getValues()) strings.add(value.getText());
        return strings;
    }
}
