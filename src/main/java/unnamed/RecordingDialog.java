/*
 * Shows a modeless dialog that records audio from a chosen input device into a file, with record,
 * pause and finish toggle buttons and a level meter. The constructor builds the layout from the
 * static string table, lists devices from the device manager and opens the dialog. The button
 * handlers then drive one AudioRecorder and call updateState, which sets which controls are
 * enabled and selected. The recorder field is the shared state: startRecording creates it only
 * when it is null, and finishRecording clears it on success. The recorder's progress callback
 * returns the dialog to READY once progress reaches 100, and a static simulated flag changes how
 * far state updates and path resolution run.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RecordingDialog extends JDialog {

	private static final String EMPTY = "";
    /**
     * Filled once by the static initializer before any constructor runs, so every strings[n] used
     * for layout constraints, labels and icons is already set when the dialog is built.
     */
    private static final String[] strings;
    protected static final String extensionWithDot;
	protected static final String labelB;
	protected static final String labelC;
	private final JPanel contentPanel = new JPanel();
	private PathPickerPanel outputChooser; 
	private JComboBox<String> deviceComboBox;
	/**
	 * Null while no recording is in progress. startRecording refuses to start a second one while
	 * this is set, and finishRecording resets it after a successful finish.
	 */
	private AudioRecorder recorder;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private AbstractButton stopButton = new JButton();
	private AbstractButton pauseButton = new JToggleButton();
	private AbstractButton recordButton = new JToggleButton();
	private RecordingState state = RecordingState.READY;
	/**
	 * Maps each device name to its device. If two devices share a name, the later one replaces the
	 * earlier, so the combo box shows that name only once.
	 */
	private Map<String, AudioDevice> devicesByName = new HashMap<String, AudioDevice>();
	private ProgressPanel levelMeter = new ProgressPanel();	
	/**
	 * Process-wide switch read by every dialog instance. The static initializer sets it to false,
	 * so live mode is the default.
	 */
	private static boolean simulated;



	/**
	 * The dialog is modeless and setVisible(true) runs at the end of construction, so the
	 * constructor returns while the dialog stays open.
	 */
	public RecordingDialog(final Window parent) {
		super(parent);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(650, 530));
		if (parent != null) {
    		setLocationRelativeTo(parent);
    	}
		getContentPane().setLayout(new MigLayout(EMPTY, strings[0], strings[2]));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[24]);
		contentPanel.setLayout(new MigLayout(EMPTY, strings[19], strings[40]));

		addWindowFocusListener(new WindowFocusHandler(this));

        JPanel panel_5 = new JPanel();
        panel_5.setBorder(new TitledBorder(null, strings[1], TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(panel_5, strings[37]);
        panel_5.setLayout(new MigLayout(EMPTY, strings[21], strings[34]));

        JLabel sourceCompLabel = new JLabel(strings[33]);
        panel_5.add(sourceCompLabel, strings[44]);

        for (AudioDevice dev : DeviceManager.getInstance().getDevices().toArray(new AudioDevice[0])) {
        	devicesByName.put(dev.getName(), dev);
        }
        
        // The combo entries follow the HashMap key order, not the order the device manager
        // returned the devices in.
        DefaultComboBoxModel<String> comboModel = new DefaultComboBoxModel<String>(devicesByName.keySet().toArray(new String[]{}));
        deviceComboBox = new JComboBox<String>(comboModel);
        // The combo box holds only names, so each selection is turned back into a device through
        // devicesByName.
        deviceComboBox.addActionListener((ActionEvent e) -> selectDevice(devicesByName.get(deviceComboBox.getSelectedItem())));
        panel_5.add(deviceComboBox, strings[3]);

        ColorMap cm = Session.getInstance().getColorMap();
        // The default output path is resolved inside the working directory for the session's
        // colour map. The same value is the chooser's initial path and its current path.
        String liveTestRecPath = AppContext.getInstance().getWorkingDirectory(cm).resolve(strings[12]).toString();
        outputChooser = new PathPickerPanel(this, null, null, strings[47], liveTestRecPath, strings[17], false, false, true);
        outputChooser.setTitle(strings[13]);
        outputChooser.setPath(liveTestRecPath);

        contentPanel.add(outputChooser, strings[14]);

        JPanel levelMeterPanel = new JPanel();
        levelMeterPanel.setLayout(new MigLayout(EMPTY, strings[8], strings[10]));
        levelMeter.setStatusText(strings[16]);
        levelMeter.setComponentsVisible(false);
        levelMeter.setProgressValue(0);
        levelMeterPanel.add(levelMeter, strings[37]);

        contentPanel.add(levelMeterPanel, strings[4]);

        JPanel recordControlsPanel = new JPanel();
        FlowLayout fl_recordControlsPanel = (FlowLayout) recordControlsPanel.getLayout();
        fl_recordControlsPanel.setHgap(0);
        fl_recordControlsPanel.setVgap(0);

        contentPanel.add(recordControlsPanel, strings[9]);

        JPanel recordControlPanel = new JPanel();
        recordControlPanel.setBorder(new TitledBorder(null, strings[48], TitledBorder.LEADING, TitledBorder.TOP, null, null));
        recordControlsPanel.add(recordControlPanel);

        //
        // Record
        //
        modeGroup.add(recordButton);
        recordButton.setBounds(new Rectangle(2, 2, 2, 2));
        recordControlPanel.add(recordButton);
        recordButton.setPreferredSize(new Dimension(100, 100));
        recordButton.setToolTipText(strings[23]);
        recordButton.setIcon(IconLoader.loadIcon(strings[43], strings[18], 100));
        recordButton.setSelectedIcon(IconLoader.loadIcon(strings[45], strings[38], 100));
        recordButton.addActionListener((ActionEvent e) -> onRecordPressed());

        //
        // Pause
        //
        modeGroup.add(pauseButton);
        pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
        recordControlPanel.add(pauseButton);
        pauseButton.setPreferredSize(new Dimension(100, 100));
        pauseButton.setToolTipText(strings[27]);
        pauseButton.setIcon(IconLoader.loadIcon(strings[45], strings[26], 100));
        pauseButton.setSelectedIcon(IconLoader.loadIcon(strings[45], strings[28], 100));
        pauseButton.addActionListener((ActionEvent e) -> onPausePressed());

        //
        // Finish
        //
        modeGroup.add(stopButton);
        stopButton.setBounds(new Rectangle(2, 2, 2, 2));
        recordControlPanel.add(stopButton);
        stopButton.setPreferredSize(new Dimension(100, 100));
        stopButton.setToolTipText(strings[41]);
        stopButton.setIcon(IconLoader.loadIcon(strings[45], strings[30], 100));
        stopButton.setPressedIcon(IconLoader.loadIcon(strings[45], strings[25], 100));
        stopButton.addActionListener((ActionEvent e) -> onFinishPressed());
        //
        // Button panel
        //
        JPanel buttonPane = new JPanel();
        getContentPane().add(buttonPane, strings[29]);
        buttonPane.setLayout(new MigLayout(EMPTY, strings[15], strings[32]));
        //
        // Cancel
        //
        JButton cancelButton = new JButton(strings[42]);
        cancelButton.setActionCommand(strings[20]);
        cancelButton.addActionListener((ActionEvent e) -> onCancelPressed());
        buttonPane.add(cancelButton, strings[6]);

        // Passing null keeps the initial READY state and only applies its enabled and selected
        // flags to the controls.
        updateState(null);
        setVisible(true);
	}

	private void selectDevice(final AudioDevice audioDevice) {
		// A device change reaches the recorder only while one exists. Otherwise the selected combo
		// item is read when startRecording creates the next recorder.
		if (recorder != null && !recorder.getDevice().equals(audioDevice)) {
    		recorder.setDevice(audioDevice);
    	}
	}

	/**
	 * Update UI state.
	 */
	private void updateState(RecordingState newState) {
		// In live mode each case ends with break. When simulated, a case falls through into every
		// later case and finally into default, so the last case applied wins.
		boolean simulated = isSimulated();
		if (newState != null) {
    		this.state = newState;
    	}
		pauseButton.setVisible(false);
		switch (state) {
    		case REINITIALIZING:
				levelMeter.setProgressValue(0);
				levelMeter.setComponentsVisible(false);
				recordButton.setEnabled(false);
				pauseButton.setEnabled(false);
				stopButton.setEnabled(false);
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				stopButton.setSelected(false);
				// Recurses to apply READY at once, so after a reset the record button is usable
				// again straight away. With simulation on, the rest of this switch still runs
				// afterwards.
				updateState(RecordingState.READY);
				if (simulated) {
					;
				} else {
					break;
				}
			case READY:
				deviceComboBox.setEnabled(true);
				outputChooser.setEnabled(true);
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				stopButton.setEnabled(false);
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				stopButton.setSelected(false);
				if (simulated) {
					;
				} else {
					break;
				}
			case PAUSED:
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				stopButton.setEnabled(true);
				recordButton.setSelected(false);
				pauseButton.setSelected(true);
				stopButton.setSelected(false);
				if (simulated) {
					;
				} else {
					break;
				}
			case RECORDING:
				recordButton.setEnabled(true);
				// Shows the pressed-record icon while recording. FINALIZING later swaps it back to
				// the normal icon.
				recordButton.setDisabledIcon(recordButton.getSelectedIcon());
				pauseButton.setEnabled(true);
				stopButton.setEnabled(true);
				recordButton.setSelected(true);
				pauseButton.setSelected(false);
				stopButton.setSelected(false);
				outputChooser.setEnabled(false);
				if (simulated) {
					;
				} else {
					break;
				}
			case FINALIZING:
				levelMeter.setVisible(true);
				levelMeter.setLabelVisible(true);
				// Disables all three mode buttons and the device combo while the recorder
				// finishes. The progress callback re-enables them through REINITIALIZING and
				// READY.
				setControlsEnabled(false);
				recordButton.setDisabledIcon(recordButton.getIcon());
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				stopButton.setSelected(false);
				if (simulated) {
					;
				} else {
					break;
				}
			default:
				Log.LOGGER.error(strings[5]);
		}
        revalidate();
        repaint();
	}

	/**
	 * Record button action handler.
	 */
	private void onRecordPressed() {
		// Sampled before starting, so the selection handling below uses the mode in force when the
		// button was pressed.
		boolean live = isLive();
		if (startRecording()) {
			updateState(RecordingState.RECORDING);
			if (live) {
				return;
			}
		}
		// Reached when starting fails, and also in simulated mode after a successful start.
		// Clearing the group drops the record button's selected look in both cases.
		modeGroup.clearSelection();
	}

	/**
	 * Start recording.
	 */
	private boolean startRecording() {
		// In live mode, each rename step below ends path resolution early, so a renamed path skips
		// the extension check. In simulated mode all steps run in turn.
		boolean live = isLive();
		Path outputFilePath = outputChooser.getPath();
		resolvePath: {
			if (outputFilePath.toFile().isDirectory()) {
				// Tries an empty suffix first, then 1, 2 and so on, until the name does not exist.
				// For example, if the first two candidates exist, the loop stops at suffix 2.
				int fn = 0;
				String base = EMPTY;
				File file;
				do {
					file = new File(outputFilePath.toString() + EMPTY + strings[22] + base + EMPTY + strings[39].toLowerCase());
					fn++;
					base = EMPTY + fn;
				} while (file.exists());
				outputFilePath = Paths.get(file.toString());
				if (live) {
					break resolvePath;
				}
			}
			// Avoids overwriting an existing file. The base name gets the same empty, 1, 2 suffix
			// sequence with a fixed ending, until a free name is found.
			if (outputFilePath.toFile().exists()) {
				int fn = 0;
				String base = EMPTY;
				File file;
				do {
					file = new File(FilenameUtils.getFullPath(outputFilePath.toString()) + EMPTY + FilenameUtils.getBaseName(outputFilePath.toString()) + base + strings[7]);
					fn++;
					base = EMPTY + fn;
				} while (file.exists());
				outputFilePath = Paths.get(file.toString());
				if (live) {
					break resolvePath;
				}
			}
			String extension = FilenameUtils.getExtension(outputFilePath.toString());
			// A path with no extension is rejected with an error dialog and nothing starts. Any
			// other extension is replaced by extensionWithDot, keeping the directory and base
			// name.
			if (!extension.equalsIgnoreCase(labelC)) {
				if (EMPTY.equals(FilenameUtils.getExtension(outputFilePath.toString()))) {
					JOptionPane.showMessageDialog(this, strings[11], strings[36], JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					outputFilePath = Paths.get(FilenameUtils.getFullPath(outputFilePath.toString()) + FilenameUtils.getBaseName(outputFilePath.toString()) + extensionWithDot);
				}
			}
		}
		// Runs with the recorder's progress values. At 100 or more, the dialog resets through
		// REINITIALIZING and lands in READY for another take.
		Consumer<Float> progressListener = (Float progress) -> {
			    levelMeter.setProgress(progress);
			    if (progress >= 100f) {
			    	updateState(RecordingState.REINITIALIZING);
			    }
			};

		if (recorder == null) {
			recorder = new AudioRecorder(devicesByName.get(deviceComboBox.getSelectedItem().toString()), progressListener);
			// A recorder that fails to start is dropped at once, so the next press can try again
			// with a fresh one.
			if (!recorder.start(outputFilePath)) recorder = null;
			return recorder != null;
		} else {
			return false;
		}
	}

	private void onFinishPressed() {
		// Clears the selection before finishing. Stop is a plain button whose look comes from its
		// pressed icon, not from a selected state.
		modeGroup.clearSelection();
		if (finishRecording()) {
    		updateState(RecordingState.FINALIZING);
    	}
	}

	/**
	 * Stop recording.
	 */
	private boolean finishRecording() {
		// Requires a live recorder. Stop is enabled only in the PAUSED and RECORDING states, which
		// follow a successful start. If finish fails, the recorder is kept, so another finish can
		// be tried.
		if (recorder.finish()) {
    		recorder = null;
    		return true;
    	} else {
    		return false;
    	}
	}

	private void onPausePressed() {
		updateState(RecordingState.PAUSED);
		if (canResume()) {
			;
		}
	}

	private boolean canResume() {
		return false;
	}

	/**
	 * Cancel action handler.
	 */
	private void onCancelPressed() {
		// Sets the state field directly without updating the controls. Any running recorder is
		// asked to finish and the result is ignored.
		state = RecordingState.READY;
		if (recorder != null) {
    		recorder.finish();
    	}
		setVisible(false);
	}

	
	private void setControlsEnabled(boolean enabled) {
		// Covers the record, pause and stop buttons, the three members added to modeGroup in the
		// constructor. The output chooser is left as it is.
		for (Enumeration<AbstractButton> em = modeGroup.getElements(); em.hasMoreElements(); ) {
			em.nextElement().setEnabled(enabled);
		}
		deviceComboBox.setEnabled(enabled);
	}

	public static void setSimulated(boolean simulated) {
		RecordingDialog.simulated = simulated;
	}
	
	public static boolean isSimulated() {
		return simulated;
	}
	
	public static boolean isLive() {
		return !isSimulated();
	}

	
	static {
		final String[] table = new String[49];
		int tableIndex = 0;

		// Runs during class initialization, so isSimulated is false until setSimulated is called
		// elsewhere.
		RecordingDialog.setSimulated(false);

		// Strings are stored as length-prefixed chunks in two blobs, each XOR-masked with its own key
		String blob = "3\007V\006+B1\001\fH4\007\035?\032\tJ\002\001\005!\016T\034(\b3\007V\006+3\f5\016\013\005H\005|_wXLC\0333\031/\016\013\005H\005|^wZLC\0333\031/\027=\016O\0073\0319H\022A\n3\0343\001\016CI/\0326\034\005\b\013\005H\005|_wX\004F\027E\037\0063\007V\006+3\026\013\005H\005|^w[LE\0055\t9\020@G\f2\0322\032\0023=!<\bAI3\033#\030\025PI:\007;\r@L\b/N9\007@A\021(\0139\033\tK\007r\n\032\005G\006.\n>\006\007W\022;\001R\f|\0342\013\017V\r5\0000\033@P\006\016\013\005H\005|^wYLC\0333\031/\b3\007V\006+3\f5\005$\005R\f0%.\017H\r9\034w\037\bA\0339N#\000\005\004\0339\r8\032\004M\007;\035w\t\022AI/\017!\r\004\006\032\005G\006.\n\0063\007V\006+3\006+\001J\n9\002\b3=\u007f\016.\001 5\nG\022A\n3\0343\001\016C\017;\024E\033(N%\r\003K\0338\0079\017\r\013\005H\005|^wXLC\0333\031\f\033\024K\031\003\036%\r\023W\f8\005\030\001Q\0329\0058\001Q\0329\b\030\001Q\032918\006\016\013\005H\005|^wYLC\0333\031/\004\033\024K\031\004F\027E\037\0023=\007,\005R\000?\013m\0023=\003?!r\t:\005G\006.\n>\006\007\016\013\005H\005|^wXLC\0333\031/\t\032\005G\006.\n\b\007\016\004F7e?\f3=\u007f4\007\t%\007\027y2\001";
		int blobLength = blob.length();
		int chunkLength = 19;
		// Starts at -1 because the loop increments first. The first chunk therefore starts at
		// index 0 and uses the preset length, while each later chunk's length is the character
		// just after the previous chunk.
		int offset = -1;
		int key = 69;
		boolean secondBlob = false;
		while (true) {
			offset++;
			char[] charArray = blob.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 45;
						break;
					case 1:
						mask = 37;
						break;
					case 2:
						mask = 97;
						break;
					case 3:
						mask = 44;
						break;
					case 4:
						mask = 25;
						break;
					case 5:
						mask = 43;
						break;
					default:
						mask = 18;
						break;
				}
				// Each character is XORed with the blob key combined with a mask that repeats
				// every seven positions, so position 7 uses the same mask as position 0.
				charArray[index] = (char) (charArray[index] ^ (key ^ mask));
				index++;
			} while (index < charArray.length);
			table[tableIndex++] = new String(charArray).intern();
			offset += chunkLength;
			if (offset < blobLength) {
				chunkLength = blob.charAt(offset);
				continue;
			}
			if (secondBlob) {
				break;
			}
			// The second blob has its own key and first-chunk length. Its chunks fill the table
			// after the first blob's, up to the 49 slots.
			blob = "Be&lCj\033pd-%BgXk~,l^e\006Gm&fUn\005mo'kC\bgi$i\0202\0334\005mo'kC\003sm>\rKy<uEv\033bc$aUp\tVi+jBfRjk";
			blobLength = blob.length();
			chunkLength = 20;
			offset = -1;
			key = 41;
			secondBlob = true;
		}
    	strings = table;

    	// These three named constants are read from fixed table slots, so they depend on the order
    	// of the chunks in the two blobs.
    	extensionWithDot = strings[31];
    	labelB = strings[35];
    	labelC = strings[46];
    		
	}

}
