package unnamed;

import java.util.function.Function;
import java.util.function.Supplier;

/** An option row whose value is one of a fixed set of constants, each shown under its name. */
public class EnumOption<T> extends OptionItem {

    private final Supplier<T[]> values;
    private final Function<T, String> names;

    public EnumOption(Messages label, Object key, Model4 model, Supplier<T[]> values, Function<T, String> names, LayoutBuilder layout) {
        super(label, key, model, layout);
        this.values = values;
        this.names = names;
    }

    /** The constants to choose from. */
    public T[] getValues() {
        return values.get();
    }

    /** The name shown for a constant. */
    public String nameOf(T value) {
        return value == null ? "" : names.apply(value);
    }

    public String[] getNames() {
        T[] all = getValues();
        String[] result = new String[all.length];
        for (int i = 0; i < all.length; i++) {
            result[i] = nameOf(all[i]);
        }
        return result;
    }

    /** The constant whose name is given, null when none has it. */
    public T valueOf(String name) {
        for (T value : getValues()) {
            if (nameOf(value).equals(name)) return value;
        }
        return null;
    }
}
