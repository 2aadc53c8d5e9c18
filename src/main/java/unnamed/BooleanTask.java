package unnamed;

import java.util.concurrent.Future;

public interface BooleanTask {
    Future<Boolean> submit(PageExporter provider);
}
