package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Dialog to create, edit, validate or remove a document of a project.
 */
public class DocumentDialog extends JDialog implements KeyHandler {
	private boolean readOnly;
	private FileValidationWatcher preferences;
	private Repository repository;

	@ShapeMarker
	private final DocumentInfo documentInfo;
	@MarkerTag
	private DocumentEntry document;
	private JButton removeButton;
	private JButton acceptButton;
	private String fileName = "";
	private ValidationMode mode = ValidationMode.DEFAULT;
	@ShapeMarker
	private DialogResult result = new DialogResult();
	private boolean pending;
	private JTextField nameField;
	private JTextField pathField;
	private JTextField statusField;
	private JTextField versionField;
	private JTextArea commentArea;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JButton saveButton;
	private boolean modified = false;
	/** Cancels the dialog; bound to the Escape key. */
	ActionListener cancelListener = this::onCancelKey;
	@ShapeMarker
	private final AppContext project;
	private static final long serialVersionUID = 1L;

	public DocumentDialog(@MarkerTag Window window, @ShapeMarker AppContext context, @ShapeMarker DocumentInfo info) {
		this(window, context, false, info);
		this.document = loadDocument(this.documentInfo);
		buildUi(window);
	}

	public DocumentDialog(@MarkerTag Window window, @ShapeMarker AppContext context, @ShapeMarker DocumentEntry document, boolean isPending) {
		this(window, context, isPending, document.getInfo(true));
		this.document = document;
	}

