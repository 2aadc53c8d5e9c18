/*
 * Shows a modal dialog in which the user picks a project pack, chooses whether its output goes to
 * a new folder or an existing one, sets a path and a UI language, and then records the choice in
 * the settings and the project manager. The constructor first works out the initial status text
 * and builds the panels in a fixed order. It then turns on the listening flag and runs
 * applyLocale, which ends in refreshButtons. refreshButtons is the central pass that reloads the
 * project from the current path, updates the status row, rewrites the derived folder fields and
 * decides whether OK is enabled. Several fields are shared by the helpers and rewritten on every
 * refresh: project, selectedPath, projectPath and listening. Because the dialog is modal,
 * setVisible(true) at the end of the constructor blocks until the dialog is hidden, so callers
 * read saved, getProject and getPath after construction returns.
 */
package unnamed;

import annotations2.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

public class ProjectChooserDialog extends JDialog implements PathChangeListener{


	/**
	 * Table filled by the static initializer; entries are picked by index and used as translation
	 * keys, font family names, icon-loader arguments and layout constraints.
	 */
	private static final String[] strings;
	/**
	 * Hold table entries 34 and 56, the values passed as the first icon-loader argument and as the
	 * font family in most Font constructions below.
	 */
	private static final String strings2;
	private static final String stringsDefault;
	private static final long serialVersionUID = 1L;

	/**
	 * Both come from the constructor. settings supplies paths, locks and folder names, and is
	 * written to by validateNameField and saveProject.
	 */
	private final Defaults           settings;
	private final Profile  projectManager;
	/**
	 * Preset when the constructor receives projectData, otherwise replaced by selectProjectPath
	 * whenever a folder is accepted. Cleared by cancel.
	 */
	private       Pack                          project          = null;
	/**
	 * Normalized path text taken from pathField; rewritten by validateNameField on each refresh
	 * and by saveProject, and returned by getPath.
	 */
	private       String                        projectPath      = "";
	private       String                        statusText       = "";
	/**
	 * Folder chosen with the browse button or restored from a stored entry; while blank,
	 * resolveFolderName falls back to the settings' default folder name.
	 */
	private       String                        selectedPath;
	/**
	 * Becomes true only at the end of a completed saveProject; cancel sets it back to false.
	 */
	public        boolean                       saved            = false;
	private       UUID                          sessionUuid      = null;
	/**
	 * Gate for the listeners: false while the components are still being built and while
	 * selectProjectPath reorders the combo, so refreshButtons, updateOkState, updateVisibility and
	 * the language listener do nothing in those windows.
	 */
	private       boolean                       listening        = false;
	private final JPanel                        contentPanel     = new JPanel();
	private       JButton                       okButton;
	private       JButton                       cancelButton;
	private       JComboBox<ProjectInfo> projectCombo;
	private       JTextField                    pathField;
	private       JTextField                    outputField;
	private       JTextField                    folderField;
	private       JRadioButton                  newRadio;
	private       JRadioButton                  existingRadio;
	private       JLabel                        statusLabel;
	private       JLabel                        statusIcon;
	private       JLabel                        nameIcon;
	private       JLabel                        newIcon;
	private       JLabel                        existingIcon;
	private       JLabel                        infoLabel;
	private       JLabel                        versionLabel;
	private       JLabel                        pathLabel;
	private       JButton                       browseButton;
	private       LanguageSelector              languageSelector;
	private       String                        languageCode     = "";
	public        String                        languageTag      = "";

	/**
	 * Escape only hides the dialog: project, projectPath and saved keep their values and the
	 * dialog is not disposed, unlike with the cancel button.
	 */
	ActionListener        escapeListener = event -> setVisible(false);
	/**
	 * Makes the new-folder and existing-folder radios mutually exclusive.
	 */
	private final ButtonGroup    modeGroup = new ButtonGroup();
	private JPanel                 newPanel;
	private JPanel                 existingPanel;
	private JPanel                 comboPanel;
	private JLabel                 headerLabel;
	private JButton                openButton;
	private JButton                openFileButton;


	/**
	 * True when no project was passed in: the combo is then editable and filled from the manager,
	 * and the open buttons are enabled. False locks the dialog to the given project.
	 */
	private boolean enabledFlag;
	/**
	 * Read once in the constructor. It selects the alternate icon, title and OK labels, and it is
	 * the only case in which openFileButton is created.
	 */
	private boolean advancedMode;


	public Pack getProject() {
		return project;
	}

	public String getPath() {
		return projectPath;
	}

	public UUID getSessionUuid() {
		return sessionUuid;
	}




	public ProjectChooserDialog(Defaults settings, Profile projectManager,
								Pack projectData) {
		// Created without an owner; the modality is raised to APPLICATION_MODAL further down,
		// before the dialog is shown.
		super(null, ModalityType.TOOLKIT_MODAL);
		this.settings = settings;
		this.projectManager = projectManager;
		// The setting lookup returns Object, hence the cast; false is the default when no value is
		// available.
		advancedMode = (boolean)AppContext3.getSetting(AppContext3::isAdvancedMode,false);

		if (projectData != null) {
			this.project = projectData;
			this.enabledFlag = false;
		} else {
			this.enabledFlag = true;
		}

		// Registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape works whichever child
		// component has focus.
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(escapeListener, escapeStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.setResizable(false);

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		final Image image = toolkit
				.getImage(ResourceLocator2.getBaseResourceUrl(
						advancedMode ? strings[7] : strings[4]));
		this.setIconImage(image);

		// Status text source, in order: the current dockable item, then the first of the sorted
		// projects, then a translated empty-list message. Example: with no current item and sorted
		// = [A, B], the text is A's label, a separator and A's detail.
		if (enabledFlag) {
			List<ProjectInfo> sorted = projectManager.getSortedForms();
			DockableItem   currentEntry  = AppContext4.getInstance().getCurrentItem();
			if (currentEntry != null) {
				statusText = currentEntry.getLabel() + this.strings[94] + currentEntry.getDetail();
			} else if (Checks.isEmpty(sorted)) {
				statusText = Localizer.translate(this.strings[19]);
			} else {
				ProjectInfo top = sorted.get(0);
				statusText = top.getLabel() + this.strings[35] + top.getDetail();
			}
		} else {
			// Locked mode, so project is the non-null projectData argument.
			statusText = this.project.getLabel() + this.strings[35] + this.project.getDetail();
		}
		sessionUuid = UUID.randomUUID();
		setModalityType(ModalityType.APPLICATION_MODAL);
		String title = advancedMode ? Localizer.translate(strings[73]) : Localizer.translate(this.strings[26]);
		this.setTitle(title);
		this.setBounds(100, 100, 747, 439);
		Dimension screenSize;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 747x439 window with integer division: on a 1920x1080 screen, x =
		// (1920-747)/2 = 586 and y = (1080-439)/2 = 320.
		this.setLocation((screenSize.width - this.getWidth() / 1) / 2,
				(screenSize.height - this.getHeight() / 1) / 2);
		this.getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, this.strings[80]);
		contentPanel.setLayout(new MigLayout("", strings[14], strings[58]));
		// Order matters. buildStatusRow creates the combo, buildModePanel creates the path field,
		// radios and folder fields, and buildButtons creates OK and Cancel. updateVisibility and
		// applyLocale use all of them, so they must run after these calls.
		buildInfoPanel();
		buildStatusRow();
		buildModePanel();
		buildButtons();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Listening is switched on only after every component exists. The populateCombo selection
		// made during building therefore did not run refreshButtons, and the first real refresh is
		// the one at the end of applyLocale.
		listening = true;
		updateVisibility();
		applyLocale();
		languageSelector.setLanguage(languageCode);
		// Blocks here until the dialog is hidden by OK, Cancel, Escape or closing, because the
		// dialog is modal.
		setVisible(true);
	}

