package unnamed;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.QuadArray;

/** A box-shaped item: its extent in the frame of a basis, and the box geometry built from them. */
public class Mesh extends ItemData implements Shape {

	private static final int[][] FACES = {
			{ 0, 1, 3, 2 }, { 4, 6, 7, 5 }, { 0, 4, 5, 1 }, { 2, 3, 7, 6 }, { 0, 2, 6, 4 }, { 1, 5, 7, 3 } };

	private final Basis basis = new Basis();
	private double x0, y0, z0, x1, y1, z1;
	private GeometryArray geometry;

	public Mesh(AppContext3 context, Project project) {
		super(context, project);
	}

	/** A box reaching the given half sizes to each side of the origin of the basis. */
	public static Mesh create(Basis basis, Project project, double halfX, double halfY, double halfZ) {
		Mesh mesh = new Mesh(AppContext3.getInstance(), project);
		mesh.setBounds(basis, -halfX, -halfY, -halfZ, halfX, halfY, halfZ);
		mesh.rebuild();
		return mesh;
	}

	/** A box filling the given bounds, or {@code null} when the bounds hold nothing. */
	public static Mesh createFor(DataFilter bounds, Project project) {
		if (!DataFilter.isValid(bounds)) {
			return null;
		}
		Point32 min = bounds.getMin();
		Point32 max = bounds.getMax();
		Basis basis = new Basis();
		basis.setOrigin(new Point32((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2));
		return create(basis, project, (max.x - min.x) / 2, (max.y - min.y) / 2, (max.z - min.z) / 2);
	}

	public Basis getBasis() {
		return basis;
	}

	public void setBounds(Basis frame, double x0, double y0, double z0, double x1, double y1, double z1) {
		basis.copyFrom(frame);
		this.x0 = Math.min(x0, x1);
		this.y0 = Math.min(y0, y1);
		this.z0 = Math.min(z0, z1);
		this.x1 = Math.max(x0, x1);
		this.y1 = Math.max(y0, y1);
		this.z1 = Math.max(z0, z1);
	}

	public double getWidth(boolean world) {
		return x1 - x0;
	}

	public double getHeight(boolean world) {
		return y1 - y0;
	}

	public double getDepth(boolean world) {
		return z1 - z0;
	}

	public boolean hasVolume() {
		return getWidth(false) > 0 && getHeight(false) > 0 && getDepth(false) > 0;
	}

	/** Builds the six faces of the box, placed by the basis. */
	public void rebuild() {
		Matrix42 placement = basis.getMatrix();
		Point33[] corners = new Point33[8];
		for (int i = 0; i < 8; i++) {
			Point33 corner = new Point33((float) ((i & 4) == 0 ? x0 : x1), (float) ((i & 2) == 0 ? y0 : y1),
					(float) ((i & 1) == 0 ? z0 : z1));
			placement.transform(corner);
			corners[i] = corner;
		}
		QuadArray quads = new QuadArray(24, GeometryArray.COORDINATES);
		int n = 0;
		for (int[] face : FACES) {
			for (int index : face) {
				quads.setCoordinate(n++, corners[index]);
			}
		}
		geometry = quads;
	}

	public boolean hasGeometry() {
		return geometry != null;
	}

	@Override
	public Object getGeometry() {
		return geometry;
	}

	private java.util.Date date;
	private Object user;
	private String description;
	private Entity2 parent;
	private Style2 style;
	private Object material;
	private String labelKey = "";
	private float labelScale = 1.0f;
	private int labelFlags;

	/**
	 * A box of the given full sizes centred on the origin of the basis, named, drawn with the line width, locked
	 * and hidden as asked, with the label style.
	 */
	public static Mesh create(Basis basis, Project project, double width, double height, double depth, String name,
			float lineWidth, boolean locked, boolean hidden, String labelKey, float labelScale, int labelFlags) {
		Mesh mesh = create(basis, project, width / 2, height / 2, depth / 2);
		mesh.setName(name, false);
		mesh.setThickness(lineWidth);
		mesh.setLocked(locked);
		mesh.setVisible(!hidden);
		mesh.setStyle(null, null, labelKey, labelScale, labelFlags, false);
		return mesh;
	}

	/** Makes the item ready to be shown: its geometry is built. */
	public void initialize() {
		rebuild();
	}


	public void setDate(java.util.Date date) {
		this.date = date;
		setCreated(date);
	}


	public void setOwner(Object user) {
		this.user = user;
	}

	@Override
	public String getDescription() {
		return description != null ? description : super.getDescription();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Sets the line width the box is drawn with. */
	public void setColor(float lineWidth, boolean notify) {
		setThickness(lineWidth);
		if (notify) {
			markDirty();
		}
	}

	public void setVisible(boolean visible, boolean notify) {
		setVisible(visible);
		if (notify) {
			markDirty();
		}
	}


	/** Puts the box under the parent; {@code keepWorld}: it keeps its place in the world (its basis is not changed). */
	public void setParent(Entity2 parent, boolean keepWorld, boolean notify) {
		this.parent = parent;
		if (notify) {
			markDirty();
		}
	}


	/** Sets the style, the material, and the label style the box is drawn with. */
	public void setStyle(Style2 style, Object material, String labelKey, float labelScale, int labelFlags, boolean notify) {
		this.style = style;
		this.material = material;
		this.labelKey = labelKey == null ? "" : labelKey;
		this.labelScale = labelScale;
		this.labelFlags = labelFlags;
		if (notify) {
			markDirty();
		}
	}




}
