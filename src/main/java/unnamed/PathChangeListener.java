package unnamed;

import java.util.EventListener;

public interface PathChangeListener extends EventListener {
	void handleUpdate(PathChangeEvent event);
}
