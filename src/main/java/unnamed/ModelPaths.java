package unnamed;

import java.util.stream.Collectors;

/** The attributes of a model as text: one "key=value" line per attribute. */
public class ModelPaths {

	public static String pathOf(Model4 model) {
		return model.getKeys()
				.map(key -> key.name() + "=" + (model.getValue(key) == null ? "" : model.getValue(key)))
				.collect(Collectors.joining(System.lineSeparator()));
	}
}