	/**
	 * @throws NullPointerException
	 *             If the context or the document info is null
	 */
	private DocumentDialog(@MarkerTag Window window, @ShapeMarker AppContext context, boolean isPending, @ShapeMarker DocumentInfo document) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		this.documentInfo = Objects.requireNonNull(document);
		this.project = Objects.requireNonNull(context);
		setIconImage(Toolkit.getDefaultToolkit().getImage(DocumentDialog.class.getResource(strings[88])));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.preferences = AppServices.getInstance().getValidationWatcher();
		this.mode = preferences.getValidationMode();
		this.repository = preferences.getRepository();
		this.readOnly = isPending;
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = getRootPane();
		rootPane.registerKeyboardAction(cancelListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new DialogCloseListener(this));
	}

	/**
	 * Loads the document entry whose path is stored in the given info.
	 */
	protected static DocumentEntry loadDocument(DocumentInfo info) {
		if (info == null) {
			return null;
		}
		Object documentFileName = info.get(DateKey.FILE_PATH);
		if (documentFileName == null) {
			return null;
		}
        Path path = Paths.get(documentFileName.toString());
        DocumentTable documentTable = AppServices.getInstance().getDocumentTable();
        return documentTable.find(path);
	}

	/**
	 * Create the DocumentDialog.
	 */
	public final void buildUi(Window window) {
		try {
			setBounds(100, 100, 550, 400);
			LayoutBuilder layoutBuilder = new LayoutBuilder(strings[74], strings[75], strings[16]);
			getContentPane().setLayout(layoutBuilder.createLayout());

			JPanel modePanel = new JPanel();
			modePanel.setFocusTraversalKeysEnabled(false);
			modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			getContentPane().add(modePanel, strings[54]);
			modePanel.setLayout(new MigLayout("", strings[81], strings[14]));

			JLabel operationLabel = new JLabel(Localizer.translate(strings[61]));
			modePanel.add(operationLabel, strings[42]);

			JRadioButton changeRadio = new JRadioButton(Localizer.translate(strings[17]));
			JRadioButton validateRadio = new JRadioButton(Localizer.translate(strings[48]));

			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);

	        ActionListener listener = event -> {
	          if (changeRadio.isSelected()) {
	            pending = true;
	            pathField.setEnabled(false);
	          }
	          if (validateRadio.isSelected()) {
	            pending = false;
	            pathField.setEnabled(false);
	          }
	        };

			modeGroup.add(changeRadio);
			modePanel.add(changeRadio, strings[51]);
			changeRadio.addActionListener(listener);

			validateRadio.setSelected(true);
			modeGroup.add(validateRadio);
			modePanel.add(validateRadio, strings[1]);
			validateRadio.addActionListener(listener);

			switch (mode) {
			case VALIDATION:
				validateRadio.setEnabled(true);
				changeRadio.setEnabled(true);
				pending = false;
				// if document already is in validation process, preselection of
				// change icon
				if (hasPendingStatus(documentInfo)) {
					validateRadio.setEnabled(false);
					validateRadio.setSelected(false);
					changeRadio.doClick();
				}
				break;
			case MANDATORYVALIDATION:
				if (!changeRadio.isSelected()) {
					changeRadio.setSelected(true);
				}
				validateRadio.setEnabled(false);
				pending = true;
				break;
			case DEFAULT:
				if (!validateRadio.isSelected()) {
					validateRadio.setSelected(true);
				}
				validateRadio.setEnabled(true);
				changeRadio.setEnabled(false);
				pending = false;
				break;
			default:
				org.apache.logging.log4j.Logger logger = Log.logger;
				if (logger != null) {
					logger.error(strings[18]);
				}
			}
			if (readOnly) {
				changeRadio.doClick();
				operationLabel.setText(strings[47]);
				changeRadio.setVisible(false);
				validateRadio.setVisible(false);
			}

			JPanel filePanel = new JPanel();
			getContentPane().add(filePanel, strings[92]);
			filePanel.setLayout(new MigLayout("", strings[87], strings[55]));

			JLabel fileLabel = new JLabel("");

			fileLabel.setIcon(IconLoader.loadIcon(strings[96], strings[33], 18));
			filePanel.add(fileLabel, strings[6]);
			filePanel.add(pathField, strings[78]);

	        JPanel infoPanel = new JPanel();
	        getContentPane().add(infoPanel, strings[70]);
	        infoPanel.setLayout(new MigLayout("", strings[63], strings[38]));

	        infoPanel.add(new JLabel(Localizer.translate(strings[89])), strings[19]);
	        nameField = new JTextField();
	        infoPanel.add(nameField, strings[13]);

	        infoPanel.add(new JLabel(Localizer.translate(strings[43])), strings[3]);
	        infoPanel.add(new JLabel(Localizer.translate(strings[40])), strings[44]);
	        statusField = new JTextField();
	        statusField.setEditable(false);
	        infoPanel.add(statusField, strings[39]);
	        versionField = new JTextField();
	        infoPanel.add(versionField, strings[79]);

			JPanel commentPanel = new JPanel();
			commentPanel.setBorder(new TitledBorder(null, Localizer.translate(strings[77]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			getContentPane().add(commentPanel, strings[94]);
			commentPanel.setLayout(new MigLayout(strings[68], strings[66], strings[66]));

			commentArea = new JTextArea();
			ComponentUtil.addChangeListener(commentArea, event -> updateAcceptButton());

			commentPanel.add(commentArea, strings[78]);

			JPanel subPanel = new JPanel();
			getContentPane().add(subPanel, strings[11]);
			subPanel.setLayout(new MigLayout("", strings[93], strings[30]));

			JCheckBox validationPossible = new JCheckBox(Localizer.translate(strings[31]));
			validationPossible.setEnabled(false);
			subPanel.add(validationPossible, strings[19]);

			JPanel buttonPanel = new JPanel();
			getContentPane().add(buttonPanel, strings[72]);
			buttonPanel.setLayout(new MigLayout(strings[32], strings[45], strings[66]));
			if (!readOnly) {
				saveButton = new JButton(Localizer.translate(strings[37]));
				saveButton.setIcon(IconLoader.loadIcon(strings[49], strings[86], 16));
			} else {
				saveButton = new JButton(Localizer.translate(strings[34]));
				saveButton.setIcon(IconLoader.loadIcon(strings[23], strings[52], 16));
			}
			saveButton.setToolTipText(strings[57]);
			saveButton.setActionCommand(strings[59]);
			saveButton.setEnabled(true);
			saveButton.addActionListener(event -> {
			    if (!nameField.getText().isEmpty()) {
			      save();
			    } else {
			      JOptionPane.showMessageDialog(this, strings[28], strings[82], JOptionPane.ERROR_MESSAGE);
			    }
			});
			buttonPanel.add(saveButton, strings[71]);

			JButton cancelButton = new JButton(Localizer.translate(strings[35]));
			cancelButton.setIcon(IconLoader.loadIcon(strings[49], strings[20], 16));
			cancelButton.setActionCommand(strings[80]);
			cancelButton.addActionListener(event -> cancel());
			cancelButton.setToolTipText(strings[46]);
			buttonPanel.add(cancelButton, strings[78]);

			if (!readOnly) {
				removeButton = new JButton(Localizer.translate(strings[56]));
				removeButton.setIcon(IconLoader.loadIcon(strings[49], strings[15], 24));
				removeButton.setRolloverIcon(IconLoader.loadIcon(strings[49], strings[10], 24));
				removeButton.setActionCommand(strings[69]);
				removeButton.addActionListener(event -> remove());
				buttonPanel.add(removeButton, strings[91]);
			} else {
				acceptButton = new JButton(Localizer.translate(strings[84]));
				acceptButton.setEnabled(!commentArea.getText().isEmpty());
				acceptButton.setIcon(IconLoader.loadIcon(strings[27], strings[60], 24));
				acceptButton.setRolloverIcon(IconLoader.loadIcon(strings[27], strings[90], 24));
				acceptButton.setActionCommand(strings[85]);

	            acceptButton.addActionListener(event -> {
	                if (document != null) {
	                    document.setComment(commentArea.getText());
	                    repository.accept(document);
	                    AppServices.getInstance().getDocumentTable().update(document);
	                    close();
	                } else {
	                    org.apache.logging.log4j.Logger log = Log.logger;
	                    if (log != null) {
	                        log.error(strings[83]);
	                    }
	                }
	            });
				buttonPanel.add(acceptButton, strings[97]);
			}
			if (removeButton != null && pending) {
				removeButton.setEnabled(false);
			}
			setLocationRelativeTo(window);

			refreshFields();
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/**
	 * Enables or disables the Accept button based on whether the comment field contains text.
	 */
	private void updateAcceptButton() {
		if (acceptButton != null) {
			String commentText = commentArea.getText();
			boolean isCommentEmpty = commentText.isEmpty();
			acceptButton.setEnabled(!isCommentEmpty);
		}
	}

	/**
	 * Fills the fields from the document, or from the document info for a new document.
	 */
	private void refreshFields() {
		try {
			modified = false;

			if (removeButton != null) {
				removeButton.setVisible(false);
			}

			Path folderPath = project.getFolder();
			String lastStatus = documentInfo.getLabel();
			String version;
			String fileNameString;
			if (document != null) {
				setTitle(Localizer.translate(strings[21]));
				version = document.getVersion();
				fileNameString = Lookup.displayName(document.getPath().getFileName().toString());

				if (removeButton != null) {
					if (documentInfo.isRemovable()) {
						removeButton.setVisible(true);
					}
				}
			} else {
				// create new document
				setTitle(Localizer.translate(strings[41]));
				version = defaultName();
				String projectName = project.getName();
				String nameSuffix = strings[5] + version;
				if (!version.equals(projectName)) {
					nameSuffix += strings[2] + projectName + "";
				}
				fileNameString = documentInfo.getLabel() + nameSuffix;
	            String loadedFile = documentInfo.getString(DateKey.FILE_PATH);
	            if (!Checks.isEmpty(loadedFile)) {
	                // document already contains a link
					fileName = FilenameUtils.getBaseName(loadedFile);
					fileNameString = fileName;
					if (!readOnly) {
	                    version = documentInfo.getString(DateKey.VERSION);
					}
					if (removeButton != null) {
						removeButton.setVisible(true);
					}
					saveButton.setText(Localizer.translate(strings[50]));
				}
			}
	        statusField.setText(lastStatus);
			statusField.setToolTipText(strings[67]);
			versionField.setText(version);
			versionField.setToolTipText(strings[7]);

			nameField.setText(fileNameString);
			nameField.setToolTipText(strings[76]);

	        commentArea.setText(document != null ? document.getComment() : "");
			commentArea.setToolTipText(strings[65]);
			pathField.setText(folderPath.toString());
			pathField.setToolTipText(strings[62]);
		} catch (Exception e) {
			Log.logger.error(strings[25] + Log.describe(e));
		}
	}

	private String defaultName() {
		String defaultName = project.getDefaultName();
		if (Checks.isEmpty(defaultName)) {
			// use project name as fallback
			defaultName = project.getName();
		}
		return defaultName;
	}

	/**
	 * Save the document
	 */
	public void save() {
		Path folderPath = project.getFolder();
		String fileNameString = nameField.getText();

        Path path = folderPath.resolve(UnitExporter.INSTANCE.toFileName(fileNameString, true));
        DocumentTable documentTable = AppServices.getInstance().getDocumentTable();
        document = documentTable.find(path);

		if (document == null) {
			createDocument(folderPath, fileNameString);
		}
		updateDocumentFromForm();

		if (!validateInput()) {
			return;
		}

		String extendedInfos = buildDescription();

		String version = versionField.getText();
		String downloads = "";
		boolean isPending = pending || readOnly;
		DialogResult result = FileTaskRunner.executeWithOptions(
				this, documentInfo, project, fileNameString,
				folderPath, version, downloads, commentArea.getText(),
				document, isPending, extendedInfos);
		handleResult(result);

		close();
	}

	public void close() {
		setVisible(false);
		dispose();
	}

	public void createDocument(Path folderPath, String fileNameString) {
        Project currentProject = documentInfo.getProject();
		Path storePath = folderPath.resolve(new StringBuilder(String.valueOf(fileNameString)).append(strings[0]).toString());
		document = DocumentEntry.create(storePath, ViewType.Subscriptions, currentProject);

		if (readOnly) {
			document.setFlag(Group4.PENDING, true);
		}

		document.setName(fileNameString);
		document.setModifiedDate(documentInfo.getModifiedDate());
		document.setCreatedBy(AppContext.current().getName());
		document.setModifiedBy(AppContext.current().getName());
		document.setContextId(project.getId());
		document.setOptions(Options.defaults());
	}

	private void updateDocumentFromForm() {
		documentInfo.setModifiedDate(new Date(), false);
		document.setModifiedDate(documentInfo.getModifiedDate());
		document.setComment(commentArea.getText());
		document.setSyncStatus(SyncStatus.UP_TO_DATE);
	}

	public boolean isStored() {
		if (document != null) {
			return document.isStored();
		} else {
			return false;
		}
	}

	/**
	 * Validate what the user has input.
	 */
	private boolean validateInput() {
		if (fileName.isEmpty()) {
			return true;
		} else if (repository == null) {
			isStored();
			return true;
		} else if (pending) {
            if (documentInfo.getOwner().getTypeId() == ViewType.ValidationProcess.getId()) {
				// document already in validation process
				saveButton.setEnabled(false);
                JOptionPane.showMessageDialog(this, strings[8], strings[58], JOptionPane.ERROR_MESSAGE);
                return false;
			}
        }
		// everything ok
	      return true;
	}

	/**
	 * Builds the extended info passed along when saving.
	 */
	private String buildDescription() {
		String newStatus = "";
		if (this.pending) {
			newStatus = strings[12] + ProcessState.Pending;
		}
		if (readOnly) {
			String validateStatus = document.getValidationText();
			newStatus = strings[95] + ProcessState.Validated + strings[24] + strings[53] + validateStatus;
			AppServices.getInstance().getDocumentTable().update(document);
		}
		return newStatus;
	}

	private void handleResult(@ShapeMarker DialogResult res) {
		if (res.getStatus() == ExportStatus.FILEOK) {
			result = res;
			AppServices.getInstance().getDocumentTable().add(document);
			if (readOnly) {
				repository.validate(document);
			}
			return;
		}
		res.getReport().setText(Localizer.translate(strings[64]));
		JOptionPane.showMessageDialog(this, Localizer.translate(strings[9]), Localizer.translate(strings[22]), JOptionPane.ERROR_MESSAGE);
	}

	final void cancel() {
		int choice = JOptionPane.YES_OPTION;

		if (modified) {
			choice = JOptionPane.showConfirmDialog(this, Localizer.translate(strings[36]), Localizer.translate(""), JOptionPane.OK_CANCEL_OPTION);
		}
		if (choice == JOptionPane.YES_OPTION) {
			result.setStatus(ExportStatus.CANCELED);
			close();
		}
	}

	// Action to remove a DocumentDialog

	private SyncResult remove() {
		int option = JOptionPane.showConfirmDialog(this, Localizer.translate(strings[73]), Localizer.translate(strings[4]), JOptionPane.OK_CANCEL_OPTION);

		if (option != JOptionPane.YES_OPTION) {
			return SyncResult.SKIP;
		}

		if (isStored()) {
			result.setStatus(ExportStatus.REMOVED);
			close();
			return SyncResult.SUCCESS;
		} else {
			JOptionPane.showMessageDialog(this, strings[26], strings[29], JOptionPane.WARNING_MESSAGE);
		}
		return SyncResult.FAIL;
	}

	/**
	 * Checks whether the last status of the document belongs to a validation process.
	 */
	private static boolean hasPendingStatus(DocumentInfo info) {
		if (info.getLastStatus() == null) {
			return false;
		}
		if (info.getLastStatus().toUpperCase().contains(ExportStatus.INPENDING.name())
				|| info.getLastStatus().toUpperCase().contains(ExportStatus.INREFUSED.name())
				|| info.getLastStatus().toUpperCase().contains(ExportStatus.INVALIDATED.name())
				|| info.getLastStatus().toUpperCase().contains(ExportStatus.OUTPENDING.name())
				|| info.getLastStatus().toUpperCase().contains(ExportStatus.OUTREFUSED.name())
				|| info.getLastStatus().toUpperCase().contains(ExportStatus.OUTVALIDATED.name())) {
			return true;
		}
		return false;
	}

	/**
	 * Shows the dialog and returns its result.
	 */
	public DialogResult showAndGetResult() {
		setVisible(true);
		return result;
	}

	/**
	 * Registers the dialog while it is shown and unregisters it when hidden.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			AppContext3.getInstance().register(this);
		} else {
			AppContext3.getInstance().unregister(this);
		}
		super.setVisible(b);
	}

	@Override
	public boolean consumeKeyEvent(KeyEvent event) {
		// noop
		return true;
	}

	private void onCancelKey(ActionEvent e) {
		cancel();
	}

	private static final String[] strings;
	static {
		// decodes the two encoded string blocks, each chunk prefixed by its length
		String[] decoded = new String[98];
		int count = 0;
		String data = "v?{Y\b;*e_.\027sh\001\007\b;*e_.\025si\017\n*d\\x@s< jFc@=,\001\007\024;*e_.\025shch_gB= oeVhQ\027\016*{@gJ=x o\023zM6x+fP{H66;0\f'l\023jJ0-\"l]z\005:+oh_|@2<6)Z`\0052x9h_gA2,&f].U!7,l@}\013 \f'l\023jJ0-\"l]z\00507:eW.K<,okV.V2.*m\035\006**d\\x@\016;*e_.\025slcnAaR+\b\013;hG{Vix\022;*e_.\024sho:\023?\t4* ~K\002\003\022\006**d\\x@\020\003\022RnUx\b?=fDS~\016\003\022\006\033'h]i@\027\r!b]aR=x9h_gA2,&f].H<<*\b;*e_.\025sh\006;.gPkI\r\035+`G.A<;:dV`Q\013\013.\u007fV.C21#lW\0051,f]}\002co\033\033 |_j\005=7;)UgI?x;aV.A:9#fT4\0051\f'l\023jJ0-\"l]z\005:+og\\z\005 , {Vj\00526+)PoK=7;)Qk\005!=\"fEkA}\0051,f]}%\b#lR}@s=!}V|\0052x!h^k\00557=)Gf@s< jFc@=,a\006\n*d\\x@\002\003\022\023\016.eZjD'1 g\023~J +&k_k\b1!zVzVsh\006> eWkW\b\016.eZjD'=\006\033.gPkI\024\034&zPoW7x;aV.F;9!nV}\032\004\013.\u007fV\004\003\022Rn\016;*e_.\026sicnAaR+\007\013;hG{Vi\f\026*~\023jJ0-\"l]z\b;*e_.\025sh\b\016*{@gJ=b\b;*e_.\027si\f\003\022RnUB!78ThS\024\033#f@k\005$1;a\\{Qs+.\u007fZ`B\032\016.eZjD'1 g\023aCs,'l\023jJ0-\"l]z\b\016.eZjD'=\0051,f]}\006\r?mRz@\b;*e_.\024sh\005;'lPe\f\016.eZjD'1 g\t.\016;*e_.\025shcnAaR+\b\003,l]z@!\005\006\n*d\\x@\021\013.\u007fV.Q;=om\\mP>=!}\n\016.eZjD'1 g\004+.\u007fV\0059?y_w\n\027?lAoQ:7!3 \036 eWkWs,'l\023jJ0-\"l]z\005:+ozGaW6<o`]";
		int dataLength = "v?{Y\b;*e_.\027sh\001\007\b;*e_.\025si\017\n*d\\x@s< jFc@=,\001\007\024;*e_.\025shch_gB= oeVhQ\027\016*{@gJ=x o\023zM6x+fP{H66;0\f'l\023jJ0-\"l]z\005:+oh_|@2<6)Z`\0052x9h_gA2,&f].U!7,l@}\013 \f'l\023jJ0-\"l]z\00507:eW.K<,okV.V2.*m\035\006**d\\x@\016;*e_.\025slcnAaR+\b\013;hG{Vix\022;*e_.\024sho:\023?\t4* ~K\002\003\022\006**d\\x@\020\003\022RnUx\b?=fDS~\016\003\022\006\033'h]i@\027\r!b]aR=x9h_gA2,&f].H<<*\b;*e_.\025sh\006;.gPkI\r\035+`G.A<;:dV`Q\013\013.\u007fV.C21#lW\0051,f]}\002co\033\033 |_j\005=7;)UgI?x;aV.A:9#fT4\0051\f'l\023jJ0-\"l]z\005:+og\\z\005 , {Vj\00526+)PoK=7;)Qk\005!=\"fEkA}\0051,f]}%\b#lR}@s=!}V|\0052x!h^k\00557=)Gf@s< jFc@=,a\006\n*d\\x@\002\003\022\023\016.eZjD'1 g\023~J +&k_k\b1!zVzVsh\006> eWkW\b\016.eZjD'=\006\033.gPkI\024\034&zPoW7x;aV.F;9!nV}\032\004\013.\u007fV\004\003\022Rn\016;*e_.\026sicnAaR+\007\013;hG{Vi\f\026*~\023jJ0-\"l]z\b;*e_.\025sh\b\016*{@gJ=b\b;*e_.\027si\f\003\022RnUB!78ThS\024\033#f@k\005$1;a\\{Qs+.\u007fZ`B\032\016.eZjD'1 g\023aCs,'l\023jJ0-\"l]z\b\016.eZjD'=\0051,f]}\006\r?mRz@\b;*e_.\024sh\005;'lPe\f\016.eZjD'1 g\t.\016;*e_.\025shcnAaR+\b\003,l]z@!\005\006\n*d\\x@\021\013.\u007fV.Q;=om\\mP>=!}\n\016.eZjD'1 g\004+.\u007fV\0059?y_w\n\027?lAoQ:7!3 \036 eWkWs,'l\023jJ0-\"l]z\005:+ozGaW6<o`]".length();
		char chunkLength = '\u0004';
		int index = -1;
		int key = 46;
		boolean lastBlock = false;
		while (true) {
			index++;
			String chunk = data.substring(index, index + chunkLength);
			char[] chars = chunk.toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 39;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 32;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 125;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (lastBlock) {
				strings = decoded;
				break;
			}
			data = "ZK\013\r%\023}\\M\r10\016evK U~5J3\023it{5\004#\\inc<\016w\022eu62\017w\017kws4D By=\0072\022~!e$\005%\031n!a9\036?\\~isp\0168\037\u007fls>\036\006Zq\"\005 !\033Mw#\036w\017~`b%\031w\023l!b8\017w\030ebc=\0179\b\bhx#\017#\017*3\006ss=\005!\031\016bs<\006wL*3:7\0308\013r\bbs<\006wL*1\016bs<\006wL*4:7\0308\013r\024Ss=\005!\031*u~5J3\023it{5\004#C\bhx#\017#\017*4\006Zq\"\005 !\031Ow=\017w\023l!b8\017w\030ebc=\0179\b*g\u007f<\017\007By=\0072\022~\004fd?\035\016bs<\006wM*0:7\0308\013r\006bw>\t2\020\006ZK\0137\f!\fL\u007f#\031>\022m!x1\0072\025Oyp\0168\037\u007fls>\036w\be!w3\t2\f~\006@u3\017'\b\006`u3\017'\b\004rw&\017\bZK\013\r%\023}\\\016.\u007f3\0059\017%`f D'\022m\005Ow=\017m\002n}\bbs<\006wO*1\016bs<\006wL*0:7\0308\013r\002ZK\rbs<\006wL*2:7\0308\013\bRb1\036\"\0170!\005hu?\004$\bbs<\006wO*1";
			dataLength = "ZK\013\r%\023}\\M\r10\016evK U~5J3\023it{5\004#\\inc<\016w\022eu62\017w\017kws4D By=\0072\022~!e$\005%\031n!a9\036?\\~isp\0168\037\u007fls>\036\006Zq\"\005 !\033Mw#\036w\017~`b%\031w\023l!b8\017w\030ebc=\0179\b\bhx#\017#\017*3\006ss=\005!\031\016bs<\006wL*3:7\0308\013r\bbs<\006wL*1\016bs<\006wL*4:7\0308\013r\024Ss=\005!\031*u~5J3\023it{5\004#C\bhx#\017#\017*4\006Zq\"\005 !\031Ow=\017w\023l!b8\017w\030ebc=\0179\b*g\u007f<\017\007By=\0072\022~\004fd?\035\016bs<\006wM*0:7\0308\013r\006bw>\t2\020\006ZK\0137\f!\fL\u007f#\031>\022m!x1\0072\025Oyp\0168\037\u007fls>\036w\be!w3\t2\f~\006@u3\017'\b\006`u3\017'\b\004rw&\017\bZK\013\r%\023}\\\016.\u007f3\0059\017%`f D'\022m\005Ow=\017m\002n}\bbs<\006wO*1\016bs<\006wL*0:7\0308\013r\002ZK\rbs<\006wL*2:7\0308\013\bRb1\036\"\0170!\005hu?\004$\bbs<\006wO*1".length();
			chunkLength = '\u0010';
			index = -1;
			key = 119;
			lastBlock = true;
		}
	}
}
