package unnamed;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** An editor panel around a text field whose whole text is selected each time the panel is shown. */
public class SelectableEditor extends JPanel {

	final JTextField field;

	public SelectableEditor(JTextField field) {
		super(new BorderLayout());
		this.field = field;
		add(field, BorderLayout.CENTER);
		addComponentListener(new ShowSelectAllListener(this));
	}

}
