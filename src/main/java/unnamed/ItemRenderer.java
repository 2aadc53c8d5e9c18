package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Shows an entity of a choice list by the name of its type (its id when the type has no name). */
public class ItemRenderer implements ListCellRenderer<Entity> {
	private final DefaultListCellRenderer delegate = new DefaultListCellRenderer();

	@Override
	public Component getListCellRendererComponent(JList<? extends Entity> list, Entity value, int index,
			boolean isSelected, boolean cellHasFocus) {
		String text = "";
		if (value != null) {
			String name = Entity.getTypeName(value.getID());
			text = name != null ? name : String.valueOf(value.getID());
		}
		return delegate.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
