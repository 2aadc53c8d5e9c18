package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/** Shows the summary of an import: a message above the report's text, closed with OK. */
public class SummaryDialog extends JDialog {

	public SummaryDialog(Window owner, String title, String message, String summary) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(message), BorderLayout.NORTH);
		JTextArea text = new JTextArea(summary == null ? "" : summary);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(420, 220));
		content.add(scroll, BorderLayout.CENTER);
		JButton ok = new JButton(Localizer.translate("OK"));
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		pack();
	}
}
