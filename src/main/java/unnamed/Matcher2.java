package unnamed;

public class Matcher2 {
}
