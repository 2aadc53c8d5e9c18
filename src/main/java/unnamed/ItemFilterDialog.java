/*
 * Modal Swing dialog that lets the user narrow and tick items in the shared item table model held
 * by the application context, then commits that model when it closes. The constructor builds
 * nested MigLayout panels whose constraints, icon names and message keys come from a string table
 * unpacked when the class loads. Every filter control leads to applyFilter, which pushes a base
 * path and filter text into the model, updates it and rewrites the status counts, while the
 * refreshing flag blocks re-entry. The dialog registers with the context when built and
 * unregisters in dispose, and gets onRefresh calls in between. validatePath must run before
 * updateStatus, because it sets the shared loaded flag that the state count reads.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ItemFilterDialog extends JDialog implements RefreshListener2, KeyHandler {
	private static final long serialVersionUID = 2627537664082565699L;

	// This should always refer to a valid instance
	@ShapeMarker
	public final AppContext context;

	/**
	 * Re-entry guard: while true, applyFilter returns at once, so a refresh arriving through
	 * onRefresh during a model update, or during validatePath, cannot start a nested filter pass.
	 */
	boolean refreshing = false;

	private JPanel headerPanel;
	private JPanel optionsPanel;
	private JPanel extraPanel;
	private JTextField pathField;
	private JLabel iconLabel;
	private JCheckBox ignoreCheckBox;
	private JCheckBox includeCheckBox;
	private JCheckBox enableFilterCheckBox;
	private JLabel statusLabel;
	private JTextField filterField;
	private JRadioButton radioButton;
	private JRadioButton radioButton_1;
	private JToggleButton toggleButton;

	/**
	 * Filled once by the static block in unpack order; the code elsewhere reads only fixed
	 * positions, for layout constraints, icon names, message keys and log text.
	 */
	private static final String[] strings;
	static {
		String[] strs = new String[63];
		int si = 0;
		String packed = "i\036S\036M\031q[\025M,\013\005LB\013D\027\033h\"i\tS\024\\\024J\bQ\034M\035\032\0077\002\013\022\027D\006\032\\cW\024\rQ\016Q\034M\035\032\0057\003UF\003UBo&v\026\001\037UA7A\021N\006\032A\u007fWYH\005_Xd\022\rI\020N\025v@\034\001\030][x@\034E\ni$z,aRe]\016|\b[\027R\024NF7\000\bQ\034M\035\032\0057\002\016Q\034M\035\032\0067\002UF\003UBo\005[\032N\037I\004t\020M\024\006A\034M\024YA\fi$z,ahLU\013N\006g\022{\027B\035OQr\022\nT\023\\Z{V\034S\002\nU\013N\006B\031`@\030Q\bQ\034M\035\032\0047\002\004^\020O\032\017\022\035D\035_ArVYH\005_X;\022\bi$z\026HZ`o\020\022\035D\035_ArVYH\005_Xd\036Y\021\022\026T\005^TcW\035\001\030NPzAU\001\027t\020M\005_G7P\000\001\005RP7T\020M\024\032[v_\034\b[\027R\024NF7\002\002i$\006i\036S\036Mh\bQ\034M\035\032\0057\002\006i\036S\036Mh\006t\020M\005_G\005U\013N\006B\b[\027R\024NF7\002\rQ\034M\035\032\0057\000UF\003UB\ni$z\026HZ`o\"|\005[\032N\037I\016Q\034M\035\032\0057\002UF\003UBo\016Q\034M\035\032\0047\002UF\003UBo\022z\020E\024\032\\p\\\026S\024^\025~F\034L\002\002i$\020\022\026T\005^TcW\035\001\030NPz\036Y\013T\026M\025_GH]\tD\037\bQ\034M\035\032\0077\002\n|\026\001\022RTyU\034R\013{\rD\034\032S~^\rD\003\006T\026M\025_G\030s\025MQSAr_\n\001\020HP7G\t\001\005U\025sS\rD\016Q\034M\035\032\0047\002UF\003UBo\027t\020M\005_G7P\000\001\005RP7[\rD\034\032[v_\034%s\025R\036\032Y~A\r\001\005RP7[\rD\034I\025~\\YU\031_\025dG\033G\036VQr@\n\004|\030L\024\r{\rD\034\032Sx^\035D\003\000\025\020a\034M\024YA7S\025MQSAr_\n\030`\034M\036[Q~\\\036\001\005RP7[\rD\034\032XxV\034M\006i\036S\036Mh";
		int packedLength = packed.length();
		// Only the first chunk's length is preset here; every later chunk's length is the one
		// character stored just before it.
		char chunkLength = '\u001c';
		int position = -1;
		// first block: chunks prefixed by their length, key 115
		while (true) {
			// Starting at -1 makes the first step land on 0, and for later chunks the step skips
			// the length character just read.
			position++;
			strs[si++] = unscramble(packed.substring(position, position + chunkLength), 115);
			position += chunkLength;
			if (position >= packedLength)
				break;
			// position now points at the character after the chunk just read, which holds the next
			// chunk's length; the loop ends when that index reaches the end of the packed text.
			chunkLength = packed.charAt(position);
		}
		// second block: same layout, key 12
		packed = ".c2bezH}*9|*=\036\013o2z 8H9n;.,>\r u~l<j\034%c7|e$\t c\b.c2bexH}\016.c2bezH}*9|*=\020\r!o0e\0329\r!c=z . \031n;.,>\r &8a).\r?&:a 9H#i*. 2\001>rd.\002\026[\n\026[\005i7%\037\020]\003\fmh;ye#\034(k-\"e\t*t1yi=\032,v\b.c2be{H}";
		packedLength = packed.length();
		chunkLength = '\r';
		position = -1;
		while (true) {
			position++;
			// si keeps counting from where the first block stopped, so these results fill the
			// slots after the first block's.
			strs[si++] = unscramble(packed.substring(position, position + chunkLength), 12);
			position += chunkLength;
			if (position >= packedLength)
				break;
			chunkLength = packed.charAt(position);
		}
		strings = strs;
	}

	/**
	 * Each character is XORed with key ^ mask, where mask cycles through seven values by index mod
	 * 7. For example, index 8 gives 8 % 7 = 1, so mask 10, and with key 12 the character is XORed
	 * with 12 ^ 10 = 6. Because the loop is a do-while, an empty chunk would fail at chars[0]. The
	 * result is interned.
	 */
	private static String unscramble(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 73;
					break;
				case 5:
					mask = 70;
					break;
				default:
					mask = 100;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Create the dialog.
	 * @wbp.parser.constructor
	 */
	public ItemFilterDialog(@ShapeMarker AppContext appContext) {
		// The dialog is modal and owned by the context's frame; a null context fails at getFrame
		// here, before requireNonNull runs.
		super(appContext.getFrame(), Messages.format(strings[41]), true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		context = Objects.requireNonNull(appContext);
		// Registration is undone only in dispose, which is also where DISPOSE_ON_CLOSE ends up.
		context.register(this);
		this.addWindowListener(new DialogWindowListener(this));
		this.addComponentListener(new VisibilityListener(this));

		try {
			addWindowListener(new DialogWindowWatcher(this));
			final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// Escape goes through confirm, so closing with Escape commits the model rather than
			// discarding changes.
			rootPane.registerKeyboardAction(e -> {
				confirm();
			}, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

			setSize(883, 486);
			final JPanel contentPanel = new JPanel();
			final ButtonGroup buttonGroup = new ButtonGroup();
			this.getContentPane().setLayout(new MigLayout(strings[22], strings[51], strings[26]));
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			this.getContentPane().add(contentPanel, strings[52]);
			contentPanel.setLayout(new MigLayout(strings[29], strings[26], strings[5]));
			{
				headerPanel = new JPanel();
				contentPanel.add(headerPanel, strings[33]);
				headerPanel.setLayout(new MigLayout("", strings[59], strings[58]));
				{
					iconLabel = new JLabel("");
					iconLabel.setIcon(IconLoader.load(strings[9], strings[42], 12));
					headerPanel.add(iconLabel, strings[7]);
				}
				pathField = new JTextField();
				pathField.setEnabled(false);
				pathField.setEditable(false);
				headerPanel.add(pathField, strings[34]);
				final JButton btnFolder = new JButton("");
				btnFolder.addActionListener(e -> {
					// Opens the view at index 1 of the session provider's views; which view that
					// is depends on the provider's order.
					context.getSessionProvider().getViews().get(1).open();
				});
				btnFolder.setIcon(IconLoader.load(strings[32], strings[38], 12));
				headerPanel.add(btnFolder, strings[39]);
			}
			{
				optionsPanel = new JPanel();
				contentPanel.add(optionsPanel, strings[3]);
				optionsPanel.setLayout(new MigLayout(strings[29], strings[0], strings[36]));
				{
					{
						final JPanel filterPanel = new JPanel();
						filterPanel.setLayout(new MigLayout(strings[6], strings[12], strings[23]));
						filterPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
						optionsPanel.add(filterPanel, strings[55]);
						enableFilterCheckBox = new JCheckBox(Localizer.translate(strings[27]));
						enableFilterCheckBox.setToolTipText(Messages.format(strings[53]));
						filterPanel.add(enableFilterCheckBox, strings[25]);
						enableFilterCheckBox.addActionListener(e -> {
							// The text field and both radio buttons follow the checkbox, and
							// applyFilter then re-runs the filter with the new state.
							filterField.setEnabled(enableFilterCheckBox.isSelected());
							radioButton.setEnabled(enableFilterCheckBox.isSelected());
							radioButton_1.setEnabled(enableFilterCheckBox.isSelected());
							applyFilter();
						});
						filterField = new JTextField();
						filterField.setHorizontalAlignment(SwingConstants.LEFT);
						filterField.setEnabled(false);
						// Edits to the filter text are passed to a DocumentChangeListener that
						// holds this dialog.
						filterField.getDocument().addDocumentListener(new DocumentChangeListener(this));
						radioButton = new JRadioButton(Messages.format(strings[47]));
						radioButton.setToolTipText(Messages.format(strings[45]));
						radioButton.setSelected(true);
						radioButton.addActionListener(e -> applyFilter());
						buttonGroup.add(radioButton);
						filterPanel.add(radioButton, strings[15]);
						radioButton_1 = new JRadioButton(Localizer.translate(strings[10]));
						radioButton_1.setToolTipText(Messages.format(strings[21]));
						radioButton_1.addActionListener(e -> applyFilter());
						buttonGroup.add(radioButton_1);
						filterPanel.add(radioButton_1, strings[54]);
						filterPanel.add(filterField, strings[8]);
					}
				}
				{
					ignoreCheckBox = new JCheckBox(Localizer.translate(strings[35]));
					ignoreCheckBox.setToolTipText(Messages.format(strings[4]));
					optionsPanel.add(ignoreCheckBox, strings[62]);
					ignoreCheckBox.addActionListener(e -> applyFilter());
					ignoreCheckBox.setSelected(false);
				}
				{
					includeCheckBox = new JCheckBox(Localizer.translate(strings[13]));
					includeCheckBox.setToolTipText(Messages.format(strings[46]));
					optionsPanel.add(includeCheckBox, strings[1]);
					includeCheckBox.addActionListener(e -> applyFilter());
					// The dialog starts with ignore unchecked and include checked; applyFilter's
					// enabling rules then lock the include box in that state.
					includeCheckBox.setSelected(true);
				}
			}
			{
				{
					JPanel itemPanel = new JPanel();
					itemPanel.setBounds(0, 115, 584, 326);
					contentPanel.add(itemPanel, strings[30]);
					itemPanel.setLayout(new MigLayout(strings[29], strings[26], strings[31]));
					{
						JPanel itemOptionsPanel = new JPanel();
						itemOptionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
						itemPanel.add(itemOptionsPanel, strings[14]);
						itemOptionsPanel.setLayout(new MigLayout(strings[29], strings[18], strings[26]));
						{
							JButton btnSelectAll = new JButton("");
							btnSelectAll.setIcon(IconLoader.load(strings[32], strings[11], 16));
							btnSelectAll.addActionListener(e -> setSelectAll(true));
							btnSelectAll.setToolTipText(strings[49]);
							itemOptionsPanel.add(btnSelectAll, strings[61]);
						}
						{
							statusLabel = new JLabel(Localizer.translate(strings[40]));
							itemOptionsPanel.add(statusLabel, strings[44]);
						}
					}
					{
						JScrollPane scrollPane = new JScrollPane();
						itemPanel.add(scrollPane, strings[61]);
						
						// The table comes from the shared model rather than being built here, so
						// hiding columns and setting widths changes the model's own table.
						Counter2 model = getModel();
						final JTable itemsTable = model.table;
						scrollPane.setViewportView(itemsTable);
						model.hideColumn(ItemColumn.idColumn.index());
						model.hideColumn(ItemColumn.chargeColumn.index());
						model.hideColumn(ItemColumn.projectNameColumn.index());
						model.hideColumn(ItemColumn.projectIdColumn.index());
						model.hideColumn(ItemColumn.originUserColumn.index());
						model.hideColumn(ItemColumn.importedIdColumn.index());
						model.hideColumn(ItemColumn.filteredColumn.index());
						model.hideColumn(ItemColumn.ignoredColumn.index());
						
						itemsTable.getColumnModel().getColumn(ItemColumn.selectionColumn.index()).setMaxWidth(25);
						itemsTable.getColumnModel().getColumn(ItemColumn.stateColumn.index()).setPreferredWidth(90);
						itemsTable.getColumnModel().getColumn(ItemColumn.fileNameColumn.index()).setPreferredWidth(130);
						itemsTable.getColumnModel().getColumn(ItemColumn.nameColumn.index()).setPreferredWidth(130);
						itemsTable.getColumnModel().getColumn(ItemColumn.originColumn.index()).setPreferredWidth(100);
						itemsTable.getColumnModel().getColumn(ItemColumn.dateColumn.index()).setPreferredWidth(120);
						itemsTable.setAutoCreateRowSorter(true);
					}
					{
						JPanel panel_1 = new JPanel();
						itemPanel.add(panel_1, strings[28]);
						panel_1.setLayout(new MigLayout(strings[29], strings[24], strings[26]));
						toggleButton = new JToggleButton("");
						toggleButton.setIcon(IconLoader.load(strings[32], strings[16], 16));
						toggleButton.setSelectedIcon(IconLoader.load(strings[32], strings[56], 16));
						toggleButton.setFocusPainted(false);
						toggleButton.addActionListener(e -> toggleCollapsed());
						panel_1.add(toggleButton, strings[61]);
					}
				}
			}
			// Sets the initial enabled state of the filter widgets, since no checkbox action has
			// fired yet.
			filterField.setEnabled(enableFilterCheckBox.isSelected());
			radioButton.setEnabled(enableFilterCheckBox.isSelected());
			radioButton_1.setEnabled(enableFilterCheckBox.isSelected());
			// validatePath runs first because it sets Counter2.current.loaded, which updateStatus
			// passes to countStates.
			validatePath();
			updateStatus();
			applyFilter();
		} catch (Exception e1) {
			// Any failure while building the dialog is only logged; construction still goes on to
			// positioning, so later fields may stay null.
			Log.logger.error(Log.stackTrace(e1));
		}
		setLocationRelativeTo(appContext.getFrame());
	}
	public Defaults getSession() {
		return context.getSessionProvider().getSession();
	}

	public final Counter2 getModel() {
		return context.getItemModel();
	}

	@Override
	public void doLayout() {
		// Revalidates the shared table before the dialog lays itself out, so the table's size is
		// fresh for this layout pass.
		getModel().table.revalidate();
		super.doLayout();
	}
	/**
	 * Hides or shows the header, options and optional extra panels to match the toggle, and
	 * shrinks or grows the dialog height by the panel heights measured at that moment.
	 */
	private void toggleCollapsed() {
		if(toggleButton.isSelected()) {
			headerPanel.setVisible(false);
			optionsPanel.setVisible(false);
			if(extraPanel != null) 
				extraPanel.setVisible(false);
			setSize(getWidth(), getHeight() - (
							headerPanel.getHeight() + optionsPanel.getHeight() + 
							optionsPanel.getHeight()));
		}
		else {
			headerPanel.setVisible(true);
			optionsPanel.setVisible(true);
			if(extraPanel != null) 
				extraPanel.setVisible(true);
			setSize(getWidth(), getHeight() + (
							headerPanel.getHeight() + optionsPanel.getHeight() +
									optionsPanel.getHeight()));
		}
	}

	final void applyFilter() {
		if(refreshing)
			return;
		refreshing = true;
		// The path stays empty only when both ignore and include are checked; any other
		// combination filters against the session's base path.
		String path = "";
		if(!ignoreCheckBox.isSelected() || !includeCheckBox.isSelected())
			path = getSession().getBasePath().toString();
		// Trace of the enabling rules: with ignore off and include on, include is disabled. With
		// both on, both are enabled. With ignore on and include off, ignore is disabled. So,
		// starting from the initial state, the pair can never reach both off.
		includeCheckBox.setEnabled(ignoreCheckBox.isSelected() ? true : !includeCheckBox.isSelected());
		ignoreCheckBox.setEnabled(!ignoreCheckBox.isSelected() ? true : includeCheckBox.isSelected());

		Counter2 model = getModel();
		String filter = "";
		// The filter text counts only when the filter checkbox is on and the text is not empty;
		// then the radio choice fills the third argument, otherwise the include checkbox does.
		if(enableFilterCheckBox.isSelected() && !filterField.getText().isEmpty()) {
			filter = filterField.getText();
			model.setFilter(path, filter, radioButton.isSelected());
		}
		else
			model.setFilter(path, filter, includeCheckBox.isSelected());
		model.update();
		updateStatus();
		// Reset only after the update and status refresh, so any callbacks they trigger skip
		// applyFilter.
		refreshing = false;
	}
	private void updateStatus() {
		// Counts come back as an array indexed by SyncStatus index; only the NEW, OUTDATED and
		// DELETED totals are shown.
		int[] levels = getModel().countStates(Counter2.current.loaded);
		int nn = levels[SyncStatus.NEW.index()];
		int no = levels[SyncStatus.OUTDATED.index()];
		int nd = levels[SyncStatus.DELETED.index()];

		// When none of the three states has items, a single translated message is shown instead of
		// counts.
		if(nn + no + nd == 0) {
			statusLabel.setText(Localizer.translate(strings[43]));
			return;
		}
		String nns = "";
		String nos = "";
		String nds = "";
		if(nn > 0) {
			// A count above one takes the plural text and exactly one takes the singular; for
			// example nn = 1, no = 0, nd = 3 gives "1" plus the singular new text, then "3" plus
			// the plural deleted text.
			nns = nn > 1 ? nn + Localizer.translate(strings[60]) : nn + Localizer.translate(strings[2]);
		}
		if(no > 0) {
			nos = no > 1 ? no + Localizer.translate(strings[20]) : no + Localizer.translate(strings[37]);
		}
		if(nd > 0) {
			nds = nd > 1 ? nd + Localizer.translate(strings[19]) : nd + Localizer.translate(strings[17]);
		}

		String statusTxt = nns + nos + nds;
		// Cuts the last two characters of the joined text, so the final part's two closing
		// characters never show.
		statusTxt = statusTxt.substring(0, statusTxt.length() - 2);
		statusLabel.setText(statusTxt);
	}

	final void setSelectAll(boolean value) {
		getModel().selectAll(value);
	}

	final void validatePath() {

		refreshing = true;
		// If the session directory does not exist, only a warning is logged, and the shared path
		// and loaded flag keep their earlier values.
		File f = getSession().getDirectory().toFile();
		if(f.exists()) {
			applyPath();
			refreshing = false;
			return;
		}
		Log.logger.warn(strings[57] + getSession().getDirectory());
		refreshing = false;
	}

	private void applyPath() {
		Path p = getSession().getDirectory();
		// Writes the static Counter2.current state shared with the model: path, loaded, and
		// includeIgnored as the inverse of the ignore checkbox.
		Counter2.current.path = p;
		pathField.setText(p.toString());
		pathField.setToolTipText(p.toString());

		Log.logger.info(strings[48] + getSession().getDirectory());

		Counter2.current.loaded = true;
		Counter2.current.includeIgnored = !ignoreCheckBox.isSelected();
	}

	public void confirm() {
		// Commits the model before disposing; dispose then unregisters from the context.
		getModel().commit();
		dispose();
	}

	public CompletableFuture<Boolean> refreshAsync() {
		// Logs at error level on every call, then returns the model's reload future without
		// waiting for it.
		Log.logger.error(strings[50]);
		return context.getItemModel().reloadAsync();
	}

	@Override
	public void dispose() {
		context.unregister(this);
		super.dispose();
	}

	@Override
	public void onRefresh(ModelEvent2 me) {
		// Filters are re-applied before the table is redrawn, so the redraw shows the filtered
		// rows.
		applyFilter();
		getModel().refreshTable();
	}

	/**
	 * Runs the file task for each given item.
	 * @param items the items to process
	 */
	@Deprecated
	public void applyItems(List<DocumentInfo> items) {
		// Items run one at a time, in list order, on the calling thread; an empty list does
		// nothing.
		for(DocumentInfo item : items) {
			FileTaskRunner.execute(this, item, getSession(), context);
		}
	}

	@Override
	public boolean acceptKey(KeyEvent e) { return true; }
	/**
	 * The dialog is modal, so setVisible blocks until it is closed.
	 */
	public static void show(AppContext appContext) { new ItemFilterDialog(appContext).setVisible(true); }
}
