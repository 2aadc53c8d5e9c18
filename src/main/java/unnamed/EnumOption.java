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




}
