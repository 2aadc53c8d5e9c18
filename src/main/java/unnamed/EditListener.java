package unnamed;

import java.util.EventListener;

public interface EditListener extends EventListener {
	void treeNodeChanged(PropertyBag properties);
}
