package unnamed;

public class EnumOption<T> {
}
