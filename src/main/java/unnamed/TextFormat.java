package unnamed;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** The text block of one category of a check report, and the formatting of its lines. */
public class TextFormat extends JPanel {

	private final CheckKind category;
	private final JTextArea area = new JTextArea();

	public TextFormat(CheckKind category) {
		super(new BorderLayout());
		this.category = category;
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		setBorder(BorderFactory.createTitledBorder(String.valueOf(category)));
		add(area, BorderLayout.CENTER);
	}


	public void setContent(String text) {
		area.setText(text);
	}


	public static String formatCount(int count) {
		return count + (count == 1 ? " item\n" : " items\n");
	}

	public static String formatCode(String code) {
		return code + ":\n";
	}

	/** The line numbers, comma separated, on one line. */
	public static String formatLines(List<Integer> lines) {
		StringBuilder sb = new StringBuilder();
		for (Integer line : lines) {
			if (sb.length() > 0) sb.append(", ");
			sb.append(line);
		}
		return sb.append('\n').toString();
	}

	public static String formatIndexes(List<Integer> indexes) {
		return formatLines(indexes);
	}
}
