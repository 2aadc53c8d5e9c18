package unnamed;

public class Counter3 {
}
