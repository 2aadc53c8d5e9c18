package unnamed;

/** A view told of each stage of rendering (it answers whether it takes part) and of the events of items. */
public interface Camera3 {

	boolean accepts(RenderStage stage);

	void onItemEvent(ItemEvent2 event);
}
