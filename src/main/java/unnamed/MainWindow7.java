/*
 * Swing window that pairs image settings in an input folder with matching settings in an output
 * folder and lets the user save the pairs to a text file. Folder paths come from typing,
 * drag-and-drop or a folder chooser, and updateStartButton enables Start only when both typed or
 * dropped paths exist. runProcessing walks the input tree, loads each match in the chosen input
 * format, finds the same-named settings under the output folder, loads it in the chosen output
 * format, and adds a table row when both load. The Save button, enabled only after a run, writes
 * every checked row as four prefixed lines. The inputDir and outputDir fields and the table model
 * are shared by these handlers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import imaging.ComparisonResult;
import imaging.LoadMode;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class MainWindow7 {

	/**
	 * Decoded UI and message texts, looked up by fixed index throughout the class; the initializer
	 * fills all 74 slots before any instance exists.
	 */
	private static final String[] STRINGS;

	// Decodes the string table: chunks are XORed with a per-part key and a 7-value mask.
	static {
		String[] decoded = new String[74];
		int count = 0;
		String packed = "Has0\026U\016pcm3A94\"*f-\016\u007fl\022Ctn5\004k``&b7\004k\u007fvb;\u007f\nH[Z\002:of|q\\\006=ub:\017m\bpcm3A84!\006Ggi0\fi\f@gw:Ad}`r/qO\nggs8\004|Fvj<\004H[Z\002\025Ctn5\004k`3Ol>\006m4^gu<\tmf\016pcm3A94#*f-\016\u007fl\b3k`+\002`qw\016pcm3A94#*f-\016\u007fl\bzhr:\025{4#\bpcm3A84#\nH[Z8\023gcN]\\\007ggs8\004|)\013Ggs8\004|4cgu7\rZhq*\025(r|je:\0232\rpcm3A84\"*f-\016\u007f\006Pgo<\004d\006Pco+\004z\033Wtn/A||v&n*\025xag&g0\rlqa&i:\023m\016pcm3A94#*f-\016\u007fl";
		int packedLength = packed.length();
		int chunkLength = 6;
		int offset = -1;
		int key = 99;
		boolean lastPart = false;
		// Each pass decodes one chunk; after the first chunk of a part, every chunk is preceded by
		// one char holding its length, read at the offset and skipped by the increment at the top
		// of the loop.
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles every 7 chars and is combined with the part key, so for char 0
				// of the first part the effective XOR value is 99 ^ 112 = 19, and for char 1 it is
				// 99 ^ 101 = 6.
				switch (index % 7) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 60;
					break;
				case 4:
					mask = 2;
					break;
				case 5:
					mask = 107;
					break;
				default:
					mask = 119;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes equal decoded texts share one String instance; count must stay below
			// 74 or the array store throws.
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// The first part ends when the offset passes its length; the loop then switches to the
			// second part once and stops after that part is used up.
			if (lastPart) {
				break;
			}
			packed = "\0237-\u007f\025=$#71+A3`3:0+P2$g=3+P=#/r<eE)4g\"'d_9#3r;jX9`3=um\\2$g;!x\025353\" \u007f\025,2(80hA/n\005\024= \u007f]\020\016<%~A|)*32nF|/!r\016\b'!{@(`!=9oP.z\006\0043;hP0\002\034\017\037\001=9oP.`0;!c\025((\"r:~A,53r%yZ6%$&&\t\005 :|F9ni|\004g=3+\024g\"'d_9#3r3bY93g4:~[8\024\02479nV(`('!{@(`!=9oP.\b$79g\025n`w\030\n;&x\\2'g&4yR94g\"'d_9#3hu\016h4<gP\003,.!!%A$4\n\034\017\016lG37\032\t\b\b$79g\025l`w\026\t=ubX='\"r%bE9,.<0+S32g\016$79g\025m`v~2yZ+8\016\0243#n\025:)+7ug\\/4\r$79g\025l`w~2yZ+\013\024= yV9`73!c\b.<&nA/`w\017g6:+[34g?4\u007fV4zg\b$79g\025l`w\036\001=9oP.`0;!c\025((\"r<eE)4g\"'d_9#3!\006\0233'lP(\006\024'3m\\$\032\003 :{\025((\"r<eE)4g4:gQ92g:0yP\006\024= yV9\n4= yV9\022\">h\t\005 :|F9ni|\021$79g\025l`urg+\004p'5=\"\002\b\031\034\0233'lP(`.?4lP/`#=ueZ(`*3!h]f`\b$79g\025n`w\007m|&hP2%\b$79g\025l`v\016h;6d[/o&\"%%E2'\003\022!0\023\02479nV(`.<%~A|&(>1nG\005\024&4yA\020\004= gQ|.(&uyP=$}r\0074= yV9}\b\0345'dB\001\033\032\r$79g\025l`v~2yZ+\026\t=ubX='\"r%bE9,.<0+S32g\b\027 :aP?4g(\00661+T|3243bM|4(r!cP|/2&%~A|05=?nV(`)38nF\002}r";
			packedLength = packed.length();
			// The second part's first chunk has no length prefix, so its length is given here as
			// the char value 77.
			chunkLength = 'M';
			offset = -1;
			key = 55;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	public static void main(String[] args) {
		// Window construction is handed to the Swing event thread through this task.
		EventQueue.invokeLater(new LookAndFeelStartTask());
	}

	JFrame frame;
	private final JPanel contentPanel = new JPanel();
	private JTextField outputDirField;
	JTextField inputDirField;
	private JTextField suffixField;
	private JXTable fileTable;
	/**
	 * Default file name proposed by the save dialog, placed in the parent of the input folder.
	 */
	String listFileName = STRINGS[38];
	private JCheckBox suffixCheckBox;
	private File outputDir = null;
	File inputDir = null;
	private JLabel countLabel;
	private JButton saveButton;
	private JButton startButton;
	private LogWindow logWindow;
	/**
	 * Set by updateStartButton from the existence checks on the two path fields.
	 */
	private boolean inputValid = false;
	private boolean outputValid = false;
	private JComboBox inputFormatCombo;
	private JComboBox outputFormatCombo;

	public MainWindow7() {
		buildUi();
	}

	private void buildUi() {
		frame = new JFrame();
		// The listener receives this window, so it can reach its fields and methods.
		frame.addWindowListener(new MainWindowListener(this));
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(MainWindow7.class.getResource(STRINGS[62])));
		frame.setBounds(100, 100, 921, 384);
		// Closing disposes only this frame rather than exiting the JVM.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setTitle(STRINGS[10]);
		frame.getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		frame.getContentPane().add(contentPanel, STRINGS[22]);
		contentPanel.setLayout(new MigLayout("", STRINGS[68], STRINGS[3]));
		logWindow = new LogWindow(frame);

		JPanel inputPanel = new JPanel();
		inputPanel.setToolTipText(STRINGS[49]);
		contentPanel.add(inputPanel, STRINGS[44]);
		inputPanel.setLayout(new MigLayout(STRINGS[14], STRINGS[16], STRINGS[30]));

		JLabel inputLabel = new JLabel(STRINGS[19]);
		inputPanel.add(inputLabel, STRINGS[15]);

		inputDirField = new JTextField();
		inputDirField.setColumns(10);
		inputPanel.add(inputDirField, STRINGS[11]);
		inputDirField.addKeyListener(new InputPathKeyListener(this));
		// Dropping files on the field routes them through setPathFromDrop, which also rechecks the
		// Start button.
		new FileDropTarget(inputDirField, ComponentUtil.createBorder(Color.BLUE, STRINGS[52]), true, files -> setPathFromDrop(inputDirField, files));

		JButton inputBrowseButton = new JButton(STRINGS[55]);
		inputBrowseButton.addActionListener(actionEvent -> {
		ThemedFileChooser inputDialog = new ThemedFileChooser();
		inputDialog.setMultiSelectionEnabled(false);
		inputDialog.setDialogTitle(STRINGS[64]);
		inputDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		inputDialog.setAcceptAllFileFilterUsed(false);
		inputDialog.setDialogType(JFileChooser.OPEN_DIALOG);
		// The chooser opens at whatever path is typed in the field, even if it does not exist.
		inputDialog.setCurrentDirectory(new File(inputDirField.getText()));
		File selected = null;
		boolean cancelled = false;
		// The dialog is shown again until the user approves a folder or cancels; approval sets
		// both the field text and inputDir.
		while (!cancelled && selected == null) {
		if (inputDialog.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
		selected = inputDialog.getSelectedFile();
		inputDir = selected;
		inputDirField.setText(inputDir.getAbsolutePath());
		} else {
		cancelled = true;
		}
		}
  		});
		inputPanel.add(inputBrowseButton, STRINGS[36]);

		inputFormatCombo = new JComboBox();
		// Both format combos offer the same six formats and start on COLOR_Z; runProcessing casts
		// the selections back to ImageFormat2.
		inputFormatCombo.setModel(new DefaultComboBoxModel(new ImageFormat2[] {ImageFormat2.COLOR_ORIG, ImageFormat2.COLOR_Z, ImageFormat2.GRAY_ORIG, ImageFormat2.GRAY_Z, ImageFormat2.DEPTH_ORIG, ImageFormat2.DEPTH_Z}));
		inputFormatCombo.setSelectedItem(ImageFormat2.COLOR_Z);
		contentPanel.add(inputFormatCombo, STRINGS[13]);

		JPanel outputPanel = new JPanel();
		outputPanel.setToolTipText(STRINGS[31]);
		contentPanel.add(outputPanel, STRINGS[20]);
		outputPanel.setLayout(new MigLayout(STRINGS[46], STRINGS[39], STRINGS[9]));

		JLabel outputLabel = new JLabel(STRINGS[28]);
		outputPanel.add(outputLabel, STRINGS[40]);

		outputDirField = new JTextField();
		outputPanel.add(outputDirField, STRINGS[24]);
		outputDirField.setColumns(10);
		outputDirField.addKeyListener(new OutputPathKeyListener(this));
		new FileDropTarget(outputDirField, ComponentUtil.createBorder(Color.BLUE, STRINGS[23]), true, files -> setPathFromDrop(outputDirField, files));

		JButton outputBrowseButton = new JButton(STRINGS[32]);
		outputBrowseButton.addActionListener(actionEvent -> {
		ThemedFileChooser outputDialog = new ThemedFileChooser();
		outputDialog.setMultiSelectionEnabled(false);
		outputDialog.setDialogTitle(STRINGS[35]);
		outputDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		outputDialog.setDialogType(JFileChooser.OPEN_DIALOG);
		// With no input folder chosen yet, a null directory makes the chooser open at its default
		// location.
		outputDialog.setCurrentDirectory(inputDir == null ? null : new File(inputDir.getParent()));
		outputDialog.setAcceptAllFileFilterUsed(false);
		File selected = null;
		boolean cancelled = false;
		while (!cancelled && selected == null) {
		if (outputDialog.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			selected = outputDialog.getSelectedFile();
			outputDir = selected;
			outputDirField.setText(outputDir.getAbsolutePath());
			// Approving an output folder enables Start directly, without the existence checks in
			// updateStartButton.
			startButton.setEnabled(true);
		} else {
			cancelled = true;
		}
		}
  		});
		outputPanel.add(outputBrowseButton, STRINGS[59]);

		suffixCheckBox = new JCheckBox(STRINGS[51]);
		suffixCheckBox.setToolTipText(STRINGS[72]);
		outputPanel.add(suffixCheckBox, STRINGS[61]);

		suffixField = new JTextField();
		suffixField.setToolTipText(STRINGS[25]);
		outputPanel.add(suffixField, STRINGS[42]);
		suffixField.setColumns(10);

		outputFormatCombo = new JComboBox();
		contentPanel.add(outputFormatCombo, STRINGS[1]);
		outputFormatCombo.setModel(new DefaultComboBoxModel(new ImageFormat2[] {ImageFormat2.COLOR_ORIG, ImageFormat2.COLOR_Z, ImageFormat2.GRAY_ORIG, ImageFormat2.GRAY_Z, ImageFormat2.DEPTH_ORIG, ImageFormat2.DEPTH_Z}));
		outputFormatCombo.setSelectedItem(ImageFormat2.COLOR_Z);

		JPanel textPanel = new JPanel();
		contentPanel.add(textPanel, STRINGS[56]);
		textPanel.setLayout(new MigLayout("", STRINGS[0], STRINGS[39]));


		fileTable = new JXTable();
		// The single placeholder row of nulls is cleared by the first run; the columns are checked
		// flag, input settings path, input relative path, output settings path and output relative
		// path.
		fileTable.setModel(new FileListTableModel(this,
			new Object[][] {
				{null, null, null, null, null}
			},
			new String[] {STRINGS[63], STRINGS[53], STRINGS[45], STRINGS[50], STRINGS[18]}
		));
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(35);
		fileTable.getColumnModel().getColumn(0).setMaxWidth(35);

		// The relative-path columns are hidden but stay in the model, so the save handler still
		// reads them at indices 2 and 4.
		hideColumn(fileTable, 2);
		hideColumn(fileTable, 4);

		textPanel.add(new JScrollPane(fileTable), STRINGS[69]);

		startButton = new JButton(STRINGS[65]);
		startButton.setEnabled(false);
		startButton.setFont(new Font(STRINGS[6], Font.BOLD, 11));
		startButton.addActionListener(actionEvent -> runProcessing());
		textPanel.add(startButton, STRINGS[48]);

		countLabel = new JLabel("");
		textPanel.add(countLabel, STRINGS[5]);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		frame.getContentPane().add(buttonPane, STRINGS[26]);

		saveButton = new JButton(STRINGS[7]);
		saveButton.setEnabled(false);
		saveButton.addActionListener(actionEvent -> {
                ThemedFileChooser outputDialog = new ThemedFileChooser();
                outputDialog.setMultiSelectionEnabled(false);
                outputDialog.setDialogTitle(STRINGS[43]);
                outputDialog.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                outputDialog.setAcceptAllFileFilterUsed(false);
                outputDialog.setDialogType(JFileChooser.SAVE_DIALOG);
                // Save is enabled only after a run, which reads inputDir from its field, so
                // inputDir is set when this handler runs.
                outputDialog.setCurrentDirectory(new File(inputDir.getParent()));
                outputDialog.setSelectedFile(new File(inputDir.getParent() + "/" + listFileName));
                File file = null;
                boolean cancelled = false;
                // The file is assigned before the writer is opened, so an IOException is logged
                // and still ends the loop instead of showing the dialog again.
                while (!cancelled && file == null) {
                    if (outputDialog.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                        try {
                            file = outputDialog.getSelectedFile();
                            // Passing false truncates an existing file rather than appending.
                            FileWriter fileWriter = new FileWriter(file, false);
                            PrintWriter printWriter = new PrintWriter(fileWriter);
                            // Rows are read through the table's view indices, so they are written
                            // in the table's current display order.
                            for (int i = 0; i < fileTable.getRowCount(); ++i) {
                                // Rows added by runProcessing hold a Boolean in column 0, and the
                                // placeholder null row is gone once a run has cleared the model.
                                if ((boolean) fileTable.getValueAt(i, 0)) {
                                    final String srcFilePath = fileTable.getValueAt(i, 1).toString();
                                    final String srcRelPath = fileTable.getValueAt(i, 2).toString();
                                    final String destFilePath = fileTable.getValueAt(i, 3).toString();
                                    final String destRelPath = fileTable.getValueAt(i, 4).toString();

                                    final String srcFilePathClean = srcFilePath.replace("", "");
                                    final String srcRelPathClean = srcRelPath.replace("", "");
                                    final String destFilePathClean = destFilePath.replace("", "");
                                    final String destRelPathClean = destRelPath.replace("", "");

                                    // Each checked row becomes four labelled lines followed by a
                                    // blank separator line.
                                    printWriter.println(STRINGS[67] + srcFilePathClean);
                                    printWriter.println(STRINGS[54] + srcRelPathClean);
                                    printWriter.println(STRINGS[17] + destFilePathClean);
                                    printWriter.println(STRINGS[8] + destRelPathClean);
                                    printWriter.println("");
                                }
                            }
                            printWriter.close();
                            fileWriter.close();
                        } catch (IOException e) {
                            Log.LOGGER.debug(Log.getStackTrace(e));
                        }
                    } else {
                        cancelled = true;
                    }
                }
		});
		saveButton.setActionCommand(STRINGS[57]);
		buttonPane.add(saveButton);
		// Pressing Enter in the window triggers Save, once Save is enabled.
		frame.getRootPane().setDefaultButton(saveButton);

		JButton cancelButton = new JButton(STRINGS[21]);
		cancelButton.addActionListener(actionEvent -> frame.dispose());
		cancelButton.setActionCommand(STRINGS[29]);
		buttonPane.add(cancelButton);
	}

	private void setPathFromDrop(JTextField field, File[] files) {
		// A null or empty drop leaves the field unchanged.
		if (ArrayUtil.isEmpty(files)) return;
		File dir = files[0];
		// With several files dropped, the parent of the first is used, so dropping a/x and a/y
		// yields folder a; a single dropped item is used as is.
		if (files.length > 1) {
			dir = dir.getParentFile();
		}
		// Nonexistent paths are ignored, leaving the previous text in place.
		if (dir.exists()) {
			field.setText(dir.getAbsolutePath());
			updateStartButton();
		}
	}

	public void hideColumn(JXTable table, int column) {
		// The column is collapsed to zero width rather than removed, keeping model and view
		// indices aligned.
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		tableColumn.setPreferredWidth(0);
		tableColumn.setMinWidth(0);
		tableColumn.setMaxWidth(0);
	}

	private void runProcessing() {
		try {
			String suffixString = "";
			// The suffix applies only when the checkbox is ticked; otherwise output names equal
			// input names.
			if (suffixCheckBox.isSelected()) {
				suffixString = suffixField.getText();
			}
			// Both folders are re-read from the text fields, so typed text overrides any earlier
			// chooser selection.
			inputDir = new File(inputDirField.getText());
			outputDir = new File(outputDirField.getText());
			logWindow.clear();
			Path rootPath = Paths.get(inputDir.getAbsolutePath());
			GlobPathCollector finder = new GlobPathCollector(STRINGS[60]);
			Files.walkFileTree(rootPath, finder);
			// finish is called only after the whole walk, before matchedPaths is read.
			finder.finish();
			String message = finder.matchedPaths.size() + STRINGS[34];
			logWindow.append(message + "\n");
			DefaultTableModel tableModel = ((DefaultTableModel) fileTable.getModel());
			// Results from a previous run, and the placeholder row, are discarded.
			tableModel.setRowCount(0);
			int matchCount = 0;
			for (String inputPathString : finder.matchedPaths) {
				Path inputPath = Paths.get(inputPathString);
				Element4 face = null;
				try {
					face = new Element4(inputPath, null, true);
				} catch (Exception e) {
					message = STRINGS[66] + inputPathString;
					logWindow.append(message + "\n");
					logWindow.append(e.getMessage() + "\n");
					continue;
				}
				// The count rises before the pipeline and format checks, so with 10 matches, 2
				// parse failures and 3 failed loads the label shows 8 while the table gets 5 rows.
				matchCount++;
				message = STRINGS[71] + face.getName() + STRINGS[73] +
					matchCount + STRINGS[33] + finder.matchedPaths.size() + "";
				logWindow.append(message + "\n");
				ImagePipeline image = face.getPipeline();
				if (image == null) {
					Log.LOGGER.error(STRINGS[41] + face.getName());
					continue;
				}
				// LoadMode.NONE is passed to both loads; the result reports whether the file
				// matched the selected format and, if so, its path.
				ComparisonResult result = image.load((ImageFormat2) inputFormatCombo.getSelectedItem(), LoadMode.NONE);
				boolean isInputMatched = result.isMatched();
				if (!isInputMatched) {
					message = STRINGS[27] + face.getName() + STRINGS[47] + result + "";
					logWindow.append(message + "\n");
					continue;
				}
				String inputFileName = face.getName();
				String outputFileName = inputFileName + suffixString;
				Path destPath = outputDir.toPath();
				Path destPathFile = destPath.resolve(outputFileName);
				// The output settings are looked up at outputDir/name+suffix/name+suffix plus a
				// fixed ending, e.g. name a and suffix _b give outputDir/a_b/a_b followed by that
				// ending.
				Path destPathSettingsFile = destPathFile.resolve(outputFileName + STRINGS[4]);
				if (!destPathSettingsFile.toFile().exists()) {
					message = STRINGS[37] + destPathSettingsFile;
					logWindow.append(message + "\n");
					continue;
				}
				// Unlike the input, a parse failure here is not caught per file; it reaches the
				// outer catch and ends the whole run, so the count label and Save button are not
				// updated.
				Element4 destFace = new Element4(destPathSettingsFile, null, true);
				ImagePipeline destImage = destFace.getPipeline();
				if (destImage == null) {
					Log.LOGGER.error(STRINGS[70] + destFace.getName());
					continue;
				}
				ComparisonResult destResult = destImage.load((ImageFormat2) outputFormatCombo.getSelectedItem(), LoadMode.NONE);
				boolean isMatched = destResult.isMatched();
				if (!isMatched) {
					message = STRINGS[58] + destResult;
					logWindow.append(message + "\n");
					continue;
				}
				Path inputDirPath = inputPath.toFile().toPath();
				Path path = inputDirPath.getParent();
				Path inputFilePath = result.getPath();
				// Relative paths are taken from the folder holding each settings file, e.g.
				// settings in /in/a and an image at /in/a/img/x give img/x.
				Path inputRelPath = path.relativize(inputFilePath);

				Path destDirPath = destPathSettingsFile.toFile().toPath();
				 path = destDirPath.getParent();
				Path destFilePath = destResult.getPath();
				Path destRelPath = path.relativize(destFilePath);

				// Column 0 starts ticked, so every paired row is saved unless the user unticks it.
				tableModel.addRow(new Object[]{true, inputPath, inputRelPath.toString(),
					destPathSettingsFile, destRelPath.toString()});
				message = face.getName() + STRINGS[12];
				logWindow.append(message + "\n");
			}
			String resultString = STRINGS[2] + matchCount;
			countLabel.setText(resultString);
			logWindow.append(resultString + "\n");
			logWindow.append("\n");
			// The log window is shown once at the end of a run instead of per file.
			logWindow.setVisible(true);
			saveButton.setEnabled(true);
		} catch (Exception e) {
			// Any other failure, such as an unreadable input tree, is only logged at debug level
			// and leaves Save unchanged.
			Log.LOGGER.debug(Log.getStackTrace(e));
		}
	}
	
	/**
	 * Colors the field red when its path does not exist and black when it does, then returns that
	 * existence.
	 */
	private boolean pathExists(JTextField field) {
		final File dir = new File(field.getText());
		final boolean exists = dir.exists();
		if (exists) {
			field.setForeground(Color.BLACK);
		} else {
			field.setForeground(Color.RED);
		}
		return exists;
	}

	final boolean updateStartButton() {
		// Both fields are checked every time, so both get their color updated even when the first
		// one fails.
		if (pathExists(inputDirField)) {
			inputValid = true;
		} else {
			inputValid = false;
		}
		if (pathExists(outputDirField)) {
			outputValid = true;
		} else {
			outputValid = false;
		}
		// Start is enabled only when both the input and output paths exist on disk.
		if (inputValid && outputValid) {
			startButton.setEnabled(true);
		} else {
			startButton.setEnabled(false);
		}
	return false;
	}
}
