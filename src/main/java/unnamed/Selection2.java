package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The items selected in a model, as handed to the model's selection observers. */
public class Selection2 {

	private final List<Object> items;

	public Selection2(Collection<?> items) {
		this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
	}




}
