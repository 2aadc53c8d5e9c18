package unnamed;

public class Collection2 {
}
