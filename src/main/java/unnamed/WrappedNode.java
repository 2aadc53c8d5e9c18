/*
 * An Entity2 that hands most geometry to an optional wrapped Entity2: containment, distance,
 * intersection and scale come from the wrapped node, and with none present the node has no bounds,
 * no center and cannot be selected. updateBounds rebuilds the local and world boxes from the
 * wrapped node's bounds transform and this node's transform, then derives size; refresh,
 * parseLines and readState each end by calling it and marking the node dirty. State is kept two
 * ways: as text lines with the wrapped node nested between marker lines, and as binary data
 * holding the transform, thickness, a presence flag and then the wrapped node. createBranchGroup
 * builds a Java 3D subtree that places the wrapped node's geometry relative to this node's world
 * transform.
 */
package unnamed;

import geometry.Coordinates;
import geometry.Matrix4;
import geometry.Point32;

import annotations2.ShapeMarker;
import annotations2.MarkerTag;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;

public abstract class WrappedNode extends Entity2 {
    @MarkerTag
    protected Entity2 wrapped;
    /**
     * Set by updateBounds from the local bounds and returned by getSize; it keeps its old value
     * when the bounds are invalid.
     */
    protected float size;
    protected static final String pathKey;
    protected static final String nameKey;
    protected static final String typeKey;
    protected static final String separatorKey;
    protected static final String valueKey;
    protected static final String childKey;
    protected static final String endKey;
    protected static final String listKey;
    /**
     * Filled once by the static block below; the protected keys and the markers, separators and
     * log prefixes used later are taken from it by index.
     */
    private static final String[] strings;

    static {
        // Decodes the string table: each entry is prefixed by its length and xor-masked.
        String[] values = new String[20];
        int count = 0;
        String source = " \035/ \037J\017\f\006z?\032\034\004C\0062)[\035\023\002\002*)\037J\017\f\026?v[\001^\n\001\027=%\025J\017\f\026?\b\023\035)%\017\003\016\r\b\021\035.-\017\003\016\r\004\027\013*)\004\023\023.$\003\006\034>\004\r\0237)\005\025\02369\036\b\006\034>l\025\005\005\006\bL\005(-\013\032\004\007\005\001\027=%\025\005\000\0323 \037\005\020\021; \036\003?\001q\007\024\000;<\013\017\005\t\027\000;\"\b\f\016\021\037";
        int length = source.length();
        char ch = '!';
        int index = -1;
        int key = 10;
        boolean lastSource = false;
        // Each pass reads ch characters after the current length character, unmasks them and
        // stores the result, then reads the next length character; when the first source ends the
        // second source is run with its own starting length and key, and reaching its end stops
        // the loop.
        while (true) {
            index++;
            char[] chars = source.substring(index, index + ch).toCharArray();
            for (int position = 0; position < chars.length; position++) {
                char c;
                switch (position % 7) {
                    case 0:
                        c = 105;
                        break;
                    case 1:
                        c = 'x';
                        break;
                    case 2:
                        c = 'P';
                        break;
                    case 3:
                        c = 'F';
                        break;
                    case 4:
                        c = 'q';
                        break;
                    case 5:
                        c = '`';
                        break;
                    default:
                        c = 107;
                }
                chars[position] = (char) (chars[position] ^ key ^ c);
            }
            values[count++] = new String(chars).intern();
            index += ch;
            if (index < length) {
                ch = source.charAt(index);
                continue;
            }
            if (lastSource) {
                break;
            }
            source = "{Ft{D\021TW]!eEP^\030]ir\000FHYYqrD\021TWMd7FCUU\tu\u007fE\021^Y]`7SEH]Hl-\000\005S@os\000";
            length = source.length();
            ch = '6';
            index = -1;
            key = 81;
            lastSource = true;
        }
        strings = values;
        pathKey = strings[6];
        nameKey = strings[8];
        endKey = strings[11];
        listKey = strings[16];
        valueKey = strings[9];
        childKey = strings[13];
        typeKey = strings[5];
        separatorKey = strings[1];
    }

