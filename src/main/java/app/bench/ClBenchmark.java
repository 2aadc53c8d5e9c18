package app.bench;

import com.jogamp.opencl.CLMemory;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.ImageFormat;
import unnamed.ImageUtil;
import unnamed.Log;

public class ClBenchmark {
    private static ClHelper helper;
    private static final String[] TEXT;

    static {
        String[] strings = new String[79];
        int count = decodeStrings("\004TiD\021_X\020U\003E]~'&_xw\003\036Z\nD-h\002J\024\021Xh;\025[P\020Syr\bP\024\004Bjn\n[Z\021C7;\003@T-\006@\001=5VX\f\006\\\"x\bSY\n^#x\013\004\003Yaw\t\003Yaw8QZ\000C\f\006\\\"w\016Y\\\021C#x\013\013\003Yaw8R]\013Uli", '\t', 89, strings, 0);
        decodeStrings("1k_M\"Vu3kOI\036\034h\032c lm\021K\032H5\u007fj1b\032E#)b$fS@1ko7)$\021hO@4)m=s\032\\\"ls3u_\f$afraS@<)a'a\\I\"z9r\016\033s_^1}j=i\032\t4,m\nr'\032\f#`m5k_\nr'\032\fpjk7dQ\n\u007f*\027\001}$.\u007f*\027\n4nV@\017}j>b^\016?rVX9yo+XLM<|f\nr'\032\f4fv0k_(\021hO@4)m=s\032O\"lb&b\032X8l# b^Y3}j=i\032N%oe7uI\026p\020\035w_B\023E#0bTO8db l\0060bTO8&\rwinC$hoh'\037Hug \021hO@4)m=s\032^%g#&o_\f9db5b\032G5{m7k\000\f*\021hO@4)m=s\032_5}#&o_\f9db5b\032G5{m7k\032M\"nv?bTX#3#\021!o[H5Vj?f]I\017}t;d_\f1k\025A1}q;\u007f\024O<\013!o[H5Vj?f]I\0160bTO8&w7tN\002 gd\007w>\024\0356,&\005\026hTI~\f1k\025Z1ev7t\024O<\n1k\025J9eo|dV\016\033j[K5)h7uTI<3#\013\000b^Y3}j=i\000\f\0131k\025X)yf!)Y@\f1k\025^5mv1b\024O<\n!rWs7{l'wI\037\021hO@4)m=s\032^%g#&o_\f6`o>'QI\"gf>=\032\nr'\032\fp}j>b^\frjI\f9g#&hNM<\0134nV@\017\u007ff1sU^$\021hO@4)m=s\032^%g#&o_\f\"ls7fNI4)h7uTI<z9r\n b^Y3l\\!rW\021!o[H5Vj?f]I\017}t;d_\nr'\032\f&l`&hH\035\021hO@4)m=s\032^%g#&o_\f\"lg'dNE?g9r2\006o_\f'fq9'IE*l#;t\032B?}#3'WY<}j\"k_\f?o#&o_\f7{l'w\032_9sf|\n1hJU\017\u007fb>r_\r1k\025_8hg;i]\0023e\007 bTH5{\\-\021hO@4)m=s\032_5}#&o_\f\"ls7fNI4)h7uTI<)b `OA5gw!=\032\005;j[K5\nr'\032\f<`m7fH\004w6\nH\"\021hO@4)m=s\032@?hgrsRIp{f\"b[Xpyq=`HM='\f1k\025M#zf&t\024O<\037\021hO@4)m=s\032J9eorsRIpej5oN\f4hw3=\032\nr'HI lb&b^\006 bJI1}\003!rW$\021hO@4)m=s\032O\"lb&b\032X8l#;j[K5)a'a\\I\"z9r\0044nV@\f1k\025^5yf3s\024O<4\006o_\f2|e4bH\f#`y7'S_pgl&'[\f=|o&nJ@5)l4'ND5)d hO\\pzj(b\024\006 bJI1}%\021hO@4)m=s\032O\"lb&b\032X8l# bJI1}#0r\\J5{ph'\t!rWs<f`3k\003!rW\nr'\032\fp)#!rW\t1k\025_%d-1k\n!rWs7{l'wI\005;j[K5%\021hO@4)m=s\032@?hgrsRIp{f6rYX9fmrwHC7{b?)\006 bJI1}\r\024nV@pbf i_@j)\0131k\025E=hd7)Y@\033\006oS_p}f!s\032E#)m=s\032_%ys=uNI4'", '\u000b', 110, strings, count);
        TEXT = strings;
    }

