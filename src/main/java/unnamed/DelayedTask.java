/*
 * Wraps a Runnable with a System.nanoTime deadline; isDue reports when that deadline is reached
 * within the tolerance, and run just delegates to the task.
 */
package unnamed;

class DelayedTask
implements Runnable
{
	final Runnable task;
	
	long deadline;
	
	long tolerance = 0l;
	
	@Override
	public void run()
	{
		task.run();
	}
	
	public boolean isPeriodic()
	{
		return false;
	}
	
	public void schedule(long delay, long period) {
		deadline = System.nanoTime() + delay;
		long tmp = period;
	}
	
	public boolean isDue(long nanos) {
		// With tolerance 5 the task is due from 4 ns before the deadline.
		if ((nanos - deadline) > -tolerance) return true;
		else return false;
	}
	
	public DelayedTask(Runnable task, long delay, long tolerance) {
		this.task = task;
		this.tolerance = tolerance;
		deadline = System.nanoTime() + delay;
	}
}
