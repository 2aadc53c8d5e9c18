package unnamed;

/** Something that produces the content a scene object shows, told when the object is added or removed. */
public interface SceneProducer {
}
