package unnamed;

public class ContextEvent2 {
}
