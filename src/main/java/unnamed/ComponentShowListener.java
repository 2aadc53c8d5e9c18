package unnamed;

public class ComponentShowListener {
}