    /**
     * Subclasses can return false so createBranchGroup builds only the transform group with no
     * shape.
     */
    protected boolean hasShape() {
		return true;
	}
	@MarkerTag
	protected Entity2 getWrapped() {
		return wrapped;
	}
	/**
	 * Null when nothing is wrapped; otherwise passes this node's transform and then the wrapped
	 * node's created transform to Environment.combine, in that order.
	 */
	protected geometry.Matrix42 getCombinedTransform() {
		if (wrapped == null) {
			return null;
		}
		return Environment.combine(new geometry.Matrix42[] {
				getTransform(),
				wrapped.createTransform()
		});
	}
	/**
	 * Same as getCombinedTransform with the roles swapped: the wrapped node's stored transform
	 * first, then this node's created transform.
	 */
	protected geometry.Matrix42 getCombinedBounds() {
		if (wrapped == null) {
			return null;
		}
		return Environment.combine(new geometry.Matrix42[] {
				wrapped.getTransform(),
				createTransform()
		});
	}	
	protected WrappedNode() {
	}
	/**
	 * Starts with stamp 0 and scale 0.2, the same scale that setWrapped forces on any node it
	 * wraps.
	 */
	protected WrappedNode(@Deprecated @MarkerTag AppContext3 app, @Deprecated @MarkerTag Project project) {
		super(app, project);
		setStamp(0L, false);
		setScale(0.2f, false);
	}
	
	@Override
	public void resetChildren() {
		super.resetChildren();
		Entity2 node = getWrapped();
		node.resetChildren();
	}
	/**
	 * Swapping the wrapped node also resets this node's position from it, and passing null sets
	 * the position to null.
	 */
	protected final void setWrapped(@MarkerTag Entity2 node) {
		this.wrapped = node;
		if (this.wrapped != null) {
			this.wrapped.setScale(0.2F, false);
		}
		setPosition(this.wrapped == null ? null : this.wrapped.createTransform());
	}
	
