package unnamed;

public enum ExtraKey {
}
