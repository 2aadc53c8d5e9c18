package app.align;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;

import geometry.Matrix4;
import unnamed.Checks;
import unnamed.ImageUtil;
import unnamed.Environment;
import unnamed.TextStore;
import unnamed.Log;
import unnamed.Element4;
import unnamed.ImageFormat;
import unnamed.ColorMap;

/**
 * Aligns a set of frames to a set of reference poses.
 */
public class FrameAligner {
  private static final String[] STRINGS;

  // Decodes the string table.
  static {
    String[] decoded = new String[31];
    int count = 0;
    String packed = "aE\033V@N\0162{S\003\004K\f\"S\037GZ\017\"aK\004V\022\016CR\023ASH4\"T\031@W\025q\r*B\004R_J\016k@LoA\005\020\"V\031GS[8mJVV@]>p\004\006dV\027^W\\\007\"W\025V\\Jq\016KJ\032ZW]qpE\002Z]\025q\006DV\027^W\017\trK\005VA\001%zP\025^W]@QJ?g{\037W\bs\"(\r^oV\004x\020\"V\031GS[8mJVV@]>p\004\006DV\027^W\017\002\017.\n.\004\031UT\\4v\036V\r\"W\025R^JqrK\005V\b\017\020PA\020V@J?aAVU@N<g\004\007\"W\025\\@Jq\016qG\023]Wpt2\026\022\035JB=\017\"I\027GQG4f\004\005PWA4\"\r\"W\025R^JqrK\005V\b\017\023\"P\004R\\\\=cP\037\\\\\0174pV\031A\022\006qG\023]W\\\023\"P\004R\\\\=cP\037\\\\\0174pV\031A\022\025\"G\031F^KqlK\002\023PJqcH\037T\\J5\020PA\020V@J?aAVU@N<g\004\016qG\023]Wpt2\026\022\035JB=\006DV\027^W\017\006DV\027^W\017";
    int packedLength = "aE\033V@N\0162{S\003\004K\f\"S\037GZ\017\"aK\004V\022\016CR\023ASH4\"T\031@W\025q\r*B\004R_J\016k@LoA\005\020\"V\031GS[8mJVV@]>p\004\006dV\027^W\\\007\"W\025V\\Jq\016KJ\032ZW]qpE\002Z]\025q\006DV\027^W\017\trK\005VA\001%zP\025^W]@QJ?g{\037W\bs\"(\r^oV\004x\020\"V\031GS[8mJVV@]>p\004\006DV\027^W\017\002\017.\n.\004\031UT\\4v\036V\r\"W\025R^JqrK\005V\b\017\020PA\020V@J?aAVU@N<g\004\007\"W\025\\@Jq\016qG\023]Wpt2\026\022\035JB=\017\"I\027GQG4f\004\005PWA4\"\r\"W\025R^JqrK\005V\b\017\023\"P\004R\\\\=cP\037\\\\\0174pV\031A\022\006qG\023]W\\\023\"P\004R\\\\=cP\037\\\\\0174pV\031A\022\025\"G\031F^KqlK\002\023PJqcH\037T\\J5\020PA\020V@J?aAVU@N<g\004\016qG\023]Wpt2\026\022\035JB=\006DV\027^W\017\006DV\027^W\017".length();
    char segmentLength = '\r';
    int position = -1;
    int key = 55;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 19;
            break;
          case 2:
            mask = 65;
            break;
          case 3:
            mask = 4;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 24;
            break;
          default:
            mask = 102;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      packed = "jX\031PY~6h\020$N\026\t\003h\001QaO\n,oO\026XcH;6v\013\027`EtPYSOSU>xC\027S\006},&\002#\020\027|`PNRa\022\036\003h\001Qf`RsQ\001Pf\021\n\0023v\034\027`\017`PNS\024g}, wS\025g\ftQ\025$Y\026}q3v\034\026\025z\003\u007f\006%\026\024zr'wGaX\013\003\"\025$Y\027\b\004PYT`\027\t\004!\001%\002`EuP\004GaX\nvWv\013\021a\nwW\007S`\003};&vV\002`Et%q$N\020|t$qU\026a\036\003h\000$\023\003};'\003#aO\r\002'\002#\020\027|`PNRa\022\036\003h\001Qf`RsQ\001Pf\021\n\0023v\034\027`\017`PNS\024`RtxX\031SOM>xC\027S\006},&\002#\020\027|`PNRa\022\036\003h\001Qf`RsQ\001Pf\021\n\0023v\034\027`\017`PNS\024g}, wS\025g\ftQ\025$Y\026}q3v\034\026\025\016\u007fI\035SY~z<\030\034\023VQ8";
      packedLength = "jX\031PY~6h\020$N\026\t\003h\001QaO\n,oO\026XcH;6v\013\027`EtPYSOSU>xC\027S\006},&\002#\020\027|`PNRa\022\036\003h\001Qf`RsQ\001Pf\021\n\0023v\034\027`\017`PNS\024g}, wS\025g\ftQ\025$Y\026}q3v\034\026\025z\003\u007f\006%\026\024zr'wGaX\013\003\"\025$Y\027\b\004PYT`\027\t\004!\001%\002`EuP\004GaX\nvWv\013\021a\nwW\007S`\003};&vV\002`Et%q$N\020|t$qU\026a\036\003h\000$\023\003};'\003#aO\r\002'\002#\020\027|`PNRa\022\036\003h\001Qf`RsQ\001Pf\021\n\0023v\034\027`\017`PNS\024`RtxX\031SOM>xC\027S\006},&\002#\020\027|`PNRa\022\036\003h\001Qf`RsQ\001Pf\021\n\0023v\034\027`\017`PNS\024g}, wS\025g\ftQ\025$Y\026}q3v\034\026\025\016\u007fI\035SY~z<\030\034\023VQ8".length();
      segmentLength = '\u0140';
      position = -1;
      key = 57;
    }
    STRINGS = decoded;
  }

  /*
   * Aligns the frames to the reference poses and logs the error for each frame.
   */
  public static void alignFrames() {
    ImageUtil.initialize();
    Map<Integer,ExtrinsicParams> groundTruth = FrameAligner.loadPoses(
          Paths.get(STRINGS[9]));
    if (Checks.isEmpty(groundTruth)) {
      return;
    }
    List<Integer> frameIds = new ArrayList<>(groundTruth.keySet());
    Collections.shuffle(frameIds, new Random(0));

    // Setup scenes and frame information.
    final Path scenesDir = Paths.get(STRINGS[22]);
    final String sceneFormat = STRINGS[30];
    final Path framesDir = Paths.get(STRINGS[5]);
    final String frameFormat = STRINGS[0] + ImageFormat.JPG.extension();

    // Intrinsics of the camera.
    final MatOfFloat distCoeffs = new MatOfFloat(new float[] {
          0.054477718f, 0.023057126f, -0.021910382f, 0.0056422194f
    });
    final Mat intrinsics = new Mat(3, 3, CvType.CV_32FC1);
    intrinsics.put(0, 0, new float[] {
          847.000000f, 0f,        959.500000f,
          0f,          847.000000f, 719.500000f,
          0f,          0f,        1f
    });
    final CameraModel cameraModel = new CameraModel(
          intrinsics, distCoeffs, DistortionModel.FISHEYE);

    final int[] arTagIds = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
          15, 16, 17, 18};
    final float[] resizeFactors = new float[] {1.0f, 2.0f, 4.0f};

    final Feature2D fe = FeatureUtil.createDetector(FeatureType.SIFT);
    final DescriptorMatcher matcher = FeatureUtil.createMatcher(FeatureType.SIFT);

    // For each frame, predict matches.
    List<Frame2> leftFrames = new ArrayList<>();
    List<Frame2> rightFrames = new ArrayList<>();
    Set<Integer> matchedFrames = null;
    for (int frameIdx : frameIds) {
      // Match the frame against the scenes.
      Frame2 query = FeatureUtil.matchScenes(
            scenesDir,
            sceneFormat,
            arTagIds,
            fe,
            matcher,
            FeatureUtil.loadFrame(
                  framesDir,
                  String.format(frameFormat, frameIdx),
                  frameIdx
            ),
            cameraModel,
            resizeFactors
      );
      Path scenePath = scenesDir.resolve(String.format(STRINGS[18], query.getId()));
      Element4 queryElement = new Element4(scenePath);
      queryElement.load((TextStore) null, (ColorMap) null, (Map) null);

      // Frames that could not be aligned are not collected.
      if (!query.isAligned(5, -1.0)) {
        Log.logger.info(STRINGS[8] + frameIdx + STRINGS[24]);
      } else {
        // Compare the estimated pose with the reference pose.
        Matrix4 queryTranslation = query.toMatrix();
        Matrix4 originalXYZMatrix = Environment.multiply(new Matrix4[] {
              queryElement.getTransform(),
              Environment.invert(queryTranslation)
        });
        Frame2 referenceFrame = new Frame2(groundTruth.get(frameIdx).getTransform());
        Matrix4 predictedXYZMatrix = referenceFrame.toMatrix();
        Matrix4 predXYZMatrix = Environment.multiply(new Matrix4[] {
              originalXYZMatrix,
              Environment.invert(predictedXYZMatrix)
        });

        Log.logger.info(STRINGS[28] + frameIdx + STRINGS[19] + query.getId() + STRINGS[1]
              + query.getScore() + STRINGS[14] + predXYZMatrix.toString());

        Frame2 predXYZFrame = new Frame2(originalXYZMatrix);
        predXYZFrame.setId(frameIdx);
        predXYZFrame.setScore(query.getScore());
        Frame2 predictedXYZFrame = new Frame2(predXYZMatrix);
        predictedXYZFrame.setId(frameIdx);
        predictedXYZFrame.setScore(query.getScore());
        leftFrames.add(predXYZFrame);
        rightFrames.add(predictedXYZFrame);
      }

      // Wait for enough frames before looking for inliers.
      if (rightFrames.size() < 5) {
        continue;
      }

      // Find the consistent subset of the collected frames.
      MatchResult m = FeatureUtil.findInliers(
            rightFrames,
            5
      );
      Log.logger.info(STRINGS[7] + m.ratio);

      // Stop once the ratio falls below the threshold.
      if (!(m.ratio < 0.6)) {
        continue;
      }

      matchedFrames = m.inliers;
      break;
    }
    if (matchedFrames == null) {
      return;
    }

    // Keep only the inlier frames.
    List<Frame2> rightInliers = new ArrayList<>();
    List<Frame2> leftInliers = new ArrayList<>();
    for (int i = 0; i < rightFrames.size(); i++) {
      if (!matchedFrames.contains(rightFrames.get(i).getId())) {
        continue;
      }
      leftInliers.add(leftFrames.get(i));
      rightInliers.add(rightFrames.get(i));
    }

    // Get a roughly-accurate estimate for scaling.
    int[] refPairIdx = FeatureUtil.selectReferencePair(rightInliers);
    int frameId1 = rightInliers.get(refPairIdx[0]).getId();
    int frameId2 = rightInliers.get(refPairIdx[1]).getId();
    Frame2 predXYZ1 = leftInliers.get(refPairIdx[0]);
    Frame2 predXYZ2 = leftInliers.get(refPairIdx[1]);
    Frame2 pred1 = new Frame2(groundTruth.get(frameId1).getTransform());
    Frame2 pred2 = new Frame2(groundTruth.get(frameId2).getTransform());
    double scale = FeatureUtil.distance(predXYZ1, predXYZ2, -1)
          / FeatureUtil.distance(pred1, pred2, -1);

    final Matrix4 scaleMatrix = new Matrix4(new double[]{
          scale, 0.0, 0.0, 0.0,
          0.0, scale, 0.0, 0.0,
          0.0, 0.0, scale, 0.0,
          0.0, 0.0, 0.0, 1.0
    });
    Matrix4 pred1XYZ = Environment.multiply(new Matrix4[]{
          predXYZ1.toMatrix(),
          scaleMatrix,
          Environment.invert(pred1.toMatrix()),
    });
    Matrix4 pred2XYZ = Environment.multiply(new Matrix4[]{
          predXYZ2.toMatrix(),
          scaleMatrix,
          Environment.invert(pred2.toMatrix())
    });
    Matrix4 predXYZ = Frame2.average(pred1XYZ, pred2XYZ);

    Frame2 gt1 = new Frame2(pred1XYZ);
    Frame2 gt2 = new Frame2(pred2XYZ);
    Frame2 gt = new Frame2(predXYZ);
    Log.logger.info(STRINGS[16] + frameId1 + STRINGS[20] + gt1.describe());
    Log.logger.info(STRINGS[25] + frameId2 + STRINGS[15] + gt2.describe());
    Log.logger.info(STRINGS[2] + gt.describe());

    // Now that we have the scale, attempt to predict the values for our test data.
    for (int frameIdx : groundTruth.keySet()) {
      // Match the frame against the scenes.
      Frame2 query = FeatureUtil.matchScenes(
            scenesDir,
            sceneFormat,
            arTagIds,
            fe,
            matcher,
            FeatureUtil.loadFrame(
                  framesDir,
                  String.format(frameFormat, frameIdx),
                  frameIdx
            ),
            cameraModel,
            resizeFactors
      );
      Path scenePath = scenesDir.resolve(String.format(STRINGS[26], query.getId()));
      Element4 queryElement = new Element4(scenePath);
      queryElement.load((TextStore) null, (ColorMap) null, (Map) null);

      // Frames that could not be aligned are reported with placeholder errors.
      if (!query.isAligned(5, -1.0)) {
        Log.logger.info(STRINGS[12] + frameIdx + STRINGS[6] + query.getId() + STRINGS[17]
              + query.getScore() + STRINGS[4] + 999999 + STRINGS[21] + 999999);
        continue;
      }

      // Compare the estimated pose with the predicted pose.
      Matrix4 queryTranslation = query.toMatrix();
      Matrix4 originalXYZMatrix = Environment.multiply(new Matrix4[] {
            queryElement.getTransform(),
            Environment.invert(queryTranslation),
      });
      Matrix4 predictedXYZMatrix = new Frame2(
            groundTruth.get(frameIdx).getTransform()).toMatrix();
      Matrix4 predXYZMatrix = Environment.multiply(new Matrix4[] {
            predXYZ,
            predictedXYZMatrix,
            Environment.invert(scaleMatrix)
      });

      double errRot = FeatureUtil.rotationError(originalXYZMatrix, predXYZMatrix);
      double errTrans = FeatureUtil.translationError(originalXYZMatrix, predXYZMatrix);

      Log.logger.info(STRINGS[27] + frameIdx + STRINGS[6] + query.getId() + STRINGS[17]
            + query.getScore() + STRINGS[11] + errRot + STRINGS[23] + errTrans);
    }
  }

  /**
   * Loads the per-frame poses from the given file.
   */
  private static Map<Integer, ExtrinsicParams> loadPoses(Path poseFile) {
    Map<Integer,ExtrinsicParams> params = new TreeMap<>();

    String poseFileData;
    try {
      poseFileData = new String(Files.readAllBytes(poseFile));
    } catch (IOException e) {
      Log.logger.error(Log.format(e));
      return null;
    }
    poseFileData = poseFileData.replace(STRINGS[13], "\n");
    Pattern mainPattern = Pattern.compile(STRINGS[29]);

    Matcher m = mainPattern.matcher(poseFileData);
    while (m.find()) {
      int frame = Integer.parseInt(m.group(1));
      double[] rotation = new double[9];
      for (int i = 0; i < rotation.length; i++) {
        rotation[i] = Double.parseDouble(m.group(2 + i));
      }

      double[] translation = new double[3];
      for (int i = 0; i < translation.length; i++) {
        translation[i] = Double.parseDouble(m.group(11 + i));
      }

      Pattern findIdInSection = Pattern.compile(STRINGS[3] + frame + STRINGS[10]);
      Matcher m2 = findIdInSection.matcher(poseFileData);
      m2.find();
      int sceneId = Integer.parseInt(m2.group(2));

      ExtrinsicParams ep = new ExtrinsicParams(
            frame,
            sceneId,
            rotation,
            translation
      );
      params.put(sceneId, ep);
    }

    return params;
  }
}
