/*
 * Holds layout inputs: an RgbColor node array, a float weights array, and a rectangle given as min
 * and max X and Y, each set through a setter and read back through getters. setBounds can also
 * raise the shared init flag kept by ModelDocument, so calling it changes state outside this
 * object.
 */
package unnamed;

import geometry.RgbColor;

public class LayoutParams {
	private RgbColor[] nodes;
	private float[] weights;
	private float minX;
	private float minY;
	private float maxX;
	private float maxY;
	public RgbColor[] getNodes() {
		return this.nodes;
	}
	public float[] getWeights() {
		return this.weights;
	}
	public float getMinX() {
		return this.minX;
	}
	public float getMinY() {
		return this.minY;
	}
	public float getMaxX() {
		return this.maxX;
	}
	public float getMaxY() {
		return this.maxY;
	}
	/**
	 * Both arrays stay null until setData runs, so getNodes and getWeights return null before
	 * then; the bounds keep the float default of 0.
	 */
	public LayoutParams() {
		this.nodes = null;
		this.weights = null;
	}
	/**
	 * Keeps the caller's arrays by reference, so later changes to them show through the getters; b
	 * only turns on a debug log line.
	 */
	public void setData(final RgbColor[] nodes, final float[] weights, final boolean b) {
		this.nodes = nodes;
		this.weights = weights;
		if (b) {
			Log.logger.debug(LayoutParams.messages[1]);
		}
	}
	public void setBounds(final float minX, final float minY, final float maxX, final float maxY, final boolean b) {
		final int initFlag = ModelDocument.getInitFlag();
		this.minX = minX;
		int flag = initFlag;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		if (b) {
			Log.logger.debug(LayoutParams.messages[0]);
		}
		// The init flag read on entry is stored back raised by one only when ObservableBase
		// reports flags; otherwise it is left unchanged.
		if (ObservableBase.getFlags() != null) {
			flag = initFlag + 1;
			ModelDocument.setInitFlag(flag);
		}
	}
	private static final String[] messages;
	// Decodes the message table
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String source = "a)\r0X+-O'\0011I,-^-\000\u007fY0-Y \021\u007fC:z\r%\0351D2x@h\0251I\u007f`L0\0352X2-Ug\r\u007f[>aX-\007q#a)\r0X+-N'\0300X--C'\020:^\u007flC,T(H6jE<\007\u007f^:y";
		final int sourceLength = "a)\r0X+-O'\0011I,-^-\000\u007fY0-Y \021\u007fC:z\r%\0351D2x@h\0251I\u007f`L0\0352X2-Ug\r\u007f[>aX-\007q#a)\r0X+-N'\0300X--C'\020:^\u007flC,T(H6jE<\007\u007f^:y".length();
		// The first char of the source and of each later chunk holds that chunk's length. The loop
		// skips it, XORs the following chunkLength chars with 25 ^ mask (mask cycling through
		// seven values by index), and stops once offset passes the end, filling both slots.
		char chunkLength = '<';
		int offset = -1;
		while (true) {
			offset++;
			final char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 52;
						break;
					case 1:
						mask = 81;
						break;
					case 2:
						mask = 109;
						break;
					case 3:
						mask = 70;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 70;
						break;
					default:
						mask = 20;
						break;
				}
				chars[index] = (char) (chars[index] ^ (25 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < sourceLength) {
				chunkLength = source.charAt(offset);
			} else {
				break;
			}
		}
		messages = decoded;
	}
}
