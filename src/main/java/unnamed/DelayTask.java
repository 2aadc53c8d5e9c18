/*
 * Runs totalSteps steps in the background, sleeping delayMillis each and setting percent to the
 * share of steps done, until every step is done or the task is cancelled.
 */
package unnamed;

import javax.swing.JTable;

public class DelayTask extends ProgressWorker
{

	private int delayMillis;
	private int totalSteps;

	public DelayTask(ProgressPanel progressPanel, int delayMillis, int totalSteps, JTable notifyTarget, int column)
	{
		super(progressPanel);
		this.delayMillis = delayMillis;
		this.totalSteps = totalSteps;
		this.cancellable = true;
	}

	@Override
	public Integer doInBackground()
	{
		super.doInBackground();
		int stepsDone = 0;
		while (stepsDone < totalSteps && !isCancelled())
		{
			if (checkDone())
			{
				// wait a second, then check again without counting a step
				try
				{
					Thread.sleep(1000);
				} catch (InterruptedException interruptedException)
				{
					Log.logger.debug(Log.stackTraceOf(interruptedException));
				}
				continue;
			}
			stepsDone++;
			try
			{
				Thread.sleep(delayMillis);
			} catch (InterruptedException ei)
			{
				// An interrupt during a step ends the task early but returns the same value as a
				// full run.
				return delayMillis * totalSteps;
			}
			// E.g. 3 of 8 steps gives 300 / 8 = 37 percent.
			setPercent((100 * stepsDone) / totalSteps);
		}
		return delayMillis * totalSteps;
	}

}
