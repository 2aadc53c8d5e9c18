package unnamed;

import java.util.EventListener;

/** Hears what happens to a configuration. */
public interface ConfigListener extends EventListener {

	void onLoad(ConfigEvent event);

	void onApply(ConfigEvent event);

	void onUpdate(ConfigEvent event);

	void onReset(ConfigEvent event);

	void onClose(ConfigEvent event);

	void onError(ConfigEvent event);
}
