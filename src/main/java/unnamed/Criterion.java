package unnamed;

public class Criterion {
}
