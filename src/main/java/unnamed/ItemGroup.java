/*
 * Keeps menu entries in a list and answers questions about the elements that own them: whether
 * every entry has the same owner, and whether the distinct owners match a given list. Entries are
 * added either ready-made or built from an owner, label and optional icon. The enabled flag is
 * only stored and returned.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Simple container for sets of menuItem
 */
public class ItemGroup
{
	@MarkerTag
	private final List<MenuItem2> items = new ArrayList<>();
	private boolean enabled = false;
	private static final String prefix;

	// decodes the packed prefix text
	static
	{
		// The mask repeats every seven positions, so index 7 uses the same mask as index 0.
		char[] chars = "\033\005\\QmKl=\004I\006m".toCharArray();
		int index = 0;

		do
		{
			int mask;

			switch (index % 7)
			{
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 68;
					break;
				case 5:
					mask = 37;
					break;
				default:
					mask = 23;
					break;
			}

			chars[index] = (char) (chars[index] ^ (9 ^ mask));
			index++;
		}
		while (index < chars.length);

		prefix = new String(chars).intern();
	}

	public ItemGroup setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		return this;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public String toString()
	{
		return prefix + items;
	}

	public List<MenuItem2> getItems()
	{
		return items;
	}

	/**
	 * Owners are compared by identity. An empty list gives true. Null owners are passed over until
	 * the first non-null one is found, but a null owner after that gives false.
	 */
	public boolean sharesOwner()
	{
		Element7 owner = null;

		for (MenuItem2 i : this.items)
		{
			if (owner == null)
			{
				owner = i.getOwner();

				continue;
			}

			if (owner != i.getOwner())
			{
				return false;
			}
		}

		return true;
	}

	public void addEntry(@ShapeMarker Element7 o, @ShapeMarker Messages label)
	{
		addEntry(o, label, null);
	}

	public MenuItem addEntry(@ShapeMarker Element7 o, @ShapeMarker Messages label, @ShapeMarker Icon icon)
	{
		MenuItem me = new MenuItem(label, false, icon, null);
		((MenuEntry) me).setOwner(o);

		addItem(me);

		return me;
	}

	public boolean addItem(@ShapeMarker MenuItem2 i)
	{
		// A null item is refused and false is returned, whereas addItems adds its list without any
		// check.
		if (null == i)
		{
			return false;
		}

		items.add(i);

		return true;
	}

	public void addItems(@MarkerTag List<MenuItem2> list)
	{
		items.addAll(list);
	}

	public boolean hasItems()
	{
		return !items.isEmpty();
	}

	public boolean matchesItems(@ShapeMarker List<Entity2> list)
	{
		if (null == list)
		{
			return false;
		}

		List<Element7> owners = collectOwners();

		// Owners hold no duplicates, so owners [A, B] match [B, A], while [A, B, C] fails the size
		// test.
		if ((list.size() == owners.size()) && owners.containsAll(list))
		{
			return true;
		}

		return false;
	}

	@ShapeMarker
	private Object findOwner()
	{
		for (MenuItem2 i : items)
		{
			if (i.getOwner() != null)
			{
				return i.getOwner();
			}
		}

		return null;
	}

	@MarkerTag
	public List<Element7> collectOwners()
	{
		List<Element7> owners = new ArrayList<>();

		for (MenuItem2 i : items)
		{
			if ((i.getOwner() != null) && (!owners.contains(i.getOwner())))
			{
				owners.add(i.getOwner());
			}
		}

		return owners;
	}
}
