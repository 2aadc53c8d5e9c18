package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import geometry.Dimension2;
import geometry.Point4;
import geometry.RgbColor;
import org.apache.poi.util.NotImplemented;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;

public class PointShapeGroup extends BranchGroup {

	private static final float DEFAULT_POINT_SIZE = 1.0f;

	private static final boolean DEFAULT_ENABLED = false;

	protected static final PointAttributes pointAttributesOne, pointAttributesTwo, pointAttributesThree,
			sharedPointAttributes;

	protected static final double INV_PI = 0.31830987334251404;

	private static final String internalKey, internalAltKey;

	public static final String primaryKey, secondaryKey, tertiaryKey;

	@NotImplemented
	@Deprecated
	public static final String legacyKey, legacyAltKey;

	public static final String extraKey;

	private ShaderAppearance appearance = createAppearance();

	private int pointCount = 0;

	private DataFilter pointData = null;

	private Shape3D pointShape;

	private ScheduledFuture<?> scheduledTask;

	private boolean enabled;

	private ShaderParameter alphaAttribute, colorAttribute, sizeAttribute, intensityAttribute, modeAttribute,
			sharpnessAttribute, glowAttribute, distanceAttribute;

	private org.jogamp.vecmath.Point4f referencePoint;

	private static ShaderBuilder shaderFactory;

	private static final String[] lookupStrings;

	static {
		// Decodes the packed string table: two blocks of length-prefixed chunks, each XORed with its own key.
		String[] decoded = new String[29];
		int count = 0;
		String packed = "\016\035%Op*C\016\000\003Dh*R\003\b\005\033,Sn\"W\022\021\026\033+Ih0m\b\000'Ur\"H'\0306\t\025\0358BO E\n\021\r\026\033+Ih0t\024\035/Fn:\n\004\006+@t7J\003\0071\013\001\030-PY-E\004\030'C\016\026\033+Ih0m\b\000'Ur\"H\r\026\033+Ih0a\b\025 Ky'\013\026\033+Ih0a\036\0000F\t\016\035%Op*C\016\000\t\025\034#Ul-A\025\007\t\005\033.Hn\016K\002\021\016\026\033+Ih0p\003\0066N}1]\006\026\033+Ih0\004\001\030-P";
		int packedLength = packed.length();
		char chunkLength = '\u000f';
		int offset = -1;
		int key = 99;
		boolean lastBlock = false;

		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 68;
					break;
				case 4:
					mask = 127;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 71;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();

			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "fK{\03183\027ZKg\023la\021X@w\005%}\023\nUK~\030>A\025XCw\016DAt\022>v\032UAB\030%}\000\017FK{\0318`8SCs\0245R\030B\017FK{\0318@\034WTw0>|\001F\t_Jf\022\"`\035B]\f@Mw\000\bz\007BE|\024)\005WHb\037-\fFK{\0318`8SCs\0245\005WHb\037-\007@Ma\036.\u007f\021\017FK{\0318`'SG}\031(r\006O\tFK{\0318@\035LA";
			packedLength = packed.length();
			chunkLength = '\u0015';
			offset = -1;
			key = 51;
			lastBlock = true;
		}

