package unnamed;

import javax.swing.JLabel;

/** The option row of the view's histogram: shows the histogram image the view settings keep up to date. */
public class HistoOption extends OptionItem {
	private final ViewSettingsPlugin plugin;

	public HistoOption(ViewSettingsPlugin plugin, Messages label, Object key, Model4 model) {
		super(label, key, model);
		this.plugin = plugin;
	}

}
