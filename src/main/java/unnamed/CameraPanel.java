package unnamed;

public class CameraPanel {
}
