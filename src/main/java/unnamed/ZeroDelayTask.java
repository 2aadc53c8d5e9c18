/*
 * DelayedTask with zero tolerance that reports itself as periodic.
 */
package unnamed;

class ZeroDelayTask
extends DelayedTask
{
	public ZeroDelayTask(Runnable task, long delay)
	{
		super(task, delay, 0l);
	}
	
	@Override
	public boolean isPeriodic()
	{
		return true;
	}
}
