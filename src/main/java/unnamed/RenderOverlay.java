package unnamed;

public interface RenderOverlay {
}
