package app.bench;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLKernel;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLMemory.Mem;
import com.jogamp.opencl.CLProgram;

import geometry.MutableVector3;
import geometry.Point33;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Random;

public class ClBenchmark2 {

	private Point33 center;
	private float radius;

	public ClBenchmark2(Point33 center, float radius) {
		this.center = center;
		this.radius = radius;
	}

	public static void main(String[] args) throws IOException {
		CLContext sentinel = CLContext.create();
		System.out.println(messages[6] + sentinel);
		ClBenchmark2 bench = new ClBenchmark2(new Point33(0, 0, 0), 25);
		try {
			CLDevice device = sentinel.getMaxFlopsDevice();
			CLDevice[] i = sentinel.getDevices();
			int deviceCount = i.length;
			for (int temp = 0; temp < deviceCount; temp++) {
				CLDevice listed = i[temp];
				System.out.println(messages[4] + listed);
			}

			System.out.println("");
			System.out.println(messages[11] + device);

			CLCommandQueue queue = device.createCommandQueue();
			int previous = 10000000;
			int floatCount = previous * 4;
			int num = BufferUtils.alignedSize(64, floatCount);
			int pos = BufferUtils.alignedSize(64, previous);
			CLProgram clSourceIn = sentinel.createProgram(ClBenchmark2.class.getResourceAsStream(messages[8])).build();
			CLBuffer pixels = sentinel.createFloatBuffer(num, new Mem[]{BufferUtils.readMem});
			CLBuffer clOut = sentinel.createIntBuffer(pos, new Mem[]{BufferUtils.writeMem});
			long temp2 = System.nanoTime();
			fillRandom((FloatBuffer) pixels.getBuffer(), 12345);
			long fillTime = System.nanoTime() - temp2;

			System.out.println(messages[5] + fillTime / 1000000L + messages[3]);
			CLKernel kernel = clSourceIn.createCLKernel(messages[9]);

			FloatBuffer body = (FloatBuffer) pixels.getBuffer();
			IntBuffer lastFilePath = (IntBuffer) clOut.getBuffer();

			// CPU reference: flag each point (stride 4) that lies within the radius of the center
			Point33 radiusSquared = bench.center;
			float lastModTime = bench.radius;
			float dir = lastModTime * lastModTime;
			MutableVector3 launcher = new MutableVector3();
			int j1 = 0;
			long start = System.nanoTime();

			for (int i2 = 0; i2 < body.capacity(); i2 += 4) {
				launcher.set(body.get(i2 + 0), body.get(i2 + 1), body.get(i2 + 2));
				launcher.sub(radiusSquared);
				boolean flag = false;

				for (int j2 = 0; j2 < 1; j2++) {
					flag = launcher.lengthSquared() <= dir;
				}

				lastFilePath.put(j1, flag ? 1 : 0);
				++j1;
			}

			long exec = System.nanoTime() - start;
			System.out.println(messages[10] + exec / 1000000L + messages[2]);

			for (int j = 0; j < 1000; j++) {
				System.out.print(lastFilePath.get(j) + " ");
			}

			System.out.println();
			long argStart = System.nanoTime();
			kernel.putArgs(new CLMemory[]{pixels, clOut}).putArg(bench.center.x).putArg(bench.center.y).putArg(bench.center.z).putArg(bench.radius).putArg(previous);
			long buff = System.nanoTime() - argStart;
			System.out.println(messages[1] + (buff / 1000000L) + messages[2]);
			long kernels = System.nanoTime();
			long time = System.nanoTime();
			queue.putWriteBuffer(pixels, true);
			long quit = System.nanoTime() - time;
			System.out.println(messages[0] + (quit / 1000000L) + messages[2]);
			queue.put1DRangeKernel(kernel, 0L, (long) pos, 64L).putReadBuffer(clOut, true);
			long end = System.nanoTime() - kernels;
			System.out.println(messages[7] + (end / 1000000L) + messages[2]);
			((IntBuffer) clOut.getBuffer()).rewind();

			for (int k = 0; k < 1000; k++) {
				System.out.print(((IntBuffer) clOut.getBuffer()).get(k) + " ");
			}

			System.out.println();
		} catch (Throwable e) {
			System.err.println(e);
		} finally {
			sentinel.release();
		}

	}

	private static void fillOnes(FloatBuffer scaled, Point33 ref) {
		while (scaled.remaining() != 0) {
			scaled.put(1.0F);
		}
		scaled.rewind();
	}

	private static void fillRandom(FloatBuffer scaled, int seed) {
		Random random = new Random((long) seed);
		while (scaled.remaining() != 0) {
			scaled.put(random.nextFloat() * 50.0F);
		}
		scaled.rewind();
	}

	private static final String[] messages;

	// Decodes the message table: length-prefixed segments, each XORed with a rolling key
	static {
		String[] decoded = new String[12];
		int count = 0;
		String packed = "~RQS\000\025A\\F^B\027\017\003\017zEL\007\004GD\\M]I\021F\031\t\003\tMK\n\tMK\007MSJEL\021\bmENN\006P\031\t\013oITKEAJDE\002\007\tjOVS\000MW\023\000\fbEJI\000Y\003[UV\035E\r\006CT\b\026EKLR]\t\006Y\013ZPPB\027P|AILT";
		int packedLength = "~RQS\000\025A\\F^B\027\017\003\017zEL\007\004GD\\M]I\021F\031\t\003\tMK\n\tMK\007MSJEL\021\bmENN\006P\031\t\013oITKEAJDE\002\007\tjOVS\000MW\023\000\fbEJI\000Y\003[UV\035E\r\006CT\b\026EKLR]\t\006Y\013ZPPB\027P|AILT".length();
		char partLength = '\u000e';
		int pos = -1;
		int key = 49;
		boolean lastPart = false;

		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
					case 0 :
						mask = 24;
						break;
					case 1 :
						mask = 17;
						break;
					case 2 :
						mask = 9;
						break;
					case 3 :
						mask = 22;
						break;
					case 4 :
						mask = 84;
						break;
					case 5 :
						mask = 4;
						break;
					default :
						mask = 18;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();

			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}

			packed = ";\034\023\020Y\000Z\003\034\025\013LL\023\036Y\016%\n\b\020[L\036\025\017\b\035YVZ";
			packedLength = ";\034\023\020Y\000Z\003\034\025\013LL\023\036Y\016%\n\b\020[L\036\025\017\b\035YVZ".length();
			partLength = '\u0010';
			pos = -1;
			key = 104;
			lastPart = true;
		}

		messages = decoded;
	}

}
