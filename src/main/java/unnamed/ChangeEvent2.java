package unnamed;

public class ChangeEvent2 {
}
