package unnamed;

import java.awt.FlowLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The navigation line at the top of the main panel: where the open project lies. */
public class NavPanel extends JPanel {

	private Settings settings;
	private final JLabel pathLabel = new JLabel(" ");

	public NavPanel(Settings settings) {
		super(new FlowLayout(FlowLayout.LEFT));
		add(pathLabel);
		setSettings(settings);
	}

	/** Takes the settings and shows the path of the open project again. */
	public void setSettings(Settings settings) {
		this.settings = settings;
		Project project = App.getProject();
		String path = project == null || project.getPath() == null ? "" : project.getPath().toString();
		pathLabel.setText(path.isEmpty() ? " " : path);
	}

}
