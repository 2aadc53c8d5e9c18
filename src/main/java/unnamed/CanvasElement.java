package unnamed;

public class CanvasElement {
}
