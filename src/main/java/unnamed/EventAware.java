package unnamed;

public interface EventAware {
}
