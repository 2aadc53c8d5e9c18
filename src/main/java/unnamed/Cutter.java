package unnamed;

public class Cutter {
}
