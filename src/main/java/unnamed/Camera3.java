package unnamed;

/** A view told of each stage of rendering; it answers whether it takes part in the stage. */
public interface Camera3 {

	boolean accepts(RenderStage stage);
}
