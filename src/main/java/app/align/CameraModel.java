package app.align;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfPoint2f;

/** A camera's intrinsic matrix and lens distortion. */
public class CameraModel {
	private final Mat intrinsics;
	private final MatOfFloat distCoeffs;
	private final DistortionModel model;

	public CameraModel(Mat intrinsics, MatOfFloat distCoeffs, DistortionModel model) {
		this.intrinsics = intrinsics;
		this.distCoeffs = distCoeffs;
		this.model = model;
	}



	/** The intrinsic matrix in double precision, as the pose estimation wants it. */
	public Mat getCameraMatrix() {
		Mat k = new Mat();
		intrinsics.convertTo(k, CvType.CV_64F);
		return k;
	}

	/** Removes the lens distortion from image points; the result is in pixels of the ideal camera. */
	public MatOfPoint2f undistort(MatOfPoint2f points) {
		MatOfPoint2f result = new MatOfPoint2f();
		Calib3d.fisheye_undistortPoints(points, result, intrinsics, distCoeffs, Mat.eye(3, 3, CvType.CV_32F), intrinsics);
		return result;
	}
}
