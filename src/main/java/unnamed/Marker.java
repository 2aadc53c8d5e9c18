package unnamed;

import java.awt.Color;
import java.io.PrintWriter;
import java.nio.ByteBuffer;

public class Marker {
	public static final float UNSET_VALUE = -1f;

	//Core properties
	protected byte style = 0;
	protected float width, height;
	protected Color fillColor, strokeColor;
	//Rendered properties
	protected float size;
	protected float offsetX;
	protected float alpha;
	protected byte layer, priority;
	
	//Additional parameters
	protected DemoMode mode;

	//Setters and getters
	
	public Marker setStyle(byte style) {
		this.style = style;
		return this;
	}

	public byte getStyle() {
		return style;
	}

	public Marker setWidth(float width) {
		this.width = width;
		return this;
	}

	public float getWidth() {
		return width;
	}

	public Marker setHeight(float height) {
		this.height = height;
		return this;
	}

	public float getHeight() {
		return height;
	}

	public Marker setFillColor(Color fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public Marker setStrokeColor(Color strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public Color getStrokeColor() {
		return strokeColor;
	}

	public Marker setSize(float size) {
		this.size = size;
		return this;
	}

	public float getSize() {
		return size;
	}

	public Marker setOffsetX(float offsetX) {
		this.offsetX = offsetX;
		return this;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public Marker setAlpha(float alpha) {
		this.alpha = alpha;
		return this;
	}

	public float getAlpha() {
		return alpha;
	}

	public Marker setLayer(byte layer) {
		this.layer = layer;
		return this;
	}

	public byte getLayer() {
		return layer;
	}

	public Marker setPriority(byte priority) {
		this.priority = priority;
		return this;
	}

	public byte getPriority() {
		return priority;
	}
	
	public Marker setMode(DemoMode mode) {
		this.mode = mode;
		return this;
	}
	
	public DemoMode getMode() {
		return mode;
	}
	
	//Default init
	public Marker() {
		this(DemoMode.VIRTUAL);
	}

	public Marker(DemoMode mode) {
		this.mode = mode;
		switch(mode) {
		case DISABLED:
			Log.logger.error(strings[2]);
			this.applyPreset(0, UNSET_VALUE);
			this.setOffsets(1.2f, 1.4f, (byte) 2, (byte) 10);
			break;
		case AUGMENT: case VIRTUAL: default:
			this.applyPreset(0, UNSET_VALUE);
			this.setOffsets(1.2f, 1.4f, (byte) 2, (byte) 10);
			break;
		case DEMO_PATCH:
			this.applyPreset(2, UNSET_VALUE);
			this.setOffsets(1.2f, 1f, (byte) 2, (byte) 10);
			break;
		case DEMO_HQ_FLATTEN:
			this.applyPreset(0, UNSET_VALUE);
			this.setOffsets(1.3f, 1f, (byte) 2, (byte) 10);
			break;
		}
	}
	
	/**Constructs a new Marker instance
	 * 
	 * @param mode 		Mode
	 * @param style 	Style code
	 * @param width 	Width
	 * @param height 	Height
	 * @param fillColor Fill color
	 * @param strokeColor Stroke color
	 */
	public Marker(DemoMode mode, byte style, float width, float height, Color fillColor, Color strokeColor) {
		this.mode = mode;
		this.style = style;
		this.width = width;
		this.height = height;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}

	/**Loads into instance from encoded text description
	 * 
	 * @param mode 		Mode
	 * @param encText 	Encoded text description string, as written by {@link Marker#writeText(PrintWriter)}
	 */
	public Marker(DemoMode mode, String encText) {
		this.mode = mode;
		//Read parameters
		String[] parTokens = encText.substring(
				encText.indexOf("[")+1,
				encText.lastIndexOf("]")).split(",");
		int cidx = 0;

		this.size = Float.parseFloat(parTokens[cidx++]);
		this.width = Float.parseFloat(parTokens[cidx++]);
		this.height = Float.parseFloat(parTokens[cidx++]);
		this.offsetX = Float.parseFloat(parTokens[cidx++]);
		
		this.layer = Byte.parseByte(parTokens[cidx++]);
		this.priority = Byte.parseByte(parTokens[cidx++]);
		this.style = Byte.parseByte(parTokens[cidx++]);
		this.fillColor = new Color(Integer.parseInt(parTokens[cidx++]), true);
		this.strokeColor = new Color(Integer.parseInt(parTokens[cidx++]), true);
		this.alpha = (cidx < parTokens.length) ? Float.parseFloat(parTokens[cidx++]) : 1f;
	}
	
	/**Creates a copy of a marker
	 * 
	 * @param other Source marker
	 */
	public Marker(Marker other) {
		this(other.mode, other.style, other.width, other.height, new Color(other.fillColor.getRGB()), new Color(other.strokeColor.getRGB()));
		setSize(other.size)
		.setOffsetX(other.offsetX)
		.setAlpha(other.getAlpha())
		.setLayer(other.layer)
		.setPriority(other.priority);
	}
	
	public void applyPreset(int style, float pointSize) {
		switch(style) {
		default:
			Log.logger.error(strings[1]+style);
			this.fillColor = new Color(255, 0, 0, 100);
			this.strokeColor = new Color(255, 0, 0, 100);
			style = 0;
			break;
		case 0:
			this.fillColor = new Color(64, 64, 64, 64);
			this.strokeColor = new Color(64, 64, 64, 64);
			break;
		case 1:
			this.fillColor = new Color(16, 160, 16, 50);
			this.strokeColor = new Color(16, 16, 16, 16);
			break;
		case 2: //Gray
			this.fillColor = new Color(64, 64, 64, 64);
			this.strokeColor = new Color(160, 160, 160, 160);
			break;
		case 3: //Olive
			this.fillColor = new Color(64, 64, 64, 64);
			this.strokeColor = new Color(153, 153, 0, 100);
			break;
		}
		//Assign scale parameters
		this.width = 0.2f;
		this.height = 0.05f;
		this.style = (byte) style;
		this.size = pointSize;
	}
	
	public void setOffsets(float offsetX, float alpha, byte layer, byte priority) {
		this.offsetX = offsetX;
		this.alpha = alpha;
		this.layer = layer;
		this.priority = priority;
	}

	//Encoding methods
	public void writeText(PrintWriter out) {

		out.print(strings[0]+mode.name()+strings[3]+"[");
		out.print(""+size+","+width
				+","+height
				+","+offsetX
				+","+layer
				+","+priority
				+","+style
				+","+fillColor.getRGB()
				+","+strokeColor.getRGB()
				+","+alpha);
		out.println("]");
	}
	
	public void writeBinary(ByteBuffer out) {
		
		out.put(style);
		out.put(layer);
		out.put((byte) 0);
		out.put((byte) 0);
		
		out.putFloat(width);
		out.putFloat(height);
		out.putInt(fillColor.getRGB());
		out.putInt(strokeColor.getRGB());
		out.putFloat(size);
		out.putFloat(alpha);
	}
	
	private final static String[] strings;

	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "A&H\030\\l\035c#_N";
		int length = data.length();
		char segmentLength = '\u000b';
		int pos = -1;
		int key = 62;
		boolean lastBlock = false;
		//Each segment is prefixed by its length; two blocks are read in turn
		while (true) {
			pos++;
			String segment = data.substring(pos, pos + segmentLength);
			decoded[count++] = decrypt(segment, key);
			pos += segmentLength;
			if (pos < length) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "x\bp<wH\037\r\013z sZ\003\r\025o+tZQ_\003j'}L\005H\0027rmL\030C\001;&pZQ_\003\u007fr|Z\027L\023w&8L\005T\n~i8L\005T\n~r&`\007i9}MQN\024~3lZ\025\r\021r&p\037\025H\013truP\025HF\u007f;k^\023A\003\u007f\001\r";
			length = data.length();
			segmentLength = 'C';
			pos = -1;
			key = 31;
			lastBlock = true;
		}
		strings = decoded;
	}

	private static String decrypt(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 50;
				break;
			case 1:
				mask = 121;
				break;
			case 2:
				mask = 4;
				break;
			case 3:
				mask = 77;
				break;
			case 4:
				mask = 7;
				break;
			case 5:
				mask = 32;
				break;
			default:
				mask = 110;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
