package unnamed;

public interface ChooserProvider {
}
