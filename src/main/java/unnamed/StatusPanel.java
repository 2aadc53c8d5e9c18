package unnamed;

import java.awt.FlowLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The status line at the bottom of the main panel. */
public class StatusPanel extends JPanel {

	private Settings settings;
	private final JLabel statusLabel = new JLabel(" ");

	public StatusPanel(Settings settings) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.settings = settings;
		add(statusLabel);
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}


}
