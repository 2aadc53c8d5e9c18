package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The presets applied in a colour panel, oldest first. */
public class PresetHistory {
	private final List<LevelControl> presets = new ArrayList<>();

	public void add(LevelControl preset) {
		presets.add(preset);
	}
}
