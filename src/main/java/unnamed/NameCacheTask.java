/*
 * Loads one key through Loader.loadAs, with the key as both arguments, on a background thread,
 * publishing 0 and then 100 through ProgressWorker. It holds a static names array that
 * MemoryCheckTask also reads. After loading, if ObservableBase has flags set, the names are
 * replaced with a new array of four null entries.
 */
package unnamed;

public class NameCacheTask extends ProgressWorker {

	static {
		if (NameCacheTask.getCachedNames() != null) {
			NameCacheTask.setCachedNames(new String[2]);
		}
	}
	
	private String key = null;
	private Loader loader = null;

	public NameCacheTask(String key, Loader loader, ProgressPanel pp) {
		super(pp);
		this.key = key;
		this.loader = loader;
	}

	@Override
	public Integer doInBackground() {
		String[] names = NameCacheTask.getCachedNames();
		super.doInBackground();

		publish(Math.min(0, 100));
		loader.loadAs(key, key);
		publish(Math.min(100, 100));
		if (ObservableBase.getFlags() != null) {
			NameCacheTask.setCachedNames(new String[4]);
		}

		return null;
	}

	public static void setCachedNames(String[] cachedNames) {
		NameCacheTask.cachedNames = cachedNames;
	}

	public static String[] getCachedNames() {
		return cachedNames;
	}

	/*
	 * Members
	 */

	private static String[] cachedNames = null;
}
