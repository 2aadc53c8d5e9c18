package unnamed;

import geometry.Dimension2;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point32;
import geometry.Quad;
import geometry.Vector3;

import imaging.Grid;
import imaging.LoadMode;
import imaging.SamplingMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/**
 * Manual checks of the projection code.
 */
public abstract class RenderProbe {
	private static final String[] STRINGS;

	static {
		// Decodes the string table: each source is a series of length-prefixed chunks,
		// XORed with the source's key and a seven-step cycle.
		int[] cycle = {104, 28, 125, 48, 125, 59, 84};
		String[] decoded = new String[38];
		int count = 0;
		String source = "d\"O\037N\rePcV\007GDnY5K\035M\nfR-VOK\n+C+GO@\013s\fq\"A\n\030DiX7V\000O\bG\"V\007\f\016{P\tG/C\033GJaG$\nu,W\001F\027+My\002\004Q\"A\n\t^-R\032VJ{Y$\nR-V\035[%eP/G\tR;K\033c\nl[&\013g/C\033GDxV5G\013\tq\"A\n\030D\u007fX3\020d\"O\037N\001x\027 M\002R\021\u007fR'\nu,W\001F\027+@y\002\007_&K\bJ\020x\005T6P\031G";
		int sourceLength = "d\"O\037N\rePcV\007GDnY5K\035M\nfR-VOK\n+C+GO@\013s\fq\"A\n\030DiX7V\000O\bG\"V\007\f\016{P\tG/C\033GJaG$\nu,W\001F\027+My\002\004Q\"A\n\t^-R\032VJ{Y$\nR-V\035[%eP/G\tR;K\033c\nl[&\013g/C\033GDxV5G\013\tq\"A\n\030D\u007fX3\020d\"O\037N\001x\027 M\002R\021\u007fR'\nu,W\001F\027+@y\002\007_&K\bJ\020x\005T6P\031G".length();
		int chunkLength = '#';
		int key = 95;
		boolean last = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ cycle[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < sourceLength) {
				chunkLength = source.charAt(pos);
				continue;
			}
			if (last) {
				break;
			}
			source = "'v\027O\025\001&\027o\000B\023\033n\0371i\022F\003\001 \035rGI\025D/\006cG^\017Dn\026c\027^\017\001)\000o\003\f7~\016^G@ \025j\002\020G\r7h\023X\036\001/\034a\013O]\001\021!V/o5h\r3JGz(m\0275I)\007\032c\016M\017U=\026!V/o5h\r3JGm5h\n-E&d&x\037\"\n\027h\023X\036` \025j\002\007 o\000B\023\033n\016>i\020O\025\001&\027o\000B\023\033n\013\027h\021C\025N \037c\t^\t\027~\016^&O)\036c\004\024g\004O\b\025t\016NIQ \025\006>c\001^]\001\n0i\022D\003Rn\013<G\0271t\002K\023H \025&\023B\002\001*\027v\023BGF<\033b\021!V/o5h\r3JGz(m\0275I)\n0i\022D\003Rn\n<G\021!V/o5h\r3JGy\"f\0037H3\"<iGC\n@)\027&\027C\027D\"\033h\002\n\001N<Rc\t\\\016S!\034k\002D\023\001\0251i\nZ\022U'\034aG^\017Dn\001g\nZ\013D=\f c\tN\002Sn\002t\bH\002";
			sourceLength = "'v\027O\025\001&\027o\000B\023\033n\0371i\022F\003\001 \035rGI\025D/\006cG^\017Dn\026c\027^\017\001)\000o\003\f7~\016^G@ \025j\002\020G\r7h\023X\036\001/\034a\013O]\001\021!V/o5h\r3JGz(m\0275I)\007\032c\016M\017U=\026!V/o5h\r3JGm5h\n-E&d&x\037\"\n\027h\023X\036` \025j\002\007 o\000B\023\033n\016>i\020O\025\001&\027o\000B\023\033n\013\027h\021C\025N \037c\t^\t\027~\016^&O)\036c\004\024g\004O\b\025t\016NIQ \025\006>c\001^]\001\n0i\022D\003Rn\013<G\0271t\002K\023H \025&\023B\002\001*\027v\023BGF<\033b\021!V/o5h\r3JGz(m\0275I)\n0i\022D\003Rn\n<G\021!V/o5h\r3JGy\"f\0037H3\"<iGC\n@)\027&\027C\027D\"\033h\002\n\001N<Rc\t\\\016S!\034k\002D\023\001\0251i\nZ\022U'\034aG^\017Dn\001g\nZ\013D=\f c\tN\002Sn\002t\bH\002".length();
			chunkLength = '\u000e';
			key = 26;
			last = true;
			pos = -1;
		}
		STRINGS = decoded;
	}

	public static void main(String[] args) throws IOException {
		boolean skip = Handle.isFirstPass();

		Log.info(STRINGS[37]);

		// Selected action; unless skip is set, each action falls through to the following ones.
		String action = STRINGS[32];
		int step = -1;
		switch (action.hashCode()) {
			case -2018876143:
				if (action.equals(STRINGS[21])) step = 0;
				break;
			case 1960229431:
				if (action.equals(STRINGS[19])) step = 1;
				break;
			case 36504624:
				if (action.equals(STRINGS[34])) step = 2;
				break;
		}

		switch (step) {
			case 0:
				BufferedImage image = ImageUtil.load(Paths.get(STRINGS[6]).toFile());
				if (image == null) {
					if (skip) return;
				}

				Grid grid = Grid.create(image, SamplingMode.DEFAULT);
				grid = grid.resample(2048, false);
				File file = Paths.get(STRINGS[28]).toFile();
				ImageUtil.save(grid.getPixels(), file, ImageFileType.PNG);
				if (skip) return;
			case 1:
				renderEnvironment();
				if (skip) return;
			case 2:
				drawPath();
				break;
		}
	}

	public static void renderEnvironment() {
		boolean skip = Handle.isSecondPass();

		Environment environment = new Environment(Paths.get(STRINGS[25]), null);
		ImagePipeline source = environment.getPipeline();
		if (source == null) {
			Log.logger.error(STRINGS[35] + environment.getName());
			return;
		}

		BufferedImage depth = source.load(ImageFormat2.DEPTH_ORIG, LoadMode.PRELOAD).getBufferedImage();
		BufferedImage color = source.load(ImageFormat2.COLOR_ORIG, LoadMode.PRELOAD).getBufferedImage();

		int channels = source.getChannels();

		Matrix4 T = environment.getTransform();
		Matrix4 I = new Matrix4(T);
		I.invert();

		Basis basis = new Basis();
		basis.setOrigin((Tuple3d) environment.getCenter());
		basis.setDirections(environment.getEye(), environment.getUp(), false, false);

		double centerX = 0.0;
		double centerY = 0.0;
		double opacity = 2.0;
		double sizeW = 1.0;
		double sizeH = 1.0;
		Point32 bl = basis.map(-0.5 * sizeW + centerX, -0.5 * sizeH + centerY, opacity);
		Point32 br = basis.map(0.5 * sizeW + centerX, -0.5 * sizeH + centerY, opacity);
		Point32 ur = basis.map(0.5 * sizeW + centerX, 0.5 * sizeH + centerY, opacity);
		Point32 ul = basis.map(-0.5 * sizeW + centerX, 0.5 * sizeH + centerY, opacity);

		List<Point32> shape = new ArrayList<>();
		shape.add(bl);
		shape.add(br);
		shape.add(ur);
		shape.add(ul);

		Log.logger.debug(STRINGS[31]);
		Grid grid = Grid.create(depth, SamplingMode.DEFAULT);
		if (grid == null) {
			Log.logger.error(STRINGS[16]);
			return;
		}

		int step = 1;

		Log.logger.debug(STRINGS[36]);

		List<Point32> cropped = new ArrayList<>();
		for (Point32 point : shape) {
			Point32 copy = new Point32(point);
			I.transform(copy);
			cropped.add(copy);
		}

		List<Entry> entries = grid.computeSamples(color, channels, null, null, cropped, step, true, STRINGS[0], null);
		Log.logger.debug(STRINGS[11]);

		// Fold the plate.
		int w = depth.getWidth();
		int h = depth.getHeight();
		int W = 2000;
		int H = W / 2;
		BufferedImage plate = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);

		Vector3 direction = new Vector3();
		Point32 point = new Point32();
		for (int X = 0; X < W; ++X) {
			for (int Y = 0; Y < H; ++Y) {
				int u = (int) ((double) (W - X) * w / W);
				int v = (int) ((double) (H - Y) * h / H);
				SphereMath.toDirection(2.0 * Math.PI * u / w, Math.PI * (v - h / 2.0) / h, point);
				direction.set(-point.x, point.z, point.y);
				Color rgb = Tracer.sampleColor(direction, color, channels, null);
				int rgba = rgb.getRGB();
				plate.setRGB(X % W, Y % H, rgba);
			}
		}

		// Draw sampling points.
		Graphics2D g = plate.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		if (entries != null) {
			Iterator<Entry> iterator = entries.iterator();
			// With skip set, the first entry is taken without checking.
			boolean checked = !skip;
			while (!checked || iterator.hasNext()) {
				checked = true;
				Entry e = iterator.next();
				Point2 convex = Tracer.project(e.getX(), e.getY(), e.getZ(), w, h);
				int X = (int) convex.x;
				int Y = (int) convex.y;
				int x = (int) ((double) X * W / w);
				int y = (int) ((double) Y * H / h);
				Color rgb = new Color(e.getRgb());
				int rgba = ColorUtil.pack(255, rgb.getGreen(), rgb.getBlue());
				plate.setRGB(x % W, y % H, rgba);
			}
		}
		g.dispose();

		ImageUtil.save(plate, STRINGS[3], ImageFileType.JPG);
		Log.logger.debug(STRINGS[9]);
	}

	public static void drawPath() {
		Matrix4 T = new Matrix4();
		T.setIdentity();

		Vector3 position = new Vector3(0.0, 1.0, 0.0);
		double angle = 0.0 * Math.PI / 180;
		Vector3 axisX = new Vector3(1.0, 0.0, 0.0);
		Vector3 axisY = new Vector3(0.0, 1.0, 0.0);
		Vector3 axisZ = new Vector3(0.0, 0.0, 1.0);
		Matrix4 R = SphereMath.rotation(position, angle, axisX, axisY, axisZ);

		boolean skip = Handle.isSecondPass();
		Point32 start = new Point32(100, -10, 0.5);
		Point32 stop = new Point32(-100, -10, 0.5);

		R.transform(start);
		R.transform(stop);

		int w = 1000;
		int h = 500;
		Matrix4 U = new Matrix4(T);
		U.invert();
		Settings settings = Tracer.trace(w, h, T, U, start, stop);

		double entryX = (double) settings.getValue(STRINGS[22]) * 180 / Math.PI;
		double exitX = (double) settings.getValue(STRINGS[8]) * 180 / Math.PI;
		Point2[] heights = (Point2[]) settings.getValue(STRINGS[20]);
		Point32 face = (Point32) settings.getValue(STRINGS[27]);
		ArrayList<Point2> curve = (ArrayList<Point2>) settings.getValue(STRINGS[14]);

		double top = heights[0].x;
		double bottom = heights[1].x;
		double left = heights[0].y;
		double right = heights[1].y;

		Dimension2 outerLeft = Tracer.toPixel(heights[0], w, h);
		Dimension2 outerRight = Tracer.toPixel(heights[1], w, h);

		int xa = outerLeft.x;
		int xb = outerRight.x;
		if (xa < xb) xa += w;

		int y0 = 0;

		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setColor(Color.WHITE);

		int i = 0;
		// With skip set, the first segment is drawn without checking.
		boolean checked = true;
		if (skip) {
			Session.setFlags(new int[1]);
			checked = false;
		}
		while (!checked || i < curve.size() - 1) {
			checked = true;
			Point2 p = curve.get(i);
			Point2 q = curve.get(i + 1);
			Dimension2 P = Tracer.toPixel(p, w, h);
			Dimension2 Q = Tracer.toPixel(q, w, h);
			int x1 = P.x;
			int x2 = Q.x;
			int y1 = P.y;
			int y2 = Q.y;
			g.draw(new Line2D.Double(x1 - xb, y1 - y0, x2 - xb, y2 - y0));
			i++;
		}

		g.dispose();

		ImageUtil.save(image, STRINGS[2], ImageFileType.JPG);
		image = null;
	}

	public static void logBounds() {
		Matrix4 T = new Matrix4();
		T.setIdentity();

		Vector3 position = new Vector3(0.0, 1.0, 0.0);
		double angle = -0.9599310885968813;
		Vector3 axisX = new Vector3(1.0, 0.0, 0.0);
		Vector3 axisY = new Vector3(0.0, 1.0, 0.0);
		Vector3 axisZ = new Vector3(0.0, 0.0, 1.0);
		Matrix4 R = SphereMath.rotation(position, angle, axisX, axisY, axisZ);

		Point32 top_left = new Point32(-1, 0, 1);
		Point32 top_right = new Point32(1, 0, 1);
		Point32 bottom_right = new Point32(1, 1, 1);
		Point32 bottom_left = new Point32(-1, 1, 1);

		R.transform(top_left);
		R.transform(top_right);
		R.transform(bottom_right);
		R.transform(bottom_left);

		List<Point32> face = new ArrayList<>();
		face.add(top_left);
		face.add(top_right);
		face.add(bottom_right);
		face.add(bottom_left);

		int w = 10000;
		int h = 5000;
		Matrix4 U = new Matrix4(T);
		U.invert();
		Quad bounds = Tracer.trace(w, h, T, U, face);

		Log.logger.debug(STRINGS[33] + bounds.x);
		Log.logger.debug(STRINGS[4] + bounds.z);
		Log.logger.debug(STRINGS[30] + bounds.y);
		Log.logger.debug(STRINGS[12] + bounds.w);
	}

	public static void logAngles() {
		Matrix4 T = new Matrix4();
		T.setIdentity();
		Matrix4 U = new Matrix4(T);
		U.invert();

		Vector3 position = new Vector3(0.0, 1.0, 0.0);
		double angle = 0.017453292519943295;
		Vector3 axisX = new Vector3(1.0, 0.0, 0.0);
		Vector3 axisY = new Vector3(0.0, 1.0, 0.0);
		Vector3 axisZ = new Vector3(0.0, 0.0, 1.0);
		Matrix4 R = SphereMath.rotation(position, angle, axisX, axisY, axisZ);

		boolean skip = Handle.isSecondPass();
		Point32 top = new Point32(-1.0, 1.0, 1.0);
		Point32 bottom = new Point32(-1.0, -1.0, 1.0);

		R.transform(top);
		R.transform(bottom);

		int w = 10000;
		int h = 5000;
		Settings settings = Tracer.trace(w, h, T, U, top, bottom);

		double entry_angle_x = (double) settings.getValue(STRINGS[7]);
		double exit_angle_x = (double) settings.getValue(STRINGS[26]);
		Point2[] heights = (Point2[]) settings.getValue(STRINGS[13]);
		Point32 face = (Point32) settings.getValue(STRINGS[5]);

		Log.logger.debug(STRINGS[15] + heights[0].x * 180 / Math.PI);
		Log.logger.debug(STRINGS[24] + heights[1].x * 180 / Math.PI);
		Log.logger.debug(STRINGS[29] + heights[0].y * 180 / Math.PI);
		Log.logger.debug(STRINGS[23] + heights[1].y * 180 / Math.PI);
		Log.logger.debug(STRINGS[18] + entry_angle_x * 180 / Math.PI);
		Log.logger.debug(STRINGS[17] + exit_angle_x * 180 / Math.PI);

		if (face == top) {
			Log.logger.debug(STRINGS[10]);
			if (skip) {
				Log.logger.debug(STRINGS[1]);
			}
		} else {
			Log.logger.debug(STRINGS[1]);
		}

		if (Session.getFlags() != null) {
			Handle.setActive(!skip);
		}
	}
}
