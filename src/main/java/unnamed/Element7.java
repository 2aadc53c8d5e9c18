package unnamed;

public interface Element7 {
}
