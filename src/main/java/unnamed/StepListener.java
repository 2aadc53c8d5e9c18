package unnamed;

import java.util.EventListener;

/** Told when the step of a step control panel changes. */
public interface StepListener extends EventListener {

	void stepChanged(ListenerEvent event);
}
