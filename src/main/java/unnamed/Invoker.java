package unnamed;

public interface Invoker {

}
