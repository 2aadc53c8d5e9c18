package unnamed;

public interface Camera3 {
}
