package unnamed;

public enum CameraAction {
	CHANGE_CAMERA_POSITION;
}