	public ProjectChooserDialog(Defaults settingsManager,
								Profile projectManager) {
		this(settingsManager, projectManager, null);
	}

	/**
	 * Top row: an icon, a header label that stays empty until applyLocale formats it, and a
	 * version label built from BuildInfo. applyLocale later replaces the version tooltip set here
	 * with one built from another key.
	 */
	private void buildInfoPanel() {
		JPanel entryPanel = new JPanel();

		contentPanel.add(entryPanel, this.strings[10]);
		final String mask = this.strings[81];
		entryPanel.setLayout(new MigLayout(Localizer.translate(mask), this.strings[44], this.strings[112]));

		JLabel iconLabel = new JLabel("");
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setIcon(ResourceLocator2.getIcon(true));
		entryPanel.add(iconLabel, this.strings[68]);

		headerLabel = new JLabel("");
		headerLabel.setFont(new Font(this.strings[110], Font.ITALIC, 9));
		headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		entryPanel.add(headerLabel, this.strings[43]);

		versionLabel = new JLabel("");
		String buildText = this.strings[97] + BuildInfo.getVersion() + " " + BuildInfo.getBuildTime() + " ";
		versionLabel.setText(buildText);
		versionLabel.setToolTipText(
				Localizer.translate((this.strings[99])) + settings.getDescription());
		versionLabel.setFont(new Font(this.strings[56], Font.ITALIC, 9));
		// 4 is SwingConstants.RIGHT.
		versionLabel.setHorizontalAlignment(4);
		entryPanel.add(versionLabel, this.strings[109]);
	}

	/**
	 * Row with the info label, the status text and icon, the project combo and the open button. In
	 * advanced mode an open-file button is also created, but it is added to the panel only when
	 * the device flag is enabled.
	 */
	private void buildStatusRow() {

		comboPanel = new JPanel();
		contentPanel.add(comboPanel, this.strings[53]);
		comboPanel.setLayout(new MigLayout("", strings[107], strings[118]));
		infoLabel = new JLabel("");
		comboPanel.add(infoLabel, this.strings[9]);
		infoLabel.addMouseListener(new InfoLabelMouseListener(this));
		infoLabel.setIcon(
				IconLoader.loadIcon(this.strings[40], this.strings[3], 16));
		statusLabel = new JLabel(this.strings[11] + statusText);
		comboPanel.add(statusLabel, this.strings[28]);

		statusLabel.setAlignmentX(4.0F);
		statusLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		statusLabel.setFont(new Font(this.strings[56], Font.BOLD, 12));
		statusIcon = new JLabel("");
		comboPanel.add(statusIcon, this.strings[1]);
		statusIcon.setIcon(
				IconLoader.loadIcon(this.strings[34], this.strings[38], 12));
		buildProjectCombo();
		openButton = new JButton("", IconLoader.loadIcon(this.strings[34], this.strings[48], 16));
		openButton.addActionListener(e -> chooseProjectFile());
		comboPanel.add(openButton, this.strings[108]);
		openButton.setEnabled(enabledFlag);
		// Outside advanced mode openFileButton stays null, which is why applyLocale checks it
		// before use.
		if (!advancedMode) {
			return;
		}
		openFileButton = new JButton("", IconLoader.loadIcon(this.strings[34], this.strings[32], 16));
		// openExistingProject returns false both when the chooser is cancelled and when the chosen
		// file does not load against the schema, so either case shows the error.
		openFileButton.addActionListener(e -> {
			if (!openExistingProject()) {
				showError();
			}
		});
		openFileButton.setEnabled(enabledFlag);
		if (DeviceFlags.MSCREATOR.isEnabled())
			comboPanel.add(openFileButton, this.strings[64]);
	}

