package unnamed;

public interface ProjectSource {
}
