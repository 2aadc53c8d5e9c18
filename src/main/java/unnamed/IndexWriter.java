package unnamed;

public final class IndexWriter {

}
