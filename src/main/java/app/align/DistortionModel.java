package app.align;

/** The lens model a camera's distortion coefficients belong to. */
public enum DistortionModel {
	/** Fisheye lens: four coefficients k1..k4 of the equidistant model. */
	FISHEYE
}
