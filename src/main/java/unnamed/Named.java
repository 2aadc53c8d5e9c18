package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface Named {

    String getLabel();

    String getDescription();

    /** The context menu items this object offers for the request; none unless it provides a menu. */
    default List<MenuItem2> build(ContextEvent2 event) {
        return new ArrayList<>();
    }

    /** The items of the context menu for the request. */
    default Collection<MenuItem2> collect(ContextEvent2 event) {
        return build(event);
    }

    /** A menu provider offering the given items. */
    static Named of(Collection<MenuItem2> items) {
        return new Named() {
            @Override
            public String getLabel() {
                return "";
            }

            @Override
            public String getDescription() {
                return "";
            }

            @Override
            public List<MenuItem2> build(ContextEvent2 event) {
                return items == null ? new ArrayList<>() : new ArrayList<>(items);
            }
        };
    }
}
