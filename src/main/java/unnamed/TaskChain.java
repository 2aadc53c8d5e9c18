package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.EventListenerList;

public class TaskChain implements TaskListener {

    /**
     * Task state, result and mode codes
     */
	public static final int STATE_IDLE = 1;
	public static final int STATE_RUNNING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_DONE = 4;
	public static final int STATE_FAILED = 5;
	public static final int STATE_CANCELLED = 6;
	public static final int STATE_SKIPPED = 7;
	public static final int STATE_RETRY = 8;
	public static final int STATE_WAITING = 9;
	public static final int RESULT_OK = 1;
	public static final int RESULT_WARNING = 2;
	public static final int RESULT_ERROR = 3;
	public static final int RESULT_ABORTED = 4;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_MULTI = 2;
    private static final String RESERVED_TEXT;
	private static final int DEFAULT_COUNT = 1;
	private List<ProgressWorker> tasks = new ArrayList<ProgressWorker>();
	private List<String> keys = new ArrayList<String>();
	private List<Integer> thresholds = new ArrayList<Integer>();
	private double progress = 0;
	private final EventListenerList listeners = new EventListenerList();
	private int currentIndex = 0;
	private Settings attributes = new Settings();

	private static String[] toInject;
	private static final String[] strings;

	// Decodes the string table: two packed blocks of length-prefixed segments
	static {
		String[] fb = new String[38];
		int i = 0;
		String base = ":OE7\031C\021\017\033P+\031C\016\001ZW&\\\006\031ZQ0\031\007\t\nZJ \031\017\022\f_\b\031IK$\016\006\r\032\f\nNV1\031\r\n:OE7\031\002S\033\007\033NJ-\025\r\031\005\035ZW(\017\013\nNV1\031\r\n=ZW(\005=ZW(\\\007\032PM3\f\006\032\f\nNV1\031\r\n:OE7\031\006\017ZM/\031\007";
		int length = base.length();
		char segmentLength = '\u0013';
		int salt = 44;
		boolean secondBlock = false;
		setInjectedStrings(null);

		int offset = -1;
		while (true) {
			offset++;
			char[] chars = base.substring(offset, offset + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 111;
					break;
				case 4:
					mask = 80;
					break;
				case 5:
					mask = 79;
					break;
				default:
					mask = 82;
					break;
				}
				chars[j] = (char) (chars[j] ^ (salt ^ mask));
				j++;
			} while (j < chars.length);

			fb[i++] = new String(chars).intern();
			offset += segmentLength;
			if (offset < length) {
				segmentLength = base.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			base = "!fk\0243!\033h8\013!,)&'l\020`-7;'q\021`+*0't\0363+b%oy\f%\t0q}\0214\013;%b\004!fk\024\f6rj\r%16\034i|\0328\004<ct\032\0041hv\032\t'rv,4>60t\007'rv\021)1%\004<ct\032\t'rv,4>60t\016'rv\021)1%uwp\0363:b\f6rj\r%16\034i|\0328\033\006sy\013%\u007f-3'y\021`*,>iw\b.\u007f2=fk\032z\u007f\007\"fq\013)1%\t0q}\0214\013;%b\036unk_.06uwy\r4\u007f-3'l\027%\u007f64ts_#7#<i\0056oy\026.\0041hv\032\006%fm\f%;\b'bk\0322)'1\f\001fk\024`<*4nvE`\0056oy\026.\0071b~\036536\b'bl\r96,2";
			length = base.length();
			segmentLength = '\u0005';
			offset = -1;
			salt = 16;
			secondBlock = true;
		}

		strings = fb;

        RESERVED_TEXT = strings[33];
	}

