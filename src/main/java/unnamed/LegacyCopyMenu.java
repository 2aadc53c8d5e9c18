/*
 * Deprecated subclass that only forwards the label constructor of CopyMenu.
 */
package unnamed;

import javax.swing.JLabel;

@Deprecated
public class LegacyCopyMenu extends CopyMenu {
    public LegacyCopyMenu(JLabel source, String name, String beginning, boolean isTooltip) {
        super(source, name, beginning, isTooltip);
    }
}
