package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * A background task that reports its progress in percent (to its progress panel, if any), runs callbacks when it is
 * done and tells its task listeners (such as a task chain) how it ended.
 */
public abstract class ProgressWorker extends SwingWorker<Integer, Integer> {

	/** Key of the worker in the attributes of the task events it sends. */
	public static final String WORKER_KEY = "task";

	private static String key;
	/** Guard of the workers' loops over their pages: set, so that they check their bounds. */
	private static String marker = "";
	private static int[] flag;

	protected ProgressPanel panel;
	/** The same progress panel, under the name the save, load and export workers use. */
	protected ProgressPanel progressPanel;
	protected boolean cancellable;

	private String name;
	private String phase;
	private Settings settings;
	private ProgressDialog2 statusBar;
	private LevelSet levels;
	private final List<Runnable> callbacks = new CopyOnWriteArrayList<>();
	private Runnable onDone;
	private Runnable errorHandler;
	private final List<TaskListener> taskListeners = new CopyOnWriteArrayList<>();

	protected ProgressWorker() {
		this(null);
	}

	protected ProgressWorker(ProgressPanel panel) {
		this.panel = panel;
		this.progressPanel = panel;
		this.name = getClass().getSimpleName();
		if (panel != null) {
			addPropertyChangeListener(panel);
		}
	}

	public static String getKey() {
		return key;
	}

	public static String getMarker() {
		return marker;
	}

	public static int[] getFlag() {
		return flag;
	}

	/** Starts the work at 0 percent; subclasses call it first and return their own result. */
	@Override
	public Integer doInBackground() {
		setProgress(0);
		return 0;
	}

	/** Sets the progress, kept within 0 to 100 percent. */
	public void setPercent(int percent) {
		setProgress(Math.max(0, Math.min(100, percent)));
	}

	/** Reports the progress in percent (null when unknown); whether the work goes on. */
	public boolean advance(Float progress) {
		if (progress != null) {
			setPercent(Math.round(progress));
		}
		return !checkDone();
	}

	/** Reports the progress in percent (null when unknown) and a status text (null for none) to the progress panel. */
	public void accept(Float progress, String status) {
		advance(progress);
		if (status != null && panel != null) {
			panel.setStatusText(status);
		}
	}

	/** The panel the progress is shown in, may be null. */
	public ProgressPanel getPanel() {
		return panel;
	}

	/** Reports the progress in percent. */
	public void reportProgress(int percent) {
		setPercent(percent);
	}

	public void updateProgress(int percent) {
		setPercent(percent);
	}

	@Override
	protected void process(List<Integer> chunks) {
		if (panel != null && !chunks.isEmpty()) {
			panel.setProgressValue(chunks.get(chunks.size() - 1));
		}
	}

	/**
	 * Whether the work should stop: it is done, or it may be cancelled and the user cancelled it in the progress
	 * panel (then the worker is cancelled too).
	 */
	public boolean checkDone() {
		if (isDone()) {
			return true;
		}
		if (cancellable && ProgressPanel.wasCancelled(panel)) {
			cancel(false);
			return true;
		}
		return false;
	}

	/** Whether the work was cancelled, by the worker or in its progress panel. */
	public boolean isAborted() {
		return isCancelled() || ProgressPanel.wasCancelled(panel);
	}

	/** Whether the work may be cancelled from now on. */
	public void setInterruptible(boolean interruptible) {
		this.cancellable = interruptible;
	}

	/** Writes a trace line of the work, with its name. */
	public void trace(String message) {
		Log.logger.trace(getName() + ": " + message);
	}

	/** Whether the work should stop: it was cancelled, by the worker or in its progress panel. */
	public boolean isStopRequested() {
		return isAborted();
	}

	/** Shows the progress as running without a known end while {@code busy}. */
	public void setBusy(boolean busy) {
		if (panel != null) {
			panel.setBusy(busy);
		}
	}

	/** Called when the work has ended: hides the progress. */
	public void onFinished() {
		ProgressPanel.hideProgress(panel);
	}

	/** Called once when the work was cancelled: hides the progress. */
	public void onCancel() {
		ProgressPanel.hideProgress(panel);
	}

	/** Runs the callback once the work is done. */
	public void addCallback(Runnable callback) {
		callbacks.add(callback);
	}

	/** Runs the action once the work is done, after the callbacks. */
	public void setOnDone(Runnable onDone) {
		this.onDone = onDone;
	}

	/** Runs the handler when the work ends with an error. */
	public void setErrorHandler(Runnable errorHandler) {
		this.errorHandler = errorHandler;
	}

	public void addTaskListener(TaskListener listener) {
		if (!taskListeners.contains(listener)) {
			taskListeners.add(listener);
		}
	}

	public void removeTaskListener(TaskListener listener) {
		taskListeners.remove(listener);
	}

	public boolean isStarted() {
		return getState() != StateValue.PENDING;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The phase of a task chain this worker belongs to, or null for the first one. */
	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public Settings getSettings() {
		return settings;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	/** The nested progress levels this worker's share is split into, if any. */
	public LevelSet getLevels() {
		return levels;
	}


	/** The dialog showing this worker's messages, if any. */
	public ProgressDialog2 getStatusBar() {
		return statusBar;
	}


	@Override
	protected void done() {
		for (Runnable callback : callbacks) {
			callback.run();
		}
		Settings attributes = new Settings();
		attributes.putValue(WORKER_KEY, this);
		TaskEvent event = new TaskEvent(attributes);
		boolean failed = false;
		if (!isCancelled()) {
			try {
				get();
			} catch (InterruptedException | ExecutionException e) {
				Log.logger.error(Log.describe(e));
				failed = true;
				if (errorHandler != null) {
					errorHandler.run();
				}
			}
		}
		if (isCancelled()) {
			onCancel();
		}
		if (onDone != null) {
			onDone.run();
		}
		for (TaskListener listener : new ArrayList<>(taskListeners)) {
			if (isCancelled()) {
				listener.onCancel(event);
			} else if (failed) {
				listener.onFailure(event);
			} else {
				listener.onComplete(event);
			}
		}
	}
}
