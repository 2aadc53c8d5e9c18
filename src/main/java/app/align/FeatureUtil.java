package app.align;

import geometry.Matrix4;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jogamp.vecmath.Matrix3d;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;
import org.opencv.features2d.SIFT;
import org.opencv.core.DMatch;
import org.opencv.core.KeyPoint;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/** Feature detection and matching between frames and scenes, and comparison of the poses found. */
public class FeatureUtil {
	/** Lowe's ratio between the best and the second best match of a feature. */
	private static final double MATCH_RATIO = 0.75;
	/** Largest rotation difference (degrees) of two frames that agree. */
	private static final double MAX_ROTATION_DIFFERENCE = 5.0;

	public static Feature2D createDetector(FeatureType type) {
		switch (type) {
			case SIFT:
			default:
				return SIFT.create();
		}
	}

	public static DescriptorMatcher createMatcher(FeatureType type) {
		switch (type) {
			case SIFT:
			default:
				return DescriptorMatcher.create(DescriptorMatcher.FLANNBASED);
		}
	}

	/** Loads the frame image (grey) of the given file in the folder. */
	public static Frame2 loadFrame(Path dir, String name, int id) {
		return new Frame2(id, Imgcodecs.imread(dir.resolve(name).toString(), Imgcodecs.IMREAD_GRAYSCALE));
	}

	/**
	 * Matches the frame against the image of each scene, at each of the resize factors (the images shrunk by it),
	 * and estimates the frame's pose relative to the best matching scene.
	 * Returns a frame with the id of that scene, the relative pose, the number of matches
	 * consistent with it and, as score, their share of all good matches; without a pose if none was found.
	 */
	public static Frame2 matchScenes(Path scenesDir, String sceneFormat, int[] sceneIds, Feature2D detector,
			DescriptorMatcher matcher, Frame2 frame, CameraModel camera, float[] resizeFactors) {
		Frame2 best = new Frame2(null);
		best.setId(sceneIds.length > 0 ? sceneIds[0] : -1);
		Mat frameImage = frame.getImage();
		if (frameImage == null || frameImage.empty()) {
			return best;
		}
		List<Mat> scenes = new ArrayList<>();
		for (int sceneId : sceneIds) {
			scenes.add(Imgcodecs.imread(scenesDir.resolve(String.format(sceneFormat, sceneId)).toString(),
					Imgcodecs.IMREAD_GRAYSCALE));
		}
		for (float factor : resizeFactors) {
			MatOfKeyPoint frameKeys = new MatOfKeyPoint();
			Mat frameDescriptors = new Mat();
			detector.detectAndCompute(resize(frameImage, factor), new Mat(), frameKeys, frameDescriptors);
			if (frameDescriptors.empty()) {
				continue;
			}
			for (int s = 0; s < sceneIds.length; s++) {
				Mat scene = scenes.get(s);
				if (scene.empty()) {
					continue;
				}
				MatOfKeyPoint sceneKeys = new MatOfKeyPoint();
				Mat sceneDescriptors = new Mat();
				detector.detectAndCompute(resize(scene, factor), new Mat(), sceneKeys, sceneDescriptors);
				if (sceneDescriptors.empty()) {
					continue;
				}
				Frame2 candidate = estimatePose(sceneKeys.toArray(), sceneDescriptors, frameKeys.toArray(),
						frameDescriptors, matcher, camera, factor);
				if (candidate != null && candidate.getMatches() > best.getMatches()) {
					candidate.setId(sceneIds[s]);
					best = candidate;
				}
			}
		}
		return best;
	}

	private static Mat resize(Mat image, float factor) {
		if (factor == 1.0f) {
			return image;
		}
		Mat small = new Mat();
		Imgproc.resize(image, small, new Size(image.cols() / factor, image.rows() / factor), 0, 0, Imgproc.INTER_AREA);
		return small;
	}

