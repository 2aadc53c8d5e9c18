package unnamed;

public class ElementRef {
}
