package unnamed;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.Point2;
import geometry.Point32;
import geometry.TableRow;

import annotations2.MarkerTag;
import annotations2.ReadEntry;
import annotations2.ShapeMarker;

public class ViewBounds
{
	public Dimensions start = null;
	public Dimensions end = null;
	public Camera startOffset = null;
	public Camera endOffset = null;
	
	public Dimensions getStartSpan()
	{
		if ((start != null) && (startOffset != null)) {
			return Geom.translate(start, startOffset);
		}
		
		return null;
	}
	
	public Dimensions getEndSpan()
	{
		if ((end != null) && (endOffset != null)) {
			return Geom.translate(end, endOffset);
		}
		
		return null;
	}
	
	/** The point the ray through the current pointer position starts at. */
	public Point32 getDisplayPoint()
	{
		return end != null ? new Point32(end) : null;
	}
	
	/** A second point of the ray through the current pointer position, a unit along it from the display point. */
	public Point32 getSpacePoint()
	{
		if (end == null || endOffset == null) {
			return null;
		}
		return new Point32(end.x + endOffset.x, end.y + endOffset.y, end.z + endOffset.z);
	}
	
	public ViewBounds(@ShapeMarker TableRow s, @ShapeMarker TableRow e) { start = s.getPoint();
		startOffset = e.getVector();
	}
	
	public ViewBounds(@MarkerTag Filter2 frame, Point2 s, Point2 e, ColorMap scale)
	{
		if (frame == null) {
			return;
		}
		
		init(frame, s, e, scale);
	}
	
	private void init(Filter2 frame, Point2 s, Point2 e, ColorMap scale)
	{
		switch (frame.getProjection())
		{
		case ORTHOGRAPHIC: 
			// both offsets share the single view direction
			Camera direction = new Camera();
			Camera up = new Camera();
			frame.getViewVectors(direction, new Dimensions(), up, null);
			endOffset = direction;
			startOffset = direction;
			if (s != null) {
				end = frame.toWorldPoint((int)s.x, (int)s.y);
			}
			start = frame.toWorldPoint((int)e.x, (int)e.y);
			
			break;
		default: 
			if (s != null) {
				endOffset = frame.toWorldDirection((int)s.x, (int)s.y, (ColorMap)null);
			}
			startOffset = frame.toWorldDirection((int)e.x, (int)e.y, (ColorMap)null);
			end = frame.getEyePoint(null);
			start = end;
		}
		
		
		if ((scale != null) && (scale.isActive())) {
			start = ColorMap.transformPoint(start, scale);
			end = ColorMap.transformPoint(end, scale);
			startOffset = ColorMap.transformVector(startOffset, scale);
			endOffset = ColorMap.transformVector(endOffset, scale);
		}
	}
	
	@ReadEntry
	public ViewBounds transformBy(@MarkerTag Project context) { ViewBounds result = new ViewBounds(
			ColorMap.toProjectPoint(start, context), ColorMap.toProjectVector(startOffset, context));
		result.end = ColorMap.toProjectPoint(end, context);
		result.endOffset = ColorMap.toProjectVector(endOffset, context);
		return result;
	}
	
	public void applyTransform(@MarkerTag Bounds t) {
		if (t == null) return;
		if (start != null) t.transform(start);
		if (end != null) t.transform(end);
		if (startOffset != null) {
			t.transform(startOffset);
			startOffset.normalize();
		}
		if (endOffset != null) {
			t.transform(endOffset);
			endOffset.normalize();
		}
	}

	/** The end of the span (its point moved by its offset), null when it has none. */
	public Dimensions a() {
		return getEndSpan();
	}

	/** The start of the span (its point moved by its offset), null when it has none. */
	public Dimensions b() {
		return getStartSpan();
	}
}
