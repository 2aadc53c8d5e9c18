package unnamed;

public class MenuContext {
}
