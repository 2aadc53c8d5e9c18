package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

/** A submenu: a labelled item holding other items. */
public class MenuNode extends MenuItemBase {

    private final List<MenuItem2> items = new ArrayList<>();

    public MenuNode(Messages label, Icon icon) {
        super(label, icon);
    }

    public MenuNode(Messages label, String iconPath) {
        super(label, iconAt(iconPath));
    }

    public MenuNode withItems(MenuItem2... newItems) {
        if (newItems != null) {
            items.addAll(Arrays.asList(newItems));
        }
        return this;
    }

    public void setItems(List<? extends MenuItem2> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public List<MenuItem2> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
