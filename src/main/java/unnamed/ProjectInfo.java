package unnamed;

public class ProjectInfo {
}
