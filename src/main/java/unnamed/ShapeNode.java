/*
 * A tree node that can be drawn, holding a transform matrix, paint info, group and label. The
 * matrix is created on demand through Environment when a rotation or position is first set.
 * getPoint returns a new empty point while no matrix exists. describeAttributes adds the matrix
 * text to the inherited attribute text.
 */
package unnamed;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point33;

public class ShapeNode extends TreeNode2 implements Drawable {
	/**
	 * Stays null until setShape, setAngles or setPosition is called.
	 */
	protected Matrix42 shape;

	@Override
	public Matrix42 getShape(){
		return shape;
	}

	protected DocumentInfo paint;
	protected Context group;
	protected String label;

	private static final String separator; static {
	char[] sBytes = "".toCharArray();
	for(int i2 = 29, i3 = 0; i3 < sBytes.length;) {
		int mask;
		switch(i3 % 7) {
			case 0:mask = 0x77;break;
			case 1:mask = 0x37;break;
			case 2:mask = 0x24;break;
			case 3:mask = 0x45;break;
			case 4:mask = 0x10;break;
			case 5:mask = 0x38;break;
			default:mask = 0x4f;
		}
		sBytes[i3++] ^= (mask^i2);
	}
	separator = new String(sBytes).intern();
	}

	@Override
	public String describeAttributes(){
		return super.describeAttributes()+separator+Environment.toText(shape);
	}

	@Override
	public void setShape(Matrix42 matrix42) {
		this.shape = matrix42;
	}

	@Override
	public boolean setAngles(float rotationX, float rotationY, float rotationZ, boolean inDegree)
	{
		ensureShape();
		Environment.setAngles(this.shape, rotationX, rotationY, rotationZ);
		// Always reports success once the angles are applied.
		return true;
	}

	@Override
	public Point33 getPoint() {
		return shape == null? new Point33(): Environment.toPoint(shape);
	}

	@Override
	public Matrix42 transform(Matrix4 tMatrix, Settings data,
			boolean copy, boolean recenter, boolean flipHorizontal, boolean flipVertical)
	{
		// Every call throws, whatever the arguments.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean setPosition(double x, double y, double z, boolean rotation){
		// Makes shape non-null before handing off to the interface default.
		ensureShape();
		return Drawable.super.setPosition(x, y, z, rotation);
	}

	private void ensureShape(){
		if(shape == null){
			shape = Environment.createMatrix();
		}
	}

	public void setGroup(Context group) {
		this.group = group;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPaint(DocumentInfo paint) {
		this.paint = paint;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Reads the group stored in paint, not the group field, and throws NullPointerException while
	 * paint is unset.
	 */
	public Context getGroupFromPaint(){
		return this.getPaint().getGroup();
	}

	public DocumentInfo getPaint() {
		return paint;
	}
}
