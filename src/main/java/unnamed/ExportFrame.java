/*
 * Builds a window that shows a table of checks, one row per CheckStatus and one column per
 * EdfMode, and exports it to a CSV file. It can also write the same data from the command line
 * without opening a window. The static block fills a table of UI strings once, and the
 * constructor, populateTable, main and the export methods read entries from it by index. The
 * constructor lays out the empty window, and populateTable must run next to create the column
 * check boxes and the table model that setColumnWidths and writeCsv rely on. The export button
 * leads through writeCsv and chooseExportFile.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

@SuppressWarnings("rawtypes")
public class ExportFrame extends JFrame {
	private static final long serialVersionUID = -1385175209613859822L;
	public Style titleStyle;
	public Style boldStyle;
	public Style textStyle;
	private HeaderPanel settingsPanel;
	private JPanel actionPanel;
	private JPanel columnPanel;
	private JButton exportButton;

	// Return value if cancelled
	public int dialogResult = JOptionPane.CANCEL_OPTION;
	public String message = "";

	// Default close operation
	private final int closeOperation;

	// Closes the dialog on Escape
	ActionListener escListener = event -> closeDialog();

	private JXTable table;
	private JScrollPane tableScroll;
	/**
	 * Refers to this window and is set in the constructor, so later calls to validate and toFront
	 * act on the window itself.
	 */
	private ExportFrame frame;
	/**
	 * Indexed like the table columns: slots 0 and 1 (name and detail) stay null, and slot i holds
	 * the toggle box for table column i from 2 up.
	 */
	private JCheckBox[] columnBoxes;

	// Decoded string table
	private static final String[] STRINGS;

	static {
		// Sized for 60 entries, the total count of chunks in both encoded blocks.
		String[] decoded = new String[60];
		int count = 0;
		String data = "8!\u007f^\b,\021/:}\037L(\034:(<\021\016-\0352 {\005\017v17;\u007f\031\f1\0056\002}\037\t\031\036?\bw\025\016\t\017&wP\0041\034>n\020\030!g\034\006x\0364:2\007\0201\004>n\001\003\024{'aP\f7\004{/2\033\f7\0075n\u007f\037\006=\r8+~\034BhPibu\002\r/\0178!|\004\0207\034\017+j\004$7\036/\b2 a\025\026+Pk\027{-}\005\016<P5!fP\000=P)+b\034\003;\025?`\0058\"}\003\007\004u-a\006\b8+~\034BiPk\t.=w\002L0\0376+\004\000\023I-\f.=w\0026=\b/\b}\036\026\006\037+f\021\0134\016\037's\034\r?P\031\001^4BiB\r\0366b\037\020,P=/{\034\007<\017\037's\034\r?P\013\002S9,xAi\006>6b\037\020,\006\000)`\037\025\005\025\030!~\005\0176P4;fP\r>P)/|\027\007bP\0168+~\034BhPjbu\002\r/\b\005\030&w\023\t\006\0366b\037\020,\f\000\023I-9?\00249O+?\017\037's\034\r?P\013\002S9,xAi\006\000)`\037\025\005\b2 a\025\026+Pk\016\030&w\023\t+P972\035\r<\025\001\003\b8+~\034BhPk\017\037's\034\r?P\013\002S9,xAi\0052-}\036\021\t\f<{\004\026=\036an\034\022\000A50\fP\002\001G\"B\0249\030\013\\#'x;\036\02728'\n5\f6+|\0056=\b/\b}\036\026\005\030\"}\003\007\002\000\023\0052-}\036\021\006\037's\034\r?\0258+~\034BhPkbs\034\013?\036#n`\031\0050\004\f\030&w\023\tt4>:s\031\016\030\025!2\023\n=\0230np\037\032x\0264<2\023\r4\0056 2\013\035'~\025B=\b2=f\003";
		int dataLength = data.length();
		int chunkLength = 47;
		// Starts at -1 because the loop increments first, so the first chunk begins at index 0 and
		// has the fixed length 47.
		int pos = -1;
		boolean secondBlock = false;
		while (true) {
			// Every char in the first block is XORed with key 127 and every char in the second
			// with key 52, each combined with a per-position mask.
			int key = secondBlock ? 52 : 127;
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven chars within a chunk, starting again at index 0 for
				// each chunk.
				switch (index % 7) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 49;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 15;
					break;
				case 4:
					mask = 29;
					break;
				case 5:
					mask = 39;
					break;
				default:
					mask = 15;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moves pos onto the length char that comes before the next chunk, and the pos++ at
			// the top of the loop then skips that char.
			pos += chunkLength;
			if (pos < dataLength) {
				// Each following chunk is prefixed by its length
				chunkLength = data.charAt(pos);
			} else if (!secondBlock) {
				// After the first block runs out, the loop switches to this second block, with its
				// own first chunk length of 16 and a new key.
				data = "U})T[g\033dm<\033]rY|`\006u})T[g\017gl7_Fdoyq5^o|Ud\016s`5W\t#\033 )>IFdC\016s`5W\t#\033#)>IFdC\006sm<XB`\016c|*OL~ou}-}F}O+Ev8\\L)\033U})T[g}bd4^\t>^hu6I]3\007vl5^\0273`}j=^\007=\025M\007=`!KFaO\016?l:TG`\024qu)\025Y}\\\n|l:^G`^[` \002KX$Dm<\033OzWu%8W[vZt|y^QzHdvw\033{vK|d:^\tzO/\005si6HL\n|j>TzgIyk>";
				dataLength = data.length();
				chunkLength = 16;
				pos = -1;
				secondBlock = true;
			} else {
				// Stops once both blocks are used up, so the array holds the chunks in order:
				// first block first, then second block.
				break;
			}
		}
		STRINGS = decoded;
	}

	public ExportFrame() {
		closeOperation = JFrame.DISPOSE_ON_CLOSE;
		setDefaultCloseOperation(closeOperation);

		frame = this;

		// Close dialog on escape
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog
		// whichever child has focus.
		this.getRootPane().registerKeyboardAction(escListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Set icon
		setIconImage(
				Toolkit.getDefaultToolkit().getImage(ExportFrame.class.getResource(STRINGS[54])));

		// Window listener and title
		addWindowListener(new WindowCloseListener(this));
		setTitle(STRINGS[29]);

		setSize(888, 795);

		MigLayout layout = new MigLayout("", STRINGS[27], STRINGS[25]);
		getContentPane().setLayout(layout);

		// Settings section
		settingsPanel = new HeaderPanel();
		getContentPane().add(settingsPanel, STRINGS[48]);

		// Column toggle section
		columnPanel = new JPanel();
		columnPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(columnPanel, STRINGS[22]);
		columnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		tableScroll = new JScrollPane();
		getContentPane().add(tableScroll, STRINGS[5]);
		table = new JXTable();
		tableScroll.setViewportView(table);

		// Action buttons
		actionPanel = new JPanel();
		actionPanel.setBorder(null);
		getContentPane().add(actionPanel, STRINGS[49]);
		actionPanel.setLayout(new MigLayout(STRINGS[28], STRINGS[20], STRINGS[38]));

		JPanel buttonPanel = new JPanel();
		actionPanel.add(buttonPanel, STRINGS[41]);
		buttonPanel.setLayout(new MigLayout(STRINGS[7], STRINGS[13], STRINGS[56]));

		JButton btnOK = new JButton(STRINGS[37]);
		btnOK.setActionCommand(STRINGS[9]);

		btnOK.setIcon(IconLoader.loadIcon(STRINGS[33], STRINGS[58], 16));
		buttonPanel.add(btnOK, STRINGS[31]);

		exportButton = new JButton(STRINGS[24]);
		exportButton.setFont(new Font(STRINGS[40], Font.BOLD, 11));
		exportButton.setActionCommand(STRINGS[19]);
		exportButton.setIcon(IconLoader.loadIcon(STRINGS[39], STRINGS[46], 16));
		exportButton.addActionListener(e -> exportData());

		btnOK.addActionListener(e -> {
			closeDialog();
		});

		// Makes Enter in the window trigger the export button rather than the close button.
		getRootPane().setDefaultButton(exportButton);
		buttonPanel.add(exportButton, STRINGS[11]);
	}

	/**
	 * Fills the table with one row per check and one column per mode, and adds a
	 * toggle check box for each mode column.
	 */
	final void populateTable() {
		// Column 0 holds the status name, column 1 its detail, and column 2 + k holds the mode at
		// index k of EdfMode.values(). The check box array and the toggle listeners use these same
		// indices.
		int[] ord = LicenseManager2.getOrdinalMapOverride();

		DefaultTableModel tm = new DefaultTableModel(0, 0);

		columnBoxes = new JCheckBox[EdfMode.values().length + 2];

		int currentColumn = 0;
		tm.addColumn(STRINGS[23]);

		currentColumn++;
		tm.addColumn(STRINGS[15]);

		// Modes whose columns are shown by default
		EdfMode[] enabledColumns = new EdfMode[] { //
				EdfMode.DISCOVERPLUS, //
				EdfMode.STANDARD, //
				EdfMode.EXPERT, //
				EdfMode.EDFAVANCEE //
		};

		for (EdfMode mode : EdfMode.values()) {
			currentColumn++;

			boolean enabled = false;

			for (EdfMode m : enabledColumns) {
				if (mode.equals(m)) {
					enabled = true;
					break;
				}
			}

			columnBoxes[currentColumn] = new JCheckBox(mode.getDisplayName());
			columnBoxes[currentColumn].setSelected(enabled);
			// The listener gets the table column index, which is also this box's slot in
			// columnBoxes.
			columnBoxes[currentColumn].addActionListener(new ColumnToggleListener(this, currentColumn));
			columnPanel.add(columnBoxes[currentColumn]);
			tm.addColumn(mode.getDisplayName());
		}

		// One array is filled again for each row; addRow takes the row's values into the model
		// before the next loop pass overwrites them.
		String[] row = new String[EdfMode.values().length + 2];

		for (CheckStatus status : CheckStatus.values()) {
			int r = 0;
			row[r] = status.getDisplayName();
			r++;

			row[r] = status.getDetail();

			for (EdfMode m : EdfMode.values()) {

				r++;
				DomainUtil.isModeEnabled(m);

				if (m.equals(EdfMode.EXPERT)) {
					if (status == CheckStatus.ExportFormat_STEP) {
						System.out.println(true);
					}
				}

				// The mark depends only on status.isMarked(), so all mode columns of a row get the
				// same value: the marker string or empty.
				row[r] = status.isMarked() ? STRINGS[3] : "";
			}

			tm.addRow(row);
		}

		table.setModel(tm);
		TableColumn name = table.getColumnModel().getColumn(0);
		name.setMinWidth(100);
		name.setMaxWidth(200);
		name.setPreferredWidth(150);

		// Second column
		TableColumn epo = table.getColumnModel().getColumn(1);
		epo.setMinWidth(150);
		epo.setMaxWidth(250);
		epo.setPreferredWidth(200);

		for (int i = 2; i < EdfMode.values().length + 2; i++) {
			// Modes outside enabledColumns have unselected boxes, so this collapses their columns
			// to zero width when the table is first shown.
			setColumnWidths(i, 70, 100);
		}

		exportButton.setEnabled(true);
		frame.validate();
		frame.toFront();
	}

	// Shows the column with the given widths, or collapses it if its check box is
	// not selected
	private void setColumnWidths(int column, int min, int max) {

		// Catches calls for columns 0 and 1, whose slots are null, and reports them on stderr
		// instead of throwing.
		if (columnBoxes[column] == null) {
			System.err.println(STRINGS[43] + column);
			return;
		} else if (column > table.getColumnModel().getColumnCount()) {
			System.err.println(STRINGS[21] + column);
			return;
		}

		TableColumn tc = table.getColumnModel().getColumn(column);
		// Hiding is done by width alone: the column stays in the model and view at width 0, so
		// writeCsv still exports it.
		if (!columnBoxes[column].isSelected()) {
			min = 0;
			max = 0;
		}
		tc.setMinWidth(min);
		tc.setMaxWidth(max);
		// Preferred width equals the minimum, so a visible mode column starts at 70 and can grow
		// only to 100.
		tc.setPreferredWidth(min);
		frame.validate();
	}

	private void refreshColumn(int i, boolean live) {
		table.getColumnModel().getColumn(i);
		columnBoxes[i].isSelected();
		frame.validate();
	}

	private void exportData() {
		writeCsv();
	}

	/**
	 * Close the dialog
	 */
	final void closeDialog() {
		dialogResult = JOptionPane.CANCEL_OPTION;
		// Only hides the window and does not dispose it, unlike the DISPOSE_ON_CLOSE used when the
		// window is closed.
		setVisible(false);
	}

	// Writes the header and one line per check for the given mode columns (all
	// modes if the list is empty)
	public static void saveColumnSelection(String outFile, ArrayList<String> list) //
			throws FileNotFoundException, IllegalArgumentException {

		// Creating the PrintWriter truncates or creates the file, and throws FileNotFoundException
		// if it cannot be opened. The try-with-resources closes it even when validation throws.
		File o = new File(outFile);
		int[] ord = LicenseManager2.getOrdinalMapOverride();
		try (PrintWriter printWriter = new PrintWriter(o);) {

			String delim = ",";

			// This ends up as the output columns to be written
			EdfMode[] selColumns = new EdfMode[EdfMode.values().length];

			// Validate the supplied column names and build the output column list
			if (!list.isEmpty()) {
				int n = 0;
				int processed = 0;

				// Columns are written in list order, not in enum order. Names are compared with
				// the display names case-sensitively.
				for (String colName : list) {

					// Look up the name in the available modes
					for (EdfMode item : EdfMode.values()) {
						if (colName.equals(item.getDisplayName())) {
							selColumns[n] = item;
							n++;
							break;
						}
					}

					// Every supplied name must match a mode
					if (++processed != n) {
						throw new IllegalArgumentException(colName + STRINGS[4]);
					}
				}
			} else {
				// With an empty list, all modes are written in enum order.
				selColumns = EdfMode.values();
			}

			// Write the resulting output columns to file
			StringBuilder line = new StringBuilder(STRINGS[42]);

			for (EdfMode m : selColumns) {

				// Skips the trailing slots that stay null when fewer names than modes were given.
				if (m == null) {
					continue;
				}

				line.append("" + delim + m.getDisplayName());
			}

			// Each header line and data line ends with a trailing delimiter, which gives an empty
			// last field.
			line.append(delim);
			printWriter.println(line.toString());

			for (CheckStatus status : CheckStatus.values()) {
				line = new StringBuilder("");

				line.append("" + status.getDisplayName() + delim + status.getDetail());

				for (EdfMode m : selColumns) {

					if (m == null) {
						continue;
					}

					DomainUtil.isModeEnabled(m);
					final String mark = status.isMarked() ? STRINGS[30] : "";
					line.append("" + delim + mark);
				}

				line.append(delim);
				printWriter.println(line.toString());
			}

		}

	}

	public static void main(String[] args) {
		int[] ord = LicenseManager2.getOrdinalMapOverride();

		if (args.length > 0) {
			// In command-line mode, args[1] is the output file, and any later arguments are column
			// names, uppercased and deduplicated before validation.
			if (args[0].equals(STRINGS[53])) {
				if (args.length < 2) {
					// Thrown uncaught out of main when the output file argument is missing.
					throw new IllegalArgumentException(STRINGS[52]);
				}

				String outFile = args[1];
				ArrayList<String> list = new ArrayList<>();

				for (int i = 0; i + 2 < args.length; i++) {
					// Build the list of output columns from the command line
					if (!list.contains(args[i + 2].toUpperCase())) {
						list.add(args[i + 2].toUpperCase());
					}
				}

				try {
					saveColumnSelection(outFile, list);
					System.out.println(STRINGS[34] + outFile);
				} catch (FileNotFoundException e) {
					System.err.println(STRINGS[2] + outFile);
				} catch (IllegalArgumentException iae) {
					System.err.println(iae.getMessage());
				}

				// Returns without setting up any UI, so command-line export never opens a window.
				return;
			}
		}

		Properties p = new Properties();
		p.put(STRINGS[59], "");
		p.put(STRINGS[55], STRINGS[35]);
		p.put(STRINGS[6], STRINGS[18]);
		p.put(STRINGS[51], STRINGS[18]);
		p.put(STRINGS[14], STRINGS[32]);
		p.put(STRINGS[36], STRINGS[26]);
		p.put(STRINGS[47], STRINGS[16]);

		// Set Aluminium look and feel
		try {
			// Sets the theme properties before the look and feel is installed. If either step
			// fails, the error is logged at debug level and the default look and feel stays.
			AluminiumLookAndFeel.setTheme(p);
			UIManager.setLookAndFeel(STRINGS[0]);
		} catch (Exception ex) {
			Log.LOGGER.debug(Log.describe(ex));
		}

		// Launch
		EventQueue.invokeLater(new MainWindowLauncher());
	}

	/**
	 * Returns null when the user cancels. extension must include its leading dot, because it is
	 * compared against "." plus the bare extension.
	 */
	private File chooseExportFile(Path exportPath, String outputFile, String extension) {
		final Path desktopPath = exportPath;

		final File desktopFileTest = desktopPath.resolve(outputFile + extension).toFile();

		ExtendedFileChooser chooser = new ExtendedFileChooser(desktopPath.toFile());

		chooser.setDialogTitle(Localizer.translate(STRINGS[45]));

		// Only allow single file selection
		chooser.setMultiSelectionEnabled(false);

		chooser.setAcceptAllFileFilterUsed(false);

		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);

		// Preselects exportPath/outputFile+extension so the dialog opens with the default name
		// filled in.
		chooser.setSelectedFile(desktopFileTest);

		File selected = null;

		if (chooser.showOpenDialog(ExportFrame.this) == JFileChooser.APPROVE_OPTION) {
			selected = chooser.getSelectedFile();

			// If the filename doesn't yet match the extension, add it for the user
			String selectedExtension = FilenameUtils.getExtension(selected.getName());

			// The comparison ignores case, so "data.CSV" is kept for ".csv". Otherwise the
			// extension is appended, so "report.txt" becomes "report.txt.csv" and "report" becomes
			// "report.csv", since a bare name gives "." for the comparison.
			if (!("." + selectedExtension).equalsIgnoreCase(extension)) {
				selected = new File(selected + extension);
			}
		}

		return selected;
	}

	/**
	 * Write the table contents to the chosen export file
	 * 
	 * @return the success of the save operation.
	 */
	private boolean writeCsv() {

		// Launch the file chooser and select the export file
		String outputFile = STRINGS[50];
		// Starts the chooser in the directory named by the system property from STRINGS[12].
		File outputCsv = chooseExportFile(Paths.get(System.getProperty(STRINGS[12])), //
				outputFile, STRINGS[10]);
		int[] ord = LicenseManager2.getOrdinalMapOverride();

		// The user cancelled the file chooser
		if (outputCsv == null) {
			return false;
		}

		boolean success = true;

		// query the user for overwrite confirmation if the target file already exists
		if (outputCsv.exists()) {
			int confirm = 0;
			confirm = JOptionPane.showConfirmDialog(ExportFrame.this, STRINGS[57], STRINGS[44],
					JOptionPane.OK_CANCEL_OPTION);

			if (confirm != JOptionPane.OK_OPTION) {
				return false;
			}

			// Delete the existing file
			try {
				success = outputCsv.delete();
			} catch (Exception delete) {
				success = false;
			}

			// A delete that returns false or throws ends the export with an error dialog before
			// anything is written.
			if (!success) {
				JOptionPane.showMessageDialog(ExportFrame.this, STRINGS[1] + outputFile + STRINGS[8], STRINGS[17],
						JOptionPane.ERROR_MESSAGE);

				return false;
			}
		}

		try {
			FileWriter fileWriter = new FileWriter(outputCsv, false);
			PrintWriter printWriter = new PrintWriter(fileWriter);

			String delim = ",";

			int rowCount = table.getRowCount();
			// Uses the view's column count, so columns collapsed to zero width are written too.
			int colCount = table.getColumnCount();
			Object[] row = new Object[table.getColumnCount()];
			Object[] values = new Object[table.getRowCount()];

			// Header line with the column names
			StringBuilder line = new StringBuilder();
			for (int item = 0; item < colCount; item++) {
				String column = table.getColumnName(item);
				line.append("" + column + delim);
			}
			printWriter.println(line);

			for (int r = 0; r < table.getRowCount(); r++) {
				line = new StringBuilder();

				for (int cell = 0; cell < colCount; cell++) {
					// Each cell, including the last, is followed by the delimiter, matching the
					// trailing delimiter of the header.
					String cellValue = (String) table.getValueAt(r, cell);

					line.append(cellValue + delim);
				}

				printWriter.println(line);
			}

			// Close the writer and file
			printWriter.close();
			fileWriter.close();
		} catch (IOException e) {
			// Write errors are logged only at debug level. exportData ignores the false result, so
			// the user sees no message.
			Log.LOGGER.debug(Log.describe(e));
			return false;
		}

		return true;
	}
}
