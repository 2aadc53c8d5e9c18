package unnamed;

public enum CameraEvent {
	CHANGE_CAMERA_FIELD_OF_VIEW, CHANGE_CAMERA_POSITION;
}
