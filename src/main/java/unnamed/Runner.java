package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Something that runs one job at a time; its running flag is cleared when the job's scope closes. */
public class Runner {
    final AtomicBoolean running = new AtomicBoolean(false);


}
