package unnamed;

public class Circles {
}
