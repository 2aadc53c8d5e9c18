/*
 * Builds a Swing window for one report, showing the report's file name, a header message and, in a
 * scrolling column, one formatted block per check category listing that category's findings whose
 * isVisible() is false. The constructor lays out the frame, fills the column through addSections
 * and addGroup, then resizes the frame from the screen size. All layout constraints and label
 * texts come from the strings table, which the static initializer fills when the class loads,
 * before any constructor runs. show() and open() bring the window forward, and the close button
 * only hides it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class ScanReportFrame implements Supplier<JFrame> {

	private JPanel contentPanel;

	private JLabel lblMessage;
	private JLabel lblFileName;

	/**
	 * Created in the constructor and returned by get(); the close button hides it rather than
	 * disposing it.
	 */
	final JFrame frame;

	/**
	 * Nineteen entries: the constructor reads indices 0 and 2 through 18, and addSections reads
	 * index 1.
	 */
	private static final String[] strings;

	/**
	 * Creates the report window.
	 */

	public ScanReportFrame(Component parent, LookupHelper report) {
		frame = new JFrame(strings[3] + report.getName() + strings[4]);

		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		frame.setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[2], strings[6]));

		// Read before the layout is built; its negation is passed to MainWindow.setDebugMode at
		// the end when ObservableBase.getFlags() is non-null.
		boolean debugMode = MainWindow.isRelease();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		{
			JPanel infoPanel = new JPanel();
			infoPanel.setLayout(new MigLayout("", strings[13], strings[10]));
			contentPanel.add(infoPanel, strings[18]);

			lblMessage = new JLabel(strings[0]);
			infoPanel.add(lblMessage, strings[8]);
			Path file = report.getFile();
			Path fileName = file.getFileName();
			lblFileName = new JLabel(strings[15] + fileName + strings[7] + strings[16]);
			lblFileName.setToolTipText(report.getFile().toString());
			infoPanel.add(lblFileName, strings[5]);
			// The listener receives both this window and the report, so clicks on the file name
			// can reach either.
			lblFileName.addMouseListener(new FileLinkListener(this, report));{

				JPanel messagePanel = new JPanel();
				JScrollPane mainScroller = new JScrollPane(messagePanel);{

					mainScroller.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
					mainScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					JScrollBar verticalScrollBar1 = mainScroller.getVerticalScrollBar();
					final int unit = verticalScrollBar1.getUnitIncrement();
					// Makes wheel and arrow scrolling ten times faster; for example, a unit
					// increment of 1 becomes 10.
					verticalScrollBar1.setUnitIncrement(unit * 10);
					messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));

					// addMessage replaces the label text rather than appending to it.
					addMessage(strings[9] + report.getName());

					ValidationReportWriter reportWriter = report.getReportWriter();
					addSections(reportWriter, messagePanel);

					// Glue after the groups pushes them to the top of the Y-axis box when the
					// panel is taller than its content.
					messagePanel.add(Box.createVerticalGlue());

					contentPanel.add(mainScroller, strings[11]);

					JLabel titleLabel = new JLabel(strings[17]);
					titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
					mainScroller.setColumnHeaderView(titleLabel);
				}
			}
		}
		JPanel infoPanel1 = new JPanel();
		contentPanel.add(infoPanel1, strings[14]);
		infoPanel1.setLayout(new BoxLayout(infoPanel1, BoxLayout.X_AXIS));
		{
			Component horizontalGlue = Box.createHorizontalGlue();
			infoPanel1.add(horizontalGlue);
		}

		JButton closeButton = new JButton(
				Messages.format(strings[12], new Object[0]));
		closeButton.addActionListener((event) -> {
			frame.setVisible(false);
		});
		infoPanel1.add(closeButton);
		frame.pack();
		frame.setLocationRelativeTo(parent);

		// Runs after pack(), so the final size does not depend on the content; a 1920x1080 screen
		// gives 640x720.
		frame.setSize(new Dimension(screenSize.width / 3, 2 * screenSize.height / 3));
		if (ObservableBase.getFlags() != null) {
			boolean flag = debugMode;
			MainWindow.setDebugMode(!flag);
		}
	}

	/** Same as {@link #show()}. */
	public void open() {
		show();
	}

	public void show() {
		frame.setVisible(true);
		frame.toFront();
		frame.repaint();
		frame.requestFocus();
	}

	/**
	 * Walks categories in enum declaration order, so groups appear in that order. A null writer
	 * logs an error and returns before any group is added, and a category with no hidden findings
	 * adds nothing.
	 */
	private void addSections(ValidationReportWriter arg, JPanel panel) {
		boolean release = MainWindow.isRelease();
		for (CheckKind category : CheckKind.values()) {
			List<Finding> items;
			if (arg == null) {
				Log.logger.error(strings[1]);
				return;
			}
			items = arg.getResults(category);

			List<Finding> hidden = new ArrayList<>();
			int hiddenCount = 0;

			for (Finding item : items) {
				if (!item.isVisible()) {
					hiddenCount++;
					hidden.add(item);
				}
			}
			if (hiddenCount != 0) {
				addGroup(panel, category, hiddenCount, hidden);
			}
		}
	}

	/**
	 * Emits the count, then the code and collected line numbers for each run of consecutive
	 * findings that share a code. For example, codes A@3, A@7, B@2 give the count 3, then A with 3
	 * and 7, then B with 2. Only adjacent equal codes merge, so A, B, A prints A twice. The caller
	 * only passes non-empty lists.
	 */
	private void addGroup(JPanel panel, CheckKind category, int count, List<Finding> items) {
		TextFormat tf = new TextFormat(category);
		boolean debugMode = MainWindow.isRelease();
		StringBuilder sb = new StringBuilder();
		String prevCode = "";
		List<Integer> lines = new ArrayList<>();

		sb.append(TextFormat.formatCount(count));
		for (Finding item : items) {
			// a new code starts: flush the lines collected for the previous one
			if (!Strings.isEmpty(prevCode) && !prevCode.equals(item.getCode())) {
				if (Strings.isNotEmpty(prevCode)) {
					sb.append(TextFormat.formatCode(prevCode));
					sb.append(TextFormat.formatLines(lines));
				}
				lines.clear();
			}
			// The first item only starts collecting, because prevCode is still empty and nothing
			// is flushed.
			lines.add(item.getLine());
			prevCode = item.getCode();
		}
		// Flushes the last run, which the loop never reaches.
		sb.append(TextFormat.formatCode(prevCode));
		sb.append(TextFormat.formatLines(lines));
		tf.setContent(sb.toString());
		panel.add(tf);
	}

	public void addMessage(String message) {
		setMessages(new String[] {message});
	}

	public String getMessage() {
		return lblMessage.getText();
	}

	/**
	 * Appends a newline after each message, so an empty array leaves the label blank.
	 */
	public void setMessages(String[] messages) {
		StringBuilder sb = new StringBuilder("");
		boolean flag = MainWindow.isRelease();
		for (String message : messages) {
			String message2 = message;
			sb.append(message2 + '\n');
		}
		lblMessage.setText(sb.toString());
		lblMessage.repaint();
	}

	@Override
	public JFrame get() {
		return frame;
	}

	// Decodes the string table.
	static {
		// The array size must match the number of chunks decoded from both strings, or the store
		// below fails with an index error.
		String[] decoded = new String[19];
		int count = 0;
		String data = "^'\036a\026OTf \f(\036G\030l&\025%\031N_yo\f$\002E\030g.\037$PIV*)\022-\025\032/D [3\025PWx;[6\002ILo=Aa\004H]x*[ \002E\030d ['\031N\\c!\0342PTW*<\023.\007\006Q(\t.\007}\013X*\013.\002T\030l \ta\r*b[7\021LQn.\017(\037N\016i*\027-P\020\030;c\0343\037W@\nQ\022 &\002OOW\024&\0046`\016\u007f\016i*\027-P\020\030:c\0343\037W@";
		int dataLength = "^'\036a\026OTf \f(\036G\030l&\025%\031N_yo\f$\002E\030g.\037$PIV*)\022-\025\032/D [3\025PWx;[6\002ILo=Aa\004H]x*[ \002E\030d ['\031N\\c!\0342PTW*<\023.\007\006Q(\t.\007}\013X*\013.\002T\030l \ta\r*b[7\021LQn.\017(\037N\016i*\027-P\020\030;c\0343\037W@\nQ\022 &\002OOW\024&\0046`\016\u007f\016i*\027-P\020\030:c\0343\037W@".length();
		// Length of the first chunk; each later chunk's length is the character that follows the
		// previous chunk.
		char chunkLength = ')';
		int pos = -1;
		int seed = 80;
		boolean secondPart = false;
		while (true) {
			pos++;
			final String chunk = data.substring(pos, pos + chunkLength);
			final char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 90;
						break;
					case 1:
						key = 31;
						break;
					case 2:
						key = 43;
						break;
					case 3:
						key = 17;
						break;
					case 4:
						key = 32;
						break;
					case 5:
						key = 112;
						break;
					default:
						key = 104;
						break;
				}
				// Each character is XORed with the current seed combined with a key chosen by its
				// position modulo seven.
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// Another length character remains, so read it and decode the next chunk.
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			// The first string is exhausted, so switch once to the second string with its own
			// first length and seed; the flag stops the loop after this string ends.
			data = ",^gXd1<\023Pe\021f9&\036VeVsp.\025M1\021\004!bPl\r\031Zg] `hK\023lCo'\0059SdBe\006!Xy^w\r\016\031Zg] `hH\023lCo'0\tFW\u007f\\lnt\017\001\007F\020cEm<v\0172VoUe>h\034VeUi>/\t\016\031Zg] `hJ\023lCo'0";
			dataLength = ",^gXd1<\023Pe\021f9&\036VeVsp.\025M1\021\004!bPl\r\031Zg] `hK\023lCo'\0059SdBe\006!Xy^w\r\016\031Zg] `hH\023lCo'0\tFW\u007f\\lnt\017\001\007F\020cEm<v\0172VoUe>h\034VeUi>/\t\016\031Zg] `hJ\023lCo'0".length();
			chunkLength = '\u0019';
			pos = -1;
			seed = 32;
			secondPart = true;
		}
		strings = decoded;
	}
}
