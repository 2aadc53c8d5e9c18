/*
 * Lays out tool items in three button rows of six, three and four items, then adds a fourteenth
 * item that receives the panel itself. Each item is constructed with the button size and its row's
 * list, and each row is a ButtonRow built from that list with a shared initial size.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

public class ToolPalettePanel extends BasePanel2 {

	private static final long serialVersionUID = 1L;

    public ToolPalettePanel(AppContext5 context, int e) {
        super(context, e);
        initComponents();
    }
	
	@Override
	public final boolean initComponents() {
		String[] flags = BasePanel2.getFlags();
		int bsize = getButtonSize(); // get button size
		// Row height and width follow the button size: a bsize of 24 gives rows 32 high and an
		// initial size of 48 by 32.
		int rsize = bsize + 8; // get row height
		Dimension idim = new Dimension(rsize + 16, rsize); // make initial dimension

		ArrayList list1 = new ArrayList<>();
		// The items are not kept in variables; each one gets the row list that ButtonRow receives
		// next.
		new ToolItemOne(bsize, list1);
		new ToolItemTwo(bsize, list1);
		new ToolItemThree(bsize, list1);
		new ToolItemFour(bsize, list1);
		new ToolItemFive(bsize, list1);
		new ToolItemSix(bsize, list1);
		add(new ButtonRow(list1, idim));
 
		ArrayList list2 = new ArrayList<>();
		new ToolItemSeven(bsize, list2);
		new ToolItemEight(bsize, list2);
		new ToolItemNine(bsize, list2);
		add(new ButtonRow(list2, idim));

		ArrayList list3 = new ArrayList<>();
		new ToolItemTen(bsize, list3);
		new ToolItemEleven(bsize, list3);
		new ToolItemTwelve(bsize, list3);
		new ToolItemThirteen(bsize, list3);
		add(new ButtonRow(list3, idim));

		new ToolItemFourteen(this, bsize);
		if (flags != null) {
			// Only when flags exist, a one-element zero array is stored.
			FlagState.store(new int[1]);
		}
		return true;
	}


}
