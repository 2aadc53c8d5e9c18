package unnamed;

public class RecordConfig {
}