	/**
	 * Fire the event to listeners when the state changes
	 * 
	 * @param type
	 *            the event type
	 * @param state
	 *            the state
	 * @param currentTask
	 *            the current task that is executing, or null
	 * @param currentIndex
	 *            not used, the chain's current index is sent
	 * @param progress
	 *            not used, the chain's progress is sent
	 */
	public void fireEvent(int type, int state, ProgressWorker currentTask,
			int currentIndex, double progress) {
		ChainEvent e = null;

		ChainListener[] add;
		for (ChainListener l : (add = getListeners())) {
			if (e == null) {
				Settings attributes = new Settings();
				attributes.putValue(strings[35], this);
				attributes.putValue(strings[15], type);
				attributes.putValue(strings[11], state);
				attributes.putValue(strings[17], this.currentIndex);
				attributes.putValue(strings[3], this.progress);
				if (currentTask != null) {
					attributes.putValue(strings[8],
							currentTask);
				}
				e = new ChainEvent(attributes);
			}
			l.onChainEvent(e);
		}
	}

	public void fireEvent(int type, int state) {
		fireEvent(type, state, null, currentIndex, progress);
	}

	public void fireEvent(int type, int state, ProgressWorker worker) {
		fireEvent(type, state, worker, currentIndex, progress);
	}

	/**
	 * Registers a new listener
	 */
	public void addListener(ChainListener al) {

		for (ChainListener l : getListeners()) {
			if (l == al) {
				return;
			}
		}

		listeners.add(ChainListener.class, al);

	}

	/**
	 * Removes an existing listener
	 */
	public void removeListener(ChainListener al) {
		listeners.remove(ChainListener.class, al);
	}

	/**
	 * Removes all listeners from this object
	 */
	public void clearListeners() {
		if (listeners == null) {
			return;
		}
		for (ChainListener listener : getListeners()) {
			listeners.remove(ChainListener.class, listener);
		}

	}

	/**
	 * Gets the listeners
	 */
	public ChainListener[] getListeners() {
		return listeners.getListeners(ChainListener.class);
	}

	/**
	 * Gets the list of tasks
	 */
	public List<ProgressWorker> getTaskList() {
		return tasks;
	}

	/**
	 * Gets the list of tasks of a phase, returns null if no phase exists with
	 * the name
	 */
	public List<ProgressWorker> getTasksByKey(String name) {
		Settings attributes = (Settings) this.attributes.getValue(name);
		if (attributes == null) {
			return null;
		}
		return (ArrayList<ProgressWorker>) attributes
				.getValue(strings[13]);
	}

	/**
	 * Creates a new TaskChain by taking a list of names representing each
	 * phase of the Task, each phase shares the same Threshold
	 * 
	 * @param tasks
	 *            a list of tasks
	 * @param phases
	 *            the phase names
	 * @param c
	 *            the threshold shared by every phase
	 */
	public TaskChain(List<ProgressWorker> tasks, List<String> phases, int c) {
		String[] injected = getInjectedStrings();

		List s = new ArrayList();
		if (phases == null || phases.size() == 0) {
			s.add(c);
			if (injected == null) {
				setup(tasks, phases, (List) s);
				return;
			}
			Flags.setValues(new int[2]);
		}
		for (int i = 0; i < phases.size(); i++) {
			s.add(c);
		}

		setup(tasks, phases, (List) s);
	}

	/**
	 * Creates a new TaskChain, by binding tasks with a named phase, each
	 * phase having its own threshold value
	 * 
	 * @param tasks
	 *            a list of tasks
	 * @param phases
	 *            a list of phases, this will bind against each task
	 * @param thresholds
	 *            a list of threshold values that go in hand with the phases
	 */
	public TaskChain(List<ProgressWorker> tasks, List<String> phases,
			List<Integer> thresholds) {
		setup(tasks, phases, thresholds);
		if (Flags.getValues() != null) {
			setInjectedStrings(new String[5]);
		}
	}

