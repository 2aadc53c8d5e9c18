package unnamed;

public class LevelCounter {
}
