package unnamed;

public enum ProjectKind {
}
