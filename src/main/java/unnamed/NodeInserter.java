/*
 * Adds a Document4 to the workspace of a MainFrame7 as a new Item4, after giving it a sequential
 * code. It returns early when the frame or its workspace is missing, or when the document already
 * has a code attribute. The new item is appended to the workspace's entry list and to its root,
 * and is then passed to updateTask.
 */
package unnamed;

import java.util.ArrayList;

public class NodeInserter
{
	private static final String paths[];

	static
	{
		String[] strings = new String[2];
		int count = 0;
		String packed = "\r&,\030j\001`\020  \0271\024q\027|=\0247\013:\007=-\020\031\r&,\030j\001`\020  \0271\024q\027|=\0247\013:\007=-\020";
		int packedLength = packed.length();
		int chunkLength = 25;
		int offset = -1;

		// each string is stored xor-encoded; the length of the next one precedes it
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
					case 0: mask = 115; break;
					case 1: mask = 69; break;
					case 2: mask = 94; break;
					case 3: mask = 98; break;
					case 4: mask = 83; break;
					case 5: mask = 119; break;
					default: mask = 3; break;
				}

				chars[pos] = (char)(chars[pos] ^ (23 ^ mask));
				pos++;
			}
			while (pos < chars.length);

			strings[count++] = new String(chars).intern();

			if ((offset += chunkLength) >= packedLength)
				break;

			chunkLength = packed.charAt(offset);
		}

		paths = strings;
	}

	public static void insert(MainFrame7 mf, Document4 item)
	{
        if (mf == null)
            return;

        Workspace c = mf.getController();

        if (c == null)
            return;

        Session s = mf.getSession();
        ArrayList<Item4> all = c.getEntries();
        Child cp = c.getRoot();

        String iCode = (String)item.getAttribute(paths[1]);

        // items that already carry a code are left untouched
        if (iCode != null)
            return;

        // The code is the entry count plus one, as text: four existing entries give "5". It is not
        // checked against codes already in use.
        String gc = "";

        gc += (gc.equals("") ? "" : "") + (all.size() + 1);

        item.setAttribute(paths[0], gc, false);

        Item4 t = new Item4(new Child(c), c);

        t.setModel(item);

        t.setCode(item.getCode());
        t.setChild(cp);

        if (item == null)
            return;

        // contains relies on Item4's equals; when a match is found the item is not added, but
        // updateTask is still called.
        if (!all.contains(t))
        {
            all.add(t);
            cp.addTask(t);
        }

        c.updateTask(t);
    }
}
