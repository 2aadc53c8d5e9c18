package unnamed;

public enum CameraMode {
	LOOKAT,
	NOP,
	Sequenceur_Camera;
}
