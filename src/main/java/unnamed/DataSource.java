package unnamed;

import java.util.Iterator;
import java.util.concurrent.CompletableFuture;

public interface DataSource {

    String name();

    void open();

    CompletableFuture<Boolean> finished();

    Iterator<Entry> entries(int batchSize);

    boolean isRemote();

    SourceKind getKind();
}
