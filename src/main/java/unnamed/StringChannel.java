package unnamed;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** A field a text can be read from and written to. */
public interface StringChannel extends Supplier<String>, Consumer<String> {
}
