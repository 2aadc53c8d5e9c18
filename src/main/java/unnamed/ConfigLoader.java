package unnamed;

public class ConfigLoader {
}
