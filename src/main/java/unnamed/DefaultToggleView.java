package unnamed;

import javax.swing.JCheckBox;

/** Shows a two-state menu item as a check box with its label; clicking it passes the new state on. */
class DefaultToggleView extends JCheckBox {
    final ToggleItem item;

    DefaultToggleView(ToggleItem item) {
        super(item.getLabel(), item.isStateOn());
        this.item = item;
        addActionListener(e -> {
            if (item.toggleListener != null) {
                item.toggleListener.accept(isSelected());
            }
            setText(item.getLabel());
        });
    }
}
