package unnamed;

public class CircleTool {
}
