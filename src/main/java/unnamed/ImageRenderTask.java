package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import app.bench.ClConstants;
import app.bench.ClKernel;

import com.jogamp.opencl.CLMemory;

import geometry.Matrix4;
import geometry.Point2;
import geometry.R3;

import imaging.Grid;
import imaging.ResolutionLevel;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class ImageRenderTask extends RenderTaskBase {

    public ImageRenderTask(@MarkerTag Matrix4 matrix4, @ShapeMarker ImageSource imageSource) {
        super(imageSource);
        setTransform(matrix4);
    }

    public void allocateImage(ResolutionLevel resolutionLevel) {
        if(resolutionLevel == null) resolutionLevel = ResolutionLevel.defaultDim;
        BufferedImage image = new BufferedImage(resolutionLevel.getWidth(), resolutionLevel.getHeight(), BufferedImage.TYPE_INT_ARGB);
        setImage(image);
        setGrid(Grid.fromImage(image));
    }

    public static final String name;

    @Override
    public synchronized BuildResult render(Matrix4 matrix4, ResolutionLevel resolutionLevel, @ShapeMarker ItemSink userInfo) {
        status = BuildResult.UNKNOWN;
        long b = System.currentTimeMillis();
        BuildResult r = BuildResult.SUCCESS;

        // Prevent null pointer. If no matrix4 is defined, use identity
        if(matrix4==null) {
            matrix4 = new Matrix4();
            matrix4.setIdentity();
        }

        allocateImage(resolutionLevel);
        userInfo.accept(0.0f, Messages.get(strings[8], new Object[0]));

        r = uploadScene(matrix4);

        Dimension d = getImageSize();
        int m = d.width * d.height;
        final int cs = getClContext().allocate(previewBuffer, m);

        try {
            if(r==BuildResult.SUCCESS) {
                resultBuffer = getClContext().createBuffer(1, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);

                ClKernel kernel = getClContext().getKernel(strings[7]);
                kernel.rewind();
                kernel.putArg(inputBuffer).putInt(m);
                kernel.enqueue(0, cs, 0);
            }
            // Without a result buffer or after a failed step the task ends here
            if (resultBuffer == null || r != BuildResult.SUCCESS) {
                releaseResources();
                return r;
            }
            R3 ray = new R3(matrix4.m03, matrix4.m13, matrix4.m23);
            Projector projectionParams = new Projector(ray, null, getFieldOfView());
            userInfo.accept(10.0f, Messages.get(strings[5], new Object[0]));
            Point2 megapixelScale = projectionParams.getViewSize();
            double len = Math.atan(getFieldOfView());
            long initialRays = (long) (megapixelScale.x / len * megapixelScale.y / len);
            OperationResult operationContext = new OperationResult(projectionParams, getRenderTarget(false), -1);
            // Kernel progress is mapped onto the range from 10 to 80 percent
            ItemSink progressSink = userInfo.wrap((n, s) ->
                userInfo.accept(n == null ? null : 0.7f * n + 10.0f, s)
            );
            BuildResult buildResult = runKernels(operationContext, progressSink, initialRays);
            if (buildResult != BuildResult.SUCCESS)
                r = buildResult;
        } catch (Exception e) {
            Log.logger.error(new StringBuilder(strings[2]).append(e.getMessage()).append("\n").append(Log.stackTraceOf(e)).toString());
            r = BuildResult.OCL_KERNEL_ERROR;
        }
        userInfo.accept(80.0f, Messages.get(strings[1], new Object[0]));
        if (r ==BuildResult.SUCCESS) {
            r = updatePreview(getPreviews().getImage(ImageFormat2.DEPTH_ORIG_INVERTED), getPreviews().getLayer(ImageFormat2.COLOR_ORIG_INVERTED).getData(), userInfo);
        }
        releaseResources();
        if(r ==BuildResult.SUCCESS) {
            long endTime = System.currentTimeMillis();
            float duration = (float) (endTime - b) / 1000f;
            Log.logger.debug(String.format(strings[3], duration));
            userInfo.accept(100.0f, Messages.get(strings[4], new Object[]{}));
        } else {
            userInfo.fail(strings[6]);
        }
        status = r;
        return status;
    }

    /** Whether the last render ended successfully. */
    public boolean isComplete() {
        return status == BuildResult.SUCCESS;
    }

    public static final ImageFormat imageFormat;
    private static final String[] strings;

    static {
        String[] decoded = new String[9];
        int index = 0;
        String encoded = ")\035>f\0214u\023:\0006`\r%k\027\b{d\0204\"\020\002:w\035\0166\037>~;\035\"\034\035)\u007f\nk\"\032)\035>f\0214uY\035>~\0344p\034\013{y\026q'W]=0\013\004=\0005u\031*\n/d\021?eY\032+0\f9gY\037)\u007f\0224a\r\0064~!-\007>0\b#g\017\006>gX2m\f\003?0\026>vY\r>0\n4l\035\n)u\034";
        int length = encoded.length();
        char partLen = '\u0007';
        int initPos = -1;
        int key = 92;
        boolean lastBlock = false;
        while (true) {
            initPos++;
            char[] chars = encoded.substring(initPos, initPos + partLen).toCharArray();
            int i = 0;
            // a single character is transformed before the length is checked
            boolean skipCheck = chars.length <= 1;
            while (skipCheck || i < chars.length) {
                skipCheck = false;
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 13;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            }
            decoded[index++] = new String(chars).intern();
            if ((initPos += partLen) < length) {
                partLen = encoded.charAt(initPos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "@A~?Vh\rWTd3zw(UA\023gT|4R~ \\C0/[\u007fiAGu5V";
            length = encoded.length();
            partLen = '\u0010';
            initPos = -1;
            key = 23;
            lastBlock = true;
        }

        strings = decoded;
        name = strings[0];

        imageFormat = ImageFormat.PNG;
    }

}
