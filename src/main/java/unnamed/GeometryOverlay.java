/*
 * Paints selection markers over every view except the top view. When the selection tool is not in
 * selection mode, it paints each handle's anchor in green and red, and it stops there if the edit
 * mode is zero. It then paints each collected entry's position in red. attach and detach are
 * empty, so the overlay keeps no scene-graph state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;

import org.jogamp.java3d.BranchGroup;

class GeometryOverlay extends AbstractOverlay
{
	final SelectionTool selection;

	public GeometryOverlay(SelectionTool gs, String label)
	{
		this.selection = gs;
		setName(label);
	}

	@Override
	protected void attach(BranchGroup group)
	{ }
	
	@Override
	protected void detach()
	{ }

	@Override
	public boolean isActiveIn(AudioDevice viewer)
	{
		return (viewer.getViewKind() != ViewMode.TOP_VIEW); 
	}

	@Override
	protected BranchGroup buildGroup()
	{
		return super.buildGroup();
	}

	@Override
	public boolean paint(Graphics2D gfx, ViewMode mode, AudioDevice viewer)
	{
		final int editMode = BaseTool.getMode();
		if (!SelectionTool.selectionMode)
		{
			// a non-zero mode paints the first handle before the count is checked
			for (int i = 0; (i == 0 && editMode != 0) || i < selection.getCount(); i++)
			{
				MarkerPainter.paintMarker(selection.getHandle(i).getAnchor(), 6, viewer.getViewport(), gfx, Color.GREEN, Color.RED, true, true, AppearanceStyles.composite50); 
			}
			if (editMode == 0)
				return false;
		}
		if (selection.getCount() > 0)
		{
			// The loop walks a copy, so changes to collected during painting do not affect this
			// pass.
			final Iterator<Entry> iterator = new ArrayList<Entry>(selection.collected).iterator();
			// a non-zero mode paints the first entry before hasNext is checked
			boolean first = editMode != 0;
			while (first || iterator.hasNext())
			{
				MarkerPainter.paintMarker(iterator.next().getPosition(), 6, viewer.getViewport(), gfx, Color.RED, Color.RED, true, true, null); 
				first = false;
			}
		}
		// The result is false whether or not anything was painted.
		return false;
	}
}
