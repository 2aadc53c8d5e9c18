package unnamed;

public class CheckResult {
}