	/**
	 * Sets up the task using the tasks, phases and thresholds passed in
	 * 
	 * @param tasks
	 * @param phases
	 * @param thresholds
	 */
	private void setup(List<ProgressWorker> tasks, List<String> phases,
			List<Integer> thresholds) {
		String[] rsu = getInjectedStrings();
		this.tasks = new ArrayList<ProgressWorker>();
		this.tasks.addAll(tasks);
		this.keys = new ArrayList<String>();
		this.thresholds = new ArrayList<Integer>();

		if (phases != null) {
			this.keys.addAll(phases);
			this.thresholds.addAll(thresholds);
		}

		if (this.keys.size() == 0) {

			this.keys.add(strings[36]);
			if (thresholds == null || thresholds.size() == 0) {
				this.thresholds.add(DEFAULT_COUNT);
				if (rsu != null) {
					this.thresholds.add(thresholds.get(0));
				}
			} else {
				this.thresholds.add(thresholds.get(0));
			}

		}

		attributes = new Settings();

		for (String key : this.keys) {
			Settings attributes = new Settings();
			this.attributes.putValue(key, attributes);
		
		}

		for (ProgressWorker task : this.tasks) {

			String key = task.getPhase();

			if (task.getPhase() == null) {

				key = this.keys.get(0);
			}

			Settings attr = (Settings) this.attributes.getValue(key);
			List<ProgressWorker> bin = (ArrayList<ProgressWorker>) attr
					.getValue(strings[13]);
			if (bin == null) {
				bin = new ArrayList<ProgressWorker>();
				attr.putValue(strings[13], bin);
			}

			bin.add(task);

			task.addTaskListener(this);

		}

		
		for (String key : this.keys) {

			Settings attr = (Settings) this.attributes.getValue(key);
			List<ProgressWorker> bin = (ArrayList<ProgressWorker>) attr
					.getValue(strings[13]);
			if (bin != null) {

				List l = new ArrayList();
				for (ProgressWorker task : bin) {
					l.add(false);

				}
				attr.putValue(strings[20], l);

			}
		}

	}


public void dispose() {
		if (tasks != null)
		{
			tasks.clear();
			tasks = null;
		}
		if (keys != null)
		{
			keys.clear();
			keys = null;
		}
		if (thresholds != null)
		{
			thresholds.clear();
			thresholds = null;
		}
		if (attributes != null)
		{
			attributes.clear();
			attributes = null;
		}

		clearListeners();
	}

	public String getKeyAt(int i) {
		String key = null;
		if (!Checks.isEmpty((Collection) this.keys)) {
			key = this.keys.get(i);
		}
		return key;
	}

	public List<String> getKeys() {
		return keys;
	}

	/**
	 * Starts the chain from the top to the tail
	 * 
	 * @return the return code, RESULT_OK, or RESULT_WARNING when there is no
	 *         phase left
	 */
	public int start() {

		return runFrom(0);
	}

	/**
	 * Runs the chain from a particular offset
	 * 
	 * @param offset
	 *            the offset to start at
	 * @return the return code, RESULT_OK, or RESULT_WARNING when there is no
	 *         phase left
	 */
	public int runFrom(int offset) {
		if ((Checks.isEmpty((Collection) this.keys) && offset > 0)
				|| offset >= this.keys.size()) {

			return RESULT_WARNING;
		}

		this.currentIndex = offset;

		String phase = getKeyAt(currentIndex);
		Settings phaseAttributes = (Settings) attributes.getValue(phase);

		if (phaseAttributes == null) {
			fireEvent(1, 1);

			return runFrom(offset + 1);
		}

		List<ProgressWorker> tasks = (ArrayList<ProgressWorker>) phaseAttributes
				.getValue(strings[13]);
		int taskCount = 0;
		if (tasks != null) {
			taskCount = tasks.size();
		}

		if (taskCount == 0) {
			fireEvent(1, 1);

			return runFrom(offset + 1);
		}

		int completedCount = countCompleted();
		int hitCount = 1;

		int threshold = (thresholds.get(currentIndex)).intValue();

		if (completedCount < threshold) {
			hitCount = threshold - completedCount;
		}

		List<Boolean> runStates = (ArrayList<Boolean>) phaseAttributes
				.getValue(strings[23]);

		int h = 0;
		for (ProgressWorker task : tasks) {
			if (h < hitCount && !task.isDone()) {
				runStates.set(h, true);
				task.execute();

				h++;

			} else {

				break;
			}
		}

		fireEvent(1, 1);
		return TaskChain.RESULT_OK;
	}

