/*
 * Shows a modal dialog where the user reviews, adds and removes the option rows of a project
 * entity in a table, then either writes them back or discards them. The constructor builds the
 * layout, copies the project's items into the ItemTable and registers the dialog with the
 * ListenerRegistry so that onRefresh can reload the table; dispose unregisters it. Selecting a row
 * triggers updateSelection, which enables the add and remove buttons according to the project's
 * editability and the row's enabled flag. commit copies edited rows onto existing options, records
 * new ones, counts user-defined rows and saves, while cancel closes with confirmed left false.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class ItemTableDialog extends JDialog implements RefreshListener2,
		KeyHandler {

	private static final long serialVersionUID = 2627537664082565699L;
	private final JPanel contentPanel = new JPanel();
	private JPanel tablePanel;
	private JLabel titleLabel;
	private JButton addButton;
	private JButton editButton;
	private JLabel rowCountLabel;
	/**
	 * Option under the current selection, set by updateSelection; when it is null the remove
	 * button stays disabled.
	 */
	private Option selectedItem;
	private Entity2 project;
	private ItemTable itemTable;
	/**
	 * Shared by the Escape key binding so that Escape behaves exactly like the cancel button.
	 */
	ActionListener cancelAction = e -> ItemTableDialog.this.cancel();

	/**
	 * Filled once by the static initializer at the end of the class; the constructor and other
	 * methods read it by index for layout constraints, icon names, translation keys and label
	 * text.
	 */
	private static final String[] strings;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	/**
	 * Set to true only by commit; callers read it through isConfirmed after the modal dialog has
	 * closed.
	 */
	private boolean confirmed = false;

	public boolean isConfirmed() {
		return this.confirmed;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new DialogLauncher());
	}

	public ItemTableDialog(@ShapeMarker final Entity2 shapeMarker,
						   @MarkerTag Window parent) {

		// APPLICATION_MODAL makes setVisible(true) block the caller until dispose, so isConfirmed
		// can be read right after it returns.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		// Only whether this is null matters below: it decides whether the item loop takes its
		// first element without a hasNext check.
		String[] state = Formats
				.getState();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Localizer.translate(strings[11]));
		try {
			this.project = shapeMarker;
			// Key code 27 is VK_ESCAPE, and condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so
			// Escape cancels wherever the focus is inside the dialog.
			KeyStroke escape = KeyStroke.getKeyStroke(27, 0);
			this.rootPane.registerKeyboardAction(this.cancelAction, escape,
					2);
			setSize(666, 418);
			getContentPane().setLayout(
					new MigLayout(strings[30], strings[2],
							strings[23]));
			this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(this.contentPanel, strings[24]);
			this.contentPanel.setLayout(new MigLayout(strings[29],
					strings[16], strings[3]));
			titleLabel = new JLabel(Localizer
					.translate(strings[19]));
			// Style 1 is Font.BOLD.
			titleLabel.setFont(new Font(strings[27], 1, 12));
			this.contentPanel.add(titleLabel, strings[8]);
			editButton = new JButton(Localizer
					.translate(strings[21]));
			// Removes the selected row only when the project reports the same row index as
			// ENABLED, then refreshes the counter label.
			editButton.addActionListener(e -> {
				int row = itemTable.getTable().getSelectedRow();
				if (project.getAvailability(row) == Availability.ENABLED)
					ItemTableDialog.this.itemTable.getController().remove(
							row);
				updateRowCount();
			});
			editButton.setIcon(IconLoader.loadIcon(strings[14],
					strings[1], 24));
			this.contentPanel.add(editButton, strings[12]);

			addButton = new JButton(" "
					+ Localizer.translate(strings[28]));
			addButton.setIcon(IconLoader.loadIcon(strings[25],
					strings[22], 16));
			// Appends a blank Option, selects the new last row and opens its name cell for editing
			// so the user can type a name at once.
			addButton.addActionListener(e -> {
				itemTable.addOption(new Option());
				updateRowCount();
				JXTable table = itemTable.getTable();
				int lastRow = table.getRowCount() - 1;
				// The name column's model index is converted to a view index, because hidden or
				// moved columns shift view positions.
				int column = table
						.convertColumnIndexToView(Formats.nameColumn.index());
				itemTable.getTable().setRowSelectionInterval(lastRow, lastRow);
				startEditingCell(table, lastRow, column);
			});
			this.contentPanel.add(addButton, strings[20]);
			tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			this.contentPanel.add(tablePanel, strings[17]);
			tablePanel.setLayout(new MigLayout(strings[29],
					strings[23], strings[5]));
			JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, strings[7]);
			itemTable = new ItemTable();
			scrollPane.setViewportView(this.itemTable.getTable());
			rowCountLabel = new JLabel(strings[33]);
			this.contentPanel.add(rowCountLabel, strings[26]);
			this.itemTable.getTable().getSelectionModel()
					.addListSelectionListener(selectionListener());
			this.itemTable.hideColumn(Formats.idColumn.index());
			this.itemTable.hideColumn(Formats.editModeColumn.index());

			TableColumnModel columnModel = this.itemTable.getTable()
					.getColumnModel();
			columnModel.getColumn(Formats.activeColumn.index())
					.setPreferredWidth(10);
			columnModel.getColumn(Formats.idColumn.index())
					.setPreferredWidth(20);
			columnModel.getColumn(Formats.nameColumn.index())
					.setPreferredWidth(100);
			columnModel.getColumn(Formats.XColumn.index())
					.setPreferredWidth(70);
			columnModel.getColumn(Formats.YColumn.index())
					.setPreferredWidth(70);
			columnModel.getColumn(Formats.ZColumn.index())
					.setPreferredWidth(70);
			columnModel.getColumn(Formats.commentColumn.index())
					.setPreferredWidth(200);
			// Lets the user sort by clicking the column headers.
			this.itemTable.getTable().setAutoCreateRowSorter(true);
			setLocationRelativeTo(parent);
			// Copies every project item into the table, casting each one to Option.
			Iterator<?> iterator = this.project.getItems().iterator();
			// With a state present the first element is taken without a hasNext check
			boolean skipCheck = state != null;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;
				Option entry = (Option) iterator.next();
				this.itemTable.addOption(entry);
			}
			this.itemTable.setOptions(this.project.getOptions());
			// Stays disabled until a selection makes updateSelection enable it.
			editButton.setEnabled(false);
			this.buttonPanel = new JPanel();
			this.contentPanel.add(this.buttonPanel, strings[6]);
			this.buttonPanel.setLayout(new MigLayout(strings[29],
					strings[15], strings[23]));
			this.cancelButton = new JButton(Localizer
					.translate(strings[10]));
			this.cancelButton.addActionListener(e -> ItemTableDialog.this.cancel());
			this.cancelButton.setIcon(IconLoader.loadIcon(strings[25],
					strings[18], 16));
			this.buttonPanel.add(this.cancelButton, strings[31]);
			this.okButton = new JButton(Localizer
					.translate(strings[34]));
			this.okButton.addActionListener(e -> ItemTableDialog.this.commit());
			this.okButton.setIcon(IconLoader.loadIcon(strings[25],
					strings[13], 16));
			this.buttonPanel.add(this.okButton, strings[9]);
			// Registration lets onRefresh receive events; dispose undoes it, so each dialog must
			// end in dispose.
			ListenerRegistry.getInstance().register(this);
		} catch (Exception e) {
			// Any exception above stops construction at that point and is only logged, so the
			// dialog can be left partly built.
			Log.logger.error(strings[0], e.getMessage());
		}
	}

	private ListSelectionListener selectionListener() {
		return (e) -> {
			// Skips intermediate events, such as those fired during a mouse drag, so the buttons
			// update once per final selection.
			if (!e.getValueIsAdjusting()) {
				updateSelection();
			}
		};
	}

	/**
	 * Scrolls the cell into view, selects it, starts the editor and, if the editor is a text
	 * field, focuses it and prefills it with strings[32] plus the one-based row number, all
	 * selected so that typing replaces it; for example, row 4 gets the suffix 5.
	 */
	private void startEditingCell(JXTable table, int row, int column) {
		Rectangle cellRect = table.getCellRect(row, column, true);
		table.scrollRectToVisible(new Rectangle(cellRect));
		table.changeSelection(row, column, false, false);
		table.editCellAt(row, column);
		Component editorComponent = table.getEditorComponent();
		if (editorComponent instanceof JTextField) {
			editorComponent.requestFocusInWindow();
			JTextField textField = (JTextField) editorComponent;
			textField.setText(strings[32] + (row + 1));
			textField.selectAll();
		}
	}

	/**
	 * Add is enabled exactly when the project is editable; remove additionally needs a non-null
	 * selected item whose own enabled flag is set.
	 */
	protected void updateSelection() {
		int selectedRow = this.itemTable.getTable()
				.getSelectedRow();
		this.selectedItem = this.itemTable.getModel().get(
				selectedRow);
		boolean enabled = this.selectedItem == null ? false : this.project
				.isEditable() && this.selectedItem.isEnabled();
		this.addButton.setEnabled(this.project.isEditable());
		this.editButton.setEnabled(enabled);
	}

	public void cancel() {
		this.confirmed = false;
		dispose();
	}

	/**
	 * Walks the table options by index: indices below existingCount map onto the project's
	 * existing options and are copied only when that existing option is enabled, and higher
	 * indices are new and recorded by identifier. For example, with existingCount 3 and size 5,
	 * rows 0 to 2 update the existing options and rows 3 and 4 are recorded. USER_DEFINED rows are
	 * counted over all indices before saving.
	 */
	public void commit() {
		String[] state = Formats
				.getState();
		List<Option> options = this.itemTable
				.getOptions();
		int existingCount = this.project.getOptionCount();
		int size = options
				.size();
		int userCount = 0;
		// With a state present the first option is processed without a bounds check
		boolean skipCheck = state != null;
		// Runs only when state is present and passes a new four-element array.
		if (state != null)
			Counters.update(new int[4]);
		for (int index = 0; skipCheck || index < size;
			 ++index) {
			skipCheck = false;
			Option option = (Option) options.get(index);
			if (index < existingCount) {
				Option usermod = this.project.getOption(index);
				if (usermod.isEnabled()) {
					usermod.copyFrom(option);
					// Existing options are recorded only when state is present; new rows are
					// always recorded.
					if (state != null)
						this.project.record(option.getIdentifier());
				}
			} else
				this.project.record(option.getIdentifier());
			if (option.getType() == ItemType.USER_DEFINED)
				++userCount;
		}

		// The count is stored before saveOptions, then the dirty flag is cleared and the dialog
		// closes as confirmed.
		this.project.setUserDefinedCount(userCount);
		this.project.saveOptions(this.itemTable.getEntries(), true);
		this.project.setDirty(false);
		this.confirmed = true;
		dispose();
	}

	/**
	 * Reloads the table whenever the registry delivers a model event.
	 */
	@Override
	public void onRefresh(ModelEvent2 event) {
		this.itemTable.refresh();
	}

	/**
	 * Uses the table's view row count, so the label counts the rows the table currently shows.
	 */
	private void updateRowCount() {
		this.rowCountLabel.setText(strings[4]
				+ this.itemTable.getTable().getRowCount());
	}

	/**
	 * Reports every key event as handled without inspecting it.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return true;
	}

	/**
	 * Unregisters before the window is released so the registry stops delivering refreshes to a
	 * closed dialog.
	 */
	@Override
	public void dispose() {
		ListenerRegistry.getInstance().unregister(this);
		super.dispose();
	}

	// Decodes the string table
	static {
		// Holds 35 entries, which the two blocks below fill in order.
		String[] decoded = new String[35];
		int count = 0;
		// Data is a series of chunks: the first chunk's length is given by chunkLength, and each
		// later chunk is preceded by one char holding its length.
		String data = "=cAV\025\026h\020x_\\GS{\021eZW\000\026~XrVU\013\026p\0361GQ\002\026v\ft^\031\023W}\024t\t\031\034K\b\013tGM\016Xx\013\006#vAV\020k\f#Lh^\025Yh%Jnb:\006*~DJ]\026\006#vAV\020k\031\033t_UG\006?K1\001\031V\032~\024xTW\037\026m\021v[M\r\033t_UG\006?H=TK\bA\b\033t_UG\006?H\b\033t_UG\007?H\006;p]Z\002Z\0051eVT\024\b\033t_UG\007?H\002\027z\005\021r\\W\024\004#Lhd\b#vAV\020kD%\r\033t_UG\006?I=TK\bA\006\033p]Z\002Z";
		int dataLength = "=cAV\025\026h\020x_\\GS{\021eZW\000\026~XrVU\013\026p\0361GQ\002\026v\ft^\031\023W}\024t\t\031\034K\b\013tGM\016Xx\013\006#vAV\020k\f#Lh^\025Yh%Jnb:\006*~DJ]\026\006#vAV\020k\031\033t_UG\006?K1\001\031V\032~\024xTW\037\026m\021v[M\r\033t_UG\006?H=TK\bA\b\033t_UG\006?H\b\033t_UG\007?H\006;p]Z\002Z\0051eVT\024\b\033t_UG\007?H\002\027z\005\021r\\W\024\004#Lhd\b#vAV\020kD%\r\033t_UG\006?I=TK\bA\006\033p]Z\002Z".length();
		int chunkLength = '0';
		int position = -1;
		int seed = 46;
		boolean lastBlock = false;
		while (true) {
			// position starts at -1, so ++position skips the length char (or starts at 0 for the
			// first chunk) before cutting out chunkLength chars.
			String chunk = data.substring(++position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int key;
				// The key cycles through seven values by the char's position in the chunk, so
				// index 9 uses key 29 because 9 % 7 is 2; each char is XORed with that key
				// combined with the block's seed.
				switch (index % 7) {
					case 0:
						key = 86;
						break;
					case 1:
						key = 63;
						break;
					case 2:
						key = 29;
						break;
					case 3:
						key = 23;
						break;
					case 4:
						key = 73;
						break;
					case 5:
						key = 24;
						break;
					default:
						key = 49;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// After this step, position points at the next chunk's length char, if one remains.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// Reached once a block's data is exhausted; after the second block the loop ends.
			if (lastBlock)
				break;
			// Switches to the second block, which has its own first chunk length and seed, and
			// resets position so the first chunk starts at index 0.
			data = "p$\027\025UW1_p\006\020CW*X2\036\035\034\023Z5\036\024\006F~\b|\023\024O\0200@p\006\027V\004|4\033\f\004_9\036\035\006b7\000\027Q*\rZ5\036\024\006G~\t|\025\nI\000\005P3\035\026U\bZ5\036\024\006G~\013\006}9\023\024I\020\003x4\026\bP>\001\035R\004~\t\bP>\001\035R\004~\f\bZ5\036\024\006G~\t\005p$\027\025\006\007k?\005\013\034Wn\002v\033";
			dataLength = "p$\027\025UW1_p\006\020CW*X2\036\035\034\023Z5\036\024\006F~\b|\023\024O\0200@p\006\027V\004|4\033\f\004_9\036\035\006b7\000\027Q*\rZ5\036\024\006G~\t|\025\nI\000\005P3\035\026U\bZ5\036\024\006G~\013\006}9\023\024I\020\003x4\026\bP>\001\035R\004~\t\bP>\001\035R\004~\f\bZ5\036\024\006G~\t\005p$\027\025\006\007k?\005\013\034Wn\002v\033".length();
			chunkLength = '\u0013';
			position = -1;
			seed = 111;
			lastBlock = true;
		}
		strings = decoded;
	}

}
