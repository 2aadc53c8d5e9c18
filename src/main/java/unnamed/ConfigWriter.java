package unnamed;

public class ConfigWriter {
}
