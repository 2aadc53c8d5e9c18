package unnamed;

import geometry.Bounds;
import geometry.Camera;

import java.awt.event.KeyEvent;

/**
 * View mover that moves along the normalized direction of its bindings.
 */
public class NormalizedMover extends AbstractViewMover
{

	public NormalizedMover(AudioDevice viewer, boolean alternate)
	{  
		super(viewer, alternate);

		// set default bindings
		bindKey(KeyEvent.VK_PAGE_UP, AXIS_VECTOR_A);
		bindKey(KeyEvent.VK_PAGE_DOWN, AXIS_VECTOR_B);
	}

	@Override
	protected Camera computeDirection(Bounds toWorld)
	{
		Camera pub = extractDirection(toWorld);
		if (pub.lengthSquared() != 0)
			pub.normalize(); 
		return pub;
	}
}
