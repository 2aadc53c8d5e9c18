package unnamed;

public class ComponentEventHandler {
}
