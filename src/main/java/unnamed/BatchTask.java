/*
 * Loads a list of Document5 items one at a time, each through its own ItemLoadTask, and reports
 * status and progress along the way. doInBackground starts the first item, and each load's finish
 * callback, onItemFinished, starts the next, so the loads run one after another. The fields index,
 * currentItem and worker describe the item loading now and are shared by these steps. Progress
 * from advance or accept goes both to the superclass and to the caller's listener.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class BatchTask extends ProgressWorker
{
	private final List<Document5> items;
	private Document5 currentItem;
	private int index;
	private ItemLoadTask worker;
	private ProgressEntry entry;
	@ShapeMarker
	private final BiConsumer<Float, String> progressListener;
	@ShapeMarker
	private final Runnable completionAction;
	private static final String[] decodedStrings;

	static
	{
		String[] decoded = new String[4];
		int count = 0;
		// Each packed string is cut into chunks: the first length is given, and each later length
		// is the char that follows the previous chunk. Each char is XORed with the key and a mask
		// picked by its position mod 7; the second string, with its own length and key, follows
		// once the first is used up.
		String packed = "\001\rC\036P;\036h\032I\006\034zZ&\026RS\022{Z;\rG\001\004{\036f";
		int packedLength = packed.length();
		int chunkLength = 29;
		int offset = -1;
		int key = 98;
		boolean lastPart = false;
		while (true)
		{
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
					case 0:
						mask = 42;
						break;
					case 1:
						mask = 27;
						break;
					case 2:
						mask = 68;
						break;
					case 3:
						mask = 17;
						break;
					case 4:
						mask = 18;
						break;
					case 5:
						mask = 124;
						break;
					default:
						mask = 24;
						break;
				}
				chars[pos] ^= key ^ mask;
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart)
				break;
			lastPart = true;
			packed = "OB\020\000J9Lv\n\023IM$ZsO\021\000T$]sE\000T\003,Gb\n\007EP8Eo\004\020`\032\b\000J9LvYULL,M~N\bWE\024DJ#N;";
			packedLength = packed.length();
			chunkLength = 37;
			offset = -1;
			key = 49;
		}
		decodedStrings = decoded;
	}

	public List<Document5> getItems()
	{
		return items;
	}

	public ProgressEntry getEntry()
	{
		return entry;
	}

	public void setEntry(ProgressEntry entry)
	{
		this.entry = entry;
	}

	public void setStatus(String status)
	{
		setPhase(status);
		if (entry != null)
			entry.setStatus(status);
	}

	public void setStatus(Messages status)
	{
		setStatus(status.toString());
	}

	public void showError(String message)
	{
		Log.logger.error(message);
		if (entry != null)
			entry.setStatus(message);
	}

	public BatchTask(List<Document5> items, Window window, @MarkerTag BiConsumer<Float, String> progressListener,
		@MarkerTag Runnable completionAction)
	{
		super();
		index = 0;
		// Null callbacks become no-ops and a null list becomes empty, so the rest of the class
		// never checks them for null.
		this.progressListener = progressListener != null ? progressListener : (f, s) ->
		{
		};
		if (items == null)
			this.items = new ArrayList<>();
		else
			this.items = items;
		this.completionAction = (completionAction != null) ? completionAction : CollectionUtil.noOpRunnable;
	}

	@Override
	public Integer doInBackground()
	{
		index = 0;
		startCurrent();
		return null;
	}

	private boolean startCurrent()
	{
		// Returns false for a null entry so that onItemFinished can report it and move on.
		currentItem = items.get(index);
		if (currentItem != null)
		{
			currentItem.setListener(this);
			worker = new ItemLoadTask(currentItem);
			setStatus(decodedStrings[3] + currentItem.getFile().getName());
			worker.setOnFinished(this::onItemFinished);
			worker.execute();
			return true;
		}
		return false;
	}

	@Override
	public boolean advance(Float progress)
	{
		progressListener.accept(progress, null);
		return super.advance(progress);
	}

	public void onItemFinished()
	{
		// A null result means the item's load threw; the error is reported but the batch goes on.
		if (worker.getLoaded() == null)
			showError(decodedStrings[1]);
		currentItem.setPercent(100);
		boolean proceed = false;
		do
		{
			// E.g. with items [a, null, c], after a finishes index 1 fails with an error and index
			// 2 starts c; at the last index the count status is set and the completion action
			// runs.
			if (index < items.size() - 1)
				index++;
			else
			{
				setStatus(new Messages(decodedStrings[2], items.size()));
				completionAction.run();
				break;
			}
			proceed = startCurrent();
			if (!proceed)
				showError(String.format(decodedStrings[0], index));
		} while (!proceed);
	}

	@Override
	public void accept(Float progress, String status)
	{
		super.accept(progress, status);
		progressListener.accept(progress, status);
	}
}