	/**
	 * Validates the current phase after a task has finished and starts the
	 * next tasks or the next phase, based on the thresholds
	 * 
	 * @param completedTask
	 *            the task that has finished, or null
	 * @return the resulting state code
	 */
	private int executeTask(ProgressWorker completedTask) {
		String phase = getKeyAt(currentIndex);
		if (phase == null) {
			fireEvent(2, STATE_FAILED);
			return STATE_FAILED;
		}
		Settings phaseAttributes = (Settings) attributes.getValue(phase);

		if (phaseAttributes == null) {
			fireEvent(2, STATE_CANCELLED);
			return STATE_CANCELLED;
		}
		
		List<ProgressWorker> tasks = (ArrayList<ProgressWorker>) phaseAttributes
				.getValue(strings[13]);

		if (completedTask != null) {
			int completedCount = 0;
			for (ProgressWorker task : tasks) {
				if (task.isDone() || task.isCancelled()) {
					completedCount++;
				}
			}
			fireEvent(2, TaskChain.STATE_DONE, completedTask);
		}

		boolean startNext = false;
		if (tasks == null || tasks.size() == 0) {
			if (currentIndex == keys.size() - 1) {
				AppLog.LOG.error(strings[14]);
				fireEvent(2, RESULT_ERROR);
				return TaskChain.RESULT_ERROR;
			}
			startNext = true;
		} else {
			int completedCount = countCompleted();
			int threshold = thresholds.get(currentIndex).intValue();

			if (completedCount < threshold) {

				List<Boolean> runstates = (ArrayList<Boolean>) phaseAttributes
						.getValue(strings[23]);
				int notStarted = 0;
				for (Boolean runstate : runstates) {
					if (!runstate) {
						notStarted++;
					}
				}

				if (notStarted == 0) {
					// every task of the phase was started: move on once all have finished
					startNext = true;
					for (ProgressWorker task : tasks) {
						if (!task.isDone() && !task.isCancelled()) {
							startNext = false;
						}
					}
				} else {
					int hitCount = threshold - completedCount;
					int index = 0;
					int hitIndex = 0;
					for (ProgressWorker task : tasks) {
						if (!task.isStarted()) {
							task.execute();
							runstates.set(index, true);
							hitIndex++;
							if (hitIndex == hitCount) {
								break;
							}
						}
						index++;
					}
				}
			}
		}

		if (startNext) {
			keys.size();
			switch (runFrom(currentIndex + 1)) {
			case TaskChain.RESULT_WARNING:
				fireEvent(2, RESULT_ERROR);
				return TaskChain.RESULT_ERROR;
			case TaskChain.RESULT_ERROR:
				fireEvent(2, STATE_RETRY);
				return STATE_RETRY;
			case TaskChain.RESULT_ABORTED:
				fireEvent(2, STATE_WAITING);
				return STATE_WAITING;
			default:
				fireEvent(2, RESULT_WARNING);
				return RESULT_WARNING;
			}
		}

		fireEvent(2, TaskChain.RESULT_OK);
		return TaskChain.RESULT_OK;
	}

	/**
	 * Counts the started tasks that are neither done nor cancelled
	 * 
	 * @return the count
	 */
	public int countCompleted() {
		int count = 0;
		int completedCount = 0;
		int cancelledCount = 0;
		for (String phase : keys) {
			Settings phaseAttributes = (Settings) attributes.getValue(phase);
			List<ProgressWorker> tasks = (ArrayList<ProgressWorker>) phaseAttributes
					.getValue(strings[7]);
			if (tasks == null) {
				continue;
			}
			for (ProgressWorker task : tasks) {

				if (task.isStarted()) {

					count++;
					if (task.isDone()) {
						completedCount++;

					} else if (task.isCancelled()) {

						cancelledCount++;
					}
				}

			}

		}

		int result = count - completedCount - cancelledCount;
		return result;
	}

