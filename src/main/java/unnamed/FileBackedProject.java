/*
 * Wraps a path-based Pack whose providers and extras are read once, in the constructor, from the
 * resolver that ensureIndex returns. Getters hand out fresh list copies, so changing a returned
 * list never changes the stored ones. When no resolver is found, the error is logged and both
 * lists stay empty.
 */
package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

class FileBackedProject extends Pack
implements ProjectListener
{
	private List<Provider> items = new ArrayList();
	private List<ExtraEntry> extras = new ArrayList();

	protected FileBackedProject(Path p) {
		super(p);
		// Runs after super(p). A null result ends construction early with both lists empty instead
		// of throwing.
		final FileResolver fl = ensureIndex();
		if (fl == null) {
			Log.LOGGER.error(errorMessage);
			return;
		}
		items.addAll(fl.getProviders());
		extras.addAll(fl.getExtras());
	}

	@Override
	public List<Provider> getProviders() {
		return new ArrayList<>(items);
	}

	@Override
	public List<ExtraEntry> getExtras() {
		return new ArrayList<>(extras);
	}

	/**
	 * True only when FileResolver.read gives a non-null result for p's file; the resolver itself
	 * is discarded.
	 */
	public static boolean isLoadable(Path p) {
		FileResolver ret = FileResolver.read(p.toFile(), true);
		if (ret != null) {
			return true;
		}
		return false;
	}

	@Override
	public void deactivate() {
		getHandle().setActive(false);
	}

	@Override
	public boolean equals(Object obj) {
		// Only instances of this class reach Pack's equality check; any other object, including a
		// plain Pack, is unequal.
		if (obj instanceof FileBackedProject) {
			return super.equals(obj);
		}
		return false;
	}

	private static final String errorMessage;

	// Decodes the packed error message
	static {
		char[] chars = "vZ+\024f\bcHW-@6\023bFW6\024u\025yNVnZy\016,@WnFs\033h\f".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 74;
				break;
			case 1:
				mask = 90;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 92;
				break;
			case 4:
				mask = 126;
				break;
			case 5:
				mask = 18;
				break;
			default:
				mask = 100;
				break;
			}
			// Each char is XORed with 104 ^ mask, where the mask repeats every seven positions, so
			// index 7 reuses index 0's mask.
			chars[index] = (char) (chars[index] ^ (104 ^ mask));
			index++;
		} while (index < chars.length);
		errorMessage = new String(chars).intern();
	}
}
