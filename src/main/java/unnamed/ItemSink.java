package unnamed;

public interface ItemSink {

}
