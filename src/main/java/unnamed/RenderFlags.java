/*
 * Per-render toggles; reset clears clipping, dashing and filling, takes antialiasing from the
 * given settings when they are non-null, and marks the flags initialized.
 */
package unnamed;

public class RenderFlags
{
	public boolean clipped;
	
	public boolean dashed;
	
	public boolean filled;
	
	public boolean antialiased;
	
	public boolean initialized;
	
	public RenderFlags()
	{
		clipped = false;
		dashed = false;
		filled = false;
		antialiased = Settings3.defaultAntialiased;
		initialized = false;
	}
	
	public void reset(Settings3 p)
	{
		clipped = false;
		dashed = false;
		filled = false;
		if (p != null) {
			antialiased = p.isAntialiased();
		}
		initialized = true;
	}
}
