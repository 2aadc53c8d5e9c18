package unnamed;

/** The stage of a frame at which a camera hook runs. */
public enum RenderStage {
    PRE_RENDER, POST_RENDER
}
