package unnamed;

import java.util.EventObject;

public class ListenerEvent extends EventObject {

    public ListenerEvent(Object source) {
        super(source);
    }
}