	/**
	 * Logs the translated message, then shows it in a modal error box whose title is an
	 * untranslated table entry.
	 */
	private void showError(){
		String message = Localizer.translate(strings[72]);
		Log.LOGGER.error(message);
		JOptionPane.showMessageDialog(this,
				message,
				strings[100],
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Bordered panel holding the path and language rows, the new-folder part (radio, icon,
	 * read-only output field) and the existing-folder part (radio, icon, read-only folder field,
	 * browse button), plus the name icon.
	 */
	private void buildModePanel() {
		JPanel modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

		contentPanel.add(modePanel, this.strings[91]);
		modePanel.setLayout(new MigLayout("", strings[83], strings[115]));
		buildPathRow(modePanel);
		buildLanguageRow(modePanel);
		newPanel = new JPanel();
		modePanel.add(newPanel, this.strings[41]);
		newPanel.setLayout(new MigLayout(this.strings[51], strings[111], strings[17]));
		newRadio = new JRadioButton(Localizer.translate((this.strings[106])));
		newPanel.add(newRadio, this.strings[76]);
		modeGroup.add(newRadio);
		// Each radio enables its own field and recomputes with valid=true, which re-enables both
		// radios even if the last refresh had disabled them.
		newRadio.addActionListener(e -> {
			outputField.setEnabled(newRadio.isSelected());
			updateOkState(true);
		});
		newRadio.setFont(new Font(this.strings[56], Font.ITALIC, 11));
		newRadio.setVerticalAlignment(SwingConstants.TOP);
		newRadio.setText(Localizer.translate((this.strings[93])));
		newIcon = new JLabel("");
		newPanel.add(newIcon, this.strings[116]);
		newIcon.setIcon(IconLoader.loadIcon(strings[34], this.strings[49], 12));
		outputField = new JTextField("");
		styleReadOnlyField(outputField, (this.strings[31]));
		newPanel.add(outputField, this.strings[82]);
		existingPanel = new JPanel();
		modePanel.add(existingPanel, this.strings[13]);
		existingPanel.setLayout(new MigLayout(this.strings[84], strings[18], strings[89]));
		existingRadio = new JRadioButton(Localizer.translate((this.strings[90])));
		existingPanel.add(existingRadio, this.strings[29]);
		existingRadio.addActionListener(e -> {
			folderField.setEnabled(existingRadio.isSelected());
			updateOkState(true);
		});
		// The existing-folder mode is selected by default; updateVisibility may change this from
		// the settings.
		existingRadio.setSelected(true);
		modeGroup.add(existingRadio);

		existingRadio.setFont(new Font(this.strings[56], Font.ITALIC, 11));
		existingRadio.setVerticalAlignment(SwingConstants.TOP);
		existingIcon = new JLabel("");
		existingIcon.setIcon(IconLoader.loadIcon(strings[34], this.strings[49], 12));
		existingPanel.add(existingIcon, this.strings[116]);
		folderField = new JTextField("");
		styleReadOnlyField(folderField, (this.strings[21]));
		existingPanel.add(folderField, this.strings[113]);
		browseButton = new JButton("");
		browseButton.setIcon(IconLoader.loadIcon(strings[34], this.strings[25], 16));

		existingPanel.add(browseButton, this.strings[102]);
		browseButton.setToolTipText((Localizer.translate(this.strings[114])));
		browseButton.addActionListener(e -> browseFile());
		nameIcon = new JLabel("");
		nameIcon.setIcon(IconLoader.loadIcon(strings[34], this.strings[49], 12));
		modePanel.add(nameIcon, this.strings[74]);
	}

	/**
	 * Opens a directory-only chooser seeded with the shown folder. Cancelling leaves selectedPath
	 * unchanged. A chosen folder becomes selectedPath as an absolute path, and the folder field is
	 * rederived from it through existingProjectPath.
	 */
	private void browseFile() {
		final String path = folderField.getText();
		File inputFolder = new File(path);
		ExtendedFileChooser projectFileChooser = new ExtendedFileChooser(inputFolder);
		projectFileChooser.setDialogTitle(Localizer.translate(this.strings[15]));
		projectFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		projectFileChooser.setAcceptAllFileFilterUsed(false);
		File selectedFolder = null;
		if (projectFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			selectedFolder = projectFileChooser.getSelectedFile();
		}
		if (selectedFolder == null)
			return;
		selectedPath = selectedFolder.getAbsolutePath();
		refreshPaths();
		updateOkState(true);
	}

	/**
	 * Shows the manager's active path, or the settings' default path when the active path is
	 * blank.
	 */
	private void buildPathRow(JPanel entryPanel) {
		pathField = new JTextField("");
		pathField.setHorizontalAlignment(SwingConstants.CENTER);
		pathField.setToolTipText((Localizer.translate(this.strings[85])));
		pathField.addKeyListener(new ResetKeyListener(this));
		pathLabel = new JLabel(
				Localizer.translate(this.strings[95]));
		pathLabel.setFont(new Font(strings[56], Font.BOLD, 12));
		entryPanel.add(pathLabel, this.strings[12]);
		String activePath = projectManager.getActivePath();
		String start  = settings.getDefaultPath();
		if ((Checks.isBlank(activePath))) {
			pathField.setText(start);
		} else {
			pathField.setText(activePath);
		}
		pathField.setFont(new Font(this.strings[56], Font.BOLD, 14));
		pathField.setColumns(10);
		entryPanel.add(pathField, this.strings[5]);
	}

	/**
	 * The contentPanel parameter shadows the field; it is the mode panel passed in by
	 * buildModePanel.
	 */
	private void buildLanguageRow(JPanel contentPanel) {
		languageSelector = new LanguageSelector();
		languageSelector.setVisible(true);
		languageSelector.addActionListener(evt -> {
			// Ignored while listening is off. Otherwise the selected tag becomes the Localizer
			// locale, is published on the event bus, and all texts are reapplied.
			if (listening) {
				languageTag = languageSelector.getLanguage();
				Locale locale = new Locale(languageTag);
				Localizer.setLocale(locale);
				EventBus.publishLocale(locale);
				applyLocale();
			}
		});
		contentPanel.add(languageSelector, this.strings[101]);
	}

	/**
	 * Makes a text field look like a label: not editable, no border, transparent. It stays
	 * selectable as text and is enabled or disabled by the mode logic.
	 */
	private void styleReadOnlyField(JTextField field, String tooltipKey) {
		field.setEditable(false);
		field.setBorder(null);
		field.setBackground(null);
		field.setOpaque(false);
		field.setFont(new Font(this.strings[56], Font.PLAIN, 11));
		field.setColumns(10);
		field.setToolTipText( Localizer.translate(tooltipKey));
	}

	private void buildButtons() {
		JPanel buttonPanel = new JPanel();
		// 1 is FlowLayout.CENTER.
		buttonPanel.setLayout(new FlowLayout(1));
		getContentPane().add(buttonPanel, this.strings[65]);
		cancelButton = new JButton(Localizer.translate(this.strings[22]),
				IconLoader.loadIcon(this.strings[34], this.strings[33], 12));
		// Cancel clears the result fields before disposing, so a caller sees saved=false and a
		// null project.
		cancelButton.addActionListener(e -> {
			projectPath = "";
			project = null;
			saved = false;
			setVisible(false);
			dispose();
		});
		cancelButton.setFont(new Font(this.strings[56], Font.PLAIN, 14));
		cancelButton.setActionCommand(this.strings[71]);
		buttonPanel.add(cancelButton);
		String label = advancedMode ? Localizer.translate(this.strings[87]) : Localizer.translate((this.strings[45]));
		okButton = new JButton(label,
				IconLoader.loadIcon(strings[34], this.strings[49], 12));
		okButton.addActionListener(e -> saveProject());
		okButton.setFont(new Font(this.strings[56], Font.BOLD, 14));
		// Starts disabled; updateOkState and refreshButtons turn it on once the folder, name and
		// target path all check out.
		okButton.setEnabled(false);
		okButton.setActionCommand(this.strings[104]);
		buttonPanel.add(okButton);
		// As the default button, Enter triggers saveProject whenever OK is enabled.
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * The combo is editable and enabled only in free mode. In locked mode it just shows the single
	 * entry for the given project.
	 */
	private void buildProjectCombo() {
		projectCombo = new JComboBox<>();
		projectCombo.setEditable(enabledFlag);
		projectCombo.setEnabled(enabledFlag);
		comboPanel.add(projectCombo, this.strings[66]);
		populateCombo();
	}

	/**
	 * Free mode installs the editor, a refresh listener and two drop targets that send dropped
	 * path text to selectPathText, then lists the manager's sorted projects (a null list gives an
	 * empty combo). Locked mode lists only the entry obtained for the given project.
	 */
	private void populateCombo() {
		Vector<ProjectInfo> values = new Vector<>();
		if (enabledFlag) {
			projectCombo.setRenderer(new BasicComboBoxRenderer());
			projectCombo.setEditor(new ProjectComboEditor());
			projectCombo.addActionListener(e -> refreshButtons());
			new FileDropTarget(comboPanel,
					(DropHandler) this::selectPathText);
			new FileDropTarget(projectCombo, (DropHandler) this::selectPathText);
			List<ProjectInfo>  sorted = projectManager.getSortedForms();
			if (sorted != null) {
				for (ProjectInfo info : sorted) {
					values.add(info);
				}
			}
		} else {
			ProjectInfo entry = projectManager.obtainForm(settings, this.project);
			if (entry != null) {
				values.add(entry);
			}
		}
		DefaultComboBoxModel<ProjectInfo> cm = new DefaultComboBoxModel<>(values);
		projectCombo.setModel(cm);
		// Selecting index 0 fires the combo's action listener, but during construction listening
		// is still false, so no refresh runs yet.
		if (!values.isEmpty()) {
			projectCombo.setSelectedIndex(0);
		}
	}

	/**
	 * Blank drops are ignored.
	 */
	private void selectPathText(String raw) {
		if (Checks.isBlank((raw)))
			return;
		selectProjectPath(Paths.get(raw));
	}

	/**
	 * Loads the pack at target and asks the manager for its entry, which obtainForm may create.
	 * Folder and mode are restored only when findForm had already known the project. The entry is
	 * then moved to the top of the combo and selected.
	 */
	private void selectProjectPath(Path target) {
		project = Pack.load(target, false);
		boolean missing = projectManager.findForm(settings.getProfileKey(), project) == null;
		ProjectInfo entry =
				projectManager.obtainForm(settings, project);
		entry.setIdentifier(project.getIdentifier());
		if (!missing) {
			selectedPath = entry.getFolder();
			newRadio.setSelected(entry.isNewProject());
			existingRadio.setSelected(!entry.isNewProject());
		}
		// Listening is off while the item is removed and reinserted, so the combo events from the
		// move do not run refreshButtons halfway. The finally block restores it even if the combo
		// throws.
		listening = false;
		try {
			projectCombo.removeItem(entry);
			projectCombo.insertItemAt(entry, 0);
		} finally {
			listening = true;
		}
		projectCombo.setSelectedIndex(0);
	}

	/**
	 * Lets the user pick a single file, seeded from currentPath. The file must load as a Pack
	 * against Pack.SCHEMA before its pack file is located and opened.
	 */
	private boolean openExistingProject() {
		Path initial = currentPath();
		Messages dlgMsg = new Messages(this.strings[119]);
		File rawFile = Dialogs.chooseFile(FileChooserMode.OPEN_ONE, initial.toFile(), dlgMsg);
		if (rawFile == null)
			return false;
		if (Context2.load(rawFile.toPath(), Pack.class, Pack.SCHEMA) == null)
			return false;
		File packFile = FileResolver.findPackFile(rawFile, false);
		openProjectFile(packFile);
		return true;
	}

	/**
	 * A null file, for example when no pack file was found, is ignored. selectProjectPath reloads
	 * project from the parent folder, so ensureIndex and the refreshes act on that reloaded
	 * object.
	 */
	private void openProjectFile(File keyFile) {
		if (keyFile == null)
			return;
		project = Pack.load(keyFile.toPath(), true);
		Path parentPath = keyFile.toPath().getParent();
		// Puts the folder path into the combo editor so that currentPath now returns it.
		projectCombo.getEditor().setItem(parentPath.toString());
		selectProjectPath(parentPath);
		project.ensureIndex();
		refreshPaths();
		refreshButtons(); // the status and Start follow the project opened (a new folder's index is made just above)
	}

	/**
	 * Opens the chooser with one translated extension filter. A directory result is resolved to
	 * the pack file inside it. The method returns true whenever the chooser was approved, even if
	 * no pack file was found.
	 */
	private boolean chooseProjectFile() {
		Path seed = currentPath();
		List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
		filters.add(new FileChooser.ExtensionFilter(Localizer.translate((this.strings[46])), this.strings[61]));
		Messages dlgMsg    = new Messages(this.strings[20]);
		ChooserResult              response  = Dialogs.showChooser(FileChooserMode.OPEN_ONE, seed.toFile(), "", filters, null, dlgMsg);
		if (!response.isApproved())
			return false;
		File selected = response.getFile();
		if (selected.isDirectory()) {
			selected = FileResolver.findPackFile(selected, false);
		}
		openProjectFile(selected);
		return true;
	}

	/**
	 * True only for a non-empty path naming an existing directory in which FileResolver finds an
	 * existing pack file.
	 */
	private boolean isProjectFolder(Path path) {
		if (Checks.isEmptyPath(path))
			return false;
		File folder = path.toFile();
		if (!folder.isDirectory())
			return false;
		File packFile = FileResolver.findPackFile(folder, false);
		if (packFile == null || !packFile.exists())
			return false;
		return true;
	}

	/**
	 * On success it loads the folder's project, ensures its index and refreshes the derived
	 * fields; otherwise project is left as it was.
	 */
	private boolean acceptFolder() {
		Path path = currentPath();
		if (isProjectFolder(path)) {
			selectProjectPath(path);
			project.ensureIndex();
			refreshPaths();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Prefers the combo editor text over the selected entry, so text typed or dropped in the
	 * editor wins. It falls back to the entry's path, then to Lookup.EMPTY_PATH, and never returns
	 * null. Paths.get throws InvalidPathException when the editor text is not a valid path.
	 */
	@NonNull
	private Path currentPath() {
		ProjectInfo entry = selectedProjectEntry();
		Path seed = Paths.get(projectCombo.getEditor().getItem().toString());
		if (!Checks.isEmptyPath(seed)) {
			return seed;
		} else {
			if (entry != null) {
				return entry.getPath();
			}
		}
		return Lookup.EMPTY_PATH;
	}

	/**
	 * In an editable combo the selected item can be the plain text the user typed; only a
	 * ProjectInfo is returned, and anything else gives null.
	 */
	private ProjectInfo selectedProjectEntry() {
		ProjectInfo result  = null;
		Object  selected = projectCombo.getSelectedItem();
		if (selected instanceof ProjectInfo) {
			result = (ProjectInfo) selected;
		}
		return result;
	}


	/**
	 * ready=true needs a non-null project. refreshButtons passes the result of acceptFolder, which
	 * sets project before it returns true. The not-ready branch paints the status and combo red
	 * and hides the info label.
	 */
	private void updateStatus(boolean ready) {
		String message;
		Color tint;
		if (ready) {
			message = Localizer.translate((this.strings[39]));
			tint = Color.BLACK;
			statusIcon.setIcon(
					IconLoader.loadIcon(this.strings[34], this.strings[49], 12));
			statusText = project.getLabel() + this.strings[35] + project.getDetail();

			infoLabel.setVisible(true);
			infoLabel.setToolTipText((PackTooltip.build(project)));
		} else {
			message = Localizer.translate((this.strings[70]));
			tint = Color.RED;
			statusIcon.setIcon(
					IconLoader.loadIcon(this.strings[34], this.strings[57], 12));
			statusText = Localizer.translate(this.strings[67]);

			infoLabel.setVisible(false);
		}
		statusIcon.setToolTipText(message);
		statusLabel.setForeground(tint);
		statusLabel.setText(statusText);
		statusLabel.setToolTipText(message);
		projectCombo.setForeground(tint);
		projectCombo.setToolTipText(message);
	}

	/**
	 * Runs only once listening is on. When the mode is locked in the settings, only the panel for
	 * the mode settings.isNewProject reports stays visible; for example, true hides existingPanel.
	 */
	private void updateVisibility() {
		if (!listening) {
			return;
		}
		pathField.setEditable(!settings.isPathLocked());
		boolean forceExisting = settings.isNewProject(project);
		newRadio.setSelected(forceExisting);
		if (forceExisting) {
			existingPanel.setVisible(!settings.isModeLocked());
		} else {
			newPanel.setVisible(!settings.isModeLocked());
		}
	}

	/**
	 * Full recompute, in order: enable the fields for the selected mode, try to accept the current
	 * folder, update the status, rewrite the folder fields, validate the name, then decide OK.
	 * Example: valid folder but blank name gives ready=false, so updateOkState(false) disables
	 * both radios and OK.
	 */
	private void refreshButtons() {
		boolean valid = false;
		if (!listening) {
			return;
		}
		outputField.setEnabled(newRadio.isSelected());
		folderField.setEnabled(existingRadio.isSelected());
		browseButton.setEnabled(existingRadio.isSelected());
		valid = acceptFolder();
		updateStatus(valid);
		refreshPaths();
		boolean ready = validateNameField();
		boolean enabled = updateOkState(valid && ready);
		okButton.setEnabled(valid && ready && enabled);
	}

	/**
	 * Re-checks the name and whether the current path is a project folder. Unlike refreshButtons,
	 * it does not reload the project or update the status row.
	 */
	final void revalidateName() {
		boolean ready = validateNameField();
		boolean enabled = false;
		if (ready) {
			Path path = currentPath();
			enabled = isProjectFolder(path);
		}
		updateOkState(enabled);
	}

	/**
	 * Returns false and changes nothing while listening is off. When valid, it enables both
	 * radios, shows the selected mode's icon, disables the other mode's controls, and leaves the
	 * OK decision to updatePathIcon. When invalid, it disables every mode control and OK.
	 */
	private boolean updateOkState(boolean valid) {
		if (!listening) {
			return false;
		}
		outputField.setEnabled(newRadio.isSelected());
		folderField.setEnabled(existingRadio.isSelected());
		browseButton.setEnabled(existingRadio.isSelected());
		if (valid) {
			newRadio.setEnabled(true);
			existingRadio.setEnabled(true);
			boolean createMode = newRadio.isSelected();
			newIcon.setVisible(createMode);
			existingIcon.setVisible(!createMode);
			setExistingPanelEnabled(!createMode);
			boolean pathOk = updatePathIcon(createMode, createMode ? newIcon : existingIcon);
			okButton.setEnabled(pathOk);
			return pathOk;
		}
		newRadio.setEnabled(false);
		outputField.setEnabled(false);
		newIcon.setVisible(false);
		existingRadio.setEnabled(false);
		folderField.setEnabled(false);
		browseButton.setEnabled(false);
		existingIcon.setVisible(false);
		okButton.setEnabled(false);
		return false;
	}

	/**
	 * true means existing-folder mode is active, so the new-folder controls are turned off; false
	 * turns off the existing-folder controls.
	 */
	private void setExistingPanelEnabled(boolean enabled) {
		if (enabled) {
			outputField.setEnabled(false);
			newIcon.setVisible(false);
		} else {
			folderField.setEnabled(false);
			browseButton.setEnabled(false);
			existingIcon.setVisible(false);
		}
	}

	/**
	 * Checks the target folder of the chosen mode. An existing folder passes only if it is
	 * writable. A missing folder passes because saveProject creates it. A failing check shows the
	 * error icon. Example: a read-only existing folder returns false, so OK stays disabled.
	 */
	private boolean updatePathIcon(boolean createMode, JLabel indicator) {
		File keyFile = null;
		if (createMode) {
			keyFile = newProjectPath().toFile();
		} else {
			keyFile = existingProjectPath().toFile();
		}
		boolean filesExist = false;
		if (keyFile != null) {
			// Resets the OK text here, so after any valid refresh this label replaces the one set
			// in applyLocale.
			okButton.setText(advancedMode ? Localizer.translate((this.strings[78])) : Localizer.translate(strings[117]));


			if (keyFile.exists()) {
				indicator.setIcon(
						IconLoader.loadIcon(this.strings[34], this.strings[49], 12));
				indicator.setToolTipText(Localizer.translate((this.strings[16])));
				okButton.setIcon(IconLoader.loadIcon(strings[34], this.strings[49], 12));
				filesExist = keyFile.canWrite();
			} else {
				indicator
						.setIcon(IconLoader.loadIcon(strings[34], this.strings[103], 12));
				indicator.setToolTipText(Localizer.translate((this.strings[75])));
				okButton.setIcon(IconLoader.loadIcon(strings[34], this.strings[88], 12));
				filesExist = true;
			}
		}
		if (!filesExist) {
			indicator.setIcon(
					IconLoader.loadIcon(this.strings[34], this.strings[69], 12));
			indicator.setToolTipText(Localizer.translate((this.strings[63])));
		}
		return filesExist;
	}

	/**
	 * A blank path shows the error icon and returns false, leaving projectPath unchanged.
	 * Otherwise the text is normalized, stored in the settings and written back to the field, so
	 * what the user typed is replaced by the normalized form on every refresh.
	 */
	private boolean validateNameField() {
		final String candidate = pathField.getText();
		if (candidate.trim().equals("")) {
			nameIcon
					.setIcon(IconLoader.loadIcon(strings[34], this.strings[57], 12));
			nameIcon.setToolTipText(Localizer.translate((this.strings[30])));
			return false;
		}
		projectPath = AppContext.normalize(candidate).toString();
		settings.setProjectPath(projectPath);
		pathField.setText(projectPath);
		// The icon and tooltip depend on whether a profile already exists for this project under
		// the settings' base path and profile id.
		if ((project != null && Profile.exists(settings.getBasePath(),
				settings.getProfileId(), project))) {
			nameIcon.setIcon(
					IconLoader.loadIcon(this.strings[34], this.strings[49], 12));
			nameIcon.setToolTipText((Localizer.translate((this.strings[77])) + projectPath + Localizer.translate(this.strings[92])));
		} else {
			nameIcon.setIcon(IconLoader.loadIcon(strings[34], this.strings[88], 12));
			nameIcon.setToolTipText((Localizer.translate((this.strings[98])) + projectPath
					+ Localizer.translate((this.strings[2]))));
		}
		refreshPaths();
		return true;
	}

	/**
	 * Both fields are derived, never typed: folderField from the chosen or default folder name,
	 * outputField from the project identifier.
	 */
	private void refreshPaths() {
		folderField.setText(existingProjectPath().toString());
		outputField.setText(newProjectPath().toString());
	}

	/**
	 * The new-folder target is named after the project identifier. The method returns
	 * Lookup.EMPTY_PATH while no project is loaded.
	 */
	private Path newProjectPath() {
		if (project == null) {
			return Lookup.EMPTY_PATH;
		}
		Path outputPath = settings.resolvePath(project,
				false, project.getIdentifier().toString());
		return outputPath;
	}

	private Path existingProjectPath() {
		String  workspaceRoot = resolveFolderName();
		Path    projectRoot = settings.resolvePath(project, false, workspaceRoot);
		return projectRoot;
	}

	/**
	 * Example: after browsing to /data/out, selectedPath is that absolute path and is returned as
	 * is; with nothing chosen, the settings' default folder name is used.
	 */
	private String resolveFolderName() {
		String result;
		if (!Checks.isBlank((selectedPath))) {
			result = selectedPath;
		} else {
			result = settings.getDefaultFolderName();
		}
		return result;
	}

	/**
	 * Takes the dialog's locale language, with a table default when it is empty, and re-translates
	 * the title, header, tooltips and button texts. It ends with refreshButtons, so enablement is
	 * recomputed after every language change.
	 */
	private void applyLocale() {
		languageCode = getLocale().getLanguage();
		if (languageCode.equals((""))) {
			languageCode = strings[27];
		}
		languageTag = languageCode;
		String titleText = advancedMode ? Localizer.translate(this.strings[42]) : Localizer.translate((this.strings[59]));
		setTitle(titleText);
		// The translated header is a format template; its single placeholder receives the license
		// tier's name, or a fallback message when the settings have no license manager, followed
		// by a space.
		String headerTemplate = Localizer.translate((this.strings[8]));
		LicenseManager2  ctx       = settings.getLicenseManager();
		if (ctx != null) {
			EdfMode tier   = ctx.getLicenseTier();
			headerTemplate = String.format(headerTemplate, Messages.format(tier.getNameKey(), new Object[0]) + " ");
		} else {
			headerTemplate = String.format(headerTemplate, Messages.format((this.strings[86]), new Object[0]) + " ");
		}
		headerLabel.setText(headerTemplate);
		versionLabel.setToolTipText(Localizer.translate((this.strings[36]))
				+ settings.getDescription());

		openButton.setToolTipText(
				Localizer.translate((this.strings[52])));
		if (openFileButton != null) {
			openFileButton.setToolTipText(
					Localizer.translate((this.strings[23])));
		}

		pathField.setToolTipText(Localizer.translate((this.strings[55])));
		pathLabel.setText(Localizer.translate((this.strings[0])));

		outputField.setToolTipText(Localizer.translate((this.strings[6])));

		browseButton.setToolTipText(Localizer.translate((this.strings[24])));

		folderField.setToolTipText(Localizer.translate((this.strings[50])));

		cancelButton.setText(Localizer.translate((this.strings[37])));


		okButton.setText(Localizer.translate((this.strings[47])));


		newRadio.setText(Localizer.translate((this.strings[62])));

		existingRadio.setText(Localizer.translate((this.strings[54])));
		refreshButtons();
	}

	/**
	 * Commits the language and settings, then works out the target folder for the selected mode.
	 * Only when that folder is non-empty does it record the entry's path, mode and folder name,
	 * set saved and close the dialog.
	 */
	private void saveProject() {
		try {
			if (!languageTag.equals("")) {
				Defaults.setLanguage(languageTag);
			}
			settings.commit();

			projectPath = pathField.getText().trim();
			projectManager.setActivePath(projectPath);
			Path   projectFolder = newRadio.isSelected() ? newProjectPath() : existingProjectPath();
			String statusMessage;
			File   projectContent = projectFolder.toFile();
			// A missing folder is created. An existing non-empty folder triggers a confirmation
			// when the settings ask for one.
			if (!projectContent.exists()) {
				projectContent.mkdirs();
			} else if (projectContent.list().length > 0
					&& settings.isConfirmOverwrite()) {
				statusMessage = (Localizer.translate((this.strings[105]))) + "\n" + projectFolder + "\n"
						+ (Localizer.translate((this.strings[60])));
				System.out.println(statusMessage);
				// Only an explicit Cancel empties projectFolder, which keeps the dialog open and
				// unsaved. Closing the confirmation returns CLOSED_OPTION, and the save goes
				// ahead.
				if (JOptionPane.showConfirmDialog(this, statusMessage,
						Localizer.translate((this.strings[96])),
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
					projectFolder = Lookup.EMPTY_PATH;
				}
			}
			if (!Checks.isEmptyPath(projectFolder)) {
				projectManager.setActivePath(projectPath);
				ProjectInfo entry = projectManager.obtainForm(settings,
						project);
				entry.setPath(projectFolder);
				entry.setNewProject(newRadio.isSelected());
				// New-folder mode stores a fixed table name as the folder name. Existing mode
				// stores the resolved folder name in both the settings and the entry.
				if (newRadio.isSelected()) {
					settings.setFolderName(strings[79]);
				} else {
					statusMessage = resolveFolderName();
					settings.setFolderName(statusMessage);
					entry.setFolder(statusMessage);
				}
				saved = true;
				setVisible(false);
				dispose();
			}
		}
		catch (HeadlessException e){
			setVisible(false);
			Log.LOGGER.debug(Log.describe(e));
			System.exit(-1);
		}
	}

	/**
	 * Path change events are accepted and ignored.
	 */
	@Override
	public void handleUpdate(PathChangeEvent event) {

	}


	// Decodes the packed string table: two packed sources, each a sequence of length-prefixed parts XOR-ed with a key
	static {
		// 120 slots; each decoded part fills the next one, in order.
		String[] decoded = new String[120];
		int count = 0;
		String packed = "$aY9M2OJt\\9M-[\005jQ?\031}\001\013lG3M3H\007eG|\004)ZJpF3\0134E\017)\016\b\teX0Mh\tZ\021Jw]0\001}K\017 W.\b<]\017d\032\007\032r[:\0041L\r\003c[2\036rH\032p\032,\003:\023\teX0Ml\tX \006|\\q\t\rr[+\025\031,oX8\b/\t\005f\024(\0058\t\004eC|\035/F\000eW(\023\003c[2\036rH\032pk0\f/N\017.D2\n\013'yg)\037+L\023 \021/\b\teX0Mm\tZ\016\teX0Mm\tZ,\024;\0372^\016&aG(M-[\005jQ?\031g\t\b\teX0Mm\tX\017\teX0Mm\t[,\024;\0372^\022\0061gF3\032\000\031)h[3\0368\t\036hQ|\035/F\000eW(M;F\006dQ.\027>hQ|\035/F\000eW(M;@\006e\0249\0254Z\036s\0021]\f1]o\0016:[\005wi\0070\021$o\024.\b>L\004t\024,\0372C\017c@\023%pQ2M<\t\032r[6\b>]Jf]0\b\036,oX8\b/\t\005f\024(\0058\t\017x]/\0314G\r D.\0027L\tt\006)aZ?\b1\035%pQ2M<GJeL5\036)@\004g\024,\0372C\017c@|\0134E\017()h[3\0368\t\036hQ|\0132E\016eF|\002;\t\013n\0249\0254Z\036iZ;M-[\005jQ?\031\006\foX8\b/\020)h[3\0368\t\013 D.\0027L\tt\002\017n\b\teX0Ml\tZ\b\teX0Mm\tZ\033:lQ=\0368\t\017n@9\037}HJpF3\0078J\036 Z=\0008\031,oX8\b/\t\005f\024(\0058\t\004eC|\035/F\000eW(\004\fiX9\006\taZ?\b1\005\003c[2\036\003J-\024\n9e@(\0043N\031:\024\006)aZ?\b1\005\thQ?\006\024>hQ|\035/F\000eW(M4ZJrQ=\t$\005\003c[2\036\017\teX0Mm\tZ,\024;\0372^\022\032)h[3\0368\t\005r\024?\0378H\036e\024=M-[\005jQ?\031\b\teX0Ml\tZ\n1]o;\0372^7[i\0059tU.\031\r:r[6\b>]Jf]0\b.\0059tU.\031\013\foX8\b/v\005pQ2\005\034aX5\t\036,oX8\b/\t\005f\024(\0058\t\017x]/\0314G\r D.\0027L\tt\b\003nG9\031.\tX\023%pQ2M<\t\032r[6\b>]Jf]0\b\017\teX0Mm\t[,\024;\0372^\022\020/x]/\0314G\r D.\0027L\tt\023$aY9M2OJt\\9M-[\005jQ?\031\006.iU0\002:\007\003nB=\0014M\b1]o\0016\000r7\020)h[3\0368\t\013 D.\0027L\tt\035.o\024%\002(\t\035aZ(M)FJuG9M4]JaZ%\032<PU\005@.Y%\035\013$eC|\035/F\000eW(\">hQ|\035/F\000eW(M;@\006e\024?\f3G\005t\024>\b}^\030i@(\b3\b\teX0Mi\tZ\0059oA(\005\017\teX0Mo\tZ,\024;\0372^\022\023$o\024,\0372C\017c@|\0368E\017c@9\t\021\teX0Mm\tZ,\024/\035<G\023 \006\007\016eW0\0043L\030>hQ|\035/F\000eW(M4ZJn[(M/L\013dM\006)aZ?\b1\037>hQ|\035/F\000eW(M>F\037lP|\0032]JbQ|\002-L\004eP\032)h[3\0368\t\005r\024?\0378H\036e\024=M-[\005jQ?\031\b\teX0Ml\tZ >hQ|\035/F\000eW(M;@\006e\024+\0041EJbQ|\016/L\013tQ8\b\teX0Mm\tZ\025+ D.\002;@\006e\0249\0254Z\036s\024:\002/\t\004%pQ2\007\032r[6\b>]\006)eZ(\b/\b\003nG9\031.\tZ\017\teX0Mo\tZ,\024;\0372^\022\b1gF3\032\000r7\b\003nG9\031.\tX\023$aY9M2OJt\\9M-[\005jQ?\031\b9tU2\t<[\016\004%pQ2\006\013cW9\035)\0021]\020/x]/\0314G\r D.\0027L\tt\017\teX0Mm\tX,\024;\0372^\022\rJaZ8M4ZJuG9\ts\013$eC|\035/F\000eW(\003J-\024\r:r[6\b>]JnU1\bg\020,oX8\b/\t\004o@|\b0Y\036y\b<eF/\0042GJ";
		int packedLength = "$aY9M2OJt\\9M-[\005jQ?\031}\001\013lG3M3H\007eG|\004)ZJpF3\0134E\017)\016\b\teX0Mh\tZ\021Jw]0\001}K\017 W.\b<]\017d\032\007\032r[:\0041L\r\003c[2\036rH\032p\032,\003:\023\teX0Ml\tX \006|\\q\t\rr[+\025\031,oX8\b/\t\005f\024(\0058\t\004eC|\035/F\000eW(\023\003c[2\036rH\032pk0\f/N\017.D2\n\013'yg)\037+L\023 \021/\b\teX0Mm\tZ\016\teX0Mm\tZ,\024;\0372^\016&aG(M-[\005jQ?\031g\t\b\teX0Mm\tX\017\teX0Mm\t[,\024;\0372^\022\0061gF3\032\000\031)h[3\0368\t\036hQ|\035/F\000eW(M;F\006dQ.\027>hQ|\035/F\000eW(M;@\006e\0249\0254Z\036s\0021]\f1]o\0016:[\005wi\0070\021$o\024.\b>L\004t\024,\0372C\017c@\023%pQ2M<\t\032r[6\b>]Jf]0\b\036,oX8\b/\t\005f\024(\0058\t\017x]/\0314G\r D.\0027L\tt\006)aZ?\b1\035%pQ2M<GJeL5\036)@\004g\024,\0372C\017c@|\0134E\017()h[3\0368\t\036hQ|\0132E\016eF|\002;\t\013n\0249\0254Z\036iZ;M-[\005jQ?\031\006\foX8\b/\020)h[3\0368\t\013 D.\0027L\tt\002\017n\b\teX0Ml\tZ\b\teX0Mm\tZ\033:lQ=\0368\t\017n@9\037}HJpF3\0078J\036 Z=\0008\031,oX8\b/\t\005f\024(\0058\t\004eC|\035/F\000eW(\004\fiX9\006\taZ?\b1\005\003c[2\036\003J-\024\n9e@(\0043N\031:\024\006)aZ?\b1\005\thQ?\006\024>hQ|\035/F\000eW(M4ZJrQ=\t$\005\003c[2\036\017\teX0Mm\tZ,\024;\0372^\022\032)h[3\0368\t\005r\024?\0378H\036e\024=M-[\005jQ?\031\b\teX0Ml\tZ\n1]o;\0372^7[i\0059tU.\031\r:r[6\b>]Jf]0\b.\0059tU.\031\013\foX8\b/v\005pQ2\005\034aX5\t\036,oX8\b/\t\005f\024(\0058\t\017x]/\0314G\r D.\0027L\tt\b\003nG9\031.\tX\023%pQ2M<\t\032r[6\b>]Jf]0\b\017\teX0Mm\t[,\024;\0372^\022\020/x]/\0314G\r D.\0027L\tt\023$aY9M2OJt\\9M-[\005jQ?\031\006.iU0\002:\007\003nB=\0014M\b1]o\0016\000r7\020)h[3\0368\t\013 D.\0027L\tt\035.o\024%\002(\t\035aZ(M)FJuG9M4]JaZ%\032<PU\005@.Y%\035\013$eC|\035/F\000eW(\">hQ|\035/F\000eW(M;@\006e\024?\f3G\005t\024>\b}^\030i@(\b3\b\teX0Mi\tZ\0059oA(\005\017\teX0Mo\tZ,\024;\0372^\022\023$o\024,\0372C\017c@|\0368E\017c@9\t\021\teX0Mm\tZ,\024/\035<G\023 \006\007\016eW0\0043L\030>hQ|\035/F\000eW(M4ZJn[(M/L\013dM\006)aZ?\b1\037>hQ|\035/F\000eW(M>F\037lP|\0032]JbQ|\002-L\004eP\032)h[3\0368\t\005r\024?\0378H\036e\024=M-[\005jQ?\031\b\teX0Ml\tZ >hQ|\035/F\000eW(M;@\006e\024+\0041EJbQ|\016/L\013tQ8\b\teX0Mm\tZ\025+ D.\002;@\006e\0249\0254Z\036s\024:\002/\t\004%pQ2\007\032r[6\b>]\006)eZ(\b/\b\003nG9\031.\tZ\017\teX0Mo\tZ,\024;\0372^\022\b1gF3\032\000r7\b\003nG9\031.\tX\023$aY9M2OJt\\9M-[\005jQ?\031\b9tU2\t<[\016\004%pQ2\006\013cW9\035)\0021]\020/x]/\0314G\r D.\0027L\tt\017\teX0Mm\tX,\024;\0372^\022\rJaZ8M4ZJuG9\ts\013$eC|\035/F\000eW(\003J-\024\r:r[6\b>]JnU1\bg\020,oX8\b/\t\004o@|\b0Y\036y\b<eF/\0042GJ".length();
		// Length of the first part, read as a char value. After each part, the next character of
		// the source gives the length of the following part.
		char partLength = '-';
		// Starts at -1 so that the increment at the top of the loop lands on the first character
		// of a part and, on later rounds, steps over the length character.
		int offset = -1;
		int key = 10;
		boolean lastSource = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The per-character mask cycles through seven values by position within the part
				// and is XORed with the source's key. Example: at index 8, 8 % 7 = 1 gives mask
				// 10, and with key 10 the character is XORed with 10 ^ 10 = 0, so it stays the
				// same.
				switch (index % 7) {
					case 0:
						mask = 96;
						break;
					case 1:
						mask = 10;
						break;
					case 2:
						mask = 62;
						break;
					case 3:
						mask = 86;
						break;
					case 4:
						mask = 103;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 35;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();
			// Once the offset reaches the end of the current source, decoding either stops after
			// the second source or switches to the second one.
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			if (lastSource) {
				break;
			}
			// Second source with its own settings: first part length 18 (char 0x12), key 30,
			// offset reset to -1, and lastSource set so the loop ends after it.
			packed = "?4N-\016iM\f{F!\025,\035\030{Rh\017={N.\020.H\fuT!\026'\007^\005;fR'\013\026\035qL$Yy\035M8\000)\025 Z\020l\000:\020.U\n\b\035qL$Yz\035N\n\030{L,\034;b\037pD\0021_\030*|Eh\037&Q\032qRh\020:\035\020{Th\034$M\nm\032\0130qWh\t;R\024qC<\020%I{\025\".O\021c}\023$\022`%I\b\035qL$Yz\035N\026\035qL$Y{\035N8\000)\025 Z\020l\000:\020.U\n\006:}A$\026.\n%I{\025\".O\021c}\006%I{\025\"\024\017\035qL$Y{\035N8\000/\013&J\006\033<fO?\n,\035\030{Rh\030iM\f{J-\032=\035\030{L,\034;\004%I{\025\b\035qL$Yx\035N\005-`A:\r\002%I\0301dE&Y(S^qX!\n=T\020s\0008\013&W\033wT";
			packedLength = "?4N-\016iM\f{F!\025,\035\030{Rh\017={N.\020.H\fuT!\026'\007^\005;fR'\013\026\035qL$Yy\035M8\000)\025 Z\020l\000:\020.U\n\b\035qL$Yz\035N\n\030{L,\034;b\037pD\0021_\030*|Eh\037&Q\032qRh\020:\035\020{Th\034$M\nm\032\0130qWh\t;R\024qC<\020%I{\025\".O\021c}\023$\022`%I\b\035qL$Yz\035N\026\035qL$Y{\035N8\000)\025 Z\020l\000:\020.U\n\006:}A$\026.\n%I{\025\".O\021c}\006%I{\025\"\024\017\035qL$Y{\035N8\000/\013&J\006\033<fO?\n,\035\030{Rh\030iM\f{J-\032=\035\030{L,\034;\004%I{\025\b\035qL$Yx\035N\005-`A:\r\002%I\0301dE&Y(S^qX!\n=T\020s\0008\013&W\033wT".length();
			partLength = '\u0012';
			offset = -1;
			key = 30;
			lastSource = true;
		}
		// The static finals are assigned once, after both sources are decoded.
		strings = decoded;
		strings2 = decoded[34];
		stringsDefault = decoded[56];
	}
}
