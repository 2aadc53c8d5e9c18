/*
 * Keeps a one-level tree of items (a root ItemTreeNode with no item, whose children hold the
 * items) and mirrors frame-state events into it. Load and replace events rebuild the tree, while
 * remove and move events edit it in place; change, rename and add events leave it as is. Each of
 * these then forwards a ModelEvent holding this model and the sending Workspace to every
 * registered ModelListener. Event values are read and written under keys from STRINGS, filled once
 * at class load, and the remaining frame events are accepted and ignored.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public class ProjectModel2 implements FrameStateListener {
	private Attributes2 dispatcher = new Attributes2();


	public Attributes2 getDispatcher() {
		return dispatcher;
	}

	/**
	 * Registrations are stored under the ModelListener.class type; EventListenerList itself
	 * accepts the same listener twice, so addListener guards against that.
	 */
	private final EventListenerList listeners = new EventListenerList();

	/**
	 * Null only until the constructor calls loadItems; every handler that touches the tree relies
	 * on it being set.
	 */
	protected ItemTreeNode root = null;

	protected AppContext3 context;

	public AppContext3 getContext() {
		return context;
	}

	protected Workspace project = null;

	private static final String[] STRINGS;

	static {
		// the keys are stored as two packed blocks of length-prefixed segments
		String[] decoded = new String[8];
		int count = 0;
		// Each segment is preceded by one char holding its length, except a block's first, whose
		// length is segmentLength (nine in both blocks); the two blocks, each with its own key,
		// must give exactly 8 entries.
		String packed = "G\027\036aR&fK\017\005G\027\036al\005G\027\036al";
		int packedLength = packed.length();
		char segmentLength = '\t';
		int position = -1;
		int key = 11;
		boolean lastBlock = false;
		while (true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + segmentLength), key);
			position += segmentLength;
			// position now sits on the next length char; looping past it starts the next segment,
			// and running off the end switches to the second block or stops.
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastBlock)
				break;
			// the second block is decoded with its own key
			lastBlock = true;
			packed = "5`e\013\000U\017!j\t5`e\013\000U\017!j\004+{r\r\t+{r\r>J\n'c\004+{r\r";
			packedLength = packed.length();
			segmentLength = '\t';
			position = -1;
			key = 103;
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each char with key ^ mask, the mask cycling by index mod 7, so index 7 reuses the
	 * index-0 mask; the result is interned.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 104;
				break;
			case 2:
				mask = 112;
				break;
			case 3:
				mask = 7;
				break;
			case 4:
				mask = 20;
				break;
			case 5:
				mask = 66;
				break;
			default:
				mask = 9;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	public Workspace getProject() {
		return project;
	}

	public ProjectModel2(Workspace project, AppContext3 context, ArrayList<Item5> items) {
		super();
		this.project = project;
		this.context = context;
		// Builds the tree during construction, so root is non-null afterwards; a null list leaves
		// an empty root.
		loadItems(items);
	}

	public void addListener(ModelListener listener) {
		// Compares by identity rather than equals, so two equal but distinct listeners are both
		// kept.
		ModelListener[] existingListeners = listeners.getListeners(ModelListener.class);
		boolean dup = false;
		for (int i = 0; i < existingListeners.length; i++)
			if (existingListeners[i] == listener) {
				dup = true;
				break;
			}
		if (!dup)
			listeners.add(ModelListener.class, listener);
	}

	public void removeListener(ModelListener listener) {
		listeners.remove(ModelListener.class, listener);
	}

	public ModelListener[] getListeners() {
		return listeners.getListeners(ModelListener.class);
	}

	public Document3 getDocument() {
		return getTree();
	}

	public Document3 getTree() {
		return root.buildDocument(true);
	}

	public void loadItems(ArrayList<Item5> items) {
		// Discards the old tree; each item becomes a direct child of the new root, in list order.
		root = new ItemTreeNode(this);
		root.setItem((Item5) null);
		if (items == null)
			return;
		for (Item5 item : items) {
			ItemTreeNode node = new ItemTreeNode(this);
			node.setItem(item);
			root.addChild(node);
		}
	}

	@Override
	public void onItemsLoaded(FrameEvent event) {
		Workspace sender = (Workspace) event.get(STRINGS[3]);
		// Values missing from the event come back as null, and a missing list ends the handler
		// before the tree or listeners are touched.
		ArrayList<Item5> items = (ArrayList<Item5>) event.get(STRINGS[2]);
		if (items == null)
			return;
		loadItems(items);
		// call model listeners
		if (getListeners() != null && getListeners().length > 0) {
			ModelEvent newEvent = new ModelEvent();
			newEvent.put(STRINGS[0], this);
			newEvent.put(STRINGS[3], sender);
			for (ModelListener listener : getListeners())
				listener.onChanged(newEvent);
		}
	}

	@Override
	public void onProjectActivated(FrameEvent event) {
		// Reads the sender but has no further effect, the same as onProjectDeactivated.
		Workspace sender = (Workspace) event.get(STRINGS[3]);
	}

	@Override
	public void onProjectDeactivated(FrameEvent event) {
		Workspace sender = (Workspace) event.get(STRINGS[3]);
	}

	@Override
	public void onItemChanged(FrameEvent event) {
		Workspace sender = (Workspace) event.get(STRINGS[3]);
		// call model listeners
		if (getListeners() != null && getListeners().length > 0) {
			ModelEvent newEvent = new ModelEvent();
			newEvent.put(STRINGS[0], this);
			newEvent.put(STRINGS[3], sender);
			for (ModelListener listener : getListeners())
				listener.onChanged(newEvent);
		}
	}

	@Override
	public void onItemRenamed(FrameEvent event) {
		Workspace sender = (Workspace) event.get(STRINGS[3]);
		// call model listeners
		if (getListeners() != null && getListeners().length > 0) {
			ModelEvent newEvent = new ModelEvent();
			newEvent.put(STRINGS[0], this);
			newEvent.put(STRINGS[3], sender);
			for (ModelListener listener : getListeners())
				listener.onRenamed(newEvent);
		}
	}

	@Override
	public void onItemsReplaced(FrameEvent event) {
		Workspace sender = (Workspace) event.get(STRINGS[3]);
		// The list comes from a different key than in onItemsLoaded; the rebuild-then-notify flow
		// is otherwise the same.
		ArrayList<Item5> items = (ArrayList<Item5>) event.get(STRINGS[1]);
		if (items == null)
			return;
		loadItems(items);
		// call model listeners
		if (getListeners() != null && getListeners().length > 0) {
			ModelEvent newEvent = new ModelEvent();
			newEvent.put(STRINGS[0], this);
			newEvent.put(STRINGS[3], sender);
			for (ModelListener listener : getListeners())
				listener.onChanged(newEvent);
		}
	}

	/**
	 * Accepted and ignored, as are the other empty handlers that follow.
	 */
	@Override
	public void onChildrenChanged(FrameEvent event) {
	}

	@Override
	public void onSearchStarted(FrameEvent event) {
	}

	@Override
	public void onSearchFinished(FrameEvent event) {
	}

	@Override
	public void onItemClosed(FrameEvent event) {}

	@Override
	public void onItemSaved(FrameEvent event) {}

	@Override
	public void onItemSelected(FrameEvent event) {}

	@Override
	public void onItemRemoved(FrameEvent event) {
		Workspace sender = (Workspace) event.get(STRINGS[3]);
		Item5 item = (Item5) event.get(STRINGS[7]);
		// An event without an item is dropped entirely, and listeners hear nothing.
		if (item == null)
			return;
		// Removal comes before notification; the forwarded event also carries the removed item.
		root.removeItem(item);
		// call model listeners
		if (getListeners() != null && getListeners().length > 0) {
			ModelEvent newEvent = new ModelEvent();
			newEvent.put(STRINGS[0], this);
			newEvent.put(STRINGS[3], sender);
			newEvent.put(STRINGS[7], event.get(STRINGS[7]));
			for (ModelListener listener : getListeners())
				listener.onRemoved(newEvent);
		}
	}

	@Override
	public void onItemAdded(FrameEvent event) {
		Workspace sender = (Workspace) event.get(STRINGS[3]);
		// call model listeners
		if (getListeners() != null && getListeners().length > 0) {
			ModelEvent newEvent = new ModelEvent();
			newEvent.put(STRINGS[0], this);
			newEvent.put(STRINGS[3], sender);
			newEvent.put(STRINGS[7], event.get(STRINGS[7]));
			for (ModelListener listener : getListeners())
				listener.onAdded(newEvent);
		}
	}

	@Override
	public void onItemMoved(FrameEvent event) {
		Workspace sender = (Workspace) event.get(STRINGS[4]);
		Item5 item = (Item5) event.get(STRINGS[5]);
		// A missing item ends the handler before the tree changes.
		if (item == null)
			return;
		// moveItem repositions the node before listeners get onMoved.
		root.moveItem(item);
		// call model listeners
		if (getListeners() != null && getListeners().length > 0) {
			ModelEvent newEvent = new ModelEvent();
			newEvent.put(STRINGS[6], this);
			newEvent.put(STRINGS[3], sender);
			newEvent.put(STRINGS[7], event.get(STRINGS[7]));
			for (ModelListener listener : getListeners())
				listener.onMoved(newEvent);
		}
	}

	@Override
	public void onItemCopied(FrameEvent event) {}

	@Override
	public void onItemOpened(FrameEvent event) {}

	@Override
	public void onStatusChanged(FrameEvent event) {}

	@Override
	public void onProgressChanged(FrameEvent event) {}

	@Override
	public void onViewChanged(FrameEvent event) {}

	@Override
	public void onSettingsChanged(FrameEvent event) {}

	@Override
	public void onLayoutChanged(FrameEvent event) {}

	@Override
	public void onFrameClosed(FrameEvent event) {}
}
