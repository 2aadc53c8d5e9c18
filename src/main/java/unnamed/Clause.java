package unnamed;

public class Clause {
}
