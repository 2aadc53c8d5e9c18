package unnamed;

import java.util.HashMap;
import java.util.Map;

public class DragEvent {
    private final Action2 action;
    private final Object target;
    private final Map<String, Object> values = new HashMap<>();

    public DragEvent(Action2 action, Object target) {
        this.action = action;
        this.target = target;
    }

    public Action2 getAction() {
        return action;
    }

    public Object getTarget() {
        return target;
    }

    /** Takes the drag: its pointer action is consumed, so no other tool handles it. */
    public void commit() {
        if (action != null) action.consume();
    }

    /** What the drag was made on; null when it met nothing. */
    public Object getResult() {
        return target;
    }


    public Object get(String key) {
        return values.get(key);
    }

    public int getInt(String key, int def) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }
}
