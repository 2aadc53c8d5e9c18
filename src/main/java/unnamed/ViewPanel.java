package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import net.miginfocom.swing.MigLayout;

/** The preferences page of the item plugins: whether they run, and how verbose and how deep their debugging is. */
public class ViewPanel extends JPanel {
    private final ItemRegistry registry;

    public ViewPanel(ItemRegistry registry) {
        super(new MigLayout("", "[][grow]", ""));
        this.registry = registry;

        JCheckBox enabledBox = new JCheckBox(Localizer.translate("Enabled"), registry.isEnabled());
        enabledBox.addActionListener(e -> registry.setEnabled(enabledBox.isSelected()));
        add(enabledBox, "span 2, wrap");

        JSpinner verbosity = new JSpinner(new SpinnerNumberModel(registry.getVerbosity(), 0, 10, 1));
        verbosity.addChangeListener(e -> registry.setVerbosity((Integer) verbosity.getValue()));
        add(new JLabel(Localizer.translate("Verbosity")));
        add(verbosity, "wrap");

        JSpinner debugLevel = new JSpinner(new SpinnerNumberModel(registry.getDebugLevel(), 0, 10, 1));
        debugLevel.addChangeListener(e -> registry.setDebugLevel((Integer) debugLevel.getValue()));
        add(new JLabel(Localizer.translate("Debug level")));
        add(debugLevel, "wrap");
    }

}
