package unnamed;

import javax.swing.JToggleButton;

/** Shows a two-state menu item as a toggle button without text (the label is its tooltip). */
class IconToggleView extends JToggleButton {

    final ToggleItem item;

    IconToggleView(ToggleItem item) {
        super("", item.isStateOn());
        this.item = item;
        setIcon(item.getIcon());
        setToolTipText(item.getLabel());
        addActionListener(e -> {
            if (item.toggleListener != null) {
                item.toggleListener.accept(isSelected());
            }
            setToolTipText(item.getLabel());
        });
    }
}