	/** The pose of the frame camera relative to the scene camera from the good matches, or null if too few. */
	private static Frame2 estimatePose(KeyPoint[] sceneKeys, Mat sceneDescriptors, KeyPoint[] frameKeys,
			Mat frameDescriptors, DescriptorMatcher matcher, CameraModel camera, float factor) {
		List<MatOfDMatch> knn = new ArrayList<>();
		matcher.knnMatch(sceneDescriptors, frameDescriptors, knn, 2);
		List<Point> scenePoints = new ArrayList<>();
		List<Point> framePoints = new ArrayList<>();
		for (MatOfDMatch pair : knn) {
			DMatch[] m = pair.toArray();
			if (m.length < 2 || m[0].distance >= MATCH_RATIO * m[1].distance) {
				continue;
			}
			Point sp = sceneKeys[m[0].queryIdx].pt;
			Point fp = frameKeys[m[0].trainIdx].pt;
			scenePoints.add(new Point(sp.x * factor, sp.y * factor));
			framePoints.add(new Point(fp.x * factor, fp.y * factor));
		}
		if (scenePoints.size() < 5) {
			return null;
		}
		MatOfPoint2f p1 = camera.undistort(new MatOfPoint2f(scenePoints.toArray(new Point[0])));
		MatOfPoint2f p2 = camera.undistort(new MatOfPoint2f(framePoints.toArray(new Point[0])));
		Mat k = camera.getCameraMatrix();
		Mat mask = new Mat();
		Mat essential = Calib3d.findEssentialMat(p1, p2, k, Calib3d.RANSAC, 0.999, 1.0, 1000, mask);
		if (essential.empty() || essential.rows() != 3) {
			return null;
		}
		Mat r = new Mat();
		Mat t = new Mat();
		int inliers = Calib3d.recoverPose(essential, p1, p2, k, r, t, mask);
		Frame2 result = new Frame2(new Matrix4(new double[] {
			r.get(0, 0)[0], r.get(0, 1)[0], r.get(0, 2)[0], t.get(0, 0)[0],
			r.get(1, 0)[0], r.get(1, 1)[0], r.get(1, 2)[0], t.get(1, 0)[0],
			r.get(2, 0)[0], r.get(2, 1)[0], r.get(2, 2)[0], t.get(2, 0)[0],
			0.0, 0.0, 0.0, 1.0
		}));
		result.setMatches(inliers);
		result.setScore((double) inliers / scenePoints.size());
		return result;
	}

	/**
	 * The largest set of frames whose rotations agree; ratio is the share of frames outside it,
	 * 1 if it holds fewer than minInliers frames.
	 */
	public static MatchResult findInliers(List<Frame2> frames, int minInliers) {
		Set<Integer> best = new HashSet<>();
		for (Frame2 candidate : frames) {
			Matrix4 reference = candidate.toMatrix();
			Set<Integer> agreeing = new HashSet<>();
			for (Frame2 other : frames) {
				if (rotationError(reference, other.toMatrix()) <= MAX_ROTATION_DIFFERENCE) {
					agreeing.add(other.getId());
				}
			}
			if (agreeing.size() > best.size()) {
				best = agreeing;
			}
		}
		double ratio = frames.isEmpty() || best.size() < minInliers ? 1.0 : 1.0 - (double) best.size() / frames.size();
		return new MatchResult(ratio, best);
	}

	/** The indices of the two frames farthest apart. */
	public static int[] selectReferencePair(List<Frame2> frames) {
		int[] pair = {0, Math.min(1, frames.size() - 1)};
		double farthest = -1;
		for (int i = 0; i < frames.size(); i++) {
			for (int j = i + 1; j < frames.size(); j++) {
				double d = distance(frames.get(i), frames.get(j), -1);
				if (d > farthest) {
					farthest = d;
					pair[0] = i;
					pair[1] = j;
				}
			}
		}
		return pair;
	}

	/** The distance of the two frames' positions; along one axis (0 to 2) only, or in space if axis is negative. */
	public static double distance(Frame2 a, Frame2 b, int axis) {
		Matrix4 ma = a.toMatrix();
		Matrix4 mb = b.toMatrix();
		double dx = ma.m03 - mb.m03;
		double dy = ma.m13 - mb.m13;
		double dz = ma.m23 - mb.m23;
		switch (axis) {
			case 0:
				return Math.abs(dx);
			case 1:
				return Math.abs(dy);
			case 2:
				return Math.abs(dz);
			default:
				return Math.sqrt(dx * dx + dy * dy + dz * dz);
		}
	}

	/** The angle (degrees) of the rotation between the rotations of the two transforms. */
	public static double rotationError(Matrix4 a, Matrix4 b) {
		Matrix3d ra = new Matrix3d();
		Matrix3d rb = new Matrix3d();
		a.get(ra);
		b.get(rb);
		ra.transpose();
		ra.mul(rb);
		double c = (ra.m00 + ra.m11 + ra.m22 - 1) / 2;
		return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, c))));
	}

	/** The distance between the translations of the two transforms. */
	public static double translationError(Matrix4 a, Matrix4 b) {
		double dx = a.m03 - b.m03;
		double dy = a.m13 - b.m13;
		double dz = a.m23 - b.m23;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