	/**
	 * Provides a method that you can use to help describe different events
	 * that may occur
	 * 
	 * @param e
	 *            the event
	 * @return a message describing the event
	 */
	public static String describeEvent(ChainEvent e) {
		String message = "";
		if (e == null) {
			return message;
		}
		Settings attributes = e.getAttributes();

		if (attributes == null) {
			return message;
		}
		TaskChain tc = (TaskChain) attributes.getValue(strings[30]);
		int eventType = ((Integer) attributes.getValue(strings[28]))
				.intValue();
		int eventState = ((Integer) attributes.getValue(strings[4]))
				.intValue();
		int eventIndex = ((Integer) attributes
				.getValue(strings[25])).intValue();

		switch (eventType) {
		case 1:
			try {
				message = (new StringBuilder(
						strings[0]))
						.append(tc.getKeyAt(eventIndex)).append(
								strings[5]).toString();
			} catch (Exception e1) {
				message = strings[26];
			}
			switch (eventState) {
			case 1:
				message += strings[22];
				return message;

			case 2:
				message += strings[6];
				return message;

			case 3:
				message += strings[32];
				return message;

			case 4:
				message += strings[19];
				return message;

			}

			return message;

		case 2:

			message = strings[34];
			switch (eventState) {
			case 1:
				message += strings[18];
				return message;

			case 2:
				try {
					return (new StringBuilder(message)).append(strings[24])
							.append(tc.getKeyAt(eventIndex)).toString();
				} catch (Exception e1) {
					message += strings[21];
					return message;
				}

			case 3:
				message += strings[1];
				return message;

			case 4:
				message += strings[31];
				return message;

			case 5:
				message += strings[12];
				return message;

			case 6:
				message += strings[2];
				return message;

			case 7:
				message += strings[10];
				return message;

			case 8:
				message += strings[37];
				return message;

			case 9:
				message += strings[27];
				return message;

			}

			return message;

		}

		return message;
	}

	public static void setInjectedStrings(String[] y) {
		TaskChain.toInject = y;
	}

	
	public static String[] getInjectedStrings() {
		return toInject;
	}


	/**
	 * On task complete
	 */
	@Override
	public void onComplete(TaskEvent evt) {
		ProgressWorker p = null;
		if (!Checks.isEmpty(tasks)) {
			Settings attributes = evt.getAttributes();
			p = (ProgressWorker) attributes.getValue(strings[16]);

			progress += 1.0 / tasks.size();
			if (p != null) {
				p.removeTaskListener(this);

				int taskIndex = tasks.indexOf(p);
				if (taskIndex == -1) {
					AppLog.LOG.error(new StringBuilder(strings[9]).append(p.getName()).
							append(strings[29]).toString());
					return;

				}

			}
		}

		executeTask(p);
	}

	/**
	 * On task failure
	 */
	@Override
	public void onFailure(TaskEvent evt) {
		ProgressWorker p = null;
		if (!Checks.isEmpty(tasks)) {
			Settings attributes = evt.getAttributes();
			p = (ProgressWorker) attributes.getValue(strings[16]);

			if (p != null) {

				p.removeTaskListener(this);
			}

		}

		executeTask(null);
	}

	/**
	 * On task skipped
	 */
	@Override
	public void onSkip(TaskEvent evt) {

	}

	/**
	 * On task cancelled
	 */
	@Override
	public void onCancel(TaskEvent evt) {
		executeTask(null);
	}

	/**
	 * On task attached
	 */
	@Override
	public void onAttach(TaskEvent evt) {

	}

	/** Attaches a listener to the chain: it hears of the chain's events. */
	public void onAttach(ChainListener listener) {
		addListener(listener);
	}

	/**
	 * On task detached
	 */
	@Override
	public void onDetach(TaskEvent evt) {
	
	}

	/**
	 * On task paused
	 */
	@Override
	public void onPause(TaskEvent evt) {
	
	}

}
