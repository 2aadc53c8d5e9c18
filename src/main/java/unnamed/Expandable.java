package unnamed;

public interface Expandable {
}
