package unnamed;

import java.util.function.Consumer;

/** A node made of child nodes. */
public interface CompositeNode {

	void forEachChild(Consumer<Object> action);
}
