package unnamed;

import geometry.Coordinates;
import geometry.MutableVector3;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import annotations2.ShapeMarker;
import annotations2.Localized;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Prism extends Element3
{
    // stores object type
    static public final int TYPE_CODE = 3419;

	static public final int FIRST_MODE = 1;
	static public final int SECOND_MODE = 2;


    @Override
    public boolean hasAreaFace()
    {
        return false;
    }

    @Override
    public boolean hasPerimeter()
    {
        return false;
    }

    @Override
    public boolean hasOutline()
    {
        return false;
    }

    @Override
    public boolean hasComponents()
    {
        return false;
    }

    @Override
    public boolean isParametric()
    {
        return true;
    }
    
    public float scaledHeight(boolean metric)
    {
        return height  *  (metric ? 1 : getUnitScale());    
    }

    @Override
    public void rebuildAll()
    {
        resetState();
        rebuildGeometry();
        notifyChanged(true);
    }

	// height, metres
	private float height;

	private List<Point33> bottomPoints, topPoints;
	private List<Point32> bottomVertices, topVertices;
	private List<List<Point33>> sideFrames;
	private List<List<Point32>> sideFrameVertices;
	private List<Basis> sideFaces;
        
     public Prism()
     {
         height = 0;
         initDefaults();
     }

	public Prism(AppContext3 context, Project project)
	{
		super(context, project);
		height = 0;
		initDefaults();
	}

	/**
	 * A prism enclosing the positions of the elements (in the axes of {@code space}), widened by {@code tolerance} on
	 * every side: its footprint the bounding rectangle, its height the extent along z.
	 */
	public static Prism create(List<?> children, double tolerance, ColorMap space) {
		double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
		for (Object child : children) {
			geometry.Dimensions p = positionOf(child, space);
			if (p == null)
				continue;
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			minZ = Math.min(minZ, p.z);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
			maxZ = Math.max(maxZ, p.z);
		}
		Prism prism = new Prism();
		if (minX > maxX)
			return prism;
		float x0 = (float) (minX - tolerance), x1 = (float) (maxX + tolerance);
		float y0 = (float) (minY - tolerance), y1 = (float) (maxY + tolerance);
		float z0 = (float) (minZ - tolerance);
		List<Point33> footprint = new ArrayList<>();
		footprint.add(new Point33(x0, y0, z0));
		footprint.add(new Point33(x1, y0, z0));
		footprint.add(new Point33(x1, y1, z0));
		footprint.add(new Point33(x0, y1, z0));
		prism.setPoints(footprint, null, new MutableVector3(0f, 0f, 1f), maxZ - minZ + 2 * tolerance, true);
		return prism;
	}

	/** The position of a scene element (the translation of its transform), in the axes of {@code space}. */
	private static geometry.Dimensions positionOf(Object child, ColorMap space) {
		if (!(child instanceof FormField))
			return null;
		Matrix4 t = ((FormField) child).getTransform();
		geometry.Dimensions p = t == null ? new geometry.Dimensions() : new geometry.Dimensions(t.m03, t.m13, t.m23);
		return space != null ? ColorMap.toLocal(p, space) : p;
	}

	private void initDefaults()
	{
		showInner = true;
		valid = true;
		selectable = true;
		editable = true;
		visibleFlag = false;
	}

	/**
	 * Sets the parameterization of the Object.
	 *
	 * @param points The points to be analyzed.
	 * @param guardRail May be set to null.
	 * @param planeNormal The normal to be compared with the input list.
	 * @param customHeight The computed height based on input (optional, may be 0).
	 * @param denyModify Whether a valid outline marks the Object as closed.
	 */
	public void setPoints(List<Point33> points, List<GuardRail> guardRail, MutableVector3 planeNormal, double customHeight, boolean denyModify)
	{
        List<Point33> input = points;
		if (CollectionUtil.isEmpty(input))
		{
			return;
		}
        
        // clean up points
        Frame2 frame = new Frame2(input, false);
        List<Integer> order = frame.getOrder();
        Basis temp = frame.getBasis();
        if (CollectionUtil.isEmpty(order) || temp == null)
        {
            return;
        }
        List<Point33> cleaned = new ArrayList<>();
        for (Integer index : order)
        {
            cleaned.add(input.get(index));
        }

		MutableVector3 normal = temp.getNormal();
		MutableVector3 target = (planeNormal != null) ? new MutableVector3(planeNormal) : new MutableVector3(normal);
        if (customHeight < 0)
        {
            target.negate();
        }
		if (VectorMath.dot(normal, target) < 0)
		{
            points = ListUtil.distinct(cleaned, 0);
            if (!CollectionUtil.isEmpty(guardRail))
            {
                List<GuardRail> temp2 = new ArrayList<>();
				for (GuardRail loop : guardRail)
				{
					List<Point33> loopRail = ListUtil.distinct(loop.getPoints(), 0);
					temp2.add(new GuardRail(loopRail));
				}
                guardRail = temp2;				
            }            
        }
        else
        {
            points = cleaned;
        }

		super.setPoints(points, guardRail);

		if (Checks.isValid(points, Settings4.MIN_SIZE) && denyModify)
		{
			closed = true;
		}

		height = (float) Math.max(Math.abs(customHeight), Settings4.MIN_SIZE) / getUnitScale();
	}

    @Deprecated
	@Override
	public boolean loadFromTemplate(String name)
	{
		if (name == null || "".equals(name))
		{
			// use default
			return true;
		}

		boolean result = true;
		Settings params = TemplateLookup.find(name);
		if (params != null)
		{
			Set values = params.entrySet();
			float width = Float.NEGATIVE_INFINITY;
			float depth = Float.NEGATIVE_INFINITY;
			float h = Float.NEGATIVE_INFINITY;

			for (Object item : values)
			{
				Map.Entry pair = (Map.Entry) item;
				String key = (String) pair.getKey();
				String value = (String) pair.getValue();
				String lower = key.toLowerCase();
				if (lower.equals(facts[24]))
				{
					width = Float.parseFloat(value);
				}
				else if (lower.equals(facts[55]))
				{
					depth = Float.parseFloat(value);
				}
				else if (lower.equals(facts[45]))
				{
					h = Float.parseFloat(value);
				}
				else
				{
					// unknown keys are reported, but the remaining ones are still read
					result = false;
				}
			}
            
			if (width != Float.NEGATIVE_INFINITY && depth != Float.NEGATIVE_INFINITY && h != Float.NEGATIVE_INFINITY)
			{
				// MUST be strictly positive 
				super.setSizes(Math.max(Math.abs(width), Settings4.MIN_SIZE) / getUnitScale(), Math.max(Math.abs(depth), Settings4.MIN_SIZE) / getUnitScale());
				height = (float) Math.max(Math.abs(h), Settings4.MIN_SIZE) / getUnitScale();
			}
		}
		return result;
	}

	private List<Point33> sideFrame(int index, boolean metric)
	{
		List<Point33> tier0 = bottomPoints;
		List<Point33> tier1 = topPoints;
		if (tier0 == null || index >= tier0.size())
		{
			return null;
		}
		if (tier1 == null || index >= tier1.size())
		{
			return null;
		}
		int last = tier0.size();
		// index 0: starts at last index
		List<Integer> secondary = reverseIndices(last);
		int i = index;
		List<Point33> result = new ArrayList<>();
		result.add(tier1.get(secondary.get(i)));
		result.add(tier0.get(secondary.get(i)));
		result.add(tier0.get(secondary.get((i + 1) % last)));
		result.add(tier1.get(secondary.get((i + 1) % last)));

		if (!metric)
		{
			Matrix42 transform = getTransform();
            for (Point33 item : result)
			{
				transform.transform(item);
			}
		}
		return result;
	}

	private double sideLength(int index, boolean metric)
	{
		if (surface == null)
		{
			return 0;
		}
		// index 0: starts at last point of points
		List<Integer> secondary = reverseIndices(bottomPoints.size());
		return surface.edgeLength(secondary.get(index)) * (metric ? 1 : getUnitScale());
	}

	private Basis sideFace(int index)
	{
		if (sideFaces == null)
		{
			return null;
		}
		// index 0: starts at last point of bottomPoints
		List<Integer> secondary = reverseIndices(bottomPoints.size());
		return sideFaces.get(secondary.get(index));
	}

	private static List<Integer> reverseIndices(int last)
	{
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < last; i++)
		{
			result.add(last - 1 - i);
		}
		return result;
	}

	@Override
    public Availability getAvailability(AttributeKey key, Object value)
    {
        MetricType pp = key.asType(MetricType.class);
        if (pp != null)
        {
            switch (pp)
            {
                case AREA:
                case AREAUV:
                case VOLUME:
                    return Availability.READ_ONLY;
                default:
                    if (isEditLocked())
                    {
                        return Availability.READ_ONLY;
                    }
                    else
                    {
                        return Availability.ENABLED;
                    }

            }
        }
        return super.getAvailability(key, value);
    }


    @Override
    public Stream<AttributeKey> getAttributeKeys()
    {
        return Stream.concat(super.getAttributeKeys(), Stream.of(MetricType.values()));
    }

    @Override
    public Object getValue(AttributeKey key)
    {
        MetricType pp = key.asType(MetricType.class);
        if (pp == null)
        {
            return super.getValue(key);
        }
        else
        {
            switch (pp)
            {
                case HEIGHT:
                    return new Measurement(LengthUnit2.METRE, height);
                case AREA:
                    return new Measurement(AreaUnit.METRE2, getArea());
                case AREAUV:
                    return new Measurement(AreaUnit.METRE2, getAreaUv());
                case TOP_VERTEX_TABLE:
                    Matrix42 matrix = getTransform();
                    List<Point33> points = new ArrayList<>();
                    for (Point33 loop : topPoints)
                    {
                        Point33 basePoint = (loop != null)
                            ? new Point33(loop)
                            : null;
                        if (basePoint != null && matrix != null)
                        {
                            matrix.transform(basePoint);
                        }
                        points.add(basePoint);
                    }
                    PointList<Point33> result = new PointList<>(points, getLocalIndex());
                    return new ChangeEvent(ChangeType.FULL_LIST, result);
                case VOLUME:
                    return new Measurement(VolumeUnit.METRE3, getVolume());
                default:
                    Log.logger.error(facts[52] + getClass().getSimpleName() + facts[103] + key + "");
                    return null;
            }
        }
    }

    @Override
    public boolean setValue(AttributeKey key, Object value, boolean touch)
    {
        MetricType pp = key.asType(MetricType.class);
        if (pp == null)
        {
            return super.setValue(key, value, touch);
        }
        else
        {
            Object prior = getValue(key);
            switch (pp)
            {
                case HEIGHT:
                    if (value instanceof Measurement)
                    {
                        Measurement<LengthUnit2> length = (Measurement<LengthUnit2>) value;
                        if (!length.hasDimension(LengthUnit.LENGTH))
                        {                  
                            return false;    
                        } 
                        else
                        {                
                            setHeightAndNotify(length.valueIn(LengthUnit2.METRE).doubleValue(), touch);
                        }
                    }
                    else
                    {
                        return false;
                    }
                    break;
                case AREA:
                case AREAUV:
                case VOLUME:
                    return false;
                case TOP_VERTEX_TABLE:
                    if (!applyValue(value))
                    {
                        return false;
                    }
                    break;
                default:
                    Log.logger.error(facts[51] + getClass().getSimpleName() + facts[97] + key + "");
                    return false;

            }
            notifyValueChanged(key, prior, true, touch, touch);
            return true;
        }
    }
    
    private boolean applyValue(Object value)
    {
        if (value instanceof PointList)
        {
            PointList<Point33> tester = (PointList<Point33>)value;
            List<Point33> points = new ArrayList<>();
            for (Point33 loop : tester)
            {
                points.add((frame != null)? VectorMath.offsetAlong(loop, frame.getNormal(), -height) : new Point33(loop));
            }
            setPoints(points, null, null, height, true);
        }
        else if (value instanceof ChangeEvent)
        {
            ChangeEvent ev = (ChangeEvent) value;
            switch(ev.getType()) 
            {
                case SELECT_INDEX:
                    setHeightAndNotify(getOrdinalIndex(ev.getIndex()) + bottomPoints.size(), true);
                    break;
                default:
                    Log.logger.error(facts[9] + ev.getType());
                    break;
            }
        }
        else return false;
        
        // Reset all lazy caches
        if (hasComponents())
        {
            invalidateValue(BaseMetric.COMPONENTS, null);
        }
        if (hasAreaFace())
        {
            invalidateValue(BaseMetric.AREA, null);
        }      
        return true;
    }    

	/**
	 * Rebuilds all face, line, point segements.
	 */
	@Override
	public void rebuildGeometry()
	{
		super.resetCache(false);

		if (height <= 0)
		{
			height = (float) Math.max(Math.abs(height), Settings4.MIN_SIZE / getUnitScale());
		}

		bottomPoints = pointEditor.readPoints(facts[25], (Matrix42) null);
		if (bottomPoints == null || bottomPoints.size() < 3)
		{

			return;
		}

		Matrix42 transform = getTransform();

		topPoints = new ArrayList<>();
		Point33 temp = new Point33();

		for (Point33 item0 : bottomPoints)
		{
			fFlagListener.record((Coordinates) item0);

			temp.set(item0);
			if (transform != null)
			{
				transform.transform(temp);
			}
			pendingListener.register((Coordinates) temp);

			Point33 item1;
			if (frame != null)
			{
				MutableVector3 m = frame.getNormal();
				item1 = VectorMath.offsetAlong(item0, m, height);
			}
			else
			{
				item1 = new Point33(item0);
			}
			topPoints.add(item1);


			fFlagListener.record((Coordinates) item1);
			temp.set(item1);
			if (transform != null)
			{
				transform.transform(temp);
			}
			pendingListener.register((Coordinates) temp);
		}

		Matrix42[] matrices = computeFrames(transform, fFlagListener);

		if (matrices != null)
		{
			offset = matrices[0];
			setTransform(matrices[1]);
			inverse = matrices[2];
		}

		Matrix4 m0 = getViewMatrix();
		bottomVertices = toVertices(bottomPoints, m0);
		topVertices = toVertices(topPoints, m0);

		sideFrames = new ArrayList<>(bottomPoints.size());
		sideFrameVertices = new ArrayList<>(bottomPoints.size());
		sideFaces = new ArrayList<>(bottomPoints.size());
		for (int i = 0; i < bottomPoints.size(); i++)
		{
			// local frame, no transform
			List<Point33> frame0 = sideFrame(i, true);
			sideFrames.add(frame0);

			List<Point32> transferred = new ArrayList<>();
			for (Point33 item : frame0)
			{
				Point32 item1 = new Point32(item);
				if (m0 != null)
				{
					m0.transform(item1);
				}
				transferred.add(item1);
			}

			sideFrameVertices.add(transferred);
			MutableVector3 v20 = VectorMath.normalOf(frame0.get(2), frame0.get(1));
			if (v20 == null)
			{
				sideFaces.add(null);
				continue;
			}
			MutableVector3 v10 = frame.getNormal();
			Basis face0 = new Basis();
			face0.setOrigin((Tuple3f) VectorMath.cross(frame0.get(0), frame0.get(2)));
			boolean axesCW = false;
			boolean vsGoRight = false;
			face0.setAxes(v20, v10, axesCW, vsGoRight);
			sideFaces.add(face0);
		}

        resetState2();
	}

	private static final String[] facts;


	/*
	 * Creates and displays the Object.
	 */
    @Override
	public BranchGroup createNode(Filter2 viewContext)
	{
		if (viewContext == null)
		{
			return null;
		}
		prepare(false);

		HandleOverlay hm = HandleOverlay.getInstance();
        EditMode mode = hm.mode;
		boolean isCursoring = isShadowed();
		boolean isSpecial = isOutlined();
		HoverInfo hoverSrc = null;
		if (isCursoring && ((hm == null) || hm.isTranslating() || (mode == EditMode.DEFAULT)))
		{
			hoverSrc = getHoverInfo();
		}

		BranchGroup result = new BranchGroup();
		Prism ij = this;

		// Render edges
		List<Point33> pts0 = bottomPoints;
		List<Point33> pts1 = topPoints;
		int last = pts0.size();

		String alayId = getFilterName(viewContext.getLayerId());
		for (int i = 0; i < last; i++)
		{
			Point33 start = pts0.get(i);
			Point33 end = pts1.get(i);
			String pickID = ((hoverSrc != null) && (hoverSrc.kind == ElementKind.EDGE) && (hoverSrc.index != -1) && (i == hoverSrc.index)) 
										? facts[107] 
										: "";
			Shape3D segment = TemplateLookup.createSegment(start.x, start.y, start.z, end.x, end.y, end.z, this.getColor(), pickID, this.isPickable(), 0f, true, viewContext, isCursoring, isSpecial, alayId);
			if (segment != null)
			{
				result.addChild(segment);
			}

            Point33 start0 = pts0.get(i);
            Point33 end0 = pts0.get((i + 1) % last);
            pickID = ((hoverSrc != null) && (hoverSrc.kind == ElementKind.EDGE) && (hoverSrc.index != -1) && (i + last == hoverSrc.index))
										? facts[19]
										: "";
            Shape3D segment0 = TemplateLookup.createSegment(start0.x, start0.y, start0.z, end0.x, end0.y, end0.z, this.getColor(), pickID, this.isPickable(), 0f, true, viewContext, isCursoring, isSpecial, alayId);
			if (segment0 != null)
			{
				result.addChild(segment0);
			}

            Point33 start1 = pts1.get(i);
            Point33 end1 = pts1.get((i + 1) % last);
            pickID = ((hoverSrc != null) && (hoverSrc.kind == ElementKind.EDGE) && (hoverSrc.index != -1) && (i + 2 * last == hoverSrc.index))
										? facts[19]
										: "";
            Shape3D segment1 = TemplateLookup.createSegment(start1.x, start1.y, start1.z, end1.x, end1.y, end1.z, this.getColor(), pickID, this.isPickable(), 0f, true, viewContext, isCursoring, isSpecial, alayId);
			if (segment1 != null)
			{
				result.addChild(segment1);
			}
		}
		// add faces, if any
        String tag = facts[70];
        List<Integer> includes = new ArrayList<>();
        List<Integer> excludes = new ArrayList<>();
        int cycleCount = bottomPoints.size();
        int selectedVert = (hoverSrc != null) && (hoverSrc.kind == ElementKind.FACE) ? hoverSrc.index : -1;
        // only a hovered bottom (0) or top (n + 1) face is drawn separately
        if (selectedVert != -1 && (selectedVert == 0 || selectedVert == cycleCount + 1))
        {
            for (int i = 0; i < cycleCount + 2; i++)
            {
                if (i != selectedVert)
                {
                    includes.add(i);
                }
                else
                {
                    excludes.add(i);
                }
            }
        }
        else
        {
            includes = null;
            excludes = null;
        }
        Appearance appearance = Filter2.getStyledAppearance(tag, isCursoring, isSpecial, this.getLineWidth(), alayId, null, this.getColor(), viewContext, true);
        Shape3D dispFaces = new Shape3D();
        List<Geometry> triangles = toGeometries(includes);
        GeometryBuilder.setGeometry(dispFaces, triangles);
        dispFaces.setCapability(12);
        dispFaces.setCapability(15);
        dispFaces.setUserData(ij);
        dispFaces.setPickable(this.isPickable());
        dispFaces.setAppearance(appearance);
        result.addChild(dispFaces);
        // color faces selected, if any
        if (!CollectionUtil.isEmpty(excludes))
        {
            String tag2 = facts[12];
            Appearance appearance2 = Filter2.getStyledAppearance(tag2, isCursoring, isSpecial, this.getLineWidth(), alayId, null, this.getColor(), viewContext, true);
            Shape3D dispFaces2 = new Shape3D();
            List<Geometry> triangles2 = toGeometries(excludes);
            GeometryBuilder.setGeometry(dispFaces2, triangles2);
            dispFaces2.setCapability(12);
            dispFaces2.setCapability(15);
            dispFaces2.setUserData(ij);
            dispFaces2.setPickable(this.isPickable());
            dispFaces2.setAppearance(appearance2);
            result.addChild(dispFaces2);
        }

		Matrix42 base = this.getBaseTransform();
		Matrix42 invert = new Matrix42(base);
		invert.invert();
		HandleOverlay.drawAllHandles(result, viewContext, isCursoring, isSpecial, alayId, this.getColor(), invert, this.getViewport());
		return result;
	}

    @Override
    public Object getState()
    {
        return toGeometries(null);
    }

	private List<Geometry> toGeometries(List<Integer> indices)
	{
        return GeometryBuilder.build(this.getSideFrame(0, true), this.getVertexTable(true), this.scaledHeight(true), indices);
	}

	@Override
    public List<String> getDescriptionLines()
    {
        List<String> result = super.getDescriptionLines();
        result.add(facts[147] + height);
        return result;
    }

    @Override
    public void readLines(List<String> input, CoordinateFormat format)
    {
        // input parent instructions
        super.readLines(input, format);
        // input ours
        String current;
        String cmd;
        String values;
        for (String lineTry : input)
        {
            String[] buffer = lineTry.split(facts[110]);
            current = buffer[0];
            if (buffer.length == 2)
            {
                String line = buffer[1];
                values = line;
            }
            else
            {
                values = "";
            }
            cmd = current;
            if (cmd.equals(facts[109]))
            {
                height = Float.parseFloat(values.trim());
            }
        }
        rebuildFromStream();
        rebuildGeometry();
    }

    @Override
    public String getTypeName()
    {
        if (getLookupValue(facts[142]) != null)
        {
            return facts[140];
        }
        return facts[17];
    }

	@Override
	public String getDisplayName()
	{
		return getTypeName();
	}

    @Override
    @Localized
	public String getLocalizedName()
	{
		return getLocalized(getTypeCode());
	}

	@Override
	public double computeDistance(double x, double y, double z)
	{
        if (height == 0)
        {
            return super.computeDistance(x, y, z);
        }
		else if (frame == null)
		{
			return Double.POSITIVE_INFINITY;
		}
		else if (surface == null)
		{
			// not constructed properly
			return Double.POSITIVE_INFINITY;
		}
		else
		{
			Matrix42 plane = getPlaneTransform();

			double tempX = MatrixMath.axisX(x, y, z, 1.0, (Matrix4f) plane);
			double tempY = MatrixMath.axisY(x, y, z, 1.0, plane);
			double tempZ = MatrixMath.axisZ(x, y, z, 1.0, plane);

			double collapsedHeight = Math.abs(height);
			double distGP = frame.heightOf(tempX, tempY, tempZ);
			double distXY = surface.distanceTo(tempX, tempY, tempZ);
			double distZ = 0;
			if ((distGP < 0) || (distGP > collapsedHeight))
			{
				// If outside, measure to the plane of the nearer cap
				List<Point33> target0 = (distGP > collapsedHeight) ? topPoints : bottomPoints;
				Point33 target = target0.get(0);

				// frame vector, not polygon normal
				MutableVector3 vZ = frame.getNormal();
				distZ = VectorMath.distanceToPlane(tempX, tempY, tempZ, target.x, target.y, target.z, vZ.x, vZ.y, vZ.z);
			}
			// 3-D Pythagorus
			double result = Math.sqrt(distXY * distXY + distZ * distZ);
			double unitScaleFactor = getUnitScale();
			return result * unitScaleFactor;
		}
	}

	/**
	 * Computes the closest visible point where a Vector3 intersects the Object.
	 *
	 * @param origin The starting point, typically the point on the view as defined by the viewpoint.
	 * @param line The direction Vector3, usually along the view of the window.
	 * @return The closest intersection point with the Object.
	 */
	@Override
	public Cursor2 pick(Point32 origin, Vector3 line)
	{
		List<Pair<Integer, Cursor2>> intersections = collectCandidates(origin, line, true);
		if (CollectionUtil.isEmpty(intersections))
		{
			return null;
		}
		double length = Double.POSITIVE_INFINITY;
		Cursor2 current = null;
		for (Pair<Integer, Cursor2> test : intersections)
		{
			Cursor2 event = test.getValue();
			if (event == null)
			{
				continue;
			}
			double candidate = VectorMath.distance(event.getPoint(), origin);
			if (candidate < length)
			{
				current = event;
				length = candidate;
			}
		}
		if (current == null)
		{
			return null;
		}
		current.setColorValue((getColor() != null) ? getColor().getRGB() : 0);
		return current;
	}

	/**
	 * Computes the points where a Vector3 intersects the faces of the Object.
	 *
	 * @param origin The starting point, typically the point on the view as defined by the viewpoint.
	 * @param line The direction Vector3, usually along the view of the window.
	 * @param denyModify Passed on to the side and top face intersection tests.
	 * @return All intersection points as an indexed list.
	 */
	private List<Pair<Integer, Cursor2>> collectCandidates(Point32 origin, Vector3 line, boolean denyModify)
	{
		if (!isRenderable())
		{
			return null;
		}
		if (!valid || bottomPoints == null || topPoints == null)
		{
			return null;
		}
		int last = bottomPoints.size();

		Matrix42 plane = getPlaneTransform();
		double x = MatrixMath.axisX(origin.x, origin.y, origin.z, 1.0, (Matrix4f) plane);
		double y = MatrixMath.axisY(origin.x, origin.y, origin.z, 1.0, plane);
		double z = MatrixMath.axisZ(origin.x, origin.y, origin.z, 1.0, plane);
		double vX = MatrixMath.axisX(line.x, line.y, line.z, 0.0, (Matrix4f) plane);
		double vY = MatrixMath.axisY(line.x, line.y, line.z, 0.0, plane);
		double vZ = MatrixMath.axisZ(line.x, line.y, line.z, 0.0, plane);

		Point32 planeOrigin = new Point32(x, y, z);
		Vector3 planeLine = new Vector3(vX, vY, vZ);

		List<Pair<Integer, Cursor2>> intersections = new ArrayList<>();
		Cursor2 event = surface.intersect(planeOrigin, planeLine, false, Double.POSITIVE_INFINITY);
		if (event != null)
		{
			MutableVector3 planeNormal = event.getNormal();
			if (planeNormal != null)
			{
				double dot = VectorMath.dot(line, planeNormal);
				if (dot > 0)
				{
					planeNormal.negate();
					Vector3 toApply = VectorFactory.create(planeNormal.x, planeNormal.y, planeNormal.z, 0xa);
					event.setNormal(toApply);
					// Adjust nodes into global coordinates
					Matrix42 world = getTransform();
					event.setTransform(world);
					intersections.add(new Pair<>(0, event));
				}
			}
		}
		for (int i = 0; i < last; i++)
		{
			double sideLength = sideLength(i, true);

			Basis face = sideFace(i);
			if (face == null)
			{
				continue;
			}
			event = face.intersect(planeOrigin, planeLine, denyModify, sideLength, height);
			if (event == null)
			{
				continue;
			}

			Matrix42 world = getTransform();
			event.setTransform(world);
			intersections.add(new Pair<>(1 + i, event));
		}

		Point32 topOrigin = VectorMath.offsetAlong(planeOrigin, frame.getNormal(), -height);
		event = surface.intersect(topOrigin, planeLine, denyModify, Double.POSITIVE_INFINITY);
		if (event != null)
		{
			event.setPosition(VectorMath.offsetAlong((geometry.Dimensions) event.getPoint(), frame.getNormal(), height));
			Matrix42 world = getTransform();
			event.setTransform(world);
			intersections.add(new Pair<>(last + 1, event));
		}
		return intersections;
	}

	/**
	 * Checks the Object against a bounding box.
	 *
	 * @param bounds The region to be checked against.
	 * @return The result of the registered point listener, or false if it is not ready.
	 */
	@Override
	public boolean intersectsBox(BoundingBox2 bounds)
	{
		if (height == 0)
		{
			return super.intersectsBox(bounds);
		}
		else if (frame == null)
		{
			return false;
		}
		else if (surface == null)
		{
			return false;
		}

        if (pendingListener != null && pendingListener.isReady())
        {
            boolean result = pendingListener.handle(bounds);
            return result;
        }
        return false;
    }

	/**
	 * Computes if a point is contained withing the region defined by the Object.
	 *
	 * @param x X coordinate of the Point33.
	 * @param y Y coordinate of the Point33.
	 * @param z Z coordinate of the Point33.
	 * @return If and only if the planar coordinate is within the prism.
	 */
	@Override
	public boolean contains(double x, double y, double z)
	{
		if (height == 0)
		{
			return super.contains(x, y, z);
		}
		else if (frame == null)
		{
			return false;
		}
		else if (surface == null)
		{
			return false;
		}
		else
		{
			// note that abs(height) is used
			double h = Math.abs(height);

			Matrix42 plane = getPlaneTransform();

			double tempX = MatrixMath.axisX(x, y, z, 1.0, (Matrix4f) plane);
			double tempY = MatrixMath.axisY(x, y, z, 1.0, plane);
			double tempZ = MatrixMath.axisZ(x, y, z, 1.0, plane);
			double distGP = frame.heightOf(tempX, tempY, tempZ);
			if ((distGP < 0) || (distGP > h))
			{
				return false;
			}
			else
			{
				return surface.contains(tempX, tempY, tempZ);
			}
		}
	}

	public void setHeightAndNotify(double h, boolean denyModify)
	{
		if (getPointCount() < 3)
		{
			return;
		}

		Measurement oldHeight = new Measurement(LengthUnit2.METRE, height);
		Measurement oldArea = new Measurement(LengthUnit2.METRE, getArea());
		Measurement oldUv = new Measurement(LengthUnit2.METRE, getAreaUv());
		Measurement oldVolume = new Measurement(LengthUnit2.METRE, getVolume());
		
		height = (float) Math.max(Math.abs(h), Settings4.MIN_SIZE) / getUnitScale();
        invalidateValue(MetricType.AREA, oldArea);
        invalidateValue(MetricType.AREAUV, oldUv);
        invalidateValue(MetricType.VOLUME, oldVolume);
		notifyValueChanged(MetricType.HEIGHT, oldHeight, true, denyModify, denyModify);
	}

    public double getVolume()
    {
        return computeVolume();
    }

    @Override
    public double computeVolume()
    {
        return getUnitScale() * Math.abs(height) * getAreaUv();
    }

    @Override
    public double getArea()
    {
        return computeArea();
    }

    @Override
    public double computeArea()
    {
		if (height == 0 || bottomPoints == null)
		{
			return super.computeArea();
		}
        double result = 2 * getAreaUv();
        
		// add side faces
		double frame = getUnitScale() * Math.abs(height);
		int last = bottomPoints.size();
        for (int i = 0; i < last; i++)
        {
			Point33 item0 = bottomPoints.get(i);
			Point33 item1 = bottomPoints.get((i + 1) % last);
			result += frame * (getUnitScale() * VectorMath.distance(item0, item1));
        }
		return result;
	}

    public double getAreaUv()
    {
        return super.computeArea();
    }

	@Override
	public boolean intersects(Probe support)
	{
        if (height == 0)
        {
            return super.intersects(support);
        }
		// check major components
		if (support.intersectsPolygon(bottomVertices, true))
		{
			return true;
		}
		if (support.intersectsPolygon(topVertices, true))
		{
			return true;
		}
        for (int i = 0; i < bottomVertices.size(); i++)
        {
			Point32 item0 = bottomVertices.get(i);
			Point32 item1 = topVertices.get(i);
            if (support.intersectsSegment(item0, item1))
            {
                return true;
            }
        }
        return false;
    }

	@Override
	public Map<AttributeKey, String> getDisplayNames()
	{
		Map<AttributeKey, String> result = super.getDisplayNames();
		String stage = Messages.get(facts[122]);
        result.put(BaseMetric.NUM_POINTS, stage);
		stage = Messages.get(facts[44]);
		result.put(MetricType.HEIGHT, stage);
		stage = Messages.get(facts[102]);
		result.put(MetricType.AREAUV, stage);
		stage = Messages.get(facts[80]);
		result.put(MetricType.VOLUME, stage);
		return result;
	}

	@Override
	public Map<AttributeKey, String> getDisplayValues()
	{
		Map<AttributeKey, String> result = super.getDisplayValues();
		
        UnitExporter.put(BaseMetric.NUM_POINTS, getPointCount(), result);
        float temp = this.scaledHeight(false);
		UnitExporter.put(MetricType.HEIGHT, temp, result);
		double temp2 = getArea();
        UnitExporter.put(MetricType.AREAUV, temp2, result);
		temp2 = getVolume();
        UnitExporter.put(MetricType.VOLUME, temp2, result);
		return result;
	}

    @Override
    public int getHandleCount()
    {
        return 2 * getPointCount();
    }

	@Override
	public int getLineCount()
	{
		// bottom, top edges; side walls
        return 2 * (getPointCount() - 2) + 2 * getPointCount();
	}

    @Override
    public int getFaceCount()
    {
        return 2 * getPointCount();
    }

	@Override
	public int getEdgeCount()
	{
		return 2 * (getPointCount() - 2) + 2 * getPointCount();
	}

	@Override
	public int getTypeCode()
	{
		return TYPE_CODE;
	}

    @Override
    public int getOrdinalIndex(int nativeIndex)
    {
        return nativeIndex;
    }
    
    @Override
    public int getOrdinalOffset(int nativeIndex)
    {
        return nativeIndex;
    }  
    
    @Override
    public int getSelectedIndexAlt()
    {
        int selectedIndex2 = getActiveIndex();
        return selectedIndex2;        
    }   

	public int getLocalIndex()
	{
		int last = bottomPoints.size();
		int globalIndex = getActiveIndex();
		return (globalIndex < last)
			   ? -1
			   : (globalIndex - last);
	}

	@Override
	public int findVertexAt(int x, int y, Filter2 view, Point32 location, double scale)
	{
		Matrix4 viewM = getViewMatrix();
		List<Point32> transferred0 = toVertices(bottomPoints, viewM);
		List<Point32> transferred1 = toVertices(topPoints, viewM);

		if (transferred0 == null || transferred1 == null)
		{
			return -1;
		}
        int first = transferred0.size();
        if (first == 0)
        {
            return -1;
        }

        int selection0 = Intersector.nearestIndex(x, y, transferred0, null, view, scale);
		if (selection0 != -1)
		{
			return selection0;
		}

        int selection1 = Intersector.nearestIndex(x, y, transferred1, null, view, scale);
		if (selection1 != -1)
		{
			return first + selection1;
		}
		return -1;
	}

	@Override
	public Point33 getPoint(int index, boolean absolute)
	{
		if (bottomPoints == null || bottomPoints == null)
		{
			return null;
		}
        int first = bottomPoints.size();
        if (first == 0)
        {
            return null;
        }
		Point33 result = new Point33();
		if (index < first)
		{
			result.set(bottomPoints.get(index));
		}
        else
        {
            result.set(topPoints.get(index - first));
        }
        if (!absolute)
        {
            getWorldTransform().transform(result);
        }
		return result;
	}

	@Override
	public int findEdgeAt(int x, int y, Filter2 view, Point32 location, double scale)
	{
		return -1;
	}

	@Override
	public int findHandleAt(int x, int y, Filter2 view, Point32 location, double scale)
	{
		ViewBounds event = new ViewBounds
        (
        view, null, new Point2(x, y), getViewport()
        );
        
        Point32 origin = event.start;
		List<Pair<Integer, Cursor2>> result = collectCandidates(origin, event.startOffset, true);

		if (CollectionUtil.isEmpty(result))
		{
			return -1;
		}
		double length = Double.POSITIVE_INFINITY;
		int current = -1;
		for (Pair<Integer, Cursor2> repeat : result)
		{
			int level = repeat.getKey();
			// top, bottom faces
			if ((level == 0) || (level == getPointCount() + 1))
			{
				Cursor2 event0 = repeat.getValue();
				if (event0 == null)
				{
					continue;
				}
				double candidate = VectorMath.distance((Tuple3d) origin, (Tuple3d) event0.getPosition());
				if (candidate < length)
				{
					length = candidate;
					current = level;
				}
			}
		}
		return current;
	}

	@Override
	public boolean onDragStart(HandleOverlay info, Filter2 view, Action2 trigger, int startX, int startY, Point32 location, boolean hasShift, Session project)
	{
        boolean result = false;
        PointList cx = getPointSnapshot(false);
        
        HoverInfo src = getHoverInfo();
        if ((src != null) && (src.kind == ElementKind.VERTEX) && (src.scope == TargetScope.SCENE) && (src.index != -1))
        {
            int selectedIndex = src.index;
            EditMode mode = info.mode;
            Selection.current().select(mode, null, this, info.hoverTarget);
            SelectionResult other = Selection.current().getResult();            
            ViewBounds n = new ViewBounds(view, new Point2(startX, startY), new Point2(trigger.x, trigger.y), this.getViewport());           
            boolean isValid = editVertexFromState(selectedIndex, other, n.start, n.startOffset, n.endOffset);
            if (isValid)
            {
                setPoints(cx);
            }
            result = isValid;                         
        }
        return result;
    }

	@Override
	protected void setPoints(PointList<Point33> other)
	{
		// Reset caches, all other cases
		super.setPoints(other);
		invalidateValue(MetricType.AREA, null);
		invalidateValue(MetricType.AREAUV, null);
		invalidateValue(MetricType.VOLUME, null);
	}

	@Override
	public boolean onDragEnd(HandleOverlay hm, Filter2 view, Action2 trigger, int startX, int startY, Point32 location, boolean hasShift, Session project)
	{
        boolean result = false;
        PointList cx = getPointSnapshot(false);
        HoverInfo src = getHoverInfo();
        if ((src != null) && (src.kind == ElementKind.FACE) && (src.scope == TargetScope.SCENE) && (src.index != -1))
        {
            int oldIndex = src.index;
            // {0, n+1}
            if (oldIndex == -1)
            {
                return false;
            }
            else if (oldIndex == 0 || oldIndex == getPointCount() + 1)
            {
                EditMode mode = hm.mode;
                Selection.current().select(mode, null, this, hm.hoverTarget);
                Settings other = Selection.current().getSettings();
                ViewBounds n = new ViewBounds(view, new Point2(startX, startY), new Point2(trigger.x, trigger.y), this.getViewport());              
            	boolean isValid = editVertexFromResult(oldIndex, other, n.start, n.startOffset, n.endOffset);
				if (isValid)
				{
					setPoints(cx);
				}
				result = isValid;
            }          
        }
        return result;
    }


    private boolean editVertexFromState(int oldIndex, SelectionResult other, Point32 origin, Vector3 line, Vector3 end)
    {
        boolean isValid = false;
        if (oldIndex != -1 && other != null && this.bottomPoints != null)
        {
            int loopIndex = oldIndex % bottomPoints.size();
            isValid = moveVertex(loopIndex, other, origin, line, end);            
        }
        return isValid;
    }    

	@Override
	public void onVertexRemove(HandleOverlay information, int index, boolean shiftDown)
	{
        if (closed || locked || bottomPoints == null)
        {
            return;
        }
        int size = bottomPoints.size();
		// can do no more
		if (size <= 3)
		{
			return;
		}
        PointList cx = getPointSnapshot(false);
        int loopIndex = index % size;
        List<Point33> pointsTemp = new ArrayList<>();
        pointsTemp.addAll(bottomPoints);
        pointsTemp.remove(loopIndex);
		setPoints(pointsTemp, this.getVertexTable(true), null, height, true);
		notifyValueChanged(BaseMetric.VERTEX_TABLE, cx, true, false, false);
	}

	@Override
	public void onVertexDelete(HandleOverlay information, int index, boolean shiftDown)
	{
        if (closed || locked || bottomPoints == null)
        {
            return;
        }
        int size0 = bottomPoints.size();
		// can do no more
		if (size0 <= 3)
		{
			return;
		}
		if (index < size0)
		{
			onVertexRemove(information, index, shiftDown);
		}
	}

	private boolean moveVertex(int index, SelectionResult other, Point32 origin, Vector3 end, Vector3 planeNormal)
	{
        boolean isValid = false;
		if (index == -1 || other == null || planeNormal == null || end == null || origin == null)
		{
			return isValid;
		}
        List<Point33> loop0 = (List<Point33>) other.get(facts[137]);
		if (loop0 == null)
		{
			return isValid;
		}
        int last = loop0.size();
        
		if (!valid || loop0.size() < 3)
		{
			return isValid;
		}
		Vector3 srcNormal = (Vector3) other.get(facts[125]);
        if (srcNormal == null)
        {
            return isValid;
        }
        MutableVector3 targetNormal = new MutableVector3(srcNormal);
        
        Matrix42 matrix = (Matrix42) other.get(facts[134]);
        if (matrix == null)
        {
            return isValid;
        }  
        Matrix42 parent = (Matrix42) other.get(facts[29]);
        if (parent == null)
        {
            return isValid;
        }
        
        // convert the pick ray into the coordinates of the selection
        Point33 current = new Point33(origin);
        parent.transform(current);
        MutableVector3 line = new MutableVector3(end);
        parent.transform(line);
        MutableVector3 normal = new MutableVector3(planeNormal);
        parent.transform(normal);
        
		if (index < last)
		{
            Point33 local0 = loop0.get(index);
            // copy
            MutableVector3 oldNormal = new MutableVector3(targetNormal);
            Point33 local = VectorMath.intersect
                (
                current, normal,
				local0, oldNormal, false
                );
            
            Point33 newPoint = VectorMath.closestPoint
                (
                local, oldNormal, current, line
                );       
            
            if (local == null || newPoint == null)
            {
                return false;
            }
            
			Settings event = PointEditor.findNearest(loop0, index, new Point32(newPoint), closed, valid, oldNormal, null);

			if (event != null)
			{
                List<Point33> loop1 = new ArrayList<>();
				loop1.addAll(loop0);
				for (Object entry : event.entrySet())
				{
					Map.Entry pair = (Map.Entry) entry;
					int repeat = (Integer) pair.getKey();
					Point33 item = (Point33) pair.getValue();
					if (item != null && repeat != -1)
					{
						// replace
						loop1.set(repeat, item);
					}
				}

				// only accept edits that keep the outline's orientation
				Vector3 o0 = ListUtil.normal(loop0);
				Vector3 o1 = ListUtil.normal(loop1);
                          
				if (o0 != null && o1 != null)
				{
					double dot = VectorMath.dot(o0, o1);
					if (dot > 0)
					{
                        Point33 out = new Point33(newPoint);
                        matrix.transform(out);
						pointEditor.insertVertex(index, new Point32(out), this.getWorldTransform(), this.getModelTransform(), locked, closed, valid, frame);
                        isValid = true;
                    }
                }
            }
		}
		else
		{
            int secondC1Index = index % last;
            int secondC2Index = (secondC1Index + 1) % last;

            Point33 c1 = loop0.get(secondC1Index);
            Point33 c2 = loop0.get(secondC2Index);

            MutableVector3 extrusionNormal = VectorMath.perpendicular(targetNormal, VectorMath.normalOf(c1, c2));              
            Point33 point = VectorMath.closestPoint
                (
                c1, extrusionNormal, current, normal
                );                    
            Vector3 direction = VectorMath.direction(point, VectorMath.intersect
                (
                current, line, point, extrusionNormal, false
                ));
            double height0 = VectorMath.dot(direction, extrusionNormal);

            pointEditor.setVertexInfo(secondC1Index, facts[28], (Point33) null, (Matrix42) null, (String) null);
            Point33 movement0 = VectorMath.offsetAlong(c1, extrusionNormal, height0);
            pointEditor.setVertexInfo(secondC1Index, facts[81], movement0, null, null);

            pointEditor.setVertexInfo(secondC2Index, facts[28], (Point33) null, (Matrix42) null, (String) null);
            Point33 movement1 = VectorMath.offsetAlong(c2, extrusionNormal, height0);
            pointEditor.setVertexInfo(secondC2Index, facts[81], movement1, null, null);

			resetState();

            isValid = true;
		}

        return isValid;
	}

    private boolean editVertexFromResult(int index, Settings other, Point32 origin, Vector3 end, Vector3 planeNormal)
	{
        boolean isValid = false;
		if (index == -1 || other == null)
		{
			return isValid;
		}

        List<Point33> loop0 = (List<Point33>) other.get(facts[137]);
		if ((loop0 == null) || (!valid) || (loop0.size() < 3))
		{
			return isValid;
		}
        Vector3 srcNormal = (Vector3) other.get(facts[125]);
        if (srcNormal == null)
        {
			return isValid;
        }
        MutableVector3 normal = new MutableVector3(srcNormal);
        // other frame parameters
        double localHeight =  other.getDouble(facts[75], 0.0);
        Matrix42 baseTransform = (Matrix42) other.get(facts[6]);
        if (baseTransform == null)
        {
			return isValid;
        }
        Matrix42 parent = (Matrix42) other.get(facts[116]);
        if (parent == null)
        {
			return isValid;
        }
        
        // convert the pick ray into the coordinates of the selection
        Point33 current = new Point33(origin);
        parent.transform(current);
        MutableVector3 line = new MutableVector3(end);
        parent.transform(line);
        MutableVector3 plane = new MutableVector3(planeNormal);
        parent.transform(plane);
        
        MutableVector3 secondNormal;
        Point33 selection;
        int loopCount = loop0.size();
        // bottom face is index 0, top face is index n + 1
        if (index == 0)
        {
            secondNormal = normal;
            selection = loop0.get(0);
        }
        else if ((index == (loopCount + 1)))
        {
            secondNormal = normal;
            // pick a point on the top face
            selection = VectorMath.offsetAlong(loop0.get(0), normal, localHeight);
        }
        else
        {
            List<Point33> list = getSideFrame(index, true);
            
            Vector3 eTemp = ListUtil.normal(list);
            if (eTemp == null)
            {
                return isValid;
            }    
            secondNormal = new MutableVector3(eTemp);
			secondNormal.normalize();

			// pick the first point as reference
            selection = list.get(0);
		}
 
        Point33 selection0 = VectorMath.closestPoint
            (
            selection, secondNormal, current, plane
            );
                          
        Point33 selection1 = VectorMath.intersect
            (
            current, line, selection0, secondNormal, false
            );
                         
        if (selection0 == null || selection1 == null)
        {
            return isValid;
        }
        
        double delta = VectorMath.dot(VectorMath.direction(selection0, selection1), secondNormal);
        
		if (index == 0)
		{
            double height0 = localHeight - delta;
            if (height0 < Settings4.MIN_SIZE)
            {
                height0 = Settings4.MIN_SIZE;
                delta = localHeight - height0;
            }
            List<Point33> copy = new ArrayList<>();
			for (int i = 0; i < loopCount; i++)
			{
                // move along the normal
                Point33 item = loop0.get(i);
                Point33 newPlace = VectorMath.offsetAlong
                    (
                    item, normal, delta
                    );
                copy.add(newPlace);
            }
        
            setPoints(copy, this.getVertexTable(true), null, height0, true);

            isValid = true;
		}
		else if (index == loopCount + 1)
		{
            double height0 = localHeight + delta;
            if (height0 < Settings4.MIN_SIZE)
            {
                height0 = Settings4.MIN_SIZE;
            }
		    setPoints(loop0, this.getVertexTable(true), null, height0, true);
            isValid = true;
        }         
		else
		{  
            int size = loop0.size();
            int index00 = index - 1;
            List<Integer> reverse = reverseIndices(size);
            int secondC1Index = reverse.get(index00);
            int secondC2Index = reverse.get((index00 + 1) % size);
            
            Point33 c1 = loop0.get(secondC1Index);
            Point33 c2 = loop0.get(secondC2Index);
            
            Point33 centralC1 = VectorMath.offsetAlong(c1, secondNormal, delta);
            Point33 centralC2 = VectorMath.offsetAlong(c2, secondNormal, delta);

            List<Point33> centralPoints = new ArrayList<>();
            
            centralPoints.addAll(loop0);
            centralPoints.set(secondC1Index, centralC1);
            centralPoints.set(secondC2Index, centralC2);
            
            Vector3 centralNormal0 = ListUtil.normal(loop0);
            Vector3 centralNormal = ListUtil.normal(centralPoints);            
                          
            if ((centralNormal0 != null) && (centralNormal != null))
            {
                double dot = VectorMath.dot(centralNormal0, centralNormal);

                if (dot > 0)
                {
                    pointEditor.setVertexInfo(secondC1Index, facts[7], (Point33) null, (Matrix42) null, (String) null);
                    pointEditor.setVertexInfo(secondC1Index, facts[81], centralC1, null, null);

                    pointEditor.setVertexInfo(secondC2Index, facts[28], (Point33) null, (Matrix42) null, (String) null);
                    pointEditor.setVertexInfo(secondC2Index, facts[81], centralC2, null, null);

                    resetState();

                    isValid = true;
                }
            }
		}
        return isValid;
    }

    @Override
    public Settings getSettings()
    {
        Settings result = super.getSettings();
        List<Point33> loop0 = bottomPoints;
		if (CollectionUtil.isEmpty(loop0))
		{
            return result;    
        }
        List<Point33> loop1 = topPoints;
		if (CollectionUtil.isEmpty(loop1))
		{
            return result;    
        }
        Vector3 normal = new Vector3(frame.getNormal());
        int last = loop0.size();
        List<Point33> baseList = new ArrayList<>();
        List<Point33> centralList = new ArrayList<>();
        for (int i = 0; i < last; i++)
        {
            baseList.add(new Point33((Tuple3f) loop0.get(i)));
            centralList.add(new Point33((Tuple3f) loop1.get(i)));
        }
        result.put(facts[112], baseList);
		result.put(facts[138], centralList);
		result.put(facts[42], normal);
        result.put(facts[74], Float.valueOf(Math.abs(height)));
        return result;
    }
    
	@Override
	public Point33[] getSegmentPoints(int index, boolean denyModify)
	{
        int lineIndex = index;
		if (index == -1)
		{
			return null;
		}
		if (bottomPoints == null || topPoints == null)
		{
			return null;
		}
        int last = bottomPoints.size();
        if (last == 0)
        {
            return null;
        }
        Point33[] result = new Point33[2];
        result[0] = new Point33();
        result[1] = new Point33();
        if (lineIndex < last)
        {
            result[0].set(bottomPoints.get(lineIndex));
            result[1].set(topPoints.get(lineIndex));
        }
		else if (lineIndex < 2 * last)
		{            
            result[0].set(bottomPoints.get(lineIndex - last));
            result[1].set(bottomPoints.get((lineIndex - last + 1) % last));
        }
        else
        {
            result[0].set(topPoints.get(lineIndex - 2 * last));
            result[1].set(topPoints.get((lineIndex - 2 * last + 1) % last));  
        }
        if (!denyModify)
        {
            Matrix42 temp = getWorldTransform();
            temp.transform(result[0]);
            temp.transform(result[1]);            
        }
		return result;
	}

	@Override
	public List<Point33> getSideFrame(int index, boolean metric)
	{
		if (!valid)
		{
			return null;
		}
		if (bottomPoints == null || bottomPoints.size() < 3)
		{
			return null;
		}
		if (topPoints == null || topPoints.size() < 3)
		{
			return null;
		}
		int last = bottomPoints.size();
		if (index < 0 || index > (last + 1))
		{
			return null;
		}

		Matrix42 transform = getTransform();

		if ((index == 0) || (index == last + 1))
		{

			List<Point33> pts = (index == 0) ? bottomPoints : topPoints;
			List<Point33> result = new ArrayList<>();
			for (Point33 item : pts)
			{
                // Secure a local copy
				Point33 item1 = new Point33(item);
                if (!metric)
                {
                    transform.transform(item1);
                }
				result.add(item1);
			}
			return result;
		}
		else
		{
			return sideFrame(index - 1, metric);
        }
	}

	@Override
    public void drawContent(Filter2 view, Graphics2D g2d)
	{
        if (CollectionUtil.isEmpty(bottomPoints) || CollectionUtil.isEmpty(topPoints))
        {
            super.drawContent(view, g2d);
            return;
        }
        DisplaySettings context = DisplaySettings.getInstance();
        final boolean isSelected = isSelectedFlag(view.getLayerId(), false, true);
        Color stroke = Filter2.resolveColor(ColorRole.SELECTED_VERTEX, "", this.getColor(), null, view);
        Color primary = Color.DARK_GRAY;
        Color brush = Color.WHITE;
        // flipped, note only macroscopic colour changes
        if (isSelected)
        {
            brush = this.getColor();
            primary = stroke;
        }
        int selected = this.getActiveIndex();
        int last = bottomPoints.size();
        Point32 prior = new Point32();
        Point32 selectedVertex = new Point32();
        HandleOverlay hMan = HandleOverlay.getInstance();
        if (isActive() && (this.getPointCount() > 1))
        {
            boolean fine = hMan.visibleFlag;
            if (!fine)
            {
                Point32 item;
                for (int i = 0; i < last; i++)
                {
                    item = bottomVertices.get(i);
                    if (i != selected)
                    {
                        GuardLines.drawHandle(item, 6, view, g2d, brush, primary, true, true, AppearanceStyles.composite50);
                    }
                    else
                    {
                        GuardLines.drawHandle(item, 12, view, g2d, brush, primary, true, true, AppearanceStyles.composite20);  
                    }                  
                }
                for (int i = 0; i < last; i++)
                {
                    item = topVertices.get(i);
                    if (i + last != selected)
                    {
                        GuardLines.drawHandle(item, 6, view, g2d, brush, primary, true, true, AppearanceStyles.composite50);
                    }
                    else
                    {
                        GuardLines.drawHandle(item, 12, view, g2d, brush, primary, true, true, AppearanceStyles.composite20);  
                    }                    
                }               
            }
            if (closed)
            {
                if (last == 4)
                {
                    Point32 p = view.getCursorPoint(null);
                    double closest0 = Double.POSITIVE_INFINITY;
                    int bestIndex0 = -1;
                    for (int i = 0; i < last; i++)
                    {
                        double dist = VectorMath.distance
                            (
                            p,
                            (Tuple3d) bottomVertices.get(i)
                            );                            
                        if (dist < closest0)
                        {
                            closest0 = dist;   
                            bestIndex0 = i;
                        }
                    } 
                    Point32 diag0 = bottomVertices.get(bestIndex0);
                    prior = bottomVertices.get((bestIndex0 + 1) % last);   
                    GuardLines.drawLine
                    (
                        diag0,
                        prior,
                        0.01,
                        Color.white,
                        view,
                        g2d
                    );      
                    prior = bottomVertices.get((bestIndex0 + 3) % last);   
                    GuardLines.drawLine
                    (
                        diag0,
                        prior,
                        0.01,
                        Color.white,
                        view,
                        g2d
                    );      
                    double closest1 = Double.POSITIVE_INFINITY;
                    int bestIndex1 = -1;
                    for (int i = 0; i < last; i++)
                    {
                        double dist = VectorMath.distance
                            (
                            p,
                            (Tuple3d) topVertices.get(i)
                            );                            
                        if (dist < closest1)
                        {
                            closest1 = dist;    
                            bestIndex1 = i;
                        }
                    }  
                    if (bestIndex1 != -1)
                    {
                        Point32 diag1 = topVertices.get(bestIndex1);
                        GuardLines.drawLine
                        (
                            bottomVertices.get(bestIndex1),
                            diag1,
                            0.01,
                            Color.cyan,
                            view,
                            g2d
                        );      
                    }
                }
            }
            else
            {
                for (int i = 0; i < last - 1; i++)
                {
                    prior = bottomVertices.get(i);
                    selectedVertex = topVertices.get((i + 1) % last);
                    GuardLines.drawLine
                    (
                        prior,
                        selectedVertex,
                        0.01,
                        Color.white,
                        view,
                        g2d
                    ); 
                }
                prior = bottomVertices.get(last - 1);
                if (showInner)
                {
                    selectedVertex = bottomVertices.get(0);
                    GuardLines.drawLine
                    (
                        prior,
                        selectedVertex,
                        0.01,
                        Color.white,
                    view,
                    g2d
                    );                            
                }
                            
            }
            if (getActiveIndex() != -1)
            {
                GuardLines.drawLine
                    (
                        getHandlePosition(getActiveIndex()),
                        null,
                        context.getHandleSize(),
                        getSelectionColor(ColorRole.SELECTED),
                        view,
                        g2d
                    );                
            }
        }
        super.drawHandles(view, g2d);
    }
    
    @Override
    public int getHandleMode()
    {
        if (!valid)
        {
            return -1;
        }
        if (!closed)
        {
            return 11;
        }
        else
        {
            return 2;
        }
    }

	@Override
	public Matrix42 getEditTransform()
	{
		if (!valid)
		{
			return null;
		}

		if (!closed)
		{
			return getWorldTransform();
		}
		else
		{
			Basis tempF = new Basis();
			Point32 c = this.getModel().getCenter();
            if (c == null)
            {
                return null;
            }

			tempF.set(frame);
			tempF.setOrigin((Tuple3d) c);
			return tempF.toMatrix();
		}
	}

    @Override
	public List<String> getDescriptionLines2()
	{
        if (!valid)
        {
            return null;
        }
		List<String> result = new ArrayList<>();

		if (closed)
		{
			double mmStrokeX = this.getStrokeX(false) * 1_000;
			double mmStrokeY = this.getStrokeY(false) * 1_000;
			double mmHeight = scaledHeight(false) * 1_000;
			String temp = facts[120];
			temp += String.format(Locale.US, facts[150], mmStrokeX);
			temp += facts[4];
			temp += String.format(Locale.US, facts[84], mmStrokeY);
			temp += facts[37];
			temp += String.format(Locale.US, facts[84], mmHeight);
			result.add(temp);
		}
		else
		{
			Anchor anchor = getAnchor();
			if (anchor != null)
			{
				result = anchor.getDescriptionLines2();
			}
		}
		return result;
	}

    @Override
    public void write(@ShapeMarker Input parent)
    {
        super.write(parent);
		try
        {
            parent.getStream().writeBoolean(true);
            parent.getStream().writeFloat(height);
        }
        catch (Exception e)
        {
            Log.logger.error(Log.trace(e));
        }
    }

    @Override
    public boolean read(DataInputStream input, String key, String extension)
    {
        super.read(input, key, extension);
        // input ours
        boolean error = true;
        try
        {
            height = 0;
            error = input.readBoolean();
            if (error)
            {
                height = input.readFloat();
            }
            rebuildFromStream();
			rebuildGeometry();
            return true;
		}
        catch (Exception e)
        {
            Log.logger.debug(Log.trace(e));
            return false;
        }
    }

    @Override
    public Indicator buildIndicator(boolean closePath, boolean filled, double inflationScale, int courseLineTag, double denseness, boolean diagonalsOnly, boolean inAction)
    {
		// gather components first
		List<Point33> one = bottomPoints;
		List<Point33> two = topPoints;

		if (one == null || one.size() < 3)
		{
			return null;
		}
		if (two == null || two.size() < 3)
		{
			return null;
		}
		if (this.frame == null)
		{
			return null;
		}
        
        String phase = "";
        if (this.getLabelProvider() != null)
        {
            phase = this.getLabelProvider().getLabel();
        }
        List<String> names = AppContext4.getNames();

		int last = one.size();
		Indicator temp = new Indicator(null);
		temp.vertices = new Point32[2 * last];
		int counter = 0;
		if (closePath)
		{
			temp.texCoords = new TexCoord2f[2 * last + 4 * last];
		}
        
		Matrix42 transform = getTransform();
        
        temp.setTransform(new Matrix4(transform));

		for (int i = 0; i < last; i++)
		{
			temp.vertices[i] = new Point32((Tuple3f) one.get(i));
			temp.vertices[last + i] = new Point32((Tuple3f) two.get(i));
		}

        // Faces
		for (int i = 0; i < last; i++)
		{
			List<Point33> outline0 = new ArrayList<>();
			outline0.add(one.get(i));
			outline0.add(one.get((i + 1) % last));
			outline0.add(two.get((i + 1) % last));
			outline0.add(two.get(i));
		}
        
		// Filters   
		temp.groups = new ArrayList<>();
        Filter filter = new Filter("");
        temp.groups.add(filter);

		// Side faces
		for (int repeat = last - 1; repeat >= 0; repeat--)
		{
            FilterEntry landmark = new FilterEntry();
            filter.add(landmark);
			landmark.add(repeat);
			landmark.add((repeat + 1) % last);
			landmark.add(last + (repeat + 1) % last);
			landmark.add(last + repeat);
        }
		// Top
        FilterEntry end = new FilterEntry();
        filter.add(end);
		for (int repeat = 0; repeat < last; repeat++)
		{
			end.add(repeat + last);
        }

		// Bottom
        FilterEntry start = new FilterEntry();
        filter.add(start);
		for (int repeat = 0; repeat < last; repeat++)
		{
			start.add(last - 1 - repeat);
        }
        
        // add text
        if (filled)
        {
            List<FilterEntry> ensurables = filter.entries;
			for (FilterEntry el : ensurables)
			{			
                String tags = facts[104] + String.valueOf(Log.timestamp());
                counter = temp.appendFace(el, this.getViewport(), phase, tags, counter, names, filled, inflationScale, denseness, courseLineTag, false, null);	
            }                  
        }
        temp.finish();
		return temp;
    }

	@Override
	public boolean isParametricFlag()
	{
		return true;
	}

	@Override
	public boolean supportsHandles()
	{
		return true;
	}

	@Override
	public boolean supportsRotation()
	{
		return true;
	}

    @Override
    public int getByteSize()
    {
        List<Point33> points = bottomPoints;
        if (CollectionUtil.isEmpty(points))
        {
            return 0;
        } 
        int length = points.size();
        int result = 1 + 2 * (17 + length * 7) + length * 9 * 5;
        return result;
    }

	@Override
	public boolean writeTo(ByteBuffer output)
	{
        List<Point33> points = bottomPoints;
        int length = points.size();
		Frame2 frame = new Frame2(points, false);
		if (!frame.isValid())
		{
			return false;
		}

		output.putFloat(Math.abs(height));
		Frame2.write(output, points);
		Frame2.write(output, topPoints);
        
		for (int i = 0; i < length; i++)
		{
			// side frame
			Frame2.write(output, sideFrame(i, true));
		}
		return true;
	}


    public static String helpText()
    {
        List<String> result = new ArrayList<>();
        List<String> collection = Prism.helpLinesA();
        result.addAll(collection);
        result.add(facts[21]);
        result.add("");
        result.add(facts[95]);
        result.add(facts[60]);
        result.add(facts[2]);
        result.add(facts[114]);
        result.add(facts[83]);
        result.add(facts[82]);
        result.add(facts[149]);
        result.add(facts[136]);
        result.add("");
        result.add("");
        result.add("");
        String temp = String.join("\n", result);
        return temp;
    }

    public static List<String> helpLinesA()
    {
        List<String> result = new ArrayList<>();
        result.add(facts[105]);
        result.add("");
        result.add(facts[43]);
        result.add(facts[78]);
        result.add(facts[100]);
        result.add(facts[66]);
        result.add(facts[99]);
        result.add(facts[56]);
        result.add(facts[93]);
        result.add(facts[87]);
        result.add(facts[133]);
        result.add(facts[58]);
        result.add(facts[121]);
        result.add(facts[31]);
        result.add(facts[27]);
        result.add(facts[106]);
        result.add(facts[96]);
        result.add(facts[143]);
        result.add(facts[146]);
        result.add(facts[89]);
        result.add(facts[85]);
        result.add(facts[88]);
        result.add(facts[1]);
        result.add(facts[124]);
        result.add(facts[3]);
        result.add(facts[71]);
        result.add(facts[36]);
        result.add(facts[61]);
        result.add(facts[2]);
        result.add(facts[94]);
        result.add(facts[90]);
        result.add(facts[59]);
        result.add(facts[32]);
        result.add(facts[47]);
        result.add(facts[13]);
        result.add(facts[48]);
        result.add(facts[38]);
        result.add(facts[62]);
        result.add(facts[117]);
        result.add(facts[10]);
        result.add(facts[64]);
        result.add(facts[46]);
        result.add(facts[119]);
        result.add(facts[144]);
        result.add(facts[33]);
        result.add(facts[91]);
        result.add(facts[132]);
        result.add(facts[35]);
        result.add(facts[69]);
        result.add(facts[76]);
        result.add(facts[113]);
        result.add(facts[79]);
        result.add(facts[115]);
        result.add(facts[54]);
        result.add(facts[5]);
        result.add(facts[63]);
        result.add(facts[128]);
        result.add(facts[57]);
        result.add(facts[92]);
        result.add(facts[20]);
        result.add(facts[101]);
        result.add(facts[126]);
        result.add(facts[23]);
        result.add(facts[72]);
        result.add(facts[65]);
        result.add(facts[86]);
        result.add(facts[145]);
        result.add(facts[67]);
        result.add(facts[65]);
        result.add(facts[40]);
        result.add("");
        return result;
    }

	public static List<String> helpLinesB()
	{
		List<String> result = new ArrayList<>();
		result.add(facts[49]);
		result.add("");
		result.add(facts[131]);
		result.add(facts[22]);
		result.add(facts[39]);
		result.add(facts[0]);
		result.add(facts[8]);
		result.add(facts[68]);
		result.add(facts[50]);
		result.add(facts[129]);
		result.add(facts[26]);
		result.add(facts[73]);
		result.add(facts[77]);
		result.add(facts[127]);
		result.add(facts[18]);
		result.add(facts[98]);
		result.add(facts[14]);
		result.add(facts[151]);
		result.add(facts[41]);
		result.add(facts[145]);
		result.add(facts[139]);
		result.add(facts[141]);
		result.add(facts[130]);
		result.add(facts[72]);
		result.add(facts[65]);
		result.add(facts[118]);
		result.add(facts[53]);
		result.add(facts[30]);
		result.add(facts[145]);
		result.add(facts[148]);
		result.add(facts[15]);
		result.add(facts[141]);
		result.add(facts[16]);
		result.add(facts[123]);
		result.add(facts[11]);
		result.add(facts[111]);
		result.add(facts[72]);
		result.add(facts[108]);
		result.add(facts[34]);
		result.add(facts[65]);
		result.add(facts[135]);
        result.add("");
		return result;
	}

	@Override
	public List<Point2> getFootprint()
	{
		List<Point2> tempPolygon = new ArrayList<>();
        
		Matrix42 transform = getWorldTransform();
        for (Point33 item : this.bottomPoints)
		{
            Point33 output = new Point33(item);
            transform.transform(output);

            Point2 temp = new Point2(output.x, output.z);
            tempPolygon.add(temp);
        }
        for (Point33 item : this.topPoints)
		{
            Point33 output = new Point33(item);
            transform.transform(output);

            Point2 temp = new Point2(output.x, output.z);
            tempPolygon.add(temp);
        }
        return Polygons.outline(tempPolygon);
    }
    
    @Override
    public Matrix42 getMatrix()
    {
        return transform;
    }

    @Override
    public void setMatrix(Matrix42 value)
    {
        transform.set(value);
        inverse.set(transform);
        inverse.invert();
        
        Matrix42 temp = new Matrix42(transform);
        temp.mul(this.offset);
        setLocalMatrix(temp);
    }

	@Override
	public boolean isUniform()
	{
		return false;
	}
    
    static
    {
        // the strings are stored encoded and decoded once on class load
        String[] decoded = new String[152];
        int count = 0;
        String packed = "\027lz2\037A_\rld/\b\025@^(y3\fz)l(\016GRZ)c/\b\001\0278\027lE>\022R_Cv-/\023P\027S%~/\032[TRlo>\017BRR\"-/\023P\027U#y/\024X\027V\"i{\017ZG\027*l8\036F\031\003\0274-8\027lD/\b\025QV/h([TERln7\024FRS`-(\024\025^Cln:\025\025URl})\022[CR(-:\b\025V\027?b7\022Q\031\rU-~>/GVY?k4\tX\013D8l)\017zQQ?h/\022\027li>\013A_\rld/\b\025SR<y3\030b\"e:\025Q[R(-8\023TYP)->\rPYCv-2\027lN/\tY\034mlx5\037ZRDly3\036\025[V?y{\030]VY+hw[vCE &\002[GRS#h([\\C\031%\027lN3\032[PR?-:\tP\027E)l?[TC\0278e>[[RO8-(\017TECb\rD)a>\030ARS\nl8\036F%\027lE:\025Q[R?-8\032[\027U)-?\tTPP)i{\022[\027V\"t{\r\\R@b\tr4l6\013YRDv2\027lY3\036\025YV!h{\024S\027Vly>\026E[V8h{\022F\027C$h{\025TZRlb=[\\CDlj)\024@G\031\021r(d/\022[P\0278h6\013YVC)~\005g>d(\0262^8~{\024@C[%c>[\\D\027--)\036VCV\"j7\036\025XQly3\036\025@^(y3[TYSli>\013A_\033\004R(j>6\027lY3\036\025GE%~6[\\D\027?l-\036Q\027@%y3[\\CDlb.\017Y^Y)!{\017ZG\027-c?[]R^+e/U\bd)h{\032YDX;c)`+\027TCR?-:\tP\027\\)}/[\\Y\0278e>[FRC8d5\034F\033\027#c>[REX9}{\013PE\0278h6\013YVC)#?\027lL{\013G^D!-8\032[YX8-9\036\025UR\"ya[\\CDly4\013\025DC-t([EVE-a7\036Y\027C#-2\017F\027U#y/\024X\031\005@%i/\023\007X9y7\022[R9b\"f5\024BY\027'h\"\b\025VE)-)\036EXE8h?@\025C_)-4\017]RElf>\002F\027V>h{\bA^[ -)\036TS\0310\027lI)\032R\027V\"->\037RR\0278b{\026ZARld/\b\025C@#-8\024GYR>~{\017ZPR8e>\t\033\006X*k(\036A\017G-\u007f>\025AcE-c(\035ZEZ\"\027lY3\036\025RE>b)[\\D\027;\u007f2\017ARYly4[A_Rla4\034\0335\027lI)\032R\027Vln4\t[RElb=[A_Rly4\013\025QV/h{\017Z\027T$l5\034P\027C$h{\023P^P$yu+\027lE4\rPE^\"j{\032[\027R(j>[ZE\027--=\032VR\027$d<\023Y^P$y([\\C\0315\027l]2\030^\027Vly>\026E[V8h{\022[\027C$h{\017ZX[lb+\017\\XY?-9\036SXE)-?\tT@^\"ju=\027lZ2\017]XB8-:[ARZ<a:\017P\027C$h{\013G^D!-(\017TEC?-=\tZZ\0278e>[QEV;c{\024@C[%c>U&\027lY3\036\025GE%~6[\\D\027<a:\030PS\027;e>\tP\027N#x{\030Y^T'#7\027l[4\027@ZRv-/\023P\027V>h:[ZQ\0278e>[WXC8b6[SVT)-/\022XRDly3\036\025_R%j3\017\033\003\0274-'\027lH5\017PE\027/a4\bPD\0278e>[ZBC d5\036\025UR%c<[QEV;cu\033c$h{\020PNDlb=[T\027C)`+\027TCRll)\036\0171\027lX(\036\025V\0278h6\013YVC)-/\024\025SE-z{\026TYNl})\022FZDlb=[ZYRl~2\001P\031(\027l~7\032W\r\027;d?\017]\n\005b=w[QRG8efI\033\007\033le>\022R_Cq=uI\006Y#\u007f6\032YCvl})\022FZ\027%~{\032\025T[#~>\037\025XB8a2\025P\027R4y)\016QRSll7\024[P\0278e>[[XE!l7[ZQ\027%y([E[V\"hu\006\u007f)d<\023A\006_)d<\023A9\027lY:\031\025DR h8\017F\027C$h{\025POCl~3\032ER\033l^3\022SC\034\030l9[A_Rl})\036C^X9~{\024[R\031.\027lI)\032R\027C$h{\013G^D!-2\017FR[*-/\024\025ZX:h{\022A\027V?-:[B_X hu\004|)t(\017g>d(\026\025CR!}7\032ARD%d%w>\b\025VE)-2\025\025C_)-.\025\\C\027#k{\017]R\027<\u007f4\021PTCb\037D)y\r\032YBRv-.\025^YX;c{\032ACE%o.\017P\027^\"-\037P)y\r\032YBRv-.\025^YX;c{\032ACE%o.\017P\027^\"-2\027lL{\rT[B)-/\023TC\027%~{\025ZC\027--5\016XUR>-(\017ZGDly3\036\025CR!}7\032AR\031<\027lY3\036\025GE%~6[\\D\027)u+\024GCR(-,\022A_\027%y([WXC8b6W\025CX<-:\025Q\027D%i>[SVT)~u\005S)}/\023\"\027lN7\022V\\\027-j:\022[\027C#-=\022[^D$-/\023P\027G>d(\026\0338\027lZ2\037A_\033li>\013A_\027-c?[]R^+e/[TERl`>\032FBE)i{\022[\027^8~{\024BY\027*\u007f:\026P\031\007r(d/\022[P1\027lY3\036\025TX>c>\tF\027X*-/\023P\027D)a>\030ARSl})\022FZ\027?e4\f\025_V\"i7\036F\031\005\027lO4\003-\027l^2\001PD\027-\u007f>[F_X;c{\022[\027C$h{\016[^Clb=[A_Rl})\024_RT8#\"\027lH(\030TGRlh5\037F\027C$h{\030@EE)c/[QEV;d5\034\033\013s)~8\t\\GC%b5,\027lN/\tY\034tln4\013\\RDly3\036\025GE%~6W\025tC>ap-\025GV?y>\b\025^Cb\001\0273\027lI4\016W[Ran7\022V\\\027#\u007f{\013GRD?-\036\025AREly4[V[X?h{\017]R\027#x/\027\\YRb5\027lI)\032B\027C$h{\024@C[%c>[\\Y\027---\022P@\027 b4\020\\YPli4\f[\027^8~{\025ZEZ-au\024\027le>\022R_Cv-2\017F\027_)d<\023A\007t#a4\016GD\005Q-n>\b+\027lA:\017PEV -:\tPV\rly3\036\025VE)l{\024S\027C$h{\b\\SRlk:\030PD\031\002\027l%vly>\026E[V8h{\027TT\\%c<[T\027D%w>[\\D\027%j5\024GRSb\006_)d<\023A\006_)d<\023A0\027lY3\036\025GE%~6[\\D\027(\u007f:\f[\027^\"-/\023P\027T#a4\016G\027X*-2\017F\027[-t>\t\0335t$b4\bP\027Vly>\026E[V8h{\022[\027C$h{\017ZX[lb+\017\\XY?-9\036SXE)-?\tT@^\"ju\007s>l,\022[P2\027lL{\023ZAR>h?[SVT)-2\b\025SE-z5[\\Y\0278e>[]^P$a2\034]C\027/b7\024@E\031\006a#a.\026P\bG#~2\017\\XY\t\027l@>\032FBE)\t\027lH#\017GBS)\004\022b<=2\027lL{\025PPV8d-\036\025_R%j3\017\025^Dly.\t[RSld5\017Z\027Vl}4\b\\C^:h{\024[R\031\004c%}(/\027lY3\036\025XB8a2\025P\027Z9~/[]VA)-:\017\025[R-~/[A_E)h{\030ZEY)\u007f(U?\027lY3\036\025DZ-a7\036FC\027$h2\034]C\027%~{\017]R\027?`:\027YRD8-(\022OR\027?h/[\\Y\0278e>[FRC8d5\034F\031=\027lY3\036\025_R%j3\017\025^Dl`>\032FBE)i{\032YXY+-/\023P\027Y#\u007f6\032Y\027X*-/\023P\027U#y/\024X\027Q-n>U\035\027lN7\022V\\\027--+\t\\DZly4[FR[)n/[\\C\0316\027lY3\036\025CR!}7\032AR\020?-(\022ORDll)\036\025^Yly3\036\025BY%y{\024S\027C$h{\013GX])n/U\006d-{2\025R/\027l])\036FD\027\t~8\032ER\0278b{\030TYT)a{\017]R\027<\u007f2\bX\027U)d5\034\025SE-z5U\td)a>\030A^Y+\t\027lB.\017Y^Y).\027lN/\tY\032T d8\020\025VYlh?\034P\027C#-2\025FRE8-:[VXE\"h)[ZY\027%yu\002\rl\027R4y)\016QRSlo\"[A_Rle>\022R_Cb7\027l@4\rP\027C$h{\026ZBD)-:\fTN\027*\u007f4\026\025C_)-+\027TYRly4[FRCly3\036\025_R%j3\017\0333\027lN7\022V\\\0278b{\013YVT)-/\023P\027T#\u007f5\036GD\027#k{\017]R\027.b/\017ZZ\027#x/\027\\YRb5\027lB7\037PE\027*d7\036F\027@%y3\024@C\027--/\024E\027V>h{\tPVSlz2\017]\027Vlk7\032A\027C#}u\f{-y>\tT[\027-\u007f>\032\002\rl\006G>d(\026j\005g>d(\026$\027l^3\022SC\032/a2\030^\027Vln4\t[REly4[GRZ#{>[\\C\031\004R(j>\007s)k:\016YC\006_)d<\023A\001\n\035\027lF>\036E\027Vln4\013L\027U)k4\tP\027R(d/\022[P\031\fU#y/\024XgX%c/\b6\027lY3\036\025DR h8\017PS\027<\u007f2\bX\027^?-?\tT@Yld5[A_Rl~>\027PTC%b5[VX[#x)U\re)a:\017PS\0278b4\027F\006r4}4\tA\017G-\u007f>\025AcE-c(\035ZEZ$\027lI>\027PCRl\u007f>\026ZAR?-/\023P\027D)a>\030ARSl})\022FZ\031\017c)`+\027TCRlh)\tZED\tc)`+\027TCR?\013d%w>[\035ZZe7{;\027lI)\032R\027Vln4\t[RElb=[A_Rlo4\017AXZlk:\030P\027C#-6\024CR\027%y{\022[\027^8~{\013YVY)#\020y9`9\036G\027X*-+\024\\YC?5\027lH?\022A\027C$h{\bPCC%c<\b\025Q^ h{\f]^[)-/\023P\027G>b<\tTZ\027%~{\030YXD)iu6\027lC.\026WRElb=[EX^\"y(A\025C_)-8\024GYR>~{\024S\027C$h{\031ZCC#`{\024@C[%c>U\006Y#\u007f6\032Y\006{%`2\017F)c$h{\013G^D!-2\b\025C_)c{\013YVT)i{\f]RE)-\"\024@\027T d8\020\017=\027lY3\036\025SR?n)\022EC^#c{\b]X@?-/\023P\027D%w>[ZQ\0278e>[EE^?`{\022[\027Z%a7\022XRC>h(U/vl~2\001P\027U)a4\f\025C_)-(\026T[[)~/[F^M)-2\b\025EV%~>\037\025CXld/U%c)`+\027TCR?-:\tP\027D$l)\036Q\027U5-:\027Y\027G>b1\036VCDb*vly>\026E[V8h{\034\\AR?-/\023P\027D%w>\b\025XQll{\025P@\027<\u007f2\bX\031?\027lZ2\037A_\027-c?[QRG8e{\032GR\0278e4\bP\027X*-/\023P\027U#x5\037\\YPlo4\003\025XQly3\036\025XB8a2\025P\031$\027lY3\036\025XB8a2\025P\027Z9~/[[XCln)\024FD\027%y(\036YQ\031\tC>l5\bSXE!!\027l^>\036\025C_)-+\t\\DZle>\027E\027Q#\u007f{\037GV@%c<U\013\027lY>\026E[V8h(\fU#y/\024XgX%c/\b\tC#}\013\024\\YC?!|)t{\025TZR?-:\tP\027Y#y{\030TDRa~>\025F^C%{>U\016g>d(\026\025CR!}7\032AR\004\027l-{\bC)`+\027TCR3\027lN4\t[RE?-8\032[\027U)-)\036XXA)i{\032F\027[#c<[TD\0278e)\036P\027V>h{\027PQCb=\027lL{\017PZG l/\036\025DR8~{\017]R\027;d?\017]\033\027(h+\017]\027V\"i{\023P^P$y{\024S\027Vlc>\f\025GE%~6U\003\027l-\006\u007f)d<\023A\007_)d<\023A\n\016c)`+\027TCRlc:\026PD\t\027l^>\030A^X\"";
        int packedLength = packed.length();
        char chunkLength = '\u0012';
        int position = -1;
        int key = 115;
        boolean lastBlock = false;
        while (true)
        {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength)
            {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock)
            {
                break;
            }
            packed = "\f|\"#(\trp0\007N\023\t%z!\021C\024\030|#iEOLY&{xT\005\031\005r{ \fLA]o\"kU";
            packedLength = packed.length();
            chunkLength = '\u0004';
            position = -1;
            key = 109;
            lastBlock = true;
        }
        facts = decoded;
    }
}
