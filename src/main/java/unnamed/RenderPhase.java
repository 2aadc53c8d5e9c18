package unnamed;

/** The phase of a frame: before or after the scene is rendered. */
public enum RenderPhase {
    PRE_RENDER, POST_RENDER
}
