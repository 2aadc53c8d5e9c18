package unnamed;

/** Controls which scene objects of a point cloud are shown. */
public interface SceneController {
}
