package unnamed;

public class ItemEvent2
{
	private ItemData source;
	private Object payload;
	private ItemTarget target;

	public ItemEvent2(ItemData src, ItemTarget trgt)
	{
		payload = null;
		source = src;
		target = trgt;
	}

	public ItemData getSource()
	{
		return source;
	}

	public ItemData getItem()
	{
		return source;
	}

	public Object getPayload()
	{
		return payload;
	}

	public void setPayload(Object obj)
	{
		payload = obj;
	}

	public ItemTarget getTarget()
	{
		return target;
	}

	private ArtifactEvent changeType;
	private Context context;
	private PhaseKind phase;
	private java.util.List<?> items;

	/** What changed. */
	public ArtifactEvent getChangeType()
	{
		return changeType;
	}

	public void setChangeType(ArtifactEvent changeType)
	{
		this.changeType = changeType;
	}

	/** The context (document) the change happened in. */
	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	/** The phase of the update the event belongs to. */
	public PhaseKind getPhase()
	{
		return phase;
	}

	public void setPhase(PhaseKind phase)
	{
		this.phase = phase;
	}

	/** The items the change concerns, when it concerns several. */
	public java.util.List<?> getItems()
	{
		return items;
	}

	public void setItems(java.util.List<?> items)
	{
		this.items = items;
	}
}
