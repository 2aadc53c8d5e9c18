package unnamed;

public class Components {
}
