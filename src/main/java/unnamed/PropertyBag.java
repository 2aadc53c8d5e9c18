package unnamed;

import java.util.HashMap;

/** The named values of a change event. */
public class PropertyBag extends HashMap<String, Object> {
}
