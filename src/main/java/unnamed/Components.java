package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Builds the components that show options trees. */
public final class Components {

	private Components() {
	}

	/** A panel showing the nodes one under the other, a line of text for each line they describe. */
	public static JComponent build(OptionNode[] nodes) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		if (nodes == null)
			return panel;
		for (OptionNode node : nodes) {
			if (node == null)
				continue;
			List<String> lines = new ArrayList<>();
			node.appendLines(lines, 0);
			for (String line : lines)
				panel.add(new JLabel(line));
		}
		return panel;
	}
}
