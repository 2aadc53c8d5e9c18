package unnamed;

import java.util.Set;

/** Stores items: writes the given ones, firing change events when asked. */
public interface ItemStore {
	void saveAll(Set<?> entries, boolean notify);
}
