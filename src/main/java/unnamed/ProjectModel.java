package unnamed;

public class ProjectModel {
}
