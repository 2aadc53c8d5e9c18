package unnamed;

import javax.swing.JComponent;
import javax.swing.JSeparator;

/** A line between groups of menu items. */
public class MenuSeparator extends MenuItemBase {

    public MenuSeparator() {
        super(Messages.EMPTY, null);
        setEnabled(false);
    }

    @Override
    public JComponent createComponent() {
        return new JSeparator();
    }
}
