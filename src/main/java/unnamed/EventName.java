package unnamed;

public enum EventName {
}
