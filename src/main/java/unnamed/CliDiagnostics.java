package unnamed;

import java.util.Collections;
import java.util.List;

/** The layers found when a file is analysed from the command line. */
public class CliDiagnostics {

	private final List<LayerConfig> layers;

	public CliDiagnostics(List<LayerConfig> layers) {
		this.layers = layers == null ? Collections.<LayerConfig>emptyList() : layers;
	}

	public List<LayerConfig> getLayers() {
		return layers;
	}
}
