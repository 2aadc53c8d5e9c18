/*
 * Builds and runs a Swing dialog that gathers the parameters for importing a scan image through a
 * ScanSession: the source file, name and resolution, notes and target directory, x/y/z
 * coordinates, options, and a parent scan. The constructor creates the session first, builds the
 * panels in a fixed order and then fills the widgets from the session with refreshFields. Picking
 * an image goes through acceptImage and setImage, which show it in the viewer, and every change
 * runs validateInputs, which alone enables the import button. The import button first processes
 * the session (startImport, which advances the shared stage field) and then runs importScan, which
 * copies the UI coordinates into the session and ends in finishImport. Labels, layout constraints
 * and messages come from a string table that the static initializer fills.
 */
package unnamed;

import imaging.Bindings;
import imaging.ResolutionLevel;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.Vec2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Dialog to handle scan imports and to set import parameters
 *
 */
public class ImportDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 2980663771578329442L;
	private final JPanel dialogPanel = new DialogPanel(this);
	private ScanSession scanSession;

	private int panelHeight = 450;
	private int panelWidth = 400;
	private int viewWidth = 800;

	/**
	 * Global x, y, z of the scan position; refreshFields fills it from the render task,
	 * validateInputs overwrites it from the coordinate fields, and getPosition and
	 * applyCoordinates read it back.
	 */
	private double[] translation = new double[] { 0, 0, 0 };
	double pi = Math.PI;
	private JButton pickFileButton;

	private JButton browseButton;

	private JButton importButton;

	private JButton cancelButton;
	private JComboBox<Path> scanCombo;
	private JPanel topPanel;
	private JPanel notesPanel;
	JPanel optionsPanel;

	private JLabel noteLabel;
	private JLabel pathLabel;
	private JLabel distanceLabel;
	JTextField filePathField;
	private JTextField identifierField;
	private JTextField nameField;
	private JTextField[] coordFields = new JTextField[3];
	private JTextField directoryField;
	private JTextArea descriptionArea;
	private ContentPanel viewerPanel;
	private BufferedImage image = null;
	private File imageFile = null;

	protected JButton openButton;
	private JButton convertButton;
	private JCheckBox optionCheck;
	/**
	 * Import progress: 0 before any processing, then set to startImport's nextStage once a render
	 * task completes (1 from the convert button, 2 from the import button), and lowered from 2
	 * back to 1 by refreshState.
	 */
	private int stage = 0;
	private JComboBox<String> formatCombo;
	private MouseAdapter mouseHandler;
	/**
	 * Set once the viewer panel is in the content pane, so setImage adds the panel only for the
	 * first image.
	 */
	private boolean imageLoaded = false;
	/**
	 * Starting folder for the file choosers; showFileDialog replaces it with the last chosen file.
	 */
	private File lastDirectory = Paths.get(strings[63]).toFile();
	private JButton alignButton;
	private DocumentModel selectedScan;
	/**
	 * Scan transform handed to the session by startImport; taken from the render task on the first
	 * refresh or built by chooseFile, and read by computeTranslation.
	 */
	private Bounds transform;
	
	ImageAnchor overlay;
	/**
	 * Position of the parent scan in scanSession.getScans(); kept in step with scanCombo by its
	 * listener and by selectScan, with -1 meaning none.
	 */
	private int selectedIndex;
	private final DropTarget dropTarget = new FileDropTarget2(this);
	private final InputVerifier verifier = new FormVerifier(this);
	private JCheckBox poiCheck;
	private ImportSource importSource;
	/**
	 * Assigned in the static initializer only after the string table exists, because its
	 * description and extensions come from that table.
	 */
	private static final FileNameExtensionFilter imageFilter;

	@Override
	public boolean handleKey(KeyEvent k) {
		// Returns false while the dialog is not the active window, which leaves the key to other
		// handlers; when active, every key counts as handled, but only Escape acts, in the same
		// way as the cancel button.
		if (!this.isActive()) return false;

		int keyCode = k.getKeyCode();
		switch (keyCode) {
		case KeyEvent.VK_ESCAPE:
			importScan(false);
			break;
		}
		return true;
	}
	
	/**
	 * @return latest position translation
	 */
	public Dimensions getPosition() {
		// Built from the translation array as validateInputs or refreshFields last set it.
		return new Dimensions(translation);
	}

	/**
	 * Constructor for generic import dialog
	 * @param parent parent frame
	 * @param transform matrix transform from acquisition
	 * @param dataType data type
	 * @param currentImage selected scan
	 * @param dataPath data path
	 */
	public ImportDialog(Frame parent, Bounds transform, FileState dataType, @MarkerTag DocumentModel currentImage, String dataPath) {
		super(parent,"",false);
		// The session must exist before any build method runs, because each of them queries it;
		// its workspace comes from the given scan if there is one, otherwise from the application.
		scanSession = ScanSession.create(currentImage != null ? currentImage.getWorkspace() : App.getInstance().getWorkspace(), transform, dataType, dataPath, false);

		dialogPanel.setPreferredSize(new Dimension(panelWidth, panelHeight));
		dialogPanel.setMinimumSize(new Dimension(panelWidth,panelHeight));
		selectedScan = currentImage;

		setMinimumSize(new Dimension(panelWidth + 10, panelHeight));
		
		setTitleForType(dataType);

		getContentPane().setLayout(new BorderLayout());
		dialogPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(dialogPanel, strings[18]);
		dialogPanel.setLayout(new MigLayout("", strings[72], strings[103]));


		// Build order matters: buildCoordPanel creates openButton, which buildOptionsPanel enables
		// or disables, and buildOptionsPanel creates optionCheck, which buildButtonPanel reads
		// through updateImportButton.
		buildInfoPanel();
		buildNotesPanel();
		buildCoordPanel();

		viewerPanel = new ContentPanel(null, "", strings[73], new Color (128,128,128));
		viewerPanel.setPreferredSize(new Dimension(viewWidth,panelHeight));
		
		
		buildOptionsPanel();
		buildButtonPanel();
		
		// Must run after importButton exists, because refreshFields ends in validateInputs, which
		// enables or disables that button.
		refreshFields(true);
		

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		// Showing the dialog also registers it with AppContext3 through the overridden setVisible.
		setVisible(true);

	}


	public ImportDialog(Frame parent, Bounds transform, FileState dataType, String dataPath) {
		this(parent,transform,dataType,null,dataPath);
	}

	public ImportDialog(Frame parent, Bounds mat, ImportSource item) {
		this(parent,mat,FileState.POI,null,item.getPath());
		// Assigned after the delegated constructor has already shown the dialog; finishImport
		// reads it to show or open the source after a successful import.
		this.importSource = item;
	}
	
	@ShapeMarker private AppContext3 getSettings() {
		return AppContext3.getInstance();
	}

	private void setTitleForType(FileState dataType) {
		String title;
		// VIRTUAL and POI get their own titles; every other data type shares one.
		switch(dataType) {
		case VIRTUAL: title = strings[67]; break; 
		case POI: title = strings[46]; break; 
		default:
			title = strings[87]; break; 
		}
		setTitle(Localizer.localize(title));
	}
	private void buildInfoPanel() {

		
		topPanel = new JPanel();
		topPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), 
				Localizer.localize(strings[59]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dialogPanel.add(topPanel, strings[66]);

		LayoutManager layout = new MigLayout("", strings[31], strings[37]);
		topPanel.setLayout(layout);
		String filePathText = scanSession.isInternal() ? strings[81] : Localizer.localize(strings[29]);
		FileState type = getDataType();
		// POI imports have no file to pick, so the path field and pick button exist only for other
		// types, and later code checks filePathField and pickFileButton for null for this reason.
		if (type != FileState.POI) {
			JLabel filePathLabel = new JLabel(filePathText);
			topPanel.add(filePathLabel, strings[60]);

			filePathField = new JTextField();
			filePathField.setToolTipText(Localizer.localize(strings[12]));
			filePathField.setDropTarget(dropTarget);
			filePathField.setInputVerifier(verifier);
			filePathField.setFont(new Font(strings[24], Font.PLAIN, 11));
			filePathField.setColumns(10);
			// The field cannot be typed into; it changes only through the pick button, drag and
			// drop, or code, and the document listener below reacts to each change.
			filePathField.setEditable(false);
			topPanel.add(filePathField, strings[21]);

			filePathField.getDocument().addDocumentListener(new PathFieldListener(this));	
			
			pickFileButton = createPickButton();					
			topPanel.add(pickFileButton, strings[51]);
		}

		String nameLabelText = Localizer.localize(strings[10]);
		String dataIdText = Localizer.localize(strings[109]);

		// cloud id
		JLabel cloudIdLabel = new JLabel(dataIdText);
		topPanel.add(cloudIdLabel, strings[82]);

		identifierField = new JTextField(scanSession.getDirectory().toString());
		identifierField.setToolTipText(Localizer.localize(strings[92]));
		identifierField.setEditable(false);
		identifierField.setFont(new Font(strings[45], Font.PLAIN, 11));
		identifierField.setColumns(10);
		topPanel.add(identifierField, strings[108]);

		// name
		JLabel nameLabel = new JLabel(nameLabelText);
		topPanel.add(nameLabel, strings[5]);

		nameField = new JTextField("");
		topPanel.add(nameField, strings[52]);
		nameField.setInputVerifier(verifier);
		nameField.setFont(new Font(strings[45], Font.PLAIN, 11));
		nameField.setColumns(10);

		// POI stops here with a checkbox, selected by default, whose state decides in finishImport
		// whether the source is shown through AppContext3 or opened directly; formatCombo stays
		// null for POI.
		if(type == FileState.POI) {

			poiCheck = new JCheckBox(Messages.get(strings[8]));
			topPanel.add(poiCheck, strings[26]);
			poiCheck.setSelected(true);
			return;
		}

		// format dropdown
		JLabel formatLabel = new JLabel(strings[27]);
		topPanel.add(formatLabel, strings[114]);

		// Combo indexes follow the order of ResolutionLevel.values(), which getSelectedFormat
		// relies on.
		formatCombo = new JComboBox<String>(ResolutionLevel.labels());
		formatCombo.setToolTipText(Localizer.localize(strings[11]));
		topPanel.add(formatCombo, strings[91]);

	}

	private void buildNotesPanel() {

		notesPanel = new JPanel();
		notesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.localize(strings[83]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dialogPanel.add(notesPanel, strings[75]);

		MigLayout mig = new MigLayout("",strings[70],strings[14]);
		notesPanel.setLayout(mig);

		noteLabel = new JLabel(Localizer.localize(strings[28]));
		notesPanel.add(noteLabel, strings[50]);

		descriptionArea = new JTextArea();
		notesPanel.add(descriptionArea, strings[19]);

		pathLabel = new JLabel(Localizer.localize(strings[61]));
		notesPanel.add(pathLabel, strings[105]);

		directoryField = new JTextField();
		notesPanel.add(directoryField, strings[15]);
		directoryField.setColumns(10);

		browseButton = createBrowseButton();
		notesPanel.add(browseButton, strings[84]);

	}

	private void buildCoordPanel() {

		// Uses the default locale's number format but forces '.' as the decimal separator, so text
		// that Double.toString writes in refreshFields, such as 12.5, parses back the same way in
		// any locale.
		NumberFormat numberFormatter = DecimalFormat.getNumberInstance(Locale.getDefault());
		DecimalFormat decimalFormatter = (DecimalFormat)numberFormatter;
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		decimalFormatter.setDecimalFormatSymbols(symbols);

		for(int i=0;i<coordFields.length;i++) {
			coordFields[i] = new JFormattedTextField(decimalFormatter);
		}

		@SuppressWarnings("serial")
		JPanel coordPanel = new JPanel(); 
		coordPanel.setLayout(new MigLayout("", strings[35], strings[98]));
		coordPanel.add(new JLabel(Localizer.localize(strings[107])), strings[82]);
		coordPanel.add(coordFields[0], strings[79]);
		coordPanel.add(new JLabel(Localizer.localize(strings[9])), strings[5]);
		coordPanel.add(coordFields[1], strings[93]);
		coordPanel.add(new JLabel(Localizer.localize(strings[62])), strings[114]);
		coordPanel.add(coordFields[2], strings[96]);
		coordPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.localize(strings[13]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// Open viewer button
		openButton = new JButton(Localizer.localize(strings[99]));
		coordPanel.add(openButton, strings[111]);
		// The open button loads a transform from a matrix file, not an image.
		openButton.addActionListener(e -> {
			chooseFile();
		});

		coordPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.localize(strings[40]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dialogPanel.add(coordPanel, strings[57]);
	}

	private void chooseFile() {
		List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
		filters.add(new FileChooser.ExtensionFilter(strings[25], strings[32]));
		ChooserResult result = Dialogs.showFileChooser(FileChooserMode.OPEN_MULTIPLE, null, filters);
		if(result != null && result.isApproved()) {
			Path path = result.getFile().toPath();
			// An invalid path aborts silently and leaves the transform unchanged.
			if(Checks.isInvalid(path)) return;
			Bounds matrix = ImportDialog.readMatrix(path);
			Bounds colorMatrix = ColorMap.createMatrix(null, App.getReference(), true);
			// The file's matrix is placed between colorMatrix and its inverse, which re-expresses
			// it in the frame colorMatrix describes before it becomes the scan transform.
			Bounds correctionMatrix = Environment.invert(colorMatrix);
			transform = Environment.multiply(new Bounds[] { colorMatrix, matrix, correctionMatrix });
			// refreshFields(false) keeps this new transform, since only a true refresh takes it
			// from the render task, and refreshState lowers stage 2 to 1 so the import must be
			// processed again.
			refreshFields(false);
			refreshState();
		}	
	}

	/**
	 * Read import coordinates from file
	 * @param path the file to import
	 * @return matrix read from the file, or null on error
	 */
	public static Bounds readMatrix(Path path) {
		Bounds m = new Bounds();
		try(BufferedReader b = new BufferedReader(new FileReader(path.toFile()))) {
			int newLineCount = 0;
			// Reads at most four lines, one matrix row each; if the file has fewer lines, the
			// remaining rows stay as new Bounds() left them.
			for(String str; newLineCount < 4 && (str = b.readLine()) != null;) {
				// Splitting on runs of whitespace means a blank line yields one empty token and
				// aborts with null, and leading spaces add an empty first token that takes a
				// column; tokens after the fourth are ignored.
				String[] lines = str.split("\\s+");
				if(lines.length < 4) {
					Log.LOGGER.error(strings[80] + lines.length);
					return null;
				}
				for(int n=0; n<4; n++) {
					// A token that does not parse takes the NaN default instead of aborting; for
					// example, the line "1 0 0 5" sets the current row to 1, 0, 0, 5.
					m.setElement(newLineCount, n, NumberParser.parseOrDefault(lines[n], Double.NaN).doubleValue());
				}
				newLineCount++;
			}			
			return m;
		} catch(Exception e) {
			Log.LOGGER.error(Log.format(e));
		}
		return null;
	}

	private void buildOptionsPanel() {
		// Internal sessions get editable options and a blank orientation label; external ones show
		// a disabled orientation label and distance.
		boolean importable = scanSession.isInternal();  

		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.localize(strings[53]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dialogPanel.add(optionsPanel, strings[41]);

		optionsPanel.setLayout(new MigLayout("",strings[38],strings[4]));

		String orientationLabel = importable ? "" : Localizer.localize(strings[48]);
		JLabel label_9 = new JLabel(orientationLabel);
		label_9.setEnabled(!importable);
		optionsPanel.add(label_9, strings[88]);

		distanceLabel = new JLabel("");
		distanceLabel.setEnabled(!importable);
		optionsPanel.add(distanceLabel, strings[104]);
		// Must come after distanceLabel is created; showDistance does nothing for VIRTUAL and POI,
		// which leaves the label empty.
		showDistance(Geom.distance(pi));

		JLabel optionsLabel = new JLabel(Localizer.localize(strings[47]));
		optionsPanel.add(optionsLabel, strings[39]);

		optionCheck = new JCheckBox(Localizer.localize(strings[16]),true);
		optionCheck.setToolTipText(Localizer.localize(strings[49]));
		optionCheck.setEnabled(importable);
		optionCheck.addActionListener(e ->
			refreshState()
		);
		optionCheck.setSelected(true);
		optionsPanel.add(optionCheck, strings[69]);

		alignButton = new JButton(Localizer.localize(strings[30]));
		alignButton.addActionListener(e -> {
			// refreshState runs only if FeatureCheck allows the VIRTUAL feature for the enclosing
			// window.
			if(FeatureCheck.isAvailable(SwingUtilities.getWindowAncestor(this), DemoMode.VIRTUAL, false)) {
				refreshState();
			}
		});	

		openButton.setEnabled(importable);
		alignButton.setEnabled(importable);
		optionsPanel.add(alignButton, strings[112]);
		optionCheck.addActionListener(e -> refreshState());

		// The combo gets its listener only after setListModel has made the initial selection, so
		// that selection sets selectedIndex through selectScan rather than through the listener.
		setListModel(new ScanListModel(this, scanSession.getScanPaths()));
		scanCombo.addActionListener((ae) -> {
			selectedIndex = ((JComboBox<?>) ae.getSource()).getSelectedIndex();
		});
		optionsPanel.add(scanCombo,strings[100]);
	}

	protected void setListModel(ScanListModel model) {
		scanCombo = new JComboBox<>();
		scanCombo.setModel(model);
		scanCombo.setInputVerifier(verifier);
		
		// An empty model leaves the combo with no selection and selectedIndex unchanged.
		if(model.getSize() == 0) { 
			return;
		}
		if(selectedScan == null) {
			scanCombo.setSelectedIndex(0);
		}
		// selectScan finds the scan by its position in scanSession.getScans(), so the combo items
		// built from getScanPaths() must be in the same order.
		selectScan(selectedScan);
	}

	private void buildButtonPanel() {
		boolean importable = scanSession.isInternal();
		// Buttons Panel
		@SuppressWarnings("serial")
		final JPanel buttonPanel = new JPanel(); 
		dialogPanel.add(buttonPanel, strings[58]);

		// Import button
		importButton = new JButton();
		importButton.setIcon(IconLoader.loadIcon(strings[2], strings[34], 12));
		updateImportButton();
		
		importButton.addActionListener((e)-> {
			// On an internal session, the first press processes at the chosen format and moves
			// stage to 2; at stage 2, or on any external session, the press runs the final import.
			if (importable && stage < 2) {
				startImport(getSelectedFormat(),2);
			} 
			else {
				importScan(true);
			}
		} );
		buttonPanel.add(importButton, strings[64]);


		// Cancel button
		cancelButton = new JButton(Messages.get(strings[33]));
		cancelButton.setIcon(IconLoader.loadIcon(strings[42], strings[76], 12));
		cancelButton.addActionListener(e -> {
			importScan(false);
		});
		buttonPanel.add(cancelButton, strings[89]);

		convertButton = new JButton(Messages.get(strings[20]));
		convertButton.setToolTipText(Messages.get(strings[68]));
		convertButton.setIcon(IconLoader.loadIcon(strings[42], strings[54], 16));
		convertButton.setEnabled(importable);
		convertButton.addActionListener(e -> {
			// Convert processes at the fixed 2K level and reaches only stage 1, so the import
			// button still processes before the final import.
			startImport(ResolutionLevel._2K,1);
		});
		buttonPanel.add(convertButton);
	}

	private void refreshState() {
		// Any change after a finished processing step marks it stale by lowering stage 2 to 1;
		// stages 0 and 1 stay as they are.
		if(stage >= 2) {
			this.stage = 1;
		}
		updateImportButton();
	}

	private void updateImportButton() {
		
		String importText = strings[77];

		// External sessions, and internal ones at stage 2, show the localized final import text,
		// while internal ones before stage 2 show the processing text; in every case the option
		// checkbox state is copied into the session.
		if(!scanSession.isInternal() || stage == 2) {
			importButton.setText(Localizer.localize(importText));
			scanSession.setOptionSelected(optionCheck.isSelected());
			return;
		}
		if(stage < 2) {
			importButton.setText(strings[95]);
		}
		scanSession.setOptionSelected(optionCheck.isSelected());
	}

	private void setBusy(int stage) {
		// The parameter hides the stage field: 0 means idle, and any other value disables editing,
		// blocks closing the window and changes the cancel text; formatCombo is null for POI,
		// hence its check.
		this.setDefaultCloseOperation(stage == 0 ? DISPOSE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
		importButton.setEnabled(stage == 0);
		if(alignButton != null) alignButton.setEnabled(stage == 0);
		if(formatCombo != null) formatCombo.setEnabled(stage == 0);
		optionCheck.setEnabled(stage == 0);
		this.convertButton.setEnabled(stage == 0);
		cancelButton.setText(Messages.get(stage == 0 ? strings[44] : strings[97]));
	}

	/**
	 * @return selected format 
	 */
	private ResolutionLevel getSelectedFormat() {
		// Relies on the combo index matching the ResolutionLevel ordinal.
		return ResolutionLevel.values()[formatCombo.getSelectedIndex()];
	}

	/**
	 * Import the file
	 * @param format desired resolution level
	 * @param nextStage stage to set once the import is complete
	 */
	private void startImport(ResolutionLevel format,int nextStage) {
		// Resolution and transform are set before processing so that process() uses them.
		scanSession.setResolution(format);
		scanSession.setTransform(transform);

		// With no render task nothing changes; with an incomplete one the stage stays the same and
		// only the button text is refreshed.
		runImportAsync().thenRunAsync(() -> {
			if(scanSession.getRenderTask() == null) return;
			if(scanSession.getRenderTask().isComplete()) {
				stage = nextStage;
			}
			updateImportButton();
		});
	}

	private CompletableFuture<Void> runImportAsync() {
		// Controls stay disabled until onImportDone re-enables them and reloads the fields from
		// the session's render task.
		setBusy(1);
		return scanSession.process().thenRunAsync(this::onImportDone);
	}

	private void onImportDone() {
		setBusy(0);
		refreshFields(false);
	}

	/**
	 * @param applyWFOffset whether to translate world frame offset
	 * @return current position
	 */
	public Dimensions computeTranslation(boolean applyWFOffset) {
		Dimensions transl = new Dimensions();
		// The translation comes from the current transform; with applyWFOffset it is also mapped
		// through ColorMap.toGlobal.
		Environment.extractTranslation(transl, transform);
		// offset world origin
		if(applyWFOffset) {
			transl = ColorMap.toGlobal(transl, (ColorMap)null, (Entity)null);
		}
		return transl;
	}

	private void refreshFields(boolean refreshImage) {
		boolean importable = scanSession.isInternal();
		boolean virtualFile = this.getDataType() == FileState.POI;
		
		String nameText = scanSession.getName();
		if(refreshImage) {
			// A name that fails validation only produces a message; the fields are filled in
			// either case.
			checkSetting(false, nameText);
			String fileNameText = nameText + ImageRenderTask.imageFormat.getExtension(); 
			// Target path is the session directory plus the name plus the image format's
			// extension.
			Path filePath = scanSession.getDirectory().resolve(fileNameText);
			nameField.setText(nameText);
			if(formatCombo != null) {
				// Internal sessions preselect the session's resolution and refresh the stage on
				// change; external ones lock the combo at its first entry until setImage picks a
				// format from the image height.
				if(importable) {
					formatCombo.setSelectedItem(scanSession.getResolution().getLabel());
					formatCombo.addActionListener(ae -> refreshState());
				}
				else {
					formatCombo.setSelectedIndex(0);
					formatCombo.setEnabled(false);
				}
			}
			if(filePathField != null) {
				filePathField.setText(importable ? filePath.toString() : "");
			}
		}
		if(this.pickFileButton != null) this.pickFileButton.setEnabled(!importable);
		ImageRenderTask item = scanSession.getRenderTask();
		if(item != null) {
			// Only the initial refresh takes the transform from the render task, so a matrix
			// loaded by chooseFile survives later refreshes.
			if(refreshImage) transform = item.getTransform();
			
			
			Bounds temp = item.getTransform();
			Dimensions transl = new Dimensions();
			// A new Dimensions is run through the task transform and mapped to global coordinates;
			// the values pass through float, so for example 0.1 shows as 0.10000000149011612 in
			// the coordinate fields.
			temp.transform(transl);
			
			Dimensions globalOrigin = ColorMap.toGlobal(transl, (ColorMap)null, (Entity)null);
			translation[0] = (float)globalOrigin.x;
			translation[1] = (float)globalOrigin.y;
			translation[2] = (float)globalOrigin.z;
			
			
			
			// The session's inverted original color image is shown without an anchor, which clears
			// the overlays and the mouse handler.
			BufferedImage m = item.getImageSet().get(ImageFormat2.COLOR_ORIG_INVERTED).toImage();
			if(m != null)  {
				setImage(m, null, false);
			}

			// Preselects the scan found at that position, unless the constructor was given one.
			findMatchingScan(transl);
		}

		for(int i=0;i<coordFields.length;i++) {
			String s = Double.toString(translation[i]);
			coordFields[i].setText(s);
			coordFields[i].setInputVerifier(verifier);
			// Coordinates are editable only for external sessions that are not POI.
			coordFields[i].setEnabled(!importable && !virtualFile);
		}

		// Validation here also writes the field values back into translation and the name into the
		// session.
		this.validateInputs();
		this.pack();

	}

	public boolean findMatchingScan(Dimensions translation) {
		DocumentModel h = HandlerLookup.findHandler(translation);
		// Succeeds only when the constructor got no scan and a handler exists at the position; the
		// combo then selects its path, and the combo listener turns that into selectedIndex.
		if(this.selectedScan == null && h != null) {
			scanCombo.setSelectedItem(h.toPath(false));
			return true;
		}
		return false;
	}

	final void fitToContent() {
		// Keeps the current width and sets the height to the panel's minimum layout height plus
		// 35, so 400 becomes 435; the resize is queued on the event thread.
		Dimension d = dialogPanel.getLayout().minimumLayoutSize(dialogPanel);
		d.width = getSize().width;
		d.height += 35;
		final Dimension d2 = d;
		SwingUtilities.invokeLater(() -> setSize(d2));
	}
	
	final void validateInputs() {
		boolean fieldsOk = true;
		String value = "";
		for(int i=0;i<coordFields.length;i++) {
			value = coordFields[i].getText();
			// An empty coordinate ends the loop and fails validation; fields before it have
			// already updated translation, so "1.5" followed by "" stores 1.5 as x and leaves y
			// and z unchanged.
			if(value.isEmpty()) {
				fieldsOk = false;
				break;
			}
			Number d = NumberParser.parse(value);
			translation[i] = d.doubleValue();
		}
		String nameField2 = nameField.getText();
		Path filePathField2 = Paths.get(filePathField == null ? strings[55] : filePathField.getText());
		// The name is pushed into the session on every validation, even when it fails.
		scanSession.setName(nameField2);
		
		boolean pathMissing = nameField2.isEmpty();
		// Here VIRTUAL and POI count as importable; every other type also needs a non-empty
		// distance label, which showDistance never fills for VIRTUAL or POI.
		boolean importable = 
				this.getDataType() == FileState.VIRTUAL || this.getDataType() == FileState.POI;
		
		if (pathMissing ||
				!importable && this.distanceLabel.getText().isEmpty() ||
				filePathField2.toString().isEmpty() ||
				Checks.isInvalid((Path)this.scanCombo.getSelectedItem())) {
			fieldsOk = false;
		}
		// Enabled only when every coordinate is present and the name, distance, path and
		// selected-scan checks all pass.
		importButton.setEnabled(fieldsOk);
	}


	private JButton createPickButton() {
		JButton button = new JButton(strings[101]);
		button.setToolTipText(Localizer.localize(strings[85]));
		button.addActionListener(e -> {
			// The pick button's label tag makes showFileDialog pass the chosen file to
			// acceptImage.
			showFileDialog(e, Localizer.localize(strings[74]), lastDirectory, strings[110]);
		});
		return button;
	}

	private JButton createBrowseButton() {
		JButton button = new JButton(strings[6]);

		button.setToolTipText(Localizer.localize(strings[1]));
		button.addActionListener(e -> {
			// The browse button passes its own label tag, which showFileDialog compares against
			// table entries to decide what to do with the choice.
			showFileDialog(e, Localizer.localize(strings[113]), lastDirectory, strings[65]);
		});
		return button;
	}

	/**
	 * Create chooser
	 */
    private boolean showFileDialog(ActionEvent e, String windowTitle, File lastDirectory, String buttonLabel) {

    	ExtendedFileChooser fileDialog = new ExtendedFileChooser(lastDirectory);
    	
        fileDialog.setDialogTitle(windowTitle);
        fileDialog.setMultiSelectionEnabled(true);

        fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // The image filter is offered only when the label matches one table entry; the all-files
        // filter is always available.
        if(buttonLabel.equals(strings[3])) {
        	
        	fileDialog.addChoosableFileFilter(ImportDialog.imageFilter);
        }
        fileDialog.setAcceptAllFileFilterUsed(true);

        if (fileDialog.showDialog(this, Localizer.localize(strings[106])) == JFileChooser.APPROVE_OPTION) {
            // Multi-selection is on, but only getSelectedFile is used.
            File file = fileDialog.getSelectedFile();

            // The pick tag sends the file to acceptImage and returns false on rejection without
            // updating lastDirectory; the other tag writes the absolute path into the directory
            // field.
            if (buttonLabel.equals(strings[110])) {
            	if(!acceptImage(file.toPath())) {
            		return false;
            	}
            }
            else if (buttonLabel.equals(strings[22])) {
            	String absolutePath = file.getAbsolutePath();
				this.directoryField.setText(absolutePath);
            }
            // lastDirectory becomes the chosen file itself, not its parent folder, and the next
            // chooser starts from it.
            this.lastDirectory = file;
        }

    	// Cancelling the chooser also returns true; false means only that an image was rejected.
    	return true;
    }

	@Override
	public void setVisible(boolean visible)
	{
		// Registers the dialog, which is a KeyHandler, while it is shown and unregisters it when
		// hidden; super.setVisible runs after either step.
		AppContext3 settings = getSettings();
		if(visible)
		{
			settings.register(this);
		}
		else
		{
			settings.unregister(this);
		}
		super.setVisible(visible);
		
	}

	/**
	 * @param filePath file path
	 * @return whether accepted
	 */
	final boolean acceptImage(Path filePath) {

		// An invalid path is rejected before any loading.
		if(Checks.isInvalid(filePath)) {
			return false;
		}

		BufferedImage m = Bindings.images.load(filePath).toImage();

		// Images at least as wide as the cache limit need the UHD setting and become UHD data,
		// while narrower ones become PANO; a too-wide image without UHD is rejected with a message
		// and the data type stays unchanged.
		if(m.getWidth() >= ImageSettings.getMaxCacheSize()) {
			if(!getSettings().isUhdEnabled())
			{
				JOptionPane.showMessageDialog(this, strings[90], strings[56], JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			else {
				scanSession.setDataType(FileState.UHD);
			}

		}
		else {
			scanSession.setDataType(FileState.PANO);
		}

		// An accepted image is shown with a movable anchor.
		return setImage(m, filePath, true);
	}

	FileState getDataType() {
		// The data type lives in the session and changes when acceptImage picks UHD or PANO.
		return scanSession.getDataType();
	}
	
	private boolean setImage(@MarkerTag BufferedImage image, @MarkerTag Path file, 
			boolean createAnchor) {

		if(image == null) {
			return false;
		}

		// The file and image are stored before the validity check below.
		if(file != null) {
			this.imageFile = file.toFile();
		}
		this.image = image;
		int width = image.getWidth();
		int height = image.getHeight();

		if(!ScanSession.isValidImage(image)) {
			
			JOptionPane.showMessageDialog(this, strings[71], strings[94], JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// The viewer is added with the first image only, which raises the minimum size to 1200 by
		// 450 with the default widths.
		if(!imageLoaded) {
			viewerPanel.setSize(viewWidth, this.getHeight());
			this.setMinimumSize(new Dimension(viewWidth + panelWidth, panelHeight));
			getContentPane().add(viewerPanel, strings[43]);
			imageLoaded = true;
		}

		viewerPanel.showImage(ImageUtil.toDisplayImage(image));

		if(createAnchor) {
			if(this.overlay != null) {
				viewerPanel.clearOverlays();
			}
			overlay = new ImageAnchor(image);
			// The anchor starts at the image centre using integer division, so a 4001 by 2000
			// image gives (2000, 1000).
			overlay.setPosition(new Vec2(width / 2, height / 2));
			viewerPanel.addOverlay(0, overlay, true);
			// The previous handler is removed before a new one is made, so only one handler
			// listens at a time.
			if(this.mouseHandler != null) {
				viewerPanel.removeMouseListener(mouseHandler);
			}
			mouseHandler = new ImageMouseListener(this, image);
		}
		else {
			// Without an anchor, overlays and handler are dropped; the addMouseListener call below
			// then receives null, which AWT ignores.
			overlay = null;
			viewerPanel.clearOverlays();
			mouseHandler = null;
		}
		viewerPanel.addMouseListener(mouseHandler);	

		if(!scanSession.isInternal()) {
			String baseName = FilenameUtils.getBaseName(file.getFileName().toString());
			this.nameField.setText(baseName);
			// External sessions take the name, format and path from the file; the format index is
			// one less than the ordinal of the KeyType chosen for the image height.
			formatCombo.setSelectedIndex(KeyType.forHeight(this.image.getHeight()).ordinal()-1);
			this.filePathField.setText(file.toString());
		}

		this.validateInputs();	

		this.setLocationRelativeTo(this.getParent());
		this.revalidate();
		pack();
		return true;
	}

	/**
	 * Display distance from the origin
	 * @param distance distance shown with 2 decimal places
	 */
	private void showDistance(double distance) {
		// VIRTUAL and POI show no distance, which also exempts them from the distance check in
		// validateInputs.
		if (getDataType() == FileState.VIRTUAL ||
				getDataType() == FileState.POI) return;
		
		// Always two decimals with the separator shown, using the default locale's symbols, so
		// 3.14159 becomes "3.14" before the suffix from the table is added.
		NumberFormat numberFormatter = new DecimalFormat();
		DecimalFormat decimalFormatter = (DecimalFormat)numberFormatter;
		decimalFormatter.setMaximumFractionDigits(2);
		decimalFormatter.setMinimumFractionDigits(2);
		decimalFormatter.setDecimalSeparatorAlwaysShown(true);
		String format = numberFormatter.format(distance);
		
		if(distanceLabel != null)
			distanceLabel.setText(format + strings[7]);
	}

	/**
	 * Import scan (embedded or external session and resource)
	 * @param doImport import resource and session
	 * @return future
	 */
	private CompletableFuture<Void> importScan(boolean doImport) {
		// A non-zero import count means the session has already imported something.
		boolean isImported = scanSession.getImportCount() != 0;

		if(!doImport) {
			// Cancelling after an import only restores the idle controls and keeps the dialog
			// open; before any import it detaches the mouse handler and disposes the dialog.
			if(isImported) {
				setBusy(0);
				return CompletableFuture.completedFuture(null);
			}

			// Remove mouse handler
			if(this.viewerPanel != null && mouseHandler != null) {
				viewerPanel.removeMouseListener(mouseHandler);
			}
			this.dispose();
			return CompletableFuture.completedFuture(null);
		}

		ItemSink tracker = ProgressFactory.createReporter(strings[23]);
		DocumentModel parent = getSelectedScan();
		// The final import runs with the chosen image, its file and the parent scan at
		// selectedIndex, and reports progress to the tracker.
		CompletableFuture<Void> future = scanSession.runImport(image, imageFile, parent, doImport, tracker);
		// Controls stay disabled until finishImport, which runs at once if runImport returned no
		// future, otherwise after the future completes.
		setBusy(2);
		// Copies the description, the directory and, for external sessions, the UI coordinates
		// into the session.
		applyCoordinates();
		if(future == null) {
			finishImport(tracker);
			return future;
		}
		future.thenRunAsync(() -> finishImport(tracker));
		return future;
	}

	/**
	 * Apply coordinates from UI to external scans
	 */
	private void applyCoordinates() {
		scanSession
				.setDescription(descriptionArea.getText())
				.setDirectory(directoryField.getText());
		// Internal sessions keep the transform from processing; only external ones get a transform
		// built from the UI.
		if(scanSession.isInternal()) // internal
			return;
		
		// A rotation about Z by Geom.angle(pi), converted by CoordinateConverter, with its
		// translation set to the coordinate-field position mapped to local coordinates.
		Bounds matrix = Environment.newBounds();
		matrix.rotZ(Geom.angle(pi));
		Bounds transform2 = CoordinateConverter.convert(matrix);
		Dimensions d = ColorMap.toLocal(this.getPosition(), (Entity)null, (ColorMap)null);
		Camera translation = new Camera(d);
		transform2.setTranslation(translation);
		scanSession.setTransform(transform2);
	}

	/**
	 * Set selected scan in list
	 * @param model Scan
	 */
	protected void selectScan(DocumentModel model) {
		// indexOf gives -1 for a scan that is not in the list, and the combo treats -1 as no
		// selection.
		this.selectedIndex = scanSession.getScans().indexOf(model);
		scanCombo.setSelectedIndex(selectedIndex);
	}

	/**
	 * @return the selected scan
	 */
	protected DocumentModel getSelectedScan() {
		List<DocumentModel> handlers = scanSession.getScans();
		// -1, or an index past the end, yields null, which means no parent.
		return selectedIndex < handlers.size() && selectedIndex != -1 ? handlers.get(selectedIndex) : null;
	}

	private void finishImport(@ShapeMarker ItemSink tracker) {
		// The busy state and tracker are reset whatever the result; a failed import leaves the
		// dialog open for another try.
		boolean success = scanSession.getResult() == BuildResult.SUCCESS;
		setBusy(0);
		tracker.setRunning(false);
		if(!success) {
			return;
		}
		if(this.viewerPanel != null && mouseHandler != null) {
			viewerPanel.removeMouseListener(mouseHandler);
		}
		dispose();
		// After a successful import, the source, if there is one, is shown or opened according to
		// the POI checkbox.
		ImportDialog.importOrShow(importSource, poiCheck != null && poiCheck.isSelected());
	}
	
	private static boolean importOrShow(ImportSource model, boolean withHoster) {
		// Without a source nothing happens; with the checkbox ticked and an AppContext3 instance
		// the source is shown there, otherwise it is opened directly, and the result is always
		// true.
		if(model == null) return true;
		AppContext3 handler = AppContext3.getInstance();
		if(withHoster && handler != null) handler.show(model);
		else model.open(false, true);
		return true;
	}
	
	private boolean checkSetting(boolean required, String name) {
		// When the session rejects the name, a message appears with no parent window.
		if(scanSession.validateName(required, name)) {
			return true;
		}
		JOptionPane.showMessageDialog(null, strings[86]);
		return false;
	}
	
	/**
	 * Table of labels, layout constraints, resource names and messages used throughout the class,
	 * filled once by the static initializer.
	 */
	private static final String[] strings;

	static {
		// Entries are filled in order from two blocks of characters; the first chunk of each block
		// has a fixed length, and each later chunk's length is the character just before it, which
		// the loop skips by pre-incrementing offset.
		String[] decoded = new String[116];
		int count = 0;
		String encoded = "\023\bw\035:\020\u007fl\002do\r\020u#\027n#\035\035b#\036go\r\020u#\002b.\027\005\020\033\u007fm\002\005\020\025qd\024\b\"%K^*\\\024$\b\032\035|oQ1oK\003WV>\002Y\025\021)\027ym\005! \037Xym\005d=\034\013d\002 B\0057\031}fK\034-\020u#\003d<\026\024ew\030n!Y\027v#\005i*Y\021}s\036s;\032-\020u#\030l.\036\0350e\030m*Y\027v#\005i*Y\013sb\037\b)\027cj\005h \027\n\"%Kd\003n8$#M\016\032\035|oQ0oKTwq\036v7\0238\024yd\037!.\f\f\u007fn\020u&\032\031|o\b\003\t\026w\004.\035cw\021\032\035|oQ0oIX\"#C-(\013\027g\007:\027~u\024s;\016\032\035|oQ0oITwq\036v7\t\035\021bf\022u \013\001\0060\025`l\003u\006=\021qo\036f\0244\031dq\030yo\037\021|f\002!gSVd{\005(\f\032\035|oQ0oJX\"#@\007?\027bn\020uu\0067\027df\002;\0130\025qd\024!)\020\024u9\0058\024yd\037\n\"%Kd\003n8$#M\005SVd{\005\006:\031~`\024m\002\026\023\b\"%Kd\003n8$!0\025qd\024roQ\022`d]!%\t\035w/Qu&\037T0s\037fcY\032}sX\n\"%K^*\\\024$#M\b\"%Kd\003n8$\b\032\035|oQ1oH\013:\027\u007fq\025h!\030\fup\016\032\035|oQ1oJTwq\036v7\005\020\033\u007fm\002\006:\035~w\024s\006:\031~`\024m\006=\021qo\036f\0320\025`l\003uo\030X`l\030o;Y\027v#\030o;\034\nup\005\b6\bdj\036o<C\f6\nyf\037u.\r\021\u007fmK\"8\024yd\037!;\021\0350p\022`!Y\f\u007f#\005i*Y\013uo\024b;\034\0340l\037d\b\032\035|oQ1oI\b\032\035|oQ3oI\022\032\035|oQ0oKX\"#@-(\013\027g{\0160\025`l\003uo\026\bdj\036o<\005\030\b`o\b\001W\0170\025qd\024!;\026\0270o\020s(\034\016\032\035|oQ1oKTwq\036v7\025\032\035|oQ1oLTqo\030f!\001Xbj\026i;\004*\033qm\b\032\035|oQ1oI\007?\027|g\024su\002#B\001W\006\r\031w#\036j\t\035\021bf\022u \013\001\016\032\035|oQ1oITwq\036v7\0250\025`l\003uo\030Xfj\003u:\030\0240p\022`!&:\027~u\024s;Y\fxfQh\"\030\037u#\006h;\021\027ewQh\"\t\027bw\030o(Y\021d\b\032\035|oQ0oH\n\"%Kd\003n8$#M!-\020u#\030l.\036\0350j\002!!\026\f0bQw.\025\021t#\001`!\026\nqn\020\006\"\037bl\006\\\0177\0270j\034`(\034X|l\020e*\035\025:\020\u007fl\002do\r\020u#\030l.\036\0350e\030m*\016\032\035|oQ1oHTwq\036v7\006\032\031~`\024m\0060\025`l\003u\003\r\021v\016\032\035|oQ0oHTwq\036v7\0350\026fb\035h+Y\025qw\003h7Y\024ym\024-o\017\031|v\024ruY\0060\025qd\024;\b\032\035|oQ1oH\0057\027df\002\b\032\035|oQ3oK!:\020\u007fl\002do\r\020u#\030l.\036\0350e\030m*Y\027v#\005i*Y\013sb\037\031)\024ub\002do\034\026df\003!.Y\016qo\030eo\027\031}f\r0\025`l\003uo\030Xc`\020o\b\032\035|oQ1oI\n\r\031w#\022`!\032\035|'-\020u#\030l.\036\0350j\002!;\026\0270o\020s(\034Xvl\003!;\021\021c#\035h,\034\026sf\022\032\035|oQ0oMX\"#@-(\013\027g{\037-\020u#\030e*\027\fye\030d=Y\027v#\005i*Y\013sb\037!+\030\fq\016\032\035|oQ0oKTwq\036v7\r0\026fb\035h+Y\021}b\026d\0047\035hw\016\032\035|oQ0oMTwq\036v7\004*\f\u007fs\f\"%K^*\\\024$#MX,\0165\027qgQl.\r\ny{_/a\016\032\035|oQ0oJTwq\036v7\003WV>\003\033\025`\020\"%K^*\\\024$#wq\036v\022\"%";
		int length = encoded.length();
		int chunkLength = 3;
		int offset = -1;
		int xorKey = 94;
		boolean lastBlock = false;
		// each chunk is prefixed by its length and xor-masked with a rotating key
		while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0: mask = 39; break;
				case 1: mask = 38; break;
				case 2: mask = 78; break;
				case 3: mask = 93; break;
				case 4: mask = 47; break;
				case 5: mask = 95; break;
				default: mask = 17; break;
				}
				// Each character is XORed with the block key combined with one of seven masks
				// picked by its position in the chunk, so equal characters at different positions
				// map to different values.
				chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
				i++;
			} while (i < chars.length);
			// Entries are interned, so equal strings share one instance.
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			// When the first block runs out, the second block is loaded with its own key and first
			// length; the loop stops at the end of that block.
			if (offset < length) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// second encoded block
			encoded = "\037\030yjT5jL\b\037\030yjT4jN\006/\030yc\027p\002$G\022\037\030yjT5jM]'&E(-\016\022b~\b8\034agTM\016F\005\025\020ta\021\025\037\030yjT5jIQtj\035c$\004]go\023l>\b\037\030yjT5jN\026?\025zi\007aj\b\025p&\007g+\022]si\030`/\016\b\037\030yjT4jH\004\026\rpa";
			length = encoded.length();
			chunkLength = 8;
			offset = -1;
			xorKey = 91;
			lastBlock = true;
		}
		// strings must be assigned before imageFilter, whose description and extensions come from
		// the table.
		strings = decoded;
		imageFilter = new FileNameExtensionFilter(strings[36], strings[115], strings[0], strings[78], strings[17], strings[102]);
	}
	
}
