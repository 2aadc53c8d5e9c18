package unnamed;

import javax.swing.JCheckBox;

/** Shows a two-state menu item as a bare check box (no text); clicking it passes the new state on. */
class NoneToggleView extends JCheckBox {

    final ToggleItem item;

    NoneToggleView(ToggleItem item) {
        super("", item.isStateOn());
        this.item = item;
        setToolTipText(item.getLabel());
        addActionListener(e -> {
            if (item.toggleListener != null) {
                item.toggleListener.accept(isSelected());
            }
        });
    }
}
