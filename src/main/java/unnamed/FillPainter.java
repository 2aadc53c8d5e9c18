/*
 * Painter that covers the device's whole area, from the origin to its width and height, with one
 * colour at a clamped opacity; setVisible controls what isVisible reports.
 */
package unnamed;

import geometry.Point2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

public class FillPainter
implements Painter
{
	private boolean visible;
	
	private Color color = new Color(0, 0, 0);
	
	private float alpha;
	
	public void setVisible(boolean value)
	{
		visible = value;
	}
	
	public void setColorAlpha(Color color, float alpha) {
		this.color = color;
		this.alpha = alpha;
	}
	
	public FillPainter(Color clr, float alpha) {
		visible = true;
		this.alpha = alpha;
		color = clr;
	}
	
	@Override
	public boolean draw(Graphics2D g2d, ViewMode mode, AudioDevice context)
	{
		Point2 origin = new Point2(0d, 0d);
		int width = context.getWidth();
		int height = context.getHeight();
		FillMode fill = FillMode.FILLED;
		Paint oPaint = null;
		Stroke oStroke = null;
		Stroke dash = null;
		// Clamps alpha to 0..1, the range AlphaComposite.getInstance accepts; 1.4 becomes 1 and
		// -0.2 becomes 0.
		float alph = Math.min(Math.max(alpha, 0f), 1f);
		// Rule 3 is AlphaComposite.SRC_OVER, blending the fill over what is already drawn.
		AlphaComposite alphaComposite = AlphaComposite.getInstance(3, alph);
		PaintStyle paintStyle = new PaintStyle(color, oPaint, oStroke, dash, alphaComposite, null, null);
		IconLoader2.paintRect(g2d, origin, width, height, fill, paintStyle);
		return false;
	}
	
	@Override
	public boolean isVisible(AudioDevice context)
	{
		return visible;
	}
}
