package unnamed;

public class RenderState {
}
