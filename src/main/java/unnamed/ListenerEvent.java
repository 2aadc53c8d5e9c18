package unnamed;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

/** An event with named values that tell its context. */
public class ListenerEvent extends EventObject {

    private final Map<String, Object> context = new HashMap<>();

    public ListenerEvent(Object source) {
        super(source);
    }

    public Map<String, Object> getContext() {
        return context;
    }
}
