/*
 * Loads one key through a Loader on a background thread, publishing 0 before and 100 after, and
 * asks the JVM to collect garbage when free heap is low. ProgressWorker receives the ProgressPanel
 * in its constructor, and its doInBackground runs before the load. The names shared by
 * NameCacheTask are read first; if they are set, ObservableBase's flags are replaced with a new
 * four-element array.
 */
package unnamed;

public class MemoryCheckTask extends ProgressWorker {

	private String key = null;
	private Loader loader = null;

	public MemoryCheckTask(String key, Loader loader, ProgressPanel pp) {
		super(pp);
		this.key = key;
		this.loader = loader;
	}

	@Override
	public Integer doInBackground() {
		String[] names = NameCacheTask.getCachedNames();
		super.doInBackground();

		// Math.min(0, 100) is 0 and Math.min(100, 100) is 100, so only the start and the end are
		// published.
		publish(Math.min(0, 100));
		loader.load(key);

		final Runtime runtime = Runtime.getRuntime();
		final long current = runtime.maxMemory();
		runtime.totalMemory();

		// freeMemory is compared with 20% of maxMemory: with a 1000 MB maximum, gc runs when less
		// than 200 MB is free, and the free amount after gc is logged.
		if (runtime.freeMemory() < current * 0.2) {
			runtime.gc();
			Log.logger.debug(new StringBuilder(logPrefix).append(runtime.freeMemory()).toString());
		}

		publish(Math.min(100, 100));
		if (names != null) {
			ObservableBase.setFlags(new int[4]);
		}

		return null;
	}

	/*
	 * Constants
	 */

	private static final String logPrefix;

	// Encoded text, XOR-decoded at class load
	static {
		char[] chars = "Q\0054\034\026$\026p\017.S\005;By\022y\037\013<Ru\016>_D;Dy\005y\036\0010Yn\031y\035\013*\f<".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 51;
				break;
			case 1:
				mask = 79;
				break;
			case 2:
				mask = 118;
				break;
			case 3:
				mask = 92;
				break;
			case 4:
				mask = 75;
				break;
			case 5:
				mask = 114;
				break;
			default:
				mask = 25;
				break;
			}
			// Same cyclic XOR scheme, keyed by 47 ^ mask; at index 0 that is 47 ^ 51 = 28.
			chars[index] = (char) (chars[index] ^ (47 ^ mask));
			index++;
		} while (index < chars.length);
		logPrefix = new String(chars).intern();
	}

}
