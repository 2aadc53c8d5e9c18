/*
 * Builds and runs a modal Swing preferences dialog whose tabs edit paths, sharing, bindings,
 * interface and system options held by the Defaults object that the application context returns.
 * The constructor builds the button bar and each tab, fills the fields through loadSettings,
 * refreshFields and loadLanguage, and only then sets ready. After that point, edits set dirty and
 * the per-path changed flags, and validateInputs re-checks the paths to decide whether OK is
 * enabled. OK runs saveSettings and then persists through closeDialog, while Cancel and Escape go
 * through confirmClose. The updating flag is shared by these methods and keeps programmatic field
 * changes from counting as user edits. Every label, layout constraint and icon name comes from a
 * string table that a static block fills when the class loads.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import lombok.SneakyThrows;
import net.miginfocom.swing.MigLayout;

/**
 * Application preferences dialog with tabbed interface.
 * Manages settings for paths, sharing, bindings, interface and system configuration,
 * and language selection.
 */
public class PreferencesDialog extends JDialog implements RefreshListener2, KeyHandler {

    private static final long serialVersionUID = 1L;

    /** Action listener for Escape key to trigger dialog close */
    ActionListener escapeAction = new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
            // Escape uses the same unsaved-changes prompt as the Cancel button, so a dirty dialog
            // is never closed without asking; the constructor registers this listener for the
            // Escape key on the root pane.
            confirmClose();
        }
    };

    @ShapeMarker
    private final AppContext5             context;
    @ShapeMarker
    private final Defaults settings;
    /**
     * Stays false until the constructor has loaded every field. While it is false, validateInputs
     * does nothing and the language combo ignores its events, so filling the fields during
     * construction is never treated as an edit.
     */
    private boolean ready = false;
    /**
     * Flag to prevent change registration during update
     */
    @Deprecated
    	boolean updating = false;
    /**
     * Set when a bindings path was picked; an invalid one then blocks saving
     */
	boolean bindingsPathChanged = false;
    /**
     * Set when a sharing path was picked; an invalid one then blocks saving
     */
	boolean sharingPathChanged = false;
    /**
     * Set when a data path was picked; an invalid one then blocks saving
     */
	boolean dataPathChanged = false;
    /**
     * Created by createButtonBar before any tab or loadSettings runs, because loadSettings calls
     * setEnabled on it directly. validateInputs enables it only when the dialog is dirty and all
     * checked paths pass.
     */
    private JButton okButton;
	/**
	 * Set by user edits. It is cleared by loadSettings, at the end of the constructor and by
	 * closeDialog. confirmClose reads it to decide whether to prompt, and validateInputs reads it
	 * to decide whether OK can be enabled.
	 */
	boolean dirty = false;
    /**
     * Static, so selectMatch can reach it without an instance; each new dialog replaces it with a
     * fresh list built from ThemeManager.lafClassNames, so the list belongs to the most recently
     * built dialog.
     */
    protected static JList<?> languageList;
	/**
	 * Index of the last list entry whose theme was applied. refreshLookAndFeel applies the theme
	 * at this index, and the selection listener restores the selection to it when a selection is
	 * cleared.
	 */
	protected int      lastSelectedIndex         = 0;
	/**
	 * Built in createInterfaceTab before the list exists, then attached to languageList; kept in a
	 * field so the same instance can be referred to later.
	 */
	protected ListSelectionListener languageSelectionListener = null;

	@ShapeMarker
    private final JTabbedPane              tabs;
    private JTextField localDirField;
	private JCheckBox customDirCheckBox;

	private JButton browseLocalDirButton;


	private JTextField dataDirField;

	private JLabel profileStatusLabel;

	private JPanel pathsPanel;
	/**
	 * Created in createInterfaceTab; loadLanguage selects the entry that matches the current
	 * Localizer language while updating is set.
	 */
	private LanguageSelector languageCombo;
    /**
     * Language read from Defaults on the first load only, because the check is for an empty value.
     * saveSettings refreshes it, and closeDialog writes selectedLocale back only when it differs
     * from this value.
     */
    private String        initialLocale            = "";
	/**
	 * Language code picked in the combo. The combo listener changes the running locale at once,
	 * but Defaults is only updated in closeDialog after a successful save.
	 */
	public String selectedLocale = "";
	private JCheckBox        backupCheckBox;
	private JLabel backupLabel;
	private JTextField backupDirField;
	private JCheckBox              minimizeOnCloseCheckBox;
	private JCheckBox              confirmExitCheckBox;
    /**
     * Static, so a dialog reopened later starts on the tab the user last viewed. selectTab and
     * updateTabIcons keep it current.
     */
    private static int selectedTab = 0;

	protected AppContext5 getContext() {
		return context;
	}

	private JCheckBox enableTooltipsCheckBox;

	private JLabel infoLabel;
	private JTextField bindingsDirField;
	private JLabel bindingsStatusLabel;
	private JLabel bindingsLabel;
	private JTextField sharingDirField;
	private JLabel sharingStatusLabel;
	private JLabel sharingLabel;
	@ShapeMarker
	private final JPanel                   contentPanel;
	private JPanel                         interfacePanel;
	private PathPickerPanel pathPicker;
	/**
	 * Starts from ThemeManager.currentThemeName and is replaced by refreshLookAndFeel whenever a
	 * theme is applied; closeDialog stores it in the settings when it is non-null.
	 */
	private String       themeName              = ThemeManager.currentThemeName;
	@MarkerTag
	private RemoteRepository remoteRepository;
	private JTextField remoteUrlField;
	private JLabel themeLabel;

	private JRadioButton compactRadio;
	private JRadioButton normalRadio;
	private JRadioButton expandedRadio;
	/**
	 * Callables that runValidators runs in registration order before anything is saved.
	 * createBindingsTab registers the bindings panel's confirmAndApply here.
	 */
	@ShapeMarker
	private List<Callable<Boolean>> validators = new ArrayList<>();
	private JTextField nameField;
	private JTextField profileDirField;
	private JButton clearLocalDirButton;
	private JTextField profileNameField;
	/**
	 * Sharing path read once in the constructor, before any edit. After a successful remote
	 * connection, closeDialog hands this original value to the repository, while the connection
	 * itself uses the sharing path as saved.
	 */
	@ShapeMarker
	private final Path                     rootPath;

	/**
	 * Constructs the preferences dialog with all configuration tabs.
	 *
	 * @param parent parent window for modality
	 * @param appContext application context
	 * @throws NullPointerException if context is null
	 */
	public PreferencesDialog(Window parent, final @ShapeMarker AppContext5 appContext) {
		// Application modal, so every other window of the application is blocked while the dialog
		// is shown.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);

		addWindowListener(new WindowCloseListener(this));
		EventBus.addListener(new DialogEventListener(this));

		getContentPane().setLayout(new MigLayout("",
				strings[19],
				strings[7]
				));
		contentPanel = createContentPanel();
		this.tabs = new JTabbedPane(SwingConstants.TOP);

		// This check sits outside the try block, so a null context throws from the constructor.
		// Failures inside the try are only logged and leave a partly built dialog.
		context = Objects.requireNonNull(appContext, strings[151]);
		settings = appContext.getDefaults();
		rootPath = settings.getSharingPath();

		try {
			KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			getRootPane().registerKeyboardAction(escapeAction, keyStroke,
					JComponent.WHEN_IN_FOCUSED_WINDOW);

			// Initial fixed size. refreshLookAndFeel later calls pack, which replaces this size
			// with the preferred size of the content.
			setSize(650,720);
			setResizable(true);

			Log.LOGGER.debug(strings[88]);

			// Basic panels for each tab
			contentPanel.add(this.tabs);

			tabs.setFocusable(false);

			tabs.addChangeListener(new VisibilityChangeListener(this));
			String buttonFont = strings[113];
            //Bottom control panel
            this.okButton = createButtonBar(buttonFont);

            // === GENERAL TAB ===
 			tabs.addTab(SettingsTab.GENERAL.getTitle(),
					SettingsTab.GENERAL.getIcon(),
					createGeneralTab(buttonFont), null);

			tabs.addTab(SettingsTab.SHARING.getTitle(),
					SettingsTab.SHARING.getIcon(),
					createSharingTab(buttonFont), null);
			tabs.addTab(SettingsTab.BINDINGS.getTitle(),
					SettingsTab.BINDINGS.getIcon(),
					createBindingsTab(), null);


			// === INTERFACE TAB ===
			tabs.addTab(SettingsTab.INTERFACE.getTitle(),
					SettingsTab.INTERFACE.getIcon(),
					createInterfaceTab(buttonFont), null);
			// === SYSTEM TAB ===
			tabs.addTab(SettingsTab.SYSTEM.getTitle(),
					SettingsTab.SYSTEM.getIcon(),
					createSystemTab(), null);

			// loadSettings sets updating and refreshFields clears it again. Because ready is still
			// false, the validateInputs calls made along the way return without doing anything.
			loadSettings();

			refreshFields();

			loadLanguage();

			// Only from here on do listeners and validateInputs react. dirty is reset to drop any
			// flag that a listener set while the fields were being filled.
			ready = true;
			dirty = false;

			// Restores the tab from the previous opening; selectTab ignores an index outside the
			// current tab count.
			selectTab(selectedTab);

			setLocationRelativeTo(parent);

		} catch (Exception e) {
			Log.LOGGER.error(Localizer.translate(strings[90]) + e.getMessage());
			Log.LOGGER.error(Log.stackTrace(e));
		}
	}

	/**
	 * Wraps the tab pane in a BorderLayout panel and adds it to the MigLayout content pane, so the
	 * tabs fill whatever cell the constraint gives them.
	 */
	private JPanel createContentPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(panel, strings[87]);
		return panel;
	}

	/**
	 * The panel receives markDirty as its change callback. Registering its confirmAndApply as a
	 * validator makes saveSettings stop when that call returns false or throws.
	 */
	private SettingsPanel createBindingsTab() {
		SettingsPanel bindingsTab = new SettingsPanel(getContext(), this::markDirty);
		validators.add(bindingsTab::confirmAndApply);
		return bindingsTab;
	}


	/**
	 * Runs every registered validator.
	 * Returns false as soon as one of them fails or throws.
	 */
	public boolean runValidators() {
		// Validators run in registration order. A result that is not Boolean.TRUE, including null,
		// stops the run, and so does an exception, which is logged first. In normal mode an empty
		// list yields true.
		boolean uiMode = PreferencesDialog2.isNormalMode();
		Iterator<Callable<Boolean>> iterator = validators.iterator();
		// outside normal mode the first element is taken without checking
		boolean checkNext = uiMode;
		while (!checkNext || iterator.hasNext()) {
			checkNext = true;
			Callable<Boolean> t = iterator.next();
			try {
				if(!Boolean.TRUE.equals(t.call())){
					return false;
				}
			} catch (Exception e) {
				Log.LOGGER.error(Log.stackTrace(e));
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the paths, profile, identity and options groups. The local directory field, its
	 * browse button and its clear button start disabled; validateInputs enables them when a custom
	 * directory is ticked, a name is present and a profile is loaded.
	 */
	private JPanel createGeneralTab(String buttonFont) {
		JPanel generalTab = new JPanel();
		pathsPanel = new JPanel();
		pathsPanel.setPreferredSize(new Dimension(503, 90));
		JLabel groupBox = new JLabel(Localizer.translate(strings[155]));
		groupBox.setOpaque(true);
		Font decoratedFont = groupBox.getFont().deriveFont(Font.BOLD | Font.ITALIC);
		groupBox.setFont(decoratedFont);
		generalTab.setLayout(new MigLayout("",
				strings[101],
				strings[176]));
		// The bold italic label is used as the title component of an etched border around the
		// paths group.
		pathsPanel.setBorder(new LabeledBorder(groupBox, pathsPanel,
				BorderFactory.createEtchedBorder()));

		generalTab.add(pathsPanel, strings[141]);
		pathsPanel.setLayout(new MigLayout("",
				strings[39],
				strings[9]));

		JLabel lblNewLabel = new JLabel(Localizer.translate(strings[92]));
		lblNewLabel.setToolTipText(Localizer.translate(strings[25]));
		pathsPanel.add(lblNewLabel, strings[42]);
		lblNewLabel.setFont(new Font(buttonFont, Font.ITALIC, 11));

		profileDirField = new JTextField();
		pathsPanel.add(profileDirField, strings[125]);
		profileDirField.setEnabled(false);
		profileDirField.setEditable(false);
		profileDirField.setToolTipText(Localizer.translate(strings[137]));
		profileDirField.setFont(new Font(buttonFont, Font.PLAIN, 11));
		profileDirField.setColumns(10);
		// Wraps the field's own border with a 5 pixel empty left inset so the text does not touch
		// the frame; the same wrapping is repeated for each path field below.
		Border fieldBorder = profileDirField.getBorder();
		Border spaceBorderLeftTab = BorderFactory.createEmptyBorder(0,  5, 0,  0);
		profileDirField.setBorder(BorderFactory.createCompoundBorder(fieldBorder,spaceBorderLeftTab));

		customDirCheckBox = new JCheckBox(Localizer.translate(strings[2]));
		customDirCheckBox.setEnabled(false);
		pathsPanel.add(customDirCheckBox, strings[130]);
		// Ignored while updating, so loading does not mark the dialog dirty. A user toggle sets
		// dirty and re-validates, which enables or disables the local directory controls.
		customDirCheckBox.addActionListener((
				ActionEvent e) -> {
					if (!updating) {
						dirty = true;
						validateInputs();
					}});
        String customDirText = Localizer.translate(strings[162]);
        customDirCheckBox.setToolTipText(strings[77]+customDirText+strings[118]);
		customDirCheckBox.setFont(new Font(buttonFont, Font.PLAIN, 11));

		localDirField = new JTextField();
		localDirField.setToolTipText(Localizer.translate(strings[78]));
		localDirField.addKeyListener(new UpdateFlagKeyListener(this)
				);
		pathsPanel.add(localDirField, strings[72]);
		localDirField.setEnabled(false);
		localDirField.setFont(new Font(buttonFont, Font.PLAIN, 11));
		localDirField.setColumns(10);
		fieldBorder = localDirField.getBorder();
		spaceBorderLeftTab = BorderFactory.createEmptyBorder(0,  5, 0,  0);
		localDirField.setBorder(BorderFactory.createCompoundBorder(fieldBorder,spaceBorderLeftTab));

		browseLocalDirButton = new JButton("");
		browseLocalDirButton.setIcon( IconLoader.loadIcon(strings[169],strings[10], 24));
		pathsPanel.add(browseLocalDirButton, strings[117]);
		browseLocalDirButton.addActionListener((
				ActionEvent ev) -> {
					// The chooser opens at the field's current text, made absolute. If the picked
					// file does not exist, its parent directory is used instead; for example, a
					// typed /data/new that does not exist yields /data. Unlike the data button,
					// this sets no changed flag and does not re-validate.
					File currentDirectory = new File(localDirField.getText());
					ExtendedFileChooser fileChooser = new ExtendedFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
					fileChooser.setCurrentDirectory(currentDirectory.getAbsoluteFile());
					fileChooser.setSelectedFile(currentDirectory.getAbsoluteFile());
					fileChooser.setDialogTitle(Localizer.translate(strings[112]));
					fileChooser.setApproveButtonText(Localizer.translate(strings[73]));

					int result = fileChooser.showOpenDialog(PreferencesDialog.this);
					File selectedFile = null;
					//Restore the dialog..
					requestFocus();
					switch(result){
					case JFileChooser.APPROVE_OPTION:
						if (fileChooser.getSelectedFile() != null) {
							if(fileChooser.getSelectedFile().exists()){
								selectedFile = fileChooser.getSelectedFile();
							}
							else{
								selectedFile = new File(fileChooser.getSelectedFile().getParent());
							}
							dirty = true;

							localDirField.setText(selectedFile.getAbsolutePath());
							localDirField.setToolTipText(localDirField.getText());
						}
						break;
					case JFileChooser.CANCEL_OPTION:
					default:
						break;
					}
					fileChooser.removeAll();
					fileChooser = null;
				}
				);
		browseLocalDirButton.setEnabled(false);

		dataDirField = new JTextField();
		dataDirField.addKeyListener(new PendingKeyListener(this));

		JLabel condivisalabelLabel = new JLabel(Localizer.translate(strings[89]));

		pathsPanel.add(condivisalabelLabel, strings[93]);
		condivisalabelLabel.setToolTipText(null);
		condivisalabelLabel.setFont(new Font(buttonFont, Font.ITALIC, 11));

		pathsPanel.add(dataDirField, strings[4]);
		dataDirField.setToolTipText(Localizer.translate(strings[34]));
		dataDirField.setFont(new Font(buttonFont, Font.PLAIN, 11));
		dataDirField.setColumns(10);
		fieldBorder = dataDirField.getBorder();
		spaceBorderLeftTab = BorderFactory.createEmptyBorder(0,  5, 0,  0);
		dataDirField.setBorder(BorderFactory.createCompoundBorder(fieldBorder,spaceBorderLeftTab));

		JLabel label4 = new JLabel("");
		label4.setIcon(IconLoader.loadIcon(strings[169],strings[142], 14));
		label4.setHorizontalAlignment(SwingConstants.CENTER);
		label4.setFont(new Font(buttonFont, Font.PLAIN, 11));
		pathsPanel.add(label4, strings[82]);


		JLabel label5 = new JLabel("");
		label5.setIcon(IconLoader.loadIcon(strings[169],strings[142], 14));
		label5.setHorizontalAlignment(SwingConstants.CENTER);
		label5.setFont(new Font(buttonFont, Font.PLAIN, 11));
		pathsPanel.add(label5, strings[15]);

		JLabel label6 = new JLabel("");
		label6.setIcon(IconLoader.loadIcon(strings[169],strings[142], 14));
		label6.setHorizontalAlignment(SwingConstants.CENTER);
		label6.setFont(new Font(buttonFont, Font.PLAIN, 11));
		pathsPanel.add(label6, strings[46]);

		JButton dataButton = new JButton();
		dataButton.setIcon(IconLoader.loadIcon(strings[169],strings[98], 24));
		dataButton.setMaximumSize(new Dimension(30, 30));
		// The browse button is active only when the data path is not locked in the settings;
		// refreshFields applies the same lock to the field itself.
		dataButton.setEnabled( ! this.settings.isDataPathLocked());
		pathsPanel.add(dataButton, strings[66]);

		clearLocalDirButton = new JButton(Localizer.translate(strings[54]));
		pathsPanel.add(clearLocalDirButton, strings[28]);
		clearLocalDirButton.setEnabled(false);

		// Works like the local directory button, but also sets dataPathChanged, so validateInputs
		// counts an invalid data path as a failure. No validation runs here, so the OK state is
		// updated on the next validateInputs call.
		dataButton.addActionListener((
				ActionEvent ev) -> {
					File currentDirectory = new File(dataDirField.getText());
					ExtendedFileChooser fileChooser = new ExtendedFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
					fileChooser.setCurrentDirectory(currentDirectory.getAbsoluteFile());
					fileChooser.setSelectedFile(currentDirectory.getAbsoluteFile());
					fileChooser.setDialogTitle(Localizer.translate(strings[147]));
					fileChooser.setApproveButtonText(Localizer.translate(strings[11]));

					int result = fileChooser.showOpenDialog(PreferencesDialog.this);
					File selectedFile = null;
					//Restore the dialog..
					requestFocus();
					switch(result){
					case JFileChooser.APPROVE_OPTION:
						if (fileChooser.getSelectedFile() != null) {
							if(fileChooser.getSelectedFile().exists()){
								selectedFile = fileChooser.getSelectedFile();
							}
							else{
								selectedFile = new File(fileChooser.getSelectedFile().getParent());
							}
							dirty = true;
							dataPathChanged = true;

							dataDirField.setText(selectedFile.getAbsolutePath());
							dataDirField.setToolTipText(dataDirField.getText());
						}
						break;
					case JFileChooser.CANCEL_OPTION:
					default:
						break;
					}
					fileChooser.removeAll();
					fileChooser = null;
				}
				);



		final JPanel profilePanel = new JPanel();
		profilePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
		null));
		generalTab.add(profilePanel, strings[46]);
		profilePanel.setLayout(new MigLayout("",
				strings[164],
				strings[75]));

		JLabel statusIcon = new JLabel("");
		profilePanel.add(statusIcon, strings[44]);
		statusIcon.setIcon(IconLoader.loadIcon(strings[169],strings[146], 24));
		statusIcon.setHorizontalAlignment(SwingConstants.CENTER);
		statusIcon.setFont(new Font(buttonFont, Font.PLAIN, 11));

		profileStatusLabel = new JLabel(strings[134]);
		profilePanel.add(profileStatusLabel, strings[20]);
		profileStatusLabel.setFont(new Font(buttonFont, Font.BOLD, 11));

		JLabel statusIcon1 = new JLabel("");
		profilePanel.add(statusIcon1, strings[156]);
		statusIcon1.setIcon( IconLoader.loadIcon(strings[169],strings[142], 14));
		statusIcon1.setHorizontalAlignment(SwingConstants.CENTER);
		statusIcon1.setFont(new Font(buttonFont, Font.PLAIN, 11));

		profileNameField = new JTextField("");
		profilePanel.add(profileNameField, strings[126]);
		profileNameField.setEnabled(false);
		profileNameField.setEditable(false);
		profileNameField.setFont(new Font(buttonFont, Font.PLAIN, 11));
		profileNameField.setColumns(10);
		fieldBorder = profileNameField.getBorder();
		spaceBorderLeftTab = BorderFactory.createEmptyBorder(0,  5, 0,  0);
		profileNameField.setBorder(BorderFactory.createCompoundBorder(fieldBorder,spaceBorderLeftTab));


		// The color map's highlight value is passed to the path picker as its highlight.
		ColorMap highlightMap = ServiceRegistry.getInstance().getColorMap();

		String message = Messages.format(strings[121], new Object[0]);
		// Starts with the settings' project directory; loadSettings later replaces it with the
		// path of the current project.
		pathPicker = new PathPickerPanel(this,
				settings.getProjectDirectory().toString(), highlightMap.getHighlight(), message, "", strings[33],
				true, true, false);

		profilePanel.add(pathPicker,strings[149]);

		// The picker and all its children are disabled, so the project path is shown but cannot be
		// edited here.
		ComponentUtil.setEnabledRecursive(pathPicker, false);
        JPanel identityPanel = new JPanel();
		identityPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
		null));
		generalTab.add(identityPanel, strings[87]);
		identityPanel.setLayout(new MigLayout("",
				strings[108],
				strings[136]));

		infoLabel = new JLabel("");
		identityPanel.add(infoLabel, strings[74]);
		infoLabel.setFont(new Font(buttonFont, Font.PLAIN, 11));

		JLabel lblNewLabel_5 = new JLabel(Localizer.translate(strings[35]));
		identityPanel.add(lblNewLabel_5, strings[163]);
		lblNewLabel_5.setFont(new Font(buttonFont, Font.PLAIN, 11));

		nameField = new JTextField();
		identityPanel.add(nameField, strings[71]);
		nameField.setEditable(false);
		nameField.setToolTipText(Localizer.translate(strings[105]));
		nameField.setFont(new Font(buttonFont, Font.BOLD, 14));
		nameField.setColumns(10);

		JTextField localNameField = new JTextField();
		identityPanel.add(localNameField, strings[59]);
		localNameField.setEditable(false);
		localNameField.setEnabled(false);
		localNameField.setColumns(10);


		// Holds the minimize-on-close and confirm-exit boxes. loadSettings always resets both to
		// unselected, and saveSettings hands their state to the window manager.
		JPanel backupPanel = new JPanel();
		backupPanel.setBorder(new TitledBorder(
		UIManager.getBorder(strings[166]), Localizer.translate(strings[150]),
                TitledBorder.LEADING, TitledBorder.TOP, null));
        backupPanel.setLayout(new MigLayout(strings[135], strings[100], strings[139]));

		minimizeOnCloseCheckBox = new JCheckBox(Localizer.translate(strings[109]));
		minimizeOnCloseCheckBox.setEnabled(false);
		minimizeOnCloseCheckBox.addActionListener((
				ActionEvent e) -> markDirty());
		backupPanel.add(minimizeOnCloseCheckBox, strings[158]);

		confirmExitCheckBox = new JCheckBox(Localizer.translate(strings[122]));
		confirmExitCheckBox.setEnabled(false);
		confirmExitCheckBox.addActionListener((
				ActionEvent e) -> markDirty());
		confirmExitCheckBox.setSelected(false);
		backupPanel.add(confirmExitCheckBox, strings[83]);

		generalTab.add(backupPanel, strings[61]);
		return generalTab;
	}

	/**
	 * Builds two bordered groups. One holds the bindings path with its status icon, browse button
	 * and a backup sub-panel. The other holds the sharing path and, when a repository is
	 * configured, its read-only location.
	 */
	private Component createSharingTab(String buttonFont) {
		JPanel dataTab = new JPanel();
		dataTab.setLayout(new MigLayout("",strings[165],strings[174]));

		JPanel publicPanel = new JPanel();
		publicPanel.setPreferredSize(new Dimension(503, 90));
		publicPanel.setBounds(3, 339, 581, 119);
		JLabel groupBox1 = new JLabel(Localizer.translate(strings[159]));
		groupBox1.setOpaque(true);
		Font decoratedFont1 = groupBox1.getFont().deriveFont(Font.BOLD | Font.ITALIC);
		groupBox1.setFont(decoratedFont1);
		publicPanel.setBorder(new LabeledBorder(groupBox1, publicPanel,
				BorderFactory.createEtchedBorder()));

		dataTab.add(publicPanel, strings[87]);
		publicPanel.setLayout(new MigLayout(strings[21],strings[84],strings[95]));

		this.bindingsLabel = new JLabel(Localizer.translate(strings[143]));
        this.bindingsLabel.setToolTipText(strings[115]);

        this.bindingsLabel.setFont(new Font(buttonFont, Font.ITALIC, 11));
		publicPanel.add(bindingsLabel, strings[26]);

		this.bindingsStatusLabel = new JLabel("");
		this.bindingsStatusLabel.setIcon(IconLoader.loadIcon(strings[169],strings[142], 14));
		this.bindingsStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.bindingsStatusLabel.setFont(new Font(buttonFont, Font.PLAIN, 11));
		publicPanel.add(this.bindingsStatusLabel, strings[69]);

		this.bindingsDirField = new JTextField();
		this.bindingsDirField.addKeyListener(new FFlagKeyListener(this));
		this.bindingsDirField.setFont(new Font(buttonFont, Font.PLAIN, 11));
		this.bindingsDirField.setColumns(10);
		// Copies dataDirField's border, so createGeneralTab must run first or this line fails on a
		// null field.
		Border lineBorder = this.dataDirField.getBorder();
		Border largeTabBorder = BorderFactory.createEmptyBorder(0,  5, 0,  0);
		this.bindingsDirField.setBorder(BorderFactory.createCompoundBorder(lineBorder,largeTabBorder));

		publicPanel.add(this.bindingsDirField, strings[48]);

		JButton browsePublicDir = new JButton("");
		publicPanel.add(browsePublicDir, strings[124]);
		browsePublicDir.setMaximumSize(new Dimension(30, 30));
		browsePublicDir.setIcon(IconLoader.loadIcon(strings[169],strings[98], 24));
		browsePublicDir.setEnabled( ! this.settings.isBindingsPathLocked());
		// Closes popups before the chooser opens. A null result means the user cancelled and
		// nothing changes. A missing folder falls back to its parent. A pick sets dirty and
		// bindingsPathChanged and re-validates at once, so an invalid path disables OK.
		browsePublicDir.addActionListener((
				ActionEvent ev) -> {
					context.getWindowManager().hidePopups();
					File currentDirectory = new File(bindingsDirField.getText());
					Messages messages = new Messages(strings[91]);
					File selectedFolder =
							Dialogs.chooseFile(ChooserMode.OPEN_ONE, currentDirectory, messages);
					requestFocus();
					if(selectedFolder != null){
						if(!selectedFolder.exists()){
							selectedFolder = selectedFolder.getParentFile();
						}
						bindingsDirField.setText(selectedFolder.getAbsolutePath());
						dirty = true;
						this.bindingsPathChanged = true;
						validateInputs();
					}
				});

		JPanel backupPanel = new JPanel();
		publicPanel.add(backupPanel, strings[85]);
		backupPanel.setLayout(new MigLayout(strings[21],strings[171],strings[86]));

		backupCheckBox = new JCheckBox(Localizer.translate(strings[31]));
		backupCheckBox.setEnabled(false);
		backupPanel.add(backupCheckBox, strings[63]);

		backupLabel = new JLabel(Localizer.translate(strings[81]));
		backupPanel.add(backupLabel, strings[16]);

		backupDirField = new JTextField();
		backupDirField.addKeyListener(new GFlagKeyListener(this));
		backupPanel.add(backupDirField, strings[175]);
		backupDirField.setColumns(10);


		JPanel privatePanel = new JPanel();
		privatePanel.setPreferredSize(new Dimension(503, 90));
		privatePanel.setBounds(3, 339, 581, 119);
		JLabel groupBox3 = new JLabel(Localizer.translate(strings[154]));
		groupBox3.setOpaque(true);
		Font decoratedFont3 = groupBox3.getFont().deriveFont(Font.BOLD | Font.ITALIC);
		groupBox3.setFont(decoratedFont3);
		privatePanel.setBorder(new LabeledBorder(groupBox3, privatePanel,
				BorderFactory.createEtchedBorder()));

		dataTab.add(privatePanel, strings[46]);
		privatePanel.setLayout(new MigLayout(strings[21],strings[38],strings[8]));

		this.sharingLabel = new JLabel(Localizer.translate(strings[36]));
		this.sharingLabel.setToolTipText(strings[50]);
		this.sharingLabel.setFont(new Font(buttonFont, Font.ITALIC, 11));
		privatePanel.add(this.sharingLabel, strings[111]);

		this.sharingStatusLabel = new JLabel();
		this.sharingStatusLabel.setIcon(IconLoader.loadIcon(strings[169],strings[142], 14));
		this.sharingStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		privatePanel.add(this.sharingStatusLabel, strings[119]);

		this.sharingDirField = new JTextField();
		this.sharingDirField.addKeyListener(new HFlagKeyListener(this));

		this.sharingDirField.setFont(new Font(buttonFont, Font.PLAIN, 11));
		this.sharingDirField.setColumns(10);

		Border textBorder = this.dataDirField.getBorder();
		Border horizontalOffset = BorderFactory.createEmptyBorder(0,  5, 0,  0);
		this.sharingDirField.setBorder(BorderFactory.createCompoundBorder(textBorder ,horizontalOffset));

		privatePanel.add(this.sharingDirField, strings[48]);

		JButton browseSharedDir = new JButton("");
		privatePanel.add(browseSharedDir, strings[145]);
		browseSharedDir.setMaximumSize(new Dimension(30, 30));
		browseSharedDir.setIcon( IconLoader.loadIcon(strings[169],strings[98], 24));
		browseSharedDir.setEnabled( ! this.settings.isSharingPathLocked());

		// Repository details, shown only when a repository is configured

		RepositoryManager remoteRepositoryParams = RepositoryManager.getInstance();
		// The repository row is added only when a configuration exists; otherwise remoteUrlField
		// stays null.
		if (remoteRepositoryParams.getConfiguration()!= null)
		{

			privatePanel.add(new JLabel(Localizer.translate(strings[62])), strings[116]);

			this.remoteUrlField = new JTextField();
			remoteUrlField.setEditable(false);
			remoteUrlField.setText(remoteRepositoryParams.getRepository().getSettings().getLocation().toString());
			privatePanel.add(remoteUrlField, strings[32]);
			remoteUrlField.setColumns(10);
		}





		browseSharedDir.addActionListener((
				ActionEvent ev) -> {
					// Unlike the bindings button, this handler sets dirty and sharingPathChanged
					// and re-validates even when the chooser returns null, so cancelling still
					// counts as an edit.
					context.getWindowManager().hidePopups();
					File currentDirectory = new File(sharingDirField.getText());
					Messages messages = new Messages(strings[144]);
					File selectedFolder =
							Dialogs.chooseFile(ChooserMode.OPEN_ONE, currentDirectory, messages);
					requestFocus();
					if(selectedFolder != null){
						if(!selectedFolder.exists()){
							selectedFolder = selectedFolder.getParentFile();
						}
						this.sharingDirField.setText(selectedFolder.getAbsolutePath());
					}
					dirty = true;
					this.sharingPathChanged = true;

					validateInputs();

				});

		return dataTab;
	}

	private Component createInterfaceTab(String buttonFont) {
        // Adjusting events are ignored. When the selection differs from lastSelectedIndex, the new
        // index is recorded and the theme is applied later on the event thread, after the list has
        // finished processing the selection. For example, with lastSelectedIndex 0, picking entry
        // 2 marks the dialog dirty, stores 2 and queues refreshLookAndFeel. A cleared selection
        // (-1) is reset to the stored index.
        this.languageSelectionListener = (final ListSelectionEvent event) -> {
			boolean uiMode = PreferencesDialog2.isNormalMode();
			if (event.getValueIsAdjusting())
				return;
			if (!updating) {
				dirty = true;
			}
			if (languageList.getSelectedIndex() != -1) {
				if (lastSelectedIndex == languageList
						.getSelectedIndex()) {
					return;
				}
				markDirty();
				lastSelectedIndex = languageList
						.getSelectedIndex();
				SwingUtilities.invokeLater(this::refreshLookAndFeel);
				if (uiMode) {
					return;
				}
			}
			languageList.setSelectedIndex(lastSelectedIndex);
		};

        JPanel interfaceTab = new JPanel();
		interfaceTab.setLayout(new MigLayout("",strings[177],strings[12]));

		// === Interface Panel ===

		this.interfacePanel = new JPanel();
		interfaceTab.add(this.interfacePanel, strings[87]);
		this.interfacePanel.setLayout(new MigLayout("",strings[152],strings[57]));

		JLabel lblNewLabel_8 = new JLabel(Localizer.translate(strings[170]));
		this.interfacePanel.add(lblNewLabel_8, strings[58]);

		this.languageCombo = new LanguageSelector();
		this.interfacePanel.add(this.languageCombo, strings[14]);
		this.languageCombo.addActionListener(
				(ActionEvent ev) -> {
					// Events fired before construction finishes are ignored. A pick switches the
					// Localizer locale immediately, broadcasts the change and shows a message.
					// loadLanguage then re-syncs the combo while updating is set.
					if ( ! ready) return;
					this.selectedLocale = languageCombo.getSelectedLanguage().getLanguage();
					Locale newLocale = new Locale(this.selectedLocale);
					Localizer.setLocale(newLocale);
					EventBus.fireLocaleChanged(newLocale);
					JOptionPane.showMessageDialog(PreferencesDialog.this,
							Localizer.translate(strings[173]),
							Localizer.translate(strings[179]),
							JOptionPane.INFORMATION_MESSAGE);
					markDirty();
					loadLanguage();
				});

		JLabel lblLookAndFeel = new JLabel(Localizer.translate(strings[45]));
		interfacePanel.add(lblLookAndFeel, strings[167]);

		// Index 0 is selected before the listener is attached, so this initial selection does not
		// apply a theme, and it matches the starting value of lastSelectedIndex.
		languageList = new JList<>(ThemeManager.lafClassNames);
		interfacePanel.add(languageList,       strings[23]);
        languageList.setFont(new Font(buttonFont, Font.PLAIN, 12));
		languageList.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
				null, null));
		languageList.setSelectedIndex(0);
		languageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		languageList.addListSelectionListener(this.languageSelectionListener);
		this.enableTooltipsCheckBox = new JCheckBox(Localizer.translate(strings[131]));
		this.enableTooltipsCheckBox.setEnabled(false);
		this.interfacePanel.add(this.enableTooltipsCheckBox, strings[79]);

		boolean uiMode = PreferencesDialog2.isNormalMode();
		this.enableTooltipsCheckBox.setSelected(true);

		JCheckBox tooltipsCheckBox = new JCheckBox(Localizer.translate(strings[29]));
		interfacePanel.add(tooltipsCheckBox, strings[53]);

		// Turns every tooltip on or off at once through the shared ToolTipManager; saveSettings
		// does not read this box.
		tooltipsCheckBox.addActionListener((
				ActionEvent event) -> {
					markDirty();
					ToolTipManager.sharedInstance()
					.setEnabled(tooltipsCheckBox.isSelected() );
				});

		// setSelected does not fire action listeners, so this call leaves ToolTipManager as it is.
		tooltipsCheckBox.setSelected(true);

		this.themeLabel = new JLabel(Localizer.translate(strings[49]));
		interfacePanel.add(this.themeLabel, strings[110]);

		// The three radios map to context size modes 16 (compact), 32 (normal) and 48 (expanded);
		// the group keeps exactly one of them selected.
		ButtonGroup windowSizeGroup = new ButtonGroup();

		this.compactRadio = new JRadioButton(Localizer.translate(strings[5]));
		interfacePanel.add(this.compactRadio, strings[94]);

		this.normalRadio = new JRadioButton(Localizer.translate(strings[157]));
		interfacePanel.add(this.normalRadio, strings[30]);

		this.expandedRadio = new JRadioButton(Localizer.translate(strings[97]));
		interfacePanel.add(this.expandedRadio, strings[1]);

		windowSizeGroup.add(this.compactRadio);
		windowSizeGroup.add(this.normalRadio);
		windowSizeGroup.add(this.expandedRadio);

		this.compactRadio.addActionListener(this::onThemeChanged);
		this.normalRadio.addActionListener(this::onThemeChanged);
		this.expandedRadio.addActionListener(this::onThemeChanged);
		// Preselects the radio that matches the current mode. For example, with mode 48 the
		// expanded radio is selected and, in normal mode, the method returns there. Any mode other
		// than 16 or 48 ends with normal selected. setSelected does not fire onThemeChanged.
		if (context.getSizeMode() == 16) {
			this.compactRadio.setSelected(true);
			if(uiMode) {
				return interfaceTab;
			}
		}
		if (context.getSizeMode() == 48) {
			this.expandedRadio.setSelected(true);
			if(uiMode) {
				return interfaceTab;
			}
		}
		this.normalRadio.setSelected(true);
		return interfaceTab;
	}

	/**
	 * OK saves and closes through closeDialog(true). Cancel goes through confirmClose. Making OK
	 * the root pane's default button lets Enter trigger it. The OK button is returned so the
	 * constructor can keep it in okButton.
	 */
	private JButton createButtonBar(String buttonFont) {
		JPanel panel = new JPanel();
		panel.setBorder(null);
		panel.setBounds(0, 513, 589, 37);

		JButton okButtonLocal = new JButton(Localizer.translate(strings[104]));
		okButtonLocal.setIcon( IconLoader.loadIcon(strings[148], strings[51], 24));
		okButtonLocal.setFont(new Font(buttonFont, Font.BOLD, 11));
		okButtonLocal.addActionListener((
				ActionEvent event) -> closeDialog(true));

		JButton cancelButtonLocal = new JButton(Localizer.translate(strings[3]));

		cancelButtonLocal.addActionListener((
				ActionEvent event) -> confirmClose());

		panel.setLayout(new MigLayout("",strings[55],strings[128]));

		cancelButtonLocal.setIcon( IconLoader.loadIcon(strings[169], strings[80], 24));
		cancelButtonLocal.setActionCommand(strings[64]);

		panel.add(cancelButtonLocal, strings[103]);

		okButtonLocal.setActionCommand(strings[114]);

		panel.add(okButtonLocal, strings[178]);
		getRootPane().setDefaultButton(okButtonLocal);

		this.getContentPane().add(panel, strings[99]);

		return okButtonLocal;
	}

	/**
	 * Lays out the system options with a LayoutBuilder grid. Most controls are disabled and none
	 * of them is read by saveSettings.
	 */
	private JPanel createSystemTab() {
		JPanel systemTab = new JPanel();
        systemTab.setBorder(new TitledBorder(UIManager.getBorder(strings[67]),
                Localizer.translate(strings[17]), TitledBorder.LEADING, TitledBorder.TOP, null));
		systemTab.setLayout(new LayoutBuilder().columns(strings[47]).rows(strings[132]).build());

		JRadioButton rdbtnAutosave = new JRadioButton(Localizer.translate(strings[24]));
		rdbtnAutosave.setSelected(true);
		systemTab.add(rdbtnAutosave, strings[133]);
		
		JRadioButton rdbtnSilence = new JRadioButton(Localizer.translate(strings[37]));
		rdbtnSilence.setEnabled(false);
		systemTab.add(rdbtnSilence, strings[160]);
		
		systemTab.add(new JLabel(Localizer.translate(strings[127])), strings[60]);
		
		JLabel lblNewLabel = new JLabel(strings[168]);
		systemTab.add(lblNewLabel, strings[0]);
		
		JTextField webUrlTextField = new JTextField();
		webUrlTextField.setEnabled(false);
		webUrlTextField.setText("");
		webUrlTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		webUrlTextField.setColumns(10);
		systemTab.add(		webUrlTextField,       strings[52]);
		
		systemTab.add(( new JLabel(strings[106])), strings[40]);
		
		JTextField serverNameTextField = new JTextField();
		serverNameTextField.setEnabled(false);
		serverNameTextField.setText("");
		serverNameTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		serverNameTextField.setColumns(10);
		systemTab.add(serverNameTextField, strings[96]);
		systemTab.add(new JLabel(strings[138]), strings[27]);
	
		JTextField usernameTextField = new JTextField();
		usernameTextField.setEnabled(false);
		usernameTextField.setText("");
		usernameTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		usernameTextField.setColumns(10);
		systemTab.add(
	usernameTextField, strings[65]);
		
		JCheckBox rdbtnNotifications = new JCheckBox(Localizer.translate(strings[43]));
        rdbtnNotifications.setEnabled(false);

		systemTab.add(rdbtnNotifications, strings[56]);

		UnitSettingsPanel defaultsPanel = new UnitSettingsPanel();
		systemTab.add(defaultsPanel, strings[41]);
		return systemTab;	
	}

	public void onThemeChanged(final ActionEvent ev) {
		// Chooses the size mode from the radios: expanded gives 48, compact gives 16, anything
		// else gives 32. If the context already has that mode, the method returns without storing,
		// refreshing or marking dirty. For example, going from 32 to expanded sets 48 and breaks
		// out of the loop. The do-while(false) only serves as a block that break can leave; in
		// test mode the later checks also run.
		boolean isTestMode = PreferencesDialog2.isTestMode();
		do {

			if (expandedRadio.isSelected()) {
				if (context.getSizeMode() == 48) {
					return;
				}
				context.setSizeMode(48);
				if (!isTestMode) {
					break;
				}
			}

			if (this.compactRadio.isSelected()) {
				if (context.getSizeMode() == 16) {
					return;
				}
				context
				.setSizeMode(16);
				if (!isTestMode) {
					break;
				}
			}
			if (context.getSizeMode() == 32) {
				return;
			}
			context.setSizeMode(32);
		}while(false);
		// The size mode is written to Defaults right away, before OK is pressed. Resources,
		// layout, views and the main frame's component tree are then refreshed.
		Defaults
		.storeSizeMode(context.getSizeMode());

		context.refreshResources();
		context.updateLayout();
		String currentTheme = ThemeManager.getThemeName();
		ThemeManager.logThemeSelection(ThemeManager.themeNames[8]);
		ThemeManager.logThemeSelection(currentTheme);
		context.refreshViews();
		SwingUtilities.updateComponentTreeUI(context.getFrame());

		markDirty();
	}

	@Override
	public void dispose() {
		// Mirrors setVisible by removing the dialog from the window manager before Swing releases
		// it.
		context.getWindowManager().unregister(this);
		super.dispose();
	}
	@Override
	public void setVisible(boolean b) {
		// Registers the dialog with the window manager while it is shown and unregisters it when
		// hidden. Outside normal mode the registration is undone straight away.
		boolean uiMode = PreferencesDialog2.isNormalMode();
		if (b) {
			context.getWindowManager().register(this);
			if (!uiMode) context.getWindowManager().unregister(this);
		}
		else {
			context.getWindowManager().unregister(this);
		}
		super.setVisible(b);
	}

	/**
	 * Marks the dialog as dirty and enables the OK button
	 */
	public void markDirty() {
		// Does nothing while updating, so programmatic changes do not count. OK is enabled without
		// re-validating, and a later validateInputs may disable it again.
		if (this.updating) {
			return;
		}
		dirty = true;
		if (this.okButton != null) {
			this.okButton.setEnabled(true);
		}
	}

	/**
	 * load settings triggered on dialog opening
	 */
	public void loadSettings() {

		// Sets updating first so listeners fired while filling the fields are ignored.
		// refreshFields at the end clears it and validates.
		this.updating = true;

		try {
			ColorMap mapTooltip = ServiceRegistry.getInstance().getColorMap();
			this.dirty = false;
			this.bindingsPathChanged = false;
			this.dataPathChanged = false;
			this.okButton.setEnabled(false);
			// Captured only while still empty, so later reloads keep the language that
			// saveSettings last recorded.
			if (this.initialLocale.isEmpty()) {
				this.initialLocale = Defaults.getLanguage();
			}
			this.selectedLocale = this.initialLocale;
			localDirField.setText(this.settings.getLocalPath(mapTooltip));
			localDirField.setToolTipText(localDirField.getText());
			this.customDirCheckBox.setSelected(settings.isCustomLocalPath());
			dataDirField.setText(this.settings.getDataPath(mapTooltip).toString());
			dataDirField.setToolTipText(dataDirField.getText());
			Project config = App.currentProject();
			pathPicker.setPath(config.getPath()
					.toString());
			String backupPath = settings.getBackupPath();
			// An empty backup path falls back to the profile name as the field's text.
			if (backupPath.isEmpty()) {
				backupPath = settings.getProfileName();
			}
			backupDirField.setText(backupPath);
			minimizeOnCloseCheckBox.setSelected(false);
			confirmExitCheckBox.setSelected(false);
		} catch (Exception e) {
			Log.LOGGER.error(Log.stackTrace(e));
		}
		refreshFields();
	}

	/**
	 * check validity and apply property changes
	 * return true only at the end
	 */
	@SneakyThrows
	private boolean saveSettings() {
		// Lombok's SneakyThrows lets checked exceptions leave this method without being declared.
		// Validators run first, and any failure returns false before anything is written. After
		// that, each error is appended to one message and the remaining settings are still written
		// to the settings object. That object is only persisted by closeDialog after this method
		// returns true.
		boolean uiMode = PreferencesDialog2.isNormalMode();
		if (!runValidators()) {
			return false;
		}
		String unableMessage = Messages.format(strings[107], new Object[0]);
		String errors = "";
		// Missing local and data directories are created. An exception thrown by mkdirs adds a
		// line to errors and is logged, but does not stop the save.
		File localStoragePath = new File(localDirField.getText());
		if(!localStoragePath.exists()){
			try{
				localStoragePath.mkdirs();
			}catch(Exception fe){
				errors += "\n"+ unableMessage + localStoragePath.getAbsolutePath();
				Log.LOGGER.error(errors);

			}
		}
		File publicDataConfigurationPath = new File(dataDirField.getText());
		if(!publicDataConfigurationPath.exists()){
			try{
				publicDataConfigurationPath.mkdirs();
			}catch(Exception fe){
				errors += "\n"+ unableMessage + publicDataConfigurationPath.getAbsolutePath();
				Log.LOGGER.error(errors);
			}
		}
		if(!publicDataConfigurationPath.exists()){
			try {
				publicDataConfigurationPath.mkdirs();
			} catch(Exception fe){
				errors += "\n"+ unableMessage + publicDataConfigurationPath.getAbsolutePath();
				Log.LOGGER.error(errors);
			}
		}
		settings.setLocalPath(localDirField.getText());
		// The settings take boolean options as strings, so the box state is passed as "true" or
		// "false".
		settings.setCustomLocalPath(String.valueOf(customDirCheckBox.isSelected()));

		if(!this.settings.isDataPathLocked()) {
			settings.setDataPath(dataDirField.getText());
		}

		// Runs only when the field differs from the stored path, compared without case; for
		// example, stored /a/Bind and typed /a/bind count as equal and nothing is written. A
		// missing folder is created and stored, and the break skips the second store. If creation
		// throws, normal mode skips storing the path, and other modes still store it.
		bindings:
		if(!bindingsDirField.getText().equalsIgnoreCase(this.settings.getBindingsPath().toString())){
			File bindingsPath = new File(bindingsDirField.getText());
			if(!bindingsPath.exists()){
				try{
					bindingsPath.mkdirs();
					settings.setBindingsPath(bindingsDirField.getText());
					break bindings;
				}catch(Exception fe){
					errors = errors + "\n"+ unableMessage + "\n"+ bindingsPath.getAbsolutePath();
					Log.LOGGER.error(errors);
					if(uiMode) {
						break bindings;
					}
				}
			}
			settings.setBindingsPath(bindingsDirField.getText());
		}
		settings.setBackupEnabled(String.valueOf(backupCheckBox.isSelected()));
		if(!this.settings.isBackupPathLocked()){
			settings.setBackupPath(backupDirField.getText());
		}
		// A missing sharing folder is not created. It only adds an error, and in normal mode the
		// new path is not stored.
		sharing:
		if(!sharingDirField.getText().equalsIgnoreCase(this.settings.getSharingPath().toString())){
			File sharingPath = new File(sharingDirField.getText());
			if(!sharingPath.exists()){
				errors += "\n"+ Messages.format(strings[76], new Object[0]) + "\n"+ sharingPath.getAbsolutePath();
				Log.LOGGER.error(errors);
				if(uiMode) {
					break sharing;
				}
			}
			settings.setSharingPath(sharingDirField.getText());
		}

		// Window behaviour flags go to the window manager immediately, not through the settings
		// object.
		final AppContext3 windowManager = getContext().getWindowManager();
		windowManager.setMinimizeOnClose(minimizeOnCloseCheckBox.isSelected());
		windowManager.setConfirmExit(confirmExitCheckBox.isSelected());
		// Resetting the baseline here means closeDialog compares the chosen language against the
		// value now stored in Defaults.
		this.initialLocale = Defaults.getLanguage();
		if (errors.isEmpty()){
			return true;
		}else{
			// Any collected error is shown in an error dialog and the method returns false, which
			// keeps the preferences dialog open.
			JOptionPane.showMessageDialog(this, errors, strings[140], JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	private void closeDialog(boolean closing) {
		// With closing true it saves; a failed save sets DO_NOTHING_ON_CLOSE and returns, so the
		// window stays open. A successful save persists language, theme and window preferences,
		// reconnects the remote repository, then saves and applies the settings. With closing
		// false, the context reloads its settings and the fields are reloaded, discarding edits.
		// Both paths then clear dirty and dispose.
		boolean testMode = PreferencesDialog2.isTestMode();
		if (closing) {
			if (!saveSettings()) {
				setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
				return;
			}
			if (!this.selectedLocale.equals(initialLocale)) {
				Defaults.setLanguage(selectedLocale);
			}
			if (themeName != null)
			{
				settings.setTheme(themeName);
			}
			// Window preferences are taken from the shared WindowState, AbstractViewMover and the
			// context's current view values.
			WindowPreferences.putState(WindowState.getState());
			WindowPreferences.putSize((int) WindowState.getSize());
			WindowPreferences.putSpeed(AbstractViewMover.getSpeed());
			WindowPreferences.putPosition(this.context.primaryPosition);
			WindowPreferences.putZoom(this.context.zoom);
			WindowPreferences.putState(
                    this.context.viewState);
			WindowPreferences.putSpeed(this.context.viewSpeed);
			WindowPreferences.putPosition(this.context.secondaryPosition);
			ColorMap highlight = ServiceRegistry.getInstance().getColorMap();

			// Taken after saveSettings, so a new sharing path is used for the connection, while
			// rootPath keeps the value from construction.
			File browserTempDir = this.settings.getSharingPath().toFile();
			RepositoryManager remoteRepositoryParams = RepositoryManager.getInstance();
			remoteRepository = null;
			if (remoteRepositoryParams != null) {
				remoteRepository = remoteRepositoryParams.getRepository();
			}
			// The root path is set only when the connection reports SUCCESS; a missing repository
			// or a failed connection skips it.
			if (remoteRepository != null && (remoteRepository.connect(browserTempDir) == SyncResult.SUCCESS)) {
				remoteRepository.setRootPath(rootPath);
			}
			// The settings are written to storage first and then applied with the current color
			// map.
			settings.save();
			settings.apply(highlight);
			if(testMode) {
				context.reloadSettings();
				loadSettings();
			}

		}
		else {
			context.reloadSettings();
			loadSettings();
		}
		dirty = false;
		dispose();

	}

	/**
	 * Check whether unsaved changes exist prior to closing
	 */
	void confirmClose(){
		// A clean dialog skips the prompt: the response stays NO_OPTION, so it closes and
		// discards. When dirty, Yes saves and closes, No discards and closes, Cancel keeps the
		// dialog open, and closing the prompt window returns without any action.
		boolean testMode = PreferencesDialog2.isTestMode();

		int response = JOptionPane.NO_OPTION;
		if (dirty) {
			String message = Localizer.translate(strings[18]);
			response = JOptionPane.showConfirmDialog(
					PreferencesDialog.this,
					message,
					Localizer.translate(strings[172]),
					JOptionPane.YES_NO_CANCEL_OPTION);
		}

		switch(response) {
		case JOptionPane.YES_OPTION :
			break;
		case JOptionPane.NO_OPTION :
			closeDialog(false);
			return;
		case JOptionPane.CANCEL_OPTION :
			// Keeps the window system from closing the dialog for this close request.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			if (testMode) {
				break;
			}
			return;
		case JOptionPane.CLOSED_OPTION :
		default:
			return;
		}
		closeDialog(true);
		if (!testMode) {
			return;
		}
		closeDialog(false);
	}

	@ShapeMarker
	public PreferencesDialog selectTab(int index){

		// An index outside 0 to tabCount-1 is ignored. A valid one is also stored in the static
		// selectedTab. Returning this allows chaining, for example selectTab(2).showDialog().
		if ( (index>-1) && (index<tabs.getTabCount())) {
			selectedTab = index;
			tabs.setSelectedIndex(selectedTab);
		}
		return this;

	}

	/**
	 * Refreshes all UI components when Look and Feel changes
	 */
	public void refreshLookAndFeel() {
		// Applies the theme at lastSelectedIndex and records its name for closeDialog. It then
		// refreshes the context and every displayable window, packs this dialog to its preferred
		// size and marks it dirty. Exceptions are only logged at debug level.
		boolean isTestMode = PreferencesDialog2.isTestMode();
		try {
			ThemeManager.logThemeSelection(ThemeManager.themeNames[8]);
			ThemeManager.applyThemeByIndex(lastSelectedIndex);
			themeName = ThemeManager.getThemeName();
			context.refreshResources();
			context.updateLayout();
			context.refreshViews();
			SwingUtilities.updateComponentTreeUI(context.getFrame());
			Window[] windows = Window.getWindows();
			// in test mode the first window is visited without a bound check
			boolean checkBounds = !isTestMode;
			for (int i = 0; !checkBounds || i < windows.length; i++) {
				checkBounds = true;
				Window w = windows[i];
				if ( w.isDisplayable()) {
					SwingUtilities.updateComponentTreeUI (w);
				}
			}
			pack();
			markDirty();
		} catch (Exception e) {
			Log.LOGGER.debug(Log.stackTrace(e));
		}
	}

	public static void selectMatch(String prefix) {
		// Works on the static list of the latest dialog. The first entry from index 0 that starts
		// with the prefix is selected; with no match the selection is cleared, and the selection
		// listener then restores lastSelectedIndex. Exceptions, including those from a list that
		// was never built, are caught and logged.
		boolean isTestMode = PreferencesDialog2.isTestMode();
		try {
			int matchingIndex =
					languageList.getNextMatch(prefix, 0, Position.Bias.Forward);
			if (matchingIndex!=-1) {
				languageList.setSelectedIndex(matchingIndex);
				if (!isTestMode) {
					return;
				}
			}
			languageList.clearSelection();
		} catch (Exception ex) {
			Log.LOGGER.error(ex);
		}
	}

	public void scrollToLeadSelection(JList<?> list) {
		// With no lead selection (-1), or an index with no cell, getCellBounds returns null and
		// nothing scrolls.
		int index = list.getLeadSelectionIndex();
		Rectangle bounds = list.getCellBounds(index,index);
		if (bounds!=null)
			list.scrollRectToVisible(bounds);
	}

	/**
	 * A model event from outside the dialog marks it dirty and re-validates. Unlike markDirty, it
	 * does not check updating.
	 */
	@Override
	public void onSettingsChanged(ModelEvent2 evt) {
		dirty = true;
		validateInputs();
	}

	/**
	 * Sets the title and every path field from the settings, and enables each field unless its
	 * path is locked. Clearing updating here closes the window that loadSettings opened, and the
	 * final validateInputs sets the OK state. Every field it touches must already exist, so it may
	 * only run after all tabs are built.
	 */
	private void refreshFields() {

		setTitle(Localizer.translate(strings[120]));

		infoLabel.setText(Localizer.translate(strings[13]));
		ColorMap mapHighlight = ServiceRegistry.getInstance().getColorMap();

		nameField.setText(settings.getProfileName());
		profileDirField.setText(settings.getProfileDirectory(mapHighlight, false).toString());
		localDirField.setText(settings.getLocalPath(mapHighlight));
		customDirCheckBox.setSelected(settings.isCustomLocalPath());
		dataDirField.setText(settings.getDataPath(mapHighlight).toString());
		dataDirField.setEnabled( !settings.isDataPathLocked());
		bindingsDirField.setText(this.settings.getBindingsPath().toString());
		bindingsDirField.setEnabled(!this.settings.isBindingsPathLocked());
		bindingsDirField.setToolTipText(bindingsDirField.getText());
		backupCheckBox.setSelected(settings.isBackupEnabled());
		backupDirField.setText(this.settings.getBackupPath());
		backupDirField.setEnabled(!this.settings.isBackupPathLocked());
		sharingDirField.setText(this.settings.getSharingPath().toString());
		sharingDirField.setEnabled(!this.settings.isSharingPathLocked());
		sharingDirField.setToolTipText(sharingDirField.getText());
		updating = false;
		validateInputs();
	}

	private void loadLanguage() {

		// Selects the combo entry for the current Localizer language, falling back to a fixed
		// table code when the language is empty. Because updating is set, the validateInputs call
		// skips the path checks and only enables OK if the dialog is already dirty.
		this.updating = true;
		Locale systemLocale = Localizer.getLocale();
		String locale = systemLocale.getLanguage();
		if (locale.equals("")) locale = strings[68];

		this.languageCombo.setSelectedLanguage(locale);
		validateInputs();
		this.updating = false;
	}

    public void showDialog(){
		// For this application-modal dialog, setVisible(true) returns only after the dialog has
		// been hidden again.
		setVisible(true);
		toFront();
    }

	@Override
	public boolean acceptKey(KeyEvent event) {
		// Accepts every key event.
		return true;
	}

    /**
     * Filled once by the static block below. Every label, tooltip, layout constraint and icon
     * folder name in this class is looked up here by index.
     */
    private static final String[] strings;

    // Decodes the string table when the class is loaded.
    static {
        // Two encoded blocks are each read as a series of chunks. The first chunk has a fixed
        // length (21 for the first block, 13 for the second). After that, the character directly
        // after each chunk gives the next chunk's length, and it is skipped when position is
        // incremented. Each character is XORed with key ^ mask[i % 7] from the seven-entry table;
        // for instance the character at chunk offset 8 uses mask index 1, so 58 ^ 0x6d with the
        // first block's key. Every decoded chunk is interned into the next slot of a 180-entry
        // array.
        String[] decoded = new String[180];
        int count = 0;
        String data = ":2_c\026Zaj{Rc_\r/!wAfQ\0025\n>6CcS\f5yf\003\031\f$V/WJ\",$G`[J-64Rc\026\f.53V}\006\0326]lS\006\016:2_c\026Xak{T}Y\0359\005\n:RcZ\032\0176_fR\013509T/B\002$y'AjP\0173<9PjE\b\0020A`A7\032\004\004\002\nhR\006\002\nhRm7\013?8_kS\030\0366'Va\006\n2_jU\036\006\0020A`A7\016\t%\\i_\006$y>]/C\031$\016:2_c\026[ai{T}Y\0359\b:2_c\026Zah\b:2_c\026[ai\006\n.@{S\007 \n6Ej\026\036)<wPgW\004&<$\023mS\f.+2\023lZ\005209T0\006\0020A`A7\f:2_c\026[aiw\000/\007\b09@jB\031al\024\r?V/F\030.?>_j\026\0032y!Rc_\016\021:2_c\026[ahw\002/\004F&+8D\022\n6Ej\026\0134-8^nB\003\"8;_v\035\0378_kS\030a61\023{^\017a:\"A}S\0045y'A`P\003-<\b:2_c\026[ai\025:2_c\026Zal{Rc_\r/!wAfQ\0025\b:2_c\026^ah\r\n?\\x\026\036.6;GfF\031\n>6CcS\f5yf\003\r\0222V\u007f\026\013a;6PdC\032\022:2_c\026Xahw\001/\007F&+8Dw\035\0378_kS\030a61\023{^\017a:\"A}S\0045y'A`\\\017\"-#\0378_kS\030a18_k_\004&y#[j\026\0131);ZlW\036(69\023kW\036 \005\0276^j\f\017\n?R}_\004&y1\\cR\0173c\013\n>_jX\036a48Wj\f\002\nhRm\r36 nTk\016\002\nhRm\r36 nTk1\034\025:2_c\026Zam{Rc_\r/!wAfQ\0025\021:2_c\026Zanw\001/\007F&+8D\b:2_c\026[ai\022\n?\\x\026\004.->UfU\013508]|\f:2_c\026Zaiw\002/\004\016\0258\\d\026\013/=wUjS\006{\r:2_c\026Zak{T}Y\035\b\002\nhhD\0056\004\016:2_c\026Xai{T}Y\0359\n\0204\\a\026\031(#2\t\036\0378_kS\030a*?R}S\016a.>Gg\026\005512A/C\031$+$\0026<\016:2_c\026[aj{T}Y\0359\b:2_c\026[am\005\032;VnD\n\0020A`A7\032\004\fn\f:2_c\026Zaow\001/\007\020\002\nhRm\r36 nTk1\034\002\n\b:2_c\026Zai\016:2_c\026[ak{T}Y\0359\f:2_c\026Zakw\001/\007\r:2_c\026Zaj{T}Y\035\013\0132C`E\00356%J5\b:2_c\026Zai\006\0326]lS\006\016:2_c\026[al{T}Y\0359\b:2_c\026Yak\023\r>GcS\016\0036%WjDD#6%WjD\002<9\b:2_c\026Zai\00709EnZ\003%\016:2_c\026[ah{T}Y\0359\016:2_c\026Xah{T}Y\0359\006\n2_jU\036\f:2_c\026Zaiw\001/\007\004\002\nhR\"\r?V/E\002 +>]h\026\f.53V}\026\016.<$\023aY\036a</Z|BP\006e?GbZT\021\0258PnZJ%8#R/P\005-=2A\b:2_c\026[aj\006:6]lS\006\016\0336PdC\032a?8_kS\030{\b:2_c\026Zai\b:2_c\026Zah\f\002\nhRm\r36 nTk\021:2_c\026Zahw\007/\007F&+8D\002\002\n\r:2_c\026Zai{T}Y\035\037\032%VnB\003/>wGgSJ1+2UjD\017/:2@/R\003 58T\f\0356Gn\026\f.53V}\f(\0328FcRJ/6#\023mC\003-=wGgSJ1+2UjD\017/:2@/R\003 58T5\026\032\032?\\`E\017a-?V/T\003/=>]hEJ'6;WjD\017\t%\\i_\006$y1\\cR\0173c\b:2_c\026[ak\020:2_c\026[al{@\u007fZ\0035yd\004\002\nhR\016:2_c\026[am{T}Y\0359\005\0256AhS\006?8_kS\030\016:2_c\026Zah{T}Y\0359\006\0020A`A7\006\0020A`A7\ty!V}E\003.7w\b:2_c\026[ai\002\026\034\033\0276^j\026\005'y#[j\026\t4+%VaBJ1+8UfZ\017\f\n2AyS\030a76^j\f\035\f9RmZ\017a-8\023lD\017 -2\023{^\017a?8_kS\030{y\b\002\nhhD\0056\004\021\024>]f[\003;<w\\a\026\t-6$V\b:2_c\026Zal\b:2_c\026[ai\034\032?\\`E\017a-?V/Z\005\"8;\023kW\036 y1\\cR\0173\006\035>RcY\r\002\026\034&\0378_kS\030a18_k_\004&y#[j\026\031)8%Vk\026\001$ wQfX\016(70@\b:2_c\026[ah\b:2_c\026Yah\007ex[{[\006\u007f\b:2_c\026Zai\013\t%ViS\030$74V|";
        int dataLength = ":2_c\026Zaj{Rc_\r/!wAfQ\0025\n>6CcS\f5yf\003\031\f$V/WJ\",$G`[J-64Rc\026\f.53V}\006\0326]lS\006\016:2_c\026Xak{T}Y\0359\005\n:RcZ\032\0176_fR\013509T/B\002$y'AjP\0173<9PjE\b\0020A`A7\032\004\004\002\nhR\006\002\nhRm7\013?8_kS\030\0366'Va\006\n2_jU\036\006\0020A`A7\016\t%\\i_\006$y>]/C\031$\016:2_c\026[ai{T}Y\0359\b:2_c\026Zah\b:2_c\026[ai\006\n.@{S\007 \n6Ej\026\036)<wPgW\004&<$\023mS\f.+2\023lZ\005209T0\006\0020A`A7\f:2_c\026[aiw\000/\007\b09@jB\031al\024\r?V/F\030.?>_j\026\0032y!Rc_\016\021:2_c\026[ahw\002/\004F&+8D\022\n6Ej\026\0134-8^nB\003\"8;_v\035\0378_kS\030a61\023{^\017a:\"A}S\0045y'A`P\003-<\b:2_c\026[ai\025:2_c\026Zal{Rc_\r/!wAfQ\0025\b:2_c\026^ah\r\n?\\x\026\036.6;GfF\031\n>6CcS\f5yf\003\r\0222V\u007f\026\013a;6PdC\032\022:2_c\026Xahw\001/\007F&+8Dw\035\0378_kS\030a61\023{^\017a:\"A}S\0045y'A`\\\017\"-#\0378_kS\030a18_k_\004&y#[j\026\0131);ZlW\036(69\023kW\036 \005\0276^j\f\017\n?R}_\004&y1\\cR\0173c\013\n>_jX\036a48Wj\f\002\nhRm\r36 nTk\016\002\nhRm\r36 nTk1\034\025:2_c\026Zam{Rc_\r/!wAfQ\0025\021:2_c\026Zanw\001/\007F&+8D\b:2_c\026[ai\022\n?\\x\026\004.->UfU\013508]|\f:2_c\026Zaiw\002/\004\016\0258\\d\026\013/=wUjS\006{\r:2_c\026Zak{T}Y\035\b\002\nhhD\0056\004\016:2_c\026Xai{T}Y\0359\n\0204\\a\026\031(#2\t\036\0378_kS\030a*?R}S\016a.>Gg\026\005512A/C\031$+$\0026<\016:2_c\026[aj{T}Y\0359\b:2_c\026[am\005\032;VnD\n\0020A`A7\032\004\fn\f:2_c\026Zaow\001/\007\020\002\nhRm\r36 nTk1\034\002\n\b:2_c\026Zai\016:2_c\026[ak{T}Y\0359\f:2_c\026Zakw\001/\007\r:2_c\026Zaj{T}Y\035\013\0132C`E\00356%J5\b:2_c\026Zai\006\0326]lS\006\016:2_c\026[al{T}Y\0359\b:2_c\026Yak\023\r>GcS\016\0036%WjDD#6%WjD\002<9\b:2_c\026Zai\00709EnZ\003%\016:2_c\026[ah{T}Y\0359\016:2_c\026Xah{T}Y\0359\006\n2_jU\036\f:2_c\026Zaiw\001/\007\004\002\nhR\"\r?V/E\002 +>]h\026\f.53V}\026\016.<$\023aY\036a</Z|BP\006e?GbZT\021\0258PnZJ%8#R/P\005-=2A\b:2_c\026[aj\006:6]lS\006\016\0336PdC\032a?8_kS\030{\b:2_c\026Zai\b:2_c\026Zah\f\002\nhRm\r36 nTk\021:2_c\026Zahw\007/\007F&+8D\002\002\n\r:2_c\026Zai{T}Y\035\037\032%VnB\003/>wGgSJ1+2UjD\017/:2@/R\003 58T\f\0356Gn\026\f.53V}\f(\0328FcRJ/6#\023mC\003-=wGgSJ1+2UjD\017/:2@/R\003 58T5\026\032\032?\\`E\017a-?V/T\003/=>]hEJ'6;WjD\017\t%\\i_\006$y1\\cR\0173c\b:2_c\026[ak\020:2_c\026[al{@\u007fZ\0035yd\004\002\nhR\016:2_c\026[am{T}Y\0359\005\0256AhS\006?8_kS\030\016:2_c\026Zah{T}Y\0359\006\0020A`A7\006\0020A`A7\ty!V}E\003.7w\b:2_c\026[ai\002\026\034\033\0276^j\026\005'y#[j\026\t4+%VaBJ1+8UfZ\017\f\n2AyS\030a76^j\f\035\f9RmZ\017a-8\023lD\017 -2\023{^\017a?8_kS\030{y\b\002\nhhD\0056\004\021\024>]f[\003;<w\\a\026\t-6$V\b:2_c\026Zal\b:2_c\026[ai\034\032?\\`E\017a-?V/Z\005\"8;\023kW\036 y1\\cR\0173\006\035>RcY\r\002\026\034&\0378_kS\030a18_k_\004&y#[j\026\031)8%Vk\026\001$ wQfX\016(70@\b:2_c\026[ah\b:2_c\026Yah\007ex[{[\006\u007f\b:2_c\026Zai\013\t%ViS\030$74V|".length();
        char chunkLength = '\u0015';
        int position = -1;
        int key = 58;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] carr = data.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int xorKey;
                switch (i % 7) {
                    case 0:
                        xorKey = 0x63;
                        break;
                    case 1:
                        xorKey = 0x6d;
                        break;
                    case 2:
                        xorKey = 0x09;
                        break;
                    case 3:
                        xorKey = 0x35;
                        break;
                    case 4:
                        xorKey = 0x0c;
                        break;
                    case 5:
                        xorKey = 0x50;
                        break;
                    default:
                        xorKey = 0x7b;
                        break;
                }
                carr[i] = (char) (carr[i] ^ (key ^ xorKey));
                i++;
            } while (i < carr.length);
            decoded[count++] = new String(carr).intern();
            // When the next position is still inside the data, the character there becomes the
            // next chunk's length. Otherwise the second block is loaded with key 109, and after
            // that block the loop ends.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            data = "^r\0132\004^b.p\005,\t\007\026Mo\n>\bO{.b\001>\016Os.e\0341\025Txi\025!p\026=\007Xdkn\007=\022\022ekl\001;\025Xr\bme\b4A\0166>\022me\b4A\0176> WxP\021q|o\023 \016me\b4A\0176?,\003*\016Jn\006]e\026.\004O\002U]\032Bo\005<A\\6~r\013>\bQs.t\013x\002Rxzi\n-\004\bme\b4A\f6?\n]h\013/AU\u007f`t\027\024U]?\005:`MS[9\003<fKUg\0267\026`\fme\b4A\r6> VxP\021@oD(\023Rpgl\001x\rRwje\000\bgn\027=\025N6;\006U]?\005:` Zh\001x\021Oyhi\b=FN6ho\b<\004O6&r\0019\005\020y`l\035q\n[s\001*ASwce^\004U]?\005\013^r\001>\004Os`c\001+\rme\b4A\r6?,\003*\016J\005xa\b1\005\020Li\n<\bSq} \0027\rYs|:\031Mh\0137\022X6zh\001x\022Uw|i\n?A[ybd\001*\bme\b4A\0166>\007~r\013>\bQs\026Mh\0137\022X6zh\001x\005\\bo \0027\rYs|\005gc\0136\022\016me\b4A\0166?,\003*\016Jn\bAnD;\rRek\033op\024\033\016Sbkx\020x\fHez \n7\025\035tk \n-\rQ\bU]??\023RaS\024@oD(\023Rpgl\001x\bN6bo\005<\004Y\007]h\005*\bSq\007Ho\b<\004Oe\bme\b4A\f6?\006@o\0265\000Q\bme\b4A\r6>\bLi\n<\bSq}\fme\b4A\r6? VxP\f!p\026=\007Xdkn\007=\022+]t\013*\004\035zac\0054AYwzaD1\017\035w.f\0134\005Xd.o\002x\030Rc| \0070\016Tuk\bme\b4A\r6?\fU]?\005:`Mir\013/<\006Ug\0267\026`\023Zi\0204\004YTar\000=\023\023tar\000=\023\bme\b4A\r6?\fYe\006x\000Yr|e\027+[\005gc\0136\022\tBa\n?\024\\qk:\nU]?\005:Zdaw9\017[n\0279\027Xr.c\f9\017Zs}2Zh\001x\017Xa.l\0056\006HwieD1\022\035p{l\b!A\\f~l\r=\005\035wht\001*A\\6|e\027,\000Ob \nU]?\005:Zdaw9\016me\b4A\0176>,\003*\016Jn\fU]?\005:`Mir\013/<\006Ug\0267\026`\bme\b4A\0176>\bBa\n?\024\\qk";
            dataLength = "^r\0132\004^b.p\005,\t\007\026Mo\n>\bO{.b\001>\016Os.e\0341\025Txi\025!p\026=\007Xdkn\007=\022\022ekl\001;\025Xr\bme\b4A\0166>\022me\b4A\0176> WxP\021q|o\023 \016me\b4A\0176?,\003*\016Jn\006]e\026.\004O\002U]\032Bo\005<A\\6~r\013>\bQs.t\013x\002Rxzi\n-\004\bme\b4A\f6?\n]h\013/AU\u007f`t\027\024U]?\005:`MS[9\003<fKUg\0267\026`\fme\b4A\r6> VxP\021@oD(\023Rpgl\001x\rRwje\000\bgn\027=\025N6;\006U]?\005:` Zh\001x\021Oyhi\b=FN6ho\b<\004O6&r\0019\005\020y`l\035q\n[s\001*ASwce^\004U]?\005\013^r\001>\004Os`c\001+\rme\b4A\r6?,\003*\016J\005xa\b1\005\020Li\n<\bSq} \0027\rYs|:\031Mh\0137\022X6zh\001x\022Uw|i\n?A[ybd\001*\bme\b4A\0166>\007~r\013>\bQs\026Mh\0137\022X6zh\001x\005\\bo \0027\rYs|\005gc\0136\022\016me\b4A\0166?,\003*\016Jn\bAnD;\rRek\033op\024\033\016Sbkx\020x\fHez \n7\025\035tk \n-\rQ\bU]??\023RaS\024@oD(\023Rpgl\001x\bN6bo\005<\004Y\007]h\005*\bSq\007Ho\b<\004Oe\bme\b4A\f6?\006@o\0265\000Q\bme\b4A\r6>\bLi\n<\bSq}\fme\b4A\r6? VxP\f!p\026=\007Xdkn\007=\022+]t\013*\004\035zac\0054AYwzaD1\017\035w.f\0134\005Xd.o\002x\030Rc| \0070\016Tuk\bme\b4A\r6?\fU]?\005:`Mir\013/<\006Ug\0267\026`\023Zi\0204\004YTar\000=\023\023tar\000=\023\bme\b4A\r6?\fYe\006x\000Yr|e\027+[\005gc\0136\022\tBa\n?\024\\qk:\nU]?\005:Zdaw9\017[n\0279\027Xr.c\f9\017Zs}2Zh\001x\017Xa.l\0056\006HwieD1\022\035p{l\b!A\\f~l\r=\005\035wht\001*A\\6|e\027,\000Ob \nU]?\005:Zdaw9\016me\b4A\0176>,\003*\016Jn\fU]?\005:`Mir\013/<\006Ug\0267\026`\bme\b4A\0176>\bBa\n?\024\\qk".length();
            chunkLength = '\r';
            position = -1;
            key = 109;
        }
        strings = decoded;
    }

    public void validateInputs() {
		// Does nothing until ready. A wait cursor is shown on the dialog and the main frame while
		// it runs. Setting updating during the checks stops listeners that fire because of them
		// from starting another validation or marking the dialog dirty. A registered Pack counts
		// as a loaded profile.
		boolean isTestMode = PreferencesDialog2.isTestMode();

		boolean isValid = true;
		boolean hasProfile = false;

		if(ready){
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			context.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Log.trace(strings[6]);
			if(!updating){
				updating = true;
				if(profileNameField.getText().trim() != ""){
					Pack currentProfile = ServiceRegistry.getInstance().get(Pack.class);
					JLabel iconPath = new JLabel();
					JLabel destinationLabel = new JLabel();
					if (currentProfile != null)
					{
						iconPath.setIcon(IconLoader.loadIcon(strings[169], strings[142], 14));
						iconPath.setToolTipText(Localizer.translate(strings[22]));
						profileStatusLabel.setText(currentProfile.getName() + strings[102] + currentProfile.getVersion());
						profileStatusLabel.setToolTipText(null);
						profileNameField.setToolTipText(null);
						destinationLabel.setVisible(true);
						destinationLabel.setToolTipText(PackTooltip.build(currentProfile));
						hasProfile = true;
					}
					if (currentProfile == null || isTestMode) {
						iconPath.setIcon(IconLoader.loadIcon(strings[169], strings[70], 14));
						iconPath.setToolTipText(Localizer.translate(strings[153]));
						profileStatusLabel.setForeground(Color.RED);
						profileStatusLabel.setToolTipText(Localizer.translate(strings[129]));
						profileNameField.setForeground(Color.RED);
						profileNameField.setToolTipText(Localizer.translate(strings[129]));
						destinationLabel.setVisible(false);
					}
				}
				// The local and data directory checks run only when the name field is non-empty
				// after trimming and a profile is present.
				boolean hasName = !nameField.getText().trim().equals("");
				Boolean isPathValid = false;
				JLabel iconPath = new JLabel();
				JLabel infoPath = new JLabel();
				if (hasName && hasProfile){
					boolean keepLocalDir = false;
					// A ticked custom directory enables the local path controls. A failed path
					// check, shown by a null result from validatePath, makes the state invalid.
					// Outside test mode the controls stay enabled so the user can correct the
					// path.
					if (customDirCheckBox.isSelected()){
						browseLocalDirButton.setEnabled(true);
						localDirField.setEnabled(true);
						clearLocalDirButton.setEnabled(true);
						iconPath.setVisible(true);
						if (PathPickerPanel.validatePath(localDirField, iconPath, "", "", false, false) != null) {
							keepLocalDir = true;
						} else {
							isValid = false;
							keepLocalDir = !isTestMode;
						}
					}
					if (!keepLocalDir) {
						iconPath.setVisible(false);
						browseLocalDirButton.setEnabled(false);
						localDirField.setEnabled(false);
						clearLocalDirButton.setEnabled(false);
					}
					infoPath.setVisible(true);
					Boolean dataPathValid = PathPickerPanel.validatePath(dataDirField, infoPath, "", "", false, false);
					// Data, bindings and sharing paths are always checked and their status shown,
					// but a failure blocks OK only when the user changed that path in this
					// session.
					if (dataPathChanged && dataPathValid == null) {
						isValid = false;
					}
				}

				Boolean bindingsPathValid = PathPickerPanel.validatePath(bindingsDirField, bindingsStatusLabel, "", "", false, false);
				if (bindingsPathChanged && bindingsPathValid == null) {
					isValid = false;
				}

				Boolean sharingPathValid = PathPickerPanel.validatePath(sharingDirField, sharingStatusLabel, "", "", true, false);
				if (sharingPathChanged && sharingPathValid == null) {
					isValid = false;
				}

				updating = false;
			}
			// OK ends up enabled only when the dialog is dirty and every applicable check passed.
			okButton.setEnabled(false);
			if(dirty){
				if(isValid){okButton.setEnabled(true);}
			}
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			context.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}

	public void updateTabIcons() {
		// Stores the current tab in the static selectedTab, then reloads each tab's icon at size
		// 24 from a folder prefixed for selected or unselected state. Tabs that
		// SettingsTab.fromIndex does not map keep their current icon.
		selectedTab = tabs.getSelectedIndex();
        String selectedPrefix = "";
		boolean isTestMode = PreferencesDialog2.isTestMode();
		// in test mode the first tab is visited without a bound check
		boolean checkBounds = !isTestMode;
		for (int i = 0; !checkBounds || i < tabs.getTabCount(); i++) {
			checkBounds = true;
	        if (i!=selectedTab) {
	        	selectedPrefix = strings[161];
	        	if(isTestMode) {
	        		selectedPrefix = strings[123];
	        	}
	        }else {
	        	selectedPrefix = strings[123];
			}
	        SettingsTab tabKey = SettingsTab.fromIndex(i);
	        if (tabKey != null) {
		        ImageIcon icon = IconLoader.loadIcon(strings[169] + selectedPrefix, tabKey.getIconName(), 24);
		        tabs.setIconAt(i, icon);
	        }
        }
		tabs.repaint();
	}

}
