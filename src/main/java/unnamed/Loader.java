package unnamed;

public class Loader<T> {
}
