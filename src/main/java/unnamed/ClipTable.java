package unnamed;

public class ClipTable {
}