	@Override
	public boolean isContainer() {
		return false;
	}
	public boolean hasWrapped() {

        if (wrapped != null) {
            return true;
        }

        return false;
    }
	@Override
	public geometry.Point33 getCenter() {
        // A center exists only when bounds do, which means only when a node is wrapped.
        if (!hasBounds()) {
            return null;
        }
        return super.getCenter();
    }
	@Override
	public boolean hasBounds() {
        return hasWrapped();
    }
	@Override
	public void updateBounds() {
        this.setPosition(this.getPosition());
        // A tick value of zero forces the origin into the bounds even when a wrapped node exists.
        int mode = Clock.getTicks();
        geometry.Matrix42 matrix = this.createTransform();
        // Both boxes are cleared first, so a node with nothing wrapped keeps null bounds after the
        // early return.
        this.localBounds = null;
        this.worldBounds = null;
        if (!this.hasBounds()) {
            return;
        }
        this.localBounds = new DataFilter();
        this.worldBounds = new DataFilter();
        if (this.wrapped != null) {
            // The wrapped node rebuilds its own bounds before its bounds transform is copied; the
            // world box is that local box carried through this node's transform.
            this.wrapped.resetBounds();
            this.wrapped.updateBounds();
            this.localBounds.setMatrix(this.wrapped.getBoundsTransform());
            this.worldBounds = this.localBounds.transformed(matrix == null ? null : new geometry.Matrix4(matrix));
        }

        // The origin is included unless a wrapped node already supplied the bounds.
        if (mode == 0 || this.wrapped == null) {
            geometry.Point33 point = new geometry.Point33(0.0F, 0.0F, 0.0F);
            this.localBounds.include((Coordinates) point);
            matrix.transform(point);
            this.worldBounds.include((Coordinates) point);
        }

        if (DataFilter.isValid(this.localBounds)) {
            // Size is 1.1 times the base scale times the smaller of the X extent and the larger of
            // the Y and Z extents; for example, extents 2, 4 and 3 with base scale 1 give 1.1 *
            // min(2, 4) = 2.2.
            this.size = 1.1F * this.getBaseScale() * (float)Math.min(this.localBounds.getSizeX(), Math.max(this.localBounds.getSizeY(), this.localBounds.getSizeZ()));
        }

        this.refreshCache();
    }
	@Override
	public void refresh() {
		updateBounds();
		markDirty(true);
	}
	@Override
	public float getWrappedScale() {
		return wrapped != null ? wrapped.getWrappedScale() : 1.0f;
	}
	@Override
	public BranchGroup createBranchGroup(Filter2 input) {
		if (input == null || wrapped == null) {
			return null;
		}
        geometry.Matrix42 matrix = wrapped.getWorldTransform();
		// Combining the inverse of this node's world transform with the wrapped node's world
		// transform gives the wrapped node's placement relative to this node.
		geometry.Matrix42 combined = Environment.combine(new geometry.Matrix42[] {
				Environment.invert(getWorldTransform()),
				matrix
		});
		BranchGroup branchGroup = new BranchGroup();
		TransformGroup group = SceneBuilder.createSceneGroup(combined, false);
		// Both the group and the shape carry this node as user data, not the wrapped node, so they
		// map back to the wrapper.
		group.setUserData(this);
		branchGroup.addChild(group);
		if (hasShape()) {
            Object content = wrapped.getGeometry();
			if (content != null) {
                Shape3D scene = new Shape3D();
				ShapeLoader.attachGeometry(scene, content);
				scene.setCapability(13);
				scene.setCapability(15);
				scene.setUserData(this);
				// Pickability follows the wrapped node while the appearance comes from this node's
				// own colour, fill, outline, thickness and render state.
				scene.setPickable(wrapped.isPickable());
                boolean filled = isFilled();
                boolean shaded = isOutlined();
				scene.setAppearance(Filter2.createAppearance(getMaterialColor(), filled, shaded, getThickness(), getTint(input != null ? input.getSelection() : null), null, getRenderState(), input, true));
				group.addChild(scene);
			}
		}
		return branchGroup;
	}
	@Override
	public void drawSelectionAxes(Filter2 pipeline, Graphics2D g2) {
		App.update();
		boolean selected = isHighlighted(pipeline.getSelection(), false, true);
		Filter2.apply(ColorRole.SELECTED_VERTEX, "", getRenderState(), null, pipeline);
		Color color = Color.DARK_GRAY;
		int blockWidth = 5;
		int blockHeight = 8;
        HandleOverlay overlay = HandleOverlay.getInstance();
		boolean dragging = overlay.lineVisible;
        boolean editing = isSelected();
		// Axes are drawn only while the node is selected, the overlay is in default mode and the
		// local bounds are valid; each axis spans the full local extent through the origin, so
		// size X of 4 gives endpoints at x = -2 and +2 before the node matrix is applied.
		if (editing && overlay.mode == EditMode.DEFAULT && DataFilter.isValid(localBounds)) {
			Matrix4 transform = new Matrix4(getMatrix());
			Point32 p1 = new Point32(0.5 * localBounds.getSizeX(), 0.0, 0.0);
			Point32 p2 = new Point32(-0.5 * localBounds.getSizeX(), 0.0, 0.0);

			Point32 p3 = new Point32(0.0, 0.5 * localBounds.getSizeY(), 0.0);
			Point32 p4 = new Point32(0.0, -0.5 * localBounds.getSizeY(), 0.0);

			Point32 p5 = new Point32(0.0, 0.0, 0.5 * localBounds.getSizeZ());
			Point32 p6 = new Point32(0.0, 0.0, -0.5 * localBounds.getSizeZ());

			Composite composite = null;
            float[] axisLabels = { blockWidth };
			// Dashed stroke with butt caps, miter joins and dashes blockWidth long; its width is
			// 1.5 when highlighted and 0.5 otherwise.
			BasicStroke verticesSelected = new BasicStroke(selected ? 1.5f : 0.5f, 0,
                    0, blockWidth, axisLabels, 0.0f);
			
			// Every axis is skipped while the overlay line is visible; X is drawn red, Y green and
			// Z blue.
			if (!dragging) {
				Point32 r1 = Environment.transformPoint(transform, p2);
				Point32 r2 = Environment.transformPoint(transform, p1);
				IconLoader2.drawAxisLine(r1.x, r1.y, r1.z, r2.x, r2.y, r2.z, false, false, 0.0, true, true, Color.RED, Color.RED, null, verticesSelected, null, composite, pipeline, g2);
			}
			if (!dragging) {
				Point32 r3 = Environment.transformPoint(transform, p4);
				Point32 r4 = Environment.transformPoint(transform, p3);
				IconLoader2.drawAxisLine(r3.x, r3.y, r3.z, r4.x, r4.y, r4.z, false, false, 0.0, true, true, Color.GREEN, Color.GREEN, null, verticesSelected, null, composite, pipeline, g2);
			}
			if (!dragging) {
				Point32 r5 = Environment.transformPoint(transform, p6);
				Point32 r6 = Environment.transformPoint(transform, p5);
				IconLoader2.drawAxisLine(r5.x, r5.y, r5.z, r6.x, r6.y, r6.z, false, false, 0.0, true, true, Color.BLUE, Color.BLUE, null, verticesSelected, null, composite, pipeline, g2);
			}
			
		}
		// The base drawing runs whether or not any axes were drawn.
		super.drawSelectionAxes(pipeline, g2);
	}
	@Override
	public void parseLines(java.util.List<String> lines, CoordinateFormat format) {
        geometry.Matrix42 matrix = Environment.identity();
        // Any earlier wrapped node is dropped and stays null unless a closing marker line is
        // reached.
        wrapped = null;
        java.util.List<String> accumulator = new ArrayList<>();
		boolean start = false;
		// Each line is split on a separator and dispatched by its first token: four heads carry
		// transform data, one opens the wrapped block, and one closes it and parses everything
		// collected so far.
		for (String raw : lines) {
			String[] tokens = raw.split(strings[15]);
			String head = tokens[0];
			if (head.equals(strings[17]) || head.equals(strings[3]) || head.equals(strings[4]) || head.equals(strings[14])) {
				// Transform lines only apply outside the wrapped block.
				if (!start) {
					Environment.parseTransformLine(tokens, matrix);
				}
			} else if (head.equals(strings[12])) {
				start = true;
			} else if (head.equals(strings[7])) {
				start = false;
				wrapped = NodeReader.parse(accumulator, ticks);
			} else if (start) {
				// Other lines inside the block are kept verbatim, while transform lines inside the
				// block are dropped and never collected.
				accumulator.add(raw);
			}
		}
		// The matrix stays identity when no transform lines appear, and it is applied even then.
		setPosition(matrix);
		updateBounds();
		markDirty(true);
    }
	@Override
    public java.util.List<String> describeLines() {
		java.util.List<String> lines = Environment.toLines(getName());
		// With nothing wrapped only the name lines are returned; otherwise the wrapped node's
		// lines sit between the opening marker lines and the two closing ones.
		if (wrapped != null) {
			lines.add(strings[16]);
			lines.add(strings[19] + wrapped.getKind());
			lines.add(strings[2]);
			java.util.List<String> wrappedLines = wrapped.describeLines();
			if (wrappedLines != null) {
				lines.addAll(wrappedLines);
			}
			lines.add(strings[10]);
			lines.add(strings[11]);
		}
		return lines;
		
	}
	@Override
	public void writeState(@ShapeMarker Input input) {
		try {
			DataOutputStream output = input.getStream();
			// Write order is transform, thickness float, presence boolean, then the wrapped node's
			// own data, which is the order readState reads back.
			try {
				Environment.writeTransform(createTransform(), output,
						input.getTransformMode(), input.getPrecision());
                float stroke = getThickness();
				output.writeFloat(stroke);
				boolean hasWrapped = this.wrapped != null;
				output.writeBoolean(hasWrapped);
			} catch (Exception ex) {
				throw wrapException(ex);
			}
			if (wrapped != null) {
				wrapped.writeTo(input);
			}
		} catch (Exception e) {
			Log.logger.error(strings[0] + Log.format(e));

		}
	}
	@Override
	public boolean readState(DataInputStream input, String path, String version) {
		Object unused = null;
		try {
            geometry.Matrix42 position = Environment.readTransform(input, false);
			try {
				// A null transform leaves the current position as it was.
				if (position != null) {
					setPosition(position);
				}
			} catch (Exception ex) {
				throw wrapException(ex);
			}
			try {
				float strokeWidth = input.readFloat();
				setThickness(strokeWidth);
				// Cleared before the flag is read, so a record without a wrapped node removes any
				// old one.
				wrapped = null;
                boolean hasWrapped = input.readBoolean();
				if (hasWrapped) {
                    Entity2 readNode = NodeReader.read(input, ticks, path, version, null);
					setWrapped(readNode);
                    RenderState reuse = getRenderState();
					// The newly read wrapped node takes on this node's render state.
					wrapped.applyRenderState(reuse, false, false);
				}
			} catch (Exception ex) {
				throw wrapException(ex);
			}
			updateBounds();
			markDirty(true);
			return true;
		} catch (Exception e) {
			Log.logger.error(strings[18] + e.toString());
			Log.logger.error(Log.format(e));
			return false;
		}
	}
	@Override
	public void onUnload() {
	}

	@Override
	public void setVisibleState(boolean visible) {
	}
	@Override
	public boolean isVisibleNode() {
		return true;
	}
	@Override
	public boolean containsPoint(double x, double y, double z) {
		if (wrapped == null) {
			return false;
		}
		return wrapped.containsPoint(x, y, z);
	}
	@Override
	public double distanceTo(double x, double y, double z) {
		if (wrapped == null) {
			// Positive infinity when nothing is wrapped.
			return Double.POSITIVE_INFINITY;
		}
		return wrapped.distanceTo(x, y, z);
	}
	@Override
	public boolean intersects(DataFilter other) {
		// False when nothing is wrapped or the other box is invalid, without asking the wrapped
		// node.
		if (wrapped == null || !DataFilter.isValid(other)) {
			return false;
		}
		return wrapped.intersects(other);
	}

	@Override
	public boolean isSelectable() {
		// Selectable exactly when a node is wrapped, because hasBounds depends on hasWrapped.
		return hasBounds();
    }
    @Override
    public float getSize() {
        return size;
    }

    /**
     * Returns its argument unchanged, so each rethrow inside writeState and readState lands in the
     * enclosing catch and is logged there.
     */
    private static Exception wrapException(Exception e) {
        return e;
    }
}
