/*
 * Keeps a two-level tree of TreeNode5 objects: a root with no item, and one child for each Item4
 * in the current data. Frame events drive the tree: load and replace events rebuild it from a list
 * carried in the event, and insert and delete events add or remove a single node. Each of these
 * handlers then notifies the registered TreeEventListeners with one TreeEvent that carries this
 * model and the event's workspace. The constructor builds the tree straight away, so rootNode is
 * set before any event arrives. The handlers array is static and shared by every instance.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public class DataTreeModel implements FrameStateListener
{
    /**
     * Each model creates its own Attributes2 and exposes it through getState; nothing else in this
     * class reads or writes it.
     */
    private Attributes2 state = new Attributes2();

    public Attributes2 getState()
    {
        return this.state;
    }

    /**
     * getListeners returns a new array on each call, so a listener added or removed during a
     * notification loop does not change the array being iterated.
     */
    private final EventListenerList listenerList = new EventListenerList();
    /**
     * The root has no item, and its direct children each wrap one Item4; rebuild replaces it with
     * a new node, so an outside reference to an old root goes stale.
     */
    protected TreeNode5 rootNode = null;
    protected AppContext3 context;

    public AppContext3 getContext()
    {
        return this.context;
	}
    
    protected Workspace model = null;

	/**
	 * All instances see the same array, and it stays null until setHandlers is called.
	 */
	private static ObservableBase handlers[] = null;

	/**
	 * The static initializer fills these property keys once, and the event handlers below pick
	 * them by index, so the order of the decoded entries matters.
	 */
	private static final String paths[];

	static
	{
		String[] strings = new String[8];
		int count = 0;
		String packed = "[\031BfMi\027J\007";
		int packedLength = packed.length();
		// This is the length of the first chunk; each later length is read from the character that
		// comes right after the previous chunk.
		int chunkLength = 9;
		int offset = -1;
		int seed = 109;
		boolean lastPart = false;

		// the strings are stored xor-encoded in two parts with different seeds;
		// the length of each string precedes it
		while (true)
		{
			// Steps past the length character, or from -1 to 0 for the first chunk of a part.
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;

			do
			{
				int mask;

				// The key repeats every 7 positions within each string and is combined with the
				// part's seed, so the same character decodes differently in the two parts.
				switch (pos % 7)
				{
					case 0: mask = 66; break;
					case 1: mask = 6; break;
					case 2: mask = 74; break;
					case 3: mask = 110; break;
					case 4: mask = 109; break;
					case 5: mask = 107; break;
					default: mask = 30; break;
				}

				chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
				pos++;
			}
			while (pos < chars.length);

			strings[count++] = new String(chars).intern();

			if ((offset += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(offset);
				continue;
			}

			// Ends once the second part is used up; otherwise loads the second part with its own
			// first-chunk length and seed.
			if (lastPart)
				break;

			packed = "l-tEsS1m\001o@BM\035f?tEIB1\t\u007f#rOTQ5k)\t\u007f#rOTQ5k)\005a8eIT\005a8eIT\004a8eI\004a8eI";
			packedLength = packed.length();
			chunkLength = 21;
			offset = -1;
			seed = 74;
			lastPart = true;
		}

		paths = strings;
	}

	public Workspace getModel()
	{
		return this.model;	
	}

	/**
	 * A null data list gives a root with no children.
	 */
	public DataTreeModel(Workspace model, AppContext3 context, ArrayList<Item4> data)
	{
		this.model = model;
		this.context = context;
		rebuild(data);
	}

    /**
     * A listener that is already registered, compared by identity, is ignored, so repeated calls
     * cause no duplicate notifications.
     */
    public void addTreeListener(TreeEventListener listener)
    {
		ObservableBase handlers[] = getHandlers();
        TreeEventListener ls[] = listenerList.getListeners(TreeEventListener.class);

		for (TreeEventListener l : ls)
			if (l == listener)
				return;

        listenerList.add(TreeEventListener.class, listener);
    }

	public void removeTreeListener(TreeEventListener listener)
	{
		listenerList.remove(TreeEventListener.class, listener);
	}

	public TreeEventListener[] getTreeListeners()
	{
		return listenerList.getListeners(TreeEventListener.class);
	}

	public static void setHandlers(ObservableBase[] handlers)
	{
		DataTreeModel.handlers = handlers;
	}

	public static ObservableBase[] getHandlers() { return handlers; }

	public Document3 build()
	{
		TreeNode5 root = rootNode;

		return root.toDocument(true);
	}

	public TreeNode5 getRootNode()
	{
		return rootNode;
	}

	public Document3 getDocument()
	{
		return build();
	}

	/**
	 * Same as addTreeListener, including the duplicate check.
	 */
	public void addListener(TreeEventListener listener)
	{
		addTreeListener(listener);
	}

	/**
	 * Replaces the root first, so even a null list clears the previous tree; the items become
	 * direct children in list order, which gives a flat one-level tree.
	 */
	public void rebuild(ArrayList<Item4> data)
	{
		ObservableBase handlers[] = getHandlers();
        rootNode = new TreeNode5(this);
		rootNode.setItem(null);

		if (data == null)
			return;

		for (Item4 gd : data)
		{
			TreeNode5 nData = new TreeNode5(this);
			nData.setItem(gd);

			rootNode.addChild(nData);
		}
	}

    @Override
    public void onDataLoaded(FrameEvent e)
    {
		Workspace model = (Workspace)e.getProperty(paths[3]);
		ObservableBase handlers[] = getHandlers();

		// If the event has no list, the current tree stays as it is and no listener is notified.
		ArrayList<Item4> data = (ArrayList<Item4>)e.getProperty(paths[5]);

	    if (data == null)
            return;

		rebuild(data);

		// The listener array is fetched again for the check and for the loop; every listener
		// receives the same TreeEvent instance.
		if (getTreeListeners() != null && getTreeListeners().length > 0)
		{
			TreeEvent te = new TreeEvent();

			te.setProperty(paths[1], DataTreeModel.this);
			te.setProperty(paths[3], model);

			for (TreeEventListener l : getTreeListeners())
			{
				l.onTreeLoaded(te);
			}
		}
    }

    /**
     * Frame events that do not affect the tree are accepted and ignored.
     */
    @Override
    public void onFrameOpened(FrameEvent e)
    {

    }

    @Override
    public void onFrameClosed(FrameEvent e)
    {

    }

    /**
     * Leaves the tree as it is and only forwards a tree-loaded notification with the event's
     * workspace.
     */
    @Override
    public void onModelRefreshed(FrameEvent e)
    {
		ObservableBase handlers[] = getHandlers();
		Workspace model = (Workspace)e.getProperty(paths[3]);

		if (getTreeListeners() != null && getTreeListeners().length > 0)
		{
			TreeEvent te = new TreeEvent();

			te.setProperty(paths[1], DataTreeModel.this);
			te.setProperty(paths[3], model);

			for (TreeEventListener l : getTreeListeners())
			{
				l.onTreeLoaded(te);
			}
		}
	}

    /**
     * Works like onModelRefreshed but calls onTreeUpdated instead of onTreeLoaded.
     */
    @Override
    public void onModelUpdated(FrameEvent e)
    {
		ObservableBase handlers[] = getHandlers();
		Workspace model = (Workspace)e.getProperty(paths[3]);

		if (getTreeListeners() != null && getTreeListeners().length > 0)
		{
			TreeEvent te = new TreeEvent();

			te.setProperty(paths[1], DataTreeModel.this);
			te.setProperty(paths[3], model);

			for (TreeEventListener l : getTreeListeners())
			{
				l.onTreeUpdated(te);
			}
		}
	}

    /**
     * Works like onDataLoaded, but reads the replacement list under a different key.
     */
    @Override
    public void onDataReplaced(FrameEvent e)
    {
		Workspace model = (Workspace)e.getProperty(paths[3]);
        ObservableBase handlers[] = getHandlers();
		ArrayList<Item4> data = (ArrayList<Item4>)e.getProperty(paths[4]);

	    if (data == null)
            return;

		rebuild(data);

		if (getTreeListeners() != null && getTreeListeners().length > 0)
		{
			TreeEvent te = new TreeEvent();

			te.setProperty(paths[1], DataTreeModel.this);
			te.setProperty(paths[3], model);

			for (TreeEventListener l : getTreeListeners())
			{
				l.onTreeLoaded(te);
			}
		}
    }

    @Override
    public void onScaleChanged(FrameEvent e)
    {

    }

    @Override
    public void onScrolled(FrameEvent e)
    {

    }

    @Override
    public void onSortChanged(FrameEvent e)
    {

    }

    @Override
    public void onFrameDeactivated(FrameEvent e)
    {

    }

    @Override
    public void onSelectionChanged(FrameEvent e)
    {

    }

    @Override
    public void onViewChanged(FrameEvent e)
    {

    }

    @Override
    public void onLayoutChanged(FrameEvent e)
    {

    }

    @Override
    public void onCalendarChanged(FrameEvent e)
    {

    }

    @Override
    public void onResourcesChanged(FrameEvent e)
    {

    }

    @Override
    public void onFilterChanged(FrameEvent e)
    {

    }

    @Override
    public void onFrameActivated(FrameEvent e)
    {

    }

    @Override
    public void onLinksChanged(FrameEvent e)
    {

    }

    @Override
    public void onSaved(FrameEvent e)
    {

    }

    @Override
    public void onPrinted(FrameEvent e)
    {

    }

    /**
     * Appends the item as a new direct child of the root, after the existing items, then passes
     * the event's item to listeners through onItemAdded.
     */
    @Override
    public void onTaskInserted(FrameEvent e)
    {
		Workspace model = (Workspace)e.getProperty(paths[3]);
		ObservableBase handlers[] = getHandlers();

		Item4 item = (Item4)e.getProperty(paths[6]);

	    if (item == null)
            return;

        rootNode.addItem(item);

		if (getTreeListeners() != null && getTreeListeners().length > 0)
		{
			TreeEvent te = new TreeEvent();

			te.setProperty(paths[1], DataTreeModel.this);
			te.setProperty(paths[3], model);
			te.setProperty(paths[6], e.getProperty(paths[6]));

			for (TreeEventListener l : getTreeListeners())
			{
				l.onItemAdded(te);
			}
		}
	}

    /**
     * Unlike onTaskInserted, leaves the tree as it is and only notifies; the item property is
     * copied from the event even when it is null.
     */
    @Override
    public void onTaskCreated(FrameEvent e)
    {
		ObservableBase handlers[] = getHandlers();
		Workspace model = (Workspace)e.getProperty(paths[3]);

		if (getTreeListeners() != null && getTreeListeners().length > 0)
		{
			TreeEvent te = new TreeEvent();

			te.setProperty(paths[1], DataTreeModel.this);
			te.setProperty(paths[3], model);
			te.setProperty(paths[6], e.getProperty(paths[6]));

			for (TreeEventListener l : getTreeListeners())
			{
				l.onItemAdded(te);
			}
		}
	}

	/**
	 * Removes the first node found anywhere under the root that wraps this exact Item4 instance,
	 * then notifies through onItemDeleted; a missing item ends the method before any change or
	 * notification.
	 */
	@Override
	public void onTaskDeleted(FrameEvent e)
	{
		Workspace model = (Workspace)e.getProperty(paths[2]);
		ObservableBase handlers[] = getHandlers();

		Item4 item = (Item4)e.getProperty(paths[7]);

	    if (item == null)
            return;

        rootNode.removeItem(item);

		if (getTreeListeners() != null && getTreeListeners().length > 0)
		{
			TreeEvent te = new TreeEvent();

			te.setProperty(paths[0], DataTreeModel.this);
			te.setProperty(paths[3], model);
			te.setProperty(paths[6], e.getProperty(paths[6]));

			for (TreeEventListener l : getTreeListeners())
			{
				l.onItemDeleted(te);
			}
		}
    }
}