    // Splits a blob of length-prefixed chunks and unmasks each chunk into the table
    private static int decodeStrings(String blob, int firstLength, int key, String[] target, int count) {
        int chunkLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] ^= key ^ mask(index);
                index++;
            } while (index < chars.length);
            target[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= blob.length()) {
                return count;
            }
            chunkLength = blob.charAt(pos);
        }
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0:
                return 60;
            case 1:
                return 105;
            case 2:
                return 84;
            case 3:
                return 66;
            case 4:
                return 62;
            case 5:
                return 103;
            default:
                return 109;
        }
    }

    public static void main(String[] args) {
        Log.info(TEXT[21]);

        ClBenchmark.helper = ClHelper.create();
        if (!helper.isReady()) {
            Log.logger.error(TEXT[11]);
            return;
        }

        String[] columns = new String[0];
        String[] kernels = new String[0];
        int repeats = 1;
        final String test = TEXT[53];
        Function<String, Long> runner = ClBenchmark::runUnsupportedTest;
        if (test.equals(TEXT[53])) {
            repeats = 1;
            columns = new String[]{TEXT[14], TEXT[19]};
            kernels = new String[]{TEXT[28], TEXT[45]};
            runner = ClBenchmark::runImageKernel;
        } else if (test.equals(TEXT[6])) {
            repeats = 10;
            columns = new String[]{TEXT[54], TEXT[40], TEXT[46]};
            kernels = new String[]{TEXT[9], TEXT[17], TEXT[42]};
            runner = ClBenchmark::runFillKernel;
        } else if (test.equals(TEXT[75])) {
            repeats = 5;
            columns = new String[]{TEXT[59]};
            kernels = new String[]{TEXT[60]};
            runner = ClBenchmark::runRepeatedKernel;
        } else if (test.equals(TEXT[61])) {
            repeats = 1;
            columns = new String[]{TEXT[70], TEXT[15]};
            kernels = new String[]{TEXT[38], TEXT[68]};
            runner = ClBenchmark::runSumReduction;
        }
        final var times = new long[kernels.length][repeats];
        final var averages = new float[kernels.length];

        // Execute each kernel, stopping its repeats at the first error
        for (var i = kernels.length - 1; i >= 0; i--) {
            for (var j = 0; j < repeats; j++) {
                times[i][j] = runner.apply(kernels[i]);
                if (times[i][j] <= 0) break;
            }
        }

        System.out.println();

        for (var i = 0; i < kernels.length; i++) {
            System.out.print(columns[i]);
        }

        System.out.println();

        for (var j = 0; j < repeats; j++) {
            for (var i = 0; i < kernels.length; i++) {
                System.out.printf(TEXT[55], times[i][j]);
            }
            System.out.println();
        }

        for (var i = 0; i < kernels.length; i++) {
            System.out.print(TEXT[16]);
        }

        System.out.println();

        for (var i = 0; i < kernels.length; i++) {
            averages[i] = ClBenchmark.average(times[i]);
            System.out.printf(TEXT[4], averages[i]);
        }

        System.out.println();

        for (var i = 0; i < kernels.length; i++) {
            System.out.printf(TEXT[30], 100.0f * averages[i] / averages[0]);
        }

        System.out.println();

        helper.releaseAll();
        System.out.println(TEXT[31]);
    }

    public static float average(final long[] data) {
        float sum = 0;
        for (long t: data) sum += t;
        return sum / data.length;
    }

    public static long runUnsupportedTest(String kernel) {
        Log.logger.error(TEXT[78]);
        return 0;
    }

    public static long runFillKernel(String kernel) {
        final var width = 7000;
        final var height = 2000;

        // Step 1: Program
        var program = helper.getProgram();

        final var localSize = helper.groupSize(32, width * height);
        if (program == null) {
            helper.addSource(TEXT[5]);
            helper.buildProgram(TEXT[63], "");

            if (helper.loadProgram(TEXT[33]) == null) {
                helper.releaseAll();
                return -2;
            }
        }

        final var func = helper.getKernel(kernel);
        if (func == null) {
            helper.releaseAll();
            return -3;
        }

        // Create data to process
        final var data = new int[localSize];
        for (var i = 0; i < height; i++) {
            for (var j = 0; j < width; j++) {
                data[j + i * width] = 1;
            }
        }

        // Step 2: Buffers
        ClBufferView input = null;
        ClBufferView output = null;

        try {
            // Create helper buffers
            input = helper.createBuffer(localSize, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            output = helper.createBuffer(localSize, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);

            // Initialize input buffer
            input.putInts(data);

            func.resetArgs();
            func.setInt(width).setInt(height).setBuffer(input).setBuffer(output);
        } catch (Exception e) {
            Log.logger.error(TEXT[12]+e.getMessage()+"\n"+
                    Log.stackTrace(e));
            helper.free(input);
            helper.free(output);
            return -1;
        }

        // Transfer host data to the device
        helper.transfer(input, true);

        if ((localSize % helper.getMaxWorkGroupSize()) != 0) {
            Log.logger.error(TEXT[65]);
            helper.releaseAll();
            return -4;
        }

        var before = System.currentTimeMillis();

        // Run the kernel several times
        try {
            for (var i = 0; i < 20; i++) {
                func.execute(0, localSize, 0);
            }
        } catch (Exception e) {
            Log.logger.error(TEXT[39]+e.getMessage()+"\n"+
                    Log.stackTrace(e));
            return -1;
        }

        // Collect results
        helper.synchronize();
        var delta = System.currentTimeMillis() - before;
        helper.fetch(output, true);
        System.out.println(TEXT[76]+delta+TEXT[1]);
        var results = new int[width * height];
        helper.cleanup();
        return delta;
    }

    @lombok.SneakyThrows(java.io.IOException.class)
    public static long runImageKernel(String kernel) {
        final float[] matrix;

        // Step 1: Image and Program
        var program = helper.getProgram();

        if (program == null) {
            helper.buildProgram(TEXT[73], "");

            helper.addSource(TEXT[36]);
            helper.addSource(TEXT[8]);
            helper.addSource(TEXT[27]);
            helper.addSource(TEXT[57]);
            helper.addSource(TEXT[50]);

            if (helper.loadProgram(TEXT[77]) == null) {
                helper.releaseAll();
                return -2;
            }
        }

        var kernelFn = helper.getKernel(kernel);
        if (kernelFn == null) {
            helper.releaseAll();
            return -3;
        }

        final var image = ImageUtil.decode(ImageUtil.open(TEXT[29]));
        var width = image.getWidth();
        var height = image.getHeight();

        var localSize = helper.padSize(kernelFn, width * height);

        // Light data: a count followed by six values per light
        var lightCount = 2;
        var dataSize = 1 + lightCount * 6;

        // Identity matrix
        matrix = new float[4 * 4];
        matrix[4 * 0 + 0] = 1;
        matrix[4 * 1 + 1] = 1;
        matrix[4 * 2 + 2] = 1;
        matrix[4 * 3 + 3] = 1;

        var assetBytes = 28;

        ClBufferView output, input, data, matrixBuffer, assetPool;

        try {
            // Depth output (write-only)
            output = helper.createBufferOf(localSize, ClConstants.CL_FLOAT, 1,
                    CLMemory.Mem.WRITE_ONLY);

            // Image source (read-only)
            input = helper.createBuffer(localSize, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);

            // Light data (read-only)
            data = helper.createView(dataSize, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);

            // Matrix (read-only)
            matrixBuffer = helper.createBufferOf(matrix.length, ClConstants.CL_FLOAT, 1,
                    CLMemory.Mem.READ_ONLY);

            // Per item scratch data (read, write)
            assetPool = helper.createRawBuffer(localSize, assetBytes, CLMemory.Mem.READ_WRITE);

            // Copy image array data
            input.putInts(((DataBufferInt) image.getRaster().getDataBuffer()).getData());
        } catch (Exception e) {
            Log.logger.error(TEXT[62]+e.getMessage()+"\n"+
                    Log.stackTrace(e));
            helper.cleanup();
            return -4;
        }

        try {
            ByteBuffer bb = (ByteBuffer) data.getBuffer();
            bb.rewind();
            bb.putInt(lightCount);
            // First light
            bb.putInt(3408);
            bb.putInt(4);
            bb.putFloat(2).putFloat(0).putFloat(0);
            bb.putFloat(1.5f);
            // Second light
            bb.putInt(3408);
            bb.putInt(4);
            bb.putFloat(0).putFloat(0).putFloat(0.5f);
            bb.putFloat(0.4999f);
            bb.rewind();
        } catch (Exception e) {
            Log.logger.error(TEXT[58]+e.getMessage()+"\n"+
                    Log.stackTrace(e));
            return -1;
        }

        try {
            matrixBuffer.putFloats(matrix);
            kernelFn.resetArgs();
            kernelFn.setBuffer(output).setBuffer(input).setBuffer(data)
                    .setBuffer(assetPool).setBuffer(matrixBuffer)
                    .setInt(width).setInt(height);
        } catch (Exception e) {
            Log.logger.error(TEXT[25]+e.getMessage()+"\n"+
                    Log.stackTrace(e));
            return -1;
        }

        helper.transfer(input, false);
        helper.transfer(matrixBuffer, false);
        helper.transfer(data, false);
        var extraFrames = kernel.equals(TEXT[26]) ? 2 : 1;

        // Run the kernel
        long before = System.currentTimeMillis();

        try {
            kernelFn.execute(0, localSize, 0);
        } catch (Exception e) {
            Log.logger.error(TEXT[24]+e.getMessage()+"\n"+
                    Log.stackTrace(e));
            return -1;
        }

        var delta = System.currentTimeMillis() - before;
        System.out.println(TEXT[34] + delta + TEXT[1]);

        // Collect output data
        helper.fetch(output, true);

        var rendered = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        var result = (FloatBuffer) output.getBuffer();

        // Convert depth values to colors
        for (var j = 0; j < width * height; j++) {
            var value = result.get(j);
            var y = j / width;
            var x = j % width;

            if (value == 0) rendered.setRGB(x, y, Color.BLACK.getRGB());
            else if (value == Float.POSITIVE_INFINITY) rendered.setRGB(x, y, Color.CYAN.getRGB());
            else if (value == Float.NEGATIVE_INFINITY) rendered.setRGB(x, y, Color.RED.getRGB());
            else if (value > 0) rendered.setRGB(x, y, Color.GREEN.getRGB());
            else if (value < 0) rendered.setRGB(x, y, Color.YELLOW.getRGB());
            else if (Float.isNaN(value)) rendered.setRGB(x, y, Color.GRAY.getRGB());
            else rendered.setRGB(x, y, Color.WHITE.getRGB());
        }

        helper.free(output);
        helper.free(input);
        helper.free(data);
        helper.free(matrixBuffer);
        helper.free(assetPool);

        ImageUtil.write(rendered, TEXT[22] + TEXT[51] + extraFrames + ImageFormat.PNG.extension(),
                ImageFormat.PNG);
        return delta;
    }

    public static long runRepeatedKernel(String kernel) {
        final var test = 1 << 24;
        var kernel1 = helper.getKernel(TEXT[0]);
        var kernel2 = helper.getKernel(TEXT[18]);
        helper.getKernel(TEXT[49]);

        var localSize = helper.padSize(kernel1, test);
        if (helper.getProgram() == null) {
            helper.init();
            helper.addKernel(TEXT[10]);
            helper.addSource(TEXT[32]);
            helper.buildProgram(TEXT[66], "");
            var program = helper.loadProgram(TEXT[64]);

            if (program == null) {
                Log.logger.error(TEXT[56]);
                return -1;
            }
        }

        var startTime = System.currentTimeMillis();
        ClBufferView bufIn, bufOut;

        try {
            bufIn = helper.createBuffer(localSize, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            bufOut = helper.createBuffer(localSize, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
        } catch (Exception e) {
            Log.logger.error(TEXT[67]+e.getMessage()+"\n"+
                    Log.stackTrace(e));
            helper.cleanup();
            return -4;
        }

        var maxIterations = 4;
        for (var i = 0; i < maxIterations; i++) {
            System.out.printf(TEXT[13], i);

            var inputBuffer = (IntBuffer) bufIn.getBuffer();
            inputBuffer.rewind();
            for (var j = 0; j < localSize; j++) {
                inputBuffer.put(j, 0);
            }

            try {
                kernel1.resetArgs();
                kernel1.setIntArg(0, 1);
                kernel1.setBufferArg(1, bufIn);

                kernel2.resetArgs();
                kernel2.setIntArg(0, 2);
                kernel2.setBufferArg(1, bufIn);
            } catch (Exception e) {
                Log.logger.error(TEXT[52]+e.getMessage()+"\n"+
                        Log.stackTrace(e));
                return -3;
            }

            helper.transfer(bufIn, false);

            if ((localSize % helper.getMaxWorkGroupSize()) != 0) {
                Log.logger.error(TEXT[48]);
                helper.releaseAll();
                return -4;
            }

            try {
                kernel1.execute(0, localSize, 0);
                kernel2.execute(0, localSize, 0);

                kernel1.resetArgs();
                kernel1.setIntArg(0, 1);
                kernel1.setBufferArg(1, bufOut);
                kernel1.execute(0, localSize, 0);

                helper.fetch(bufIn, true);
            } catch (Exception e) {
                Log.logger.error(TEXT[43]+e.getMessage()+"\n"+
                        Log.stackTrace(e));
                return -3;
            }
        }

        helper.free(bufOut);
        helper.free(bufIn);
        helper.cleanup();

        return System.currentTimeMillis() - startTime;
    }

    public static long runSumReduction(String kernel) {
        var globalSize = 2048;
        var kernel1 = helper.getKernel(TEXT[7]);
        var kernel2 = helper.getKernel(TEXT[72]);
        var localSize = helper.padSize(kernel1, globalSize);
        var groupSize = helper.getMaxWorkGroupSize() / 4;
        var localGroupCount = localSize / groupSize;
        var queue = helper.getQueue();

        if (helper.getProgram() == null) {
            helper.init();
            helper.addKernel(TEXT[44]);
            helper.addSource(TEXT[37]);
            helper.buildProgram(TEXT[69], "");
            var program = helper.loadProgram(TEXT[71]);

            if (program == null) {
                Log.logger.error(TEXT[74]);
                return -2;
            }
        }

        ClBufferView bufIn, bufOut;

        try {
            bufIn = helper.createBuffer(localSize, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            bufOut = helper.createBuffer(localGroupCount, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
        } catch (Exception e) {
            Log.logger.error(TEXT[20]+e.getMessage()+"\n"+
                    Log.stackTrace(e));
            helper.cleanup();
            return -4;
        }

        try {
            kernel1.resetArgs();
            kernel1.setInt(1).setBuffer(bufIn);

            kernel2.resetArgs();
            kernel2.setBuffer(bufIn).setBuffer(bufOut).setSize(groupSize);
        } catch (Exception e) {
            Log.logger.error(TEXT[2]+e.getMessage()+"\n"+
                    Log.stackTrace(e));
            return -3;
        }

        long before = System.currentTimeMillis();

        try {
            helper.transfer(bufIn, true);
            kernel1.execute(0, localSize, groupSize);
            kernel2.execute(0, localSize, groupSize);
        } catch (Exception e) {
            Log.logger.error(TEXT[47]+e.getMessage()+"\n"+
                    Log.stackTrace(e));
            return -4;
        }

        queue.finish();

        long time = System.currentTimeMillis() - before;
        helper.fetch(bufOut, true);

        int total = 0;

        IntBuffer outputBuffer = (IntBuffer) bufOut.getBuffer();
        outputBuffer.rewind();

        for (var j = 0; j < localGroupCount; j++) {
            int res = outputBuffer.get(j);
            System.out.printf(TEXT[3], res);
            total += res;
        }

        System.out.printf(TEXT[23], total);

        helper.cleanup();

        System.out.println(TEXT[35] + time + TEXT[41]);
        return time;
    }

    public static byte[] floatToBytes(float val) {
        int intBits = Float.floatToIntBits(val);

        byte[] array = new byte[Float.BYTES];
        array[0] = (byte) (intBits >> 24);
        array[1] = (byte) (intBits >> 16);
        array[2] = (byte) (intBits >> 8);
        array[3] = (byte) intBits;
        return array;
    }
}
