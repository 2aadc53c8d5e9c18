package app.align;

import geometry.Matrix4;

/** The reference pose of one frame: a row-major rotation and a translation, with the scene the frame shows. */
public class ExtrinsicParams {
	private final int frame;
	private final int sceneId;
	private final double[] rotation;
	private final double[] translation;

	public ExtrinsicParams(int frame, int sceneId, double[] rotation, double[] translation) {
		this.frame = frame;
		this.sceneId = sceneId;
		this.rotation = rotation;
		this.translation = translation;
	}

	/** The pose as a 4x4 transform. */
	public Matrix4 getTransform() {
		return new Matrix4(new double[] {
			rotation[0], rotation[1], rotation[2], translation[0],
			rotation[3], rotation[4], rotation[5], translation[1],
			rotation[6], rotation[7], rotation[8], translation[2],
			0.0, 0.0, 0.0, 1.0
		});
	}
}
