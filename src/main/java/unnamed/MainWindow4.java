package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class MainWindow4 extends JFrame {
	private static final long serialVersionUID = 1L;
	private FileScanner fileScanner = null;
	private JPanel mainPanel;
	private JTextField pathField;
	private boolean pathValid = false;
	private char decimalSeparator = '.';	//default value
	private ProgressPanel progressBar;
	private JLabel statusLabel;
	private File selectedFile = null;
	private JPanel bottomPanel;
	private JButton browseButton;
	private JButton startButton; 
	private JPanel optionsPanel;
	private static ExtendedFileChooser fileChooser;
	private JCheckBox overrideCheck;
	private JTextField overrideField;
	private JCheckBox option1Check; 
	private JPanel checkPanel;
	private JCheckBox formatCheck;
	private JTextArea outputArea; 
	private JScrollPane scrollPane;
	private JCheckBox hideEmptyCheck;
	private static MainWindow4 instance;
	private static final String[] strings;

	static {
		String[] decoded = new String[63];
		int count = 0;
		String data = "z8+\b?\017I\t|#7\022%\031\024\020\u007f\021}9=\006=\\T_<=E0\023HS0,\r]44\tvL\032\017}?\0279\013\b]44\tvN\032\016\006x84\000l\\\0014\006e6*\n!!";
		int length = data.length();
		char chunkLength = '\u0007';
		int position = -1;
		int key = 80;
		boolean secondPart = false;
		// Strings are stored XOR-encoded in two blocks of length-prefixed chunks
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 6;
					break;
				case 5:
					mask = 44;
					break;
				default:
					mask = 106;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "x!!\025 \035\017Jd+\037/\rJY\001!\bI%>\025\r\bBN\017d*!\tc\fW_!#\003*\006A\021\bH!!\034cY\017\030\022H!!\034cY\017\031d\u007fPrEHY+:\b\tN<9\025-\032FD*\007|%?\036*\007H\bp\031\026-\0304tv\002d\017\002p\031\bH!!\034c[\017\031\006\013\"$\034&\032\006\016j~\026c\f\022c-)\025c\n@Y6(\0237IAJ)(\003\002d\017\002p\031\023\u007f-9\034&\rmD6)\0251GMD6)\0251\006p#?\03744\np\031\026\0271\006Xv\037\020\bH!!\034cX\017\033\006p\031\026-\0304\006\u007f%%\037.\b\021\013&8\004c\035GNd#\021.\f\017B7m\fH!!\034cY\017\033d~Pr\bH!!\034cX\017\033\021x/$\000c\001FO (\036c\017FG!>\bp#?\03744tv\022H!!\034cY\017\032d~PrEHY+:\b\022H!!\034cX\017\030d\u007fPrEHY+:\b\bp\031\026\0271\006Xv\020h,(\023(\000ALd=\0217\001\001\005j\023\u007f-9\034&\rmD6)\0251GMD6)\0251\004E% \025\006\u007f%%\037.\b\fwjeO~2q\005\031gTj\007d49\031,\007\\\np\031\026\0271\006Xv\037\020\rH!!\034cY\017\031h*\002,\036\006m+!\024&\033\003_<9\bh,(\023(\fK\013\rH!!\034cY\017\032h*\002,\036\021m-!\025c'NF!m3+\fL@!?\bH!!\034cY\017\033\rH!!\034cY\017\033h*\002,\036\027x!!\025 \035\017Jd+\037/\rJYd9\037c\032LJ*\rH!!\034cY\017\033h*\002,\036\004\013isP\004\013++P\005x0,\0027\002d\017\nx0,\0027I\\H%#\tn<=\025 \035JOd#\u007f,(P%\006CG+:\031-\016\017[6\"\022/\fBXd:\0251\f\017M+8\036'S%";
			length = data.length();
			chunkLength = '\u000f';
			position = -1;
			key = 69;
		}
		strings = decoded;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new AppStarter2());
	}

	/**
	 * Create the frame.
	 */
	public MainWindow4() {
		setTitle(strings[51]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 828, 515);

		mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(mainPanel);
		mainPanel.setLayout(new MigLayout("", strings[7], strings[27]));

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder(strings[40]), strings[47], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		mainPanel.add(panel, strings[53]);
		panel.setLayout(new MigLayout("", strings[45], strings[16]));

		statusLabel = new JLabel(strings[54]);
		panel.add(statusLabel, strings[32]);

		progressBar = new ProgressPanel();
		panel.add(progressBar, strings[36]);
		progressBar.setVisible(false);

		pathField = new JTextField();
		pathField.setFont(new Font(strings[42], Font.PLAIN, 10));
		panel.add(pathField, strings[13]);
		pathField.setColumns(10);

		browseButton = new JButton(strings[1]);
		browseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) { browse(); }
		});
		panel.add(browseButton, strings[19]);

		overrideCheck = new JCheckBox(strings[11]);
		overrideCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				overrideField.setEnabled(overrideCheck.isSelected());
				loadSelectedPath();
			}
		});
		panel.add(overrideCheck, strings[12]);

		overrideField = new JTextField();
		overrideField.setEnabled(false);
		overrideField.setText(strings[48]);
		panel.add(overrideField, strings[37]);
		overrideField.setColumns(10);

		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[25]), strings[44], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		mainPanel.add(optionsPanel, strings[50]);
		optionsPanel.setLayout(new MigLayout("", strings[26], strings[38]));

		bottomPanel = new JPanel();
		mainPanel.add(bottomPanel, strings[46]);
		bottomPanel.setLayout(new MigLayout("", strings[35], strings[24]));

		startButton = new JButton(strings[58]);
		bottomPanel.add(startButton, strings[55]);
		startButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) { runScan(); }
		});

		JButton button = new JButton(strings[0]);
		bottomPanel.add(button, strings[33]);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) { System.exit(0); }
		});
		fileChooser = new ExtendedFileChooser();
		startButton.setEnabled(false);

		checkPanel = new JPanel();
		checkPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(checkPanel, strings[55]);
		checkPanel.setLayout(new MigLayout("", strings[29], strings[18]));

		option1Check = new JCheckBox(strings[34]);
		checkPanel.add(option1Check, strings[52]);

		formatCheck = new JCheckBox(strings[2]);
		checkPanel.add(formatCheck, strings[28]);
		
		hideEmptyCheck = new JCheckBox(strings[22]);
		checkPanel.add(hideEmptyCheck, strings[4]);

		scrollPane = new JScrollPane();
		optionsPanel.add(scrollPane, strings[3]);

		outputArea = new JTextArea();
		scrollPane.setViewportView(outputArea);
		
		decimalSeparator = ((DecimalFormat)DecimalFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator();
	}
	private void handleFiles(File[] dirs) {
		if(dirs.length > 0) {
			File dir = dirs[0];
			if(dir.exists()) {
				String getPath = dir.getAbsolutePath();
				pathField.setText(getPath);
				loadSelectedPath();
			}
		}
	}

	private boolean loadSelectedPath() {
		pathValid = false;
		statusLabel.setText(strings[39]);
		statusLabel.setFont(new Font(strings[42], Font.PLAIN, 11));
		statusLabel.setForeground(Color.black);
		String check = pathField.getText();
		File scanFile = new File(check);
		if(scanFile.exists()) {
			Path getRoot = null;
			try {
				getRoot = Paths.get(check).toRealPath().getRoot(); //if root/volume not exists, exception will throw.
			} catch (IOException ioe) {
				Log.logger.debug(Log.stackTraceOf(ioe));
			}
			if(getRoot != null) {
				System.out.println(getRoot);
				pathValid = true;
				if(fileScanner != null) {
					fileScanner = null;
				}
				String getOverride = null;
				if(overrideField.isEnabled() && !overrideField.getText().equals("")){
					getOverride = overrideField.getText();
				}
				fileScanner = new FileScanner(scanFile, statusLabel, getOverride, progressBar);
				fileScanner.scan(scanFile);
				selectedFile = scanFile;
				}
			}//end if-null
		startButton.setEnabled(pathValid);
		startButton.setText(strings[60]);
		optionsPanel.setEnabled(pathValid);
		return pathValid;
	}
	private String formatValue(Double value) {
		return String.format(Locale.ROOT, strings[21] + 5 + "", value);
	}

	private void browse() {
		if(pathValid) { //Path geçerli ise der-i açarken açık olarak yani varsa.
			File setFile = new File(pathField.getText());
			if(setFile.exists()) fileChooser.setCurrentDirectory(setFile);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[8]);
		switch(fileChooser.showOpenDialog(MainWindow4.instance)) {
		case JFileChooser.APPROVE_OPTION:
			if(fileChooser.getSelectedFile() != null) {
				File get = null;
				if(fileChooser.getSelectedFile().exists()) get = fileChooser.getSelectedFile();
				else { //if file not exists, get parent-dir.
					get = new File(fileChooser.getSelectedFile().getParent());
				}
				pathField.setText(get.getAbsolutePath());
				loadSelectedPath();
			}
			break;
		} //end switch-case
	}

	private void runScan() {
		String getNewLine = strings[6];
		outputArea.setText("");
		ComponentUtil.setEnabledAll(checkPanel, false);
		String[] getExtensions = MainWindow6.getStrings();
		String getError = "";
		int count = 0;
		List<String> getFileNames = new ArrayList<>();
		Set<Map.Entry<String, FileEntry>> getFileEntries = fileScanner.getResult().getEntries();
		Iterator<Map.Entry<String, FileEntry>> iterator = getFileEntries.iterator();
		// without an extension list the first entry, if there is one, is taken without a second hasNext check
		boolean skipCheck = getExtensions == null && iterator.hasNext();
		while(skipCheck || iterator.hasNext()) {
			skipCheck = false;
			Map.Entry<String, FileEntry> f = iterator.next();
			String key = (String)f.getKey();
			FileEntry value = (FileEntry)f.getValue();
			boolean isAdded = false;
			String getStatus = "";
				isAdded = true; count++;
			if(isAdded) {
				if(formatCheck.isSelected()) {
					getStatus = describeEntry(value);
				}//end format-check.
				if(!hideEmptyCheck.isSelected() || !(getStatus.equals(strings[17]))) {
					outputArea.append(strings[5] + key + strings[56] + getStatus + getNewLine);
				}
			}//end if-isadded
		}//end while
		if(!getError.equals("")) {
			getError = strings[62] + getError + strings[9];
			JOptionPane.showMessageDialog(MainWindow4.instance, getError, strings[15], JOptionPane.WARNING_MESSAGE);
		}
		String getFinalStrings = strings[49] + count + strings[57] + getFileEntries.size() + strings[20];
		startButton.setText(getFinalStrings);
		startButton.setEnabled(true);
		startButton.setFont(new Font(strings[30], Font.BOLD, 12));
		ComponentUtil.setEnabledAll(checkPanel, true);
	}
	private String describeEntry(FileEntry f) {
		String getResult = "";
        String getContainsFlag = strings[41];
        String getAsFileName = strings[10];
        String getAsExtension = strings[14];
        String getDS = strings[43];
        boolean containsSeperator = false;
        String getActDS = "";
        String[] getExtensions = MainWindow6.getStrings();
        Settings s = f.getSettings();
        String getF = s.getString((Object) getContainsFlag, "");
        String getC = s.getString((Object) getAsFileName, "");
        String getE = s.getString((Object) getAsExtension, "");
        String[] getAS = getF.split(getDS);
        if(getAS.length == 2) {
            if(getF.contains(".")) getActDS = ".";
            if(getAS[0].contentEquals(getC) && getAS[1].contentEquals(getE)) {
                getResult = strings[59];
                containsSeperator = true;
            }
        }

        if(!containsSeperator) {
            String getModified = "" + getC + getActDS + getE;
            getResult = strings[61] + getModified + strings[31] + getF;
        }
        return getResult;
    }
}
