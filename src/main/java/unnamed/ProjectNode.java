package unnamed;

public class ProjectNode {
}
