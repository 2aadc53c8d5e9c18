package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A picking result: the nodes hit by a pick. */
public class Element6 {

	/** How many results a pick keeps at most. */
	public static int count = 10;

	private final List<Object> nodes = new ArrayList<>();


	public void forEachNode(Consumer<Object> action) {
		nodes.forEach(action);
	}
}