		lookupStrings = decoded;
		legacyKey = lookupStrings[24];
		tertiaryKey = lookupStrings[13];
		internalAltKey = lookupStrings[2];
		extraKey = lookupStrings[9];
		secondaryKey = lookupStrings[27];
		internalKey = lookupStrings[7];
		primaryKey = lookupStrings[4];
		legacyAltKey = lookupStrings[19];
		pointAttributesOne = new PointAttributes(1.0F, DEFAULT_ENABLED);
		pointAttributesTwo = new PointAttributes(1.0F, DEFAULT_ENABLED);
		pointAttributesThree = new PointAttributes(1.0F, DEFAULT_ENABLED);
		sharedPointAttributes = new PointAttributes(1.0F, DEFAULT_ENABLED);
		sharedPointAttributes.setCapability(1);
		sharedPointAttributes.setCapability(3);
		AppContext3.addListener(PointShapeGroup::applyPointSettings, new Bound(lookupStrings[16]));
		shaderFactory = ShaderBuilder.fromKey(lookupStrings[14]);
	}

	public int getPointCount() {
		return pointCount;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		shaderFactory.setValue(appearance, lookupStrings[8], this.enabled ? 1.0F : 0.0F);
	}

	public boolean getEnabled() {
		return enabled;
	}

	public DataFilter getPointData() {
		return pointData;
	}

	@Override
	public void detach() {
		super.detach();
		if (scheduledTask != null) {
			scheduledTask.cancel(DEFAULT_ENABLED);
		}
	}

	private static ShaderAppearance createAppearance() {
		ShaderAppearance appearance = shaderFactory.newAppearance((Canvas3D) null);
		appearance.setPointAttributes(sharedPointAttributes);
		return appearance;
	}

	public PointShapeGroup() {
		boolean active = Collector.isActive();
		this.pointData = null;
		this.setPickable(DEFAULT_ENABLED);
		this.setCapability(17);
		this.setUserData(lookupStrings[20]);
		this.alphaAttribute = shaderFactory.createParameter(this.appearance, lookupStrings[25], Float.class);
		this.colorAttribute = shaderFactory.createParameter(this.appearance, lookupStrings[17], Dimension2.class);
		this.sizeAttribute = shaderFactory.createParameter(this.appearance, lookupStrings[28], Float.class);
		this.intensityAttribute = shaderFactory.createParameter(this.appearance, lookupStrings[21], Float.class);
		this.sharpnessAttribute = shaderFactory.createParameter(this.appearance, lookupStrings[11], Float.class);
		this.glowAttribute = shaderFactory.createParameter(this.appearance, lookupStrings[15], Float.class);
		this.modeAttribute = shaderFactory.createParameter(this.appearance, lookupStrings[12], Integer.class);
		boolean wasActive = active;
		this.distanceAttribute = shaderFactory.createParameter(this.appearance, lookupStrings[22], Float.class);
		shaderFactory.setValue(this.appearance, lookupStrings[3], 1.0F);
		shaderFactory.setValue(this.appearance, lookupStrings[5], 1.0F);
		shaderFactory.setValue(this.appearance, lookupStrings[1], 1.0F);
		this.pointShape = new Shape3D();
		this.pointShape.setCapability(13);
		this.pointShape.setCapability(15);
		this.pointShape.setAppearance(this.appearance);
		this.addChild(this.pointShape);
		if (ObservableBase.getFlags() != null) {
			Collector.setActive(wasActive ^ true);
		}

	}

	public boolean updateReference(RgbColor color) {
		boolean updated = isAbove(color, referencePoint);
		if (color == null || updated) {
			referencePoint = color == null ? new org.jogamp.vecmath.Point4f() : new org.jogamp.vecmath.Point4f(color.x, color.y, color.z, 0.0f);
			boolean highlightEnabled = !(color == null);
			shaderFactory.setValue(appearance, lookupStrings[0], highlightEnabled ? 1.0f : 0.0f);
			shaderFactory.setValue(appearance, lookupStrings[18], referencePoint);
		}
		return updated;
	}

	private static boolean isAbove(RgbColor color, org.jogamp.vecmath.Point4f referencePoint) {
		return color != null && ((referencePoint == null || color.getY() > referencePoint.getY()) ? true : false);
	}

	public PointShapeGroup(PointGeometry geometry, boolean enabled) {
		this();
		this.enabled = enabled;
		this.pointData = new DataFilter();
		if (geometry != null) {
			this.pointData.setBounds(geometry.bounds);
		}

		this.applyGeometry(geometry);
		this.setVisibleFlag(DEFAULT_ENABLED);
	}

	public void applyGeometry(PointGeometry geometry) {
		String label = null;
		if (geometry != null) {
			label = geometry.getLabel();
		}

		this.pointCount = geometry != null ? geometry.pointCount : 0;
		this.pointShape.setAppearance(this.appearance);
		Shape3D shape = this.pointShape;
		Geometry shapeGeometry = null;
		if (geometry != null) {
			shapeGeometry = geometry.geometry;
		}

		if (shapeGeometry != null) {
			if (shape.getGeometry() != shapeGeometry) {
				shape.setGeometry(shapeGeometry);
			}

			shape.setUserData(label);
		}

	}

	public PointShapeGroup(List<Entry> points, ColorMap colorMap) {
		this();
		this.pointData = new DataFilter();
		if (points != null && points.isEmpty() != true) {
			this.pointData.addSamples(points);
			this.applyPoints(points, colorMap);
		}
	}

	private void applyPoints(List<Entry> points, ColorMap colorMap) {
		if (!Checks.isEmpty((Collection) points)) {
			PointGeometry pointGeometry = new PointGeometry(points.stream(), points.size(), Group2.M, (boolean) DEFAULT_ENABLED, (boolean) DEFAULT_ENABLED, (int) 10);
			if (pointGeometry.isValid() == true) {
				this.applyGeometry(pointGeometry);
			}
		}
	}

	public void setAppearance(Appearance appearance) {
		if (this.pointShape != null) {
			this.pointShape.setAppearance(appearance);
		}

	}

	public static void applyPointSettings(AppContext3 context) {
		boolean antialiasing = sharedPointAttributes.getPointAntialiasingEnable();
		PointShapeGroup.setPointStyle(context.getPointSize(), antialiasing);
	}

	public static void setPointStyle(float size, boolean antialiasing) {
		setPointSize(size);
		setPointAntialiasing(antialiasing);
	}

	public static void setPointSize(float size) {
		sharedPointAttributes.setPointSize(size);
	}

	public static void setPointAntialiasing(boolean antialiasing) {
		sharedPointAttributes.setPointAntialiasingEnable(antialiasing);
	}

	public void noOpUpdate(float size, boolean flag, double distance, RgbColor color, Settings settings) {
	}

	public static boolean isPointAntialiasing() {
		return sharedPointAttributes.getPointAntialiasingEnable();
	}

	public static PointAttributes getSharedPointAttributes() {
		return sharedPointAttributes;
	}

	public void setAttributes(Dimension2 color, float intensity, float size, float sharpness, float glow, int mode) {
		this.colorAttribute.set(color);
		this.intensityAttribute.set(intensity);
		this.sizeAttribute.set(size);
		this.sharpnessAttribute.set(sharpness);
		this.glowAttribute.set(glow);
		this.modeAttribute.set(mode);
	}

	public void setDistance(double distance) {
		this.distanceAttribute.set((float) distance);
	}

	public void setAlpha(float alpha) {
		if (this.alphaAttribute == null) {
			this.alphaAttribute = shaderFactory.createParameter(this.appearance, lookupStrings[23], Float.class);
		}

		this.alphaAttribute.set(alpha);
	}

	public void setHighlight(boolean highlight) {
		shaderFactory.setValue(appearance, lookupStrings[10], highlight ? 1.0f : 0.0f);
	}

	public void refresh() {
		shaderFactory.update(appearance);
	}

	public void setGlow(boolean glow) {
		shaderFactory.setValue(this.appearance, lookupStrings[6], glow ? 1.0F : 0.0F);
	}

	public void setVisibleFlag(boolean visible) {
		shaderFactory.setValue(appearance, lookupStrings[26], visible);
	}
}
