package unnamed;

/** A value of a script written as plain text: not a list and not a function call. */
public class LiteralValue implements ScriptValue {

    private String text;

    public LiteralValue(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public boolean isList() {
        return false;
    }

    /** A literal calls no function. */
    @Override
    public FunctionCall getFunction() {
        return null;
    }

    @Override
    public String toString() {
        return text;
    }
}
