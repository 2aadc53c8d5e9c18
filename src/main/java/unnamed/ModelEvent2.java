package unnamed;

import java.util.EventObject;

public class ModelEvent2 extends EventObject {

    public ModelEvent2(Object source) {
        super(source);
    }
}
