package unnamed;

public class CompUtils {
}
