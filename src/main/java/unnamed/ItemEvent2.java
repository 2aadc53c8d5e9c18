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
}
