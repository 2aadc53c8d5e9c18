package unnamed;

import java.util.HashMap;
import java.util.Map;

/** An event of a model, carrying named values (such as the model and the sender). */
public class ModelEvent {

    private final Map<String, Object> values = new HashMap<>();

    public ModelEvent() {
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

}
