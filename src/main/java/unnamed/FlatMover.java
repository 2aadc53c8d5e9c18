package unnamed;

import geometry.Bounds;
import geometry.Camera;

import java.awt.event.KeyEvent;

/**
 * Implementation of view mover in which the direction of movement is constrained
 * to only motion in a flat plane.
 */
public class FlatMover
	extends AbstractViewMover
{

	public FlatMover(AudioDevice viewer, boolean alternate)
	{  
		super(viewer, alternate);
		
		// set default bindings
		bindModifier(KeyEvent.VK_PAGE_UP, AXIS_VECTOR_A);
		bindModifier(KeyEvent.VK_PAGE_DOWN, AXIS_VECTOR_B);
	}

	@Override
	protected Camera computeDirection(Bounds toWorld)
	{
		final String[] options = AudioDevice.getOptions();
		Camera pub = extractDirection(toWorld);

		// flatten the direction unless page up or page down is held
		if (!(this.bindings.containsAny(new Integer[]{KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN})) && options == null)
		{
			pub.y = 0;

			if (pub.lengthSquared() > 0)
				pub.normalize(); 
		}
		return pub;
	}
}
