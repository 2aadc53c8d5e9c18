package unnamed;

public class ComponentContext {
}
