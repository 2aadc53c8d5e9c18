package unnamed;

public class Labels {
}
