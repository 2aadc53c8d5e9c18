package unnamed;

import geometry.Point33;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

/**
 * The table of the option items of an item: one row per option with the columns of {@link Formats} (active, id,
 * name, x, y, z, comment and edit mode). The options the item had when the table was filled (see
 * {@link #setOptions}) can only be edited while they are enabled; options added since can always be.
 */
public class ItemTable {

	/** The rows of the table, and the actions on them. */
	public class Rows extends AbstractTableModel {

		/**
		 * Out-of-range rows give null instead of an exception, so callers with a stale selection
		 * index must check for null.
		 */
		public Option get(int row) {
			return row >= 0 && row < rows.size() ? rows.get(row) : null;
		}

		public void add(Option option) {
			rows.add(option);
			// The new row is always last, so its index is the size minus one.
			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		}

		public void remove(int row) {
			if (row >= 0 && row < rows.size()) {
				rows.remove(row);
				// Rows below the size of originals are the item's own options. Removing the same
				// index keeps the two lists aligned for isCellEditable.
				if (row < originals.size()) {
					// setOptions keeps the given list as it is, so removing from a copy leaves the
					// caller's list unchanged.
					originals = new ArrayList<>(originals);
					originals.remove(row);
				}
				fireTableRowsDeleted(row, row);
			}
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return Formats.values().length;
		}

		@Override
		public String getColumnName(int column) {
			// HEADERS must list the names in the order of Formats, or the headers and the cells go
			// out of step.
			return HEADERS[column];
		}

		@Override
		public Class<?> getColumnClass(int column) {
			switch (Formats.values()[column]) {
			case activeColumn:
				return Boolean.class;
			case XColumn:
			case YColumn:
			case ZColumn:
				return Float.class;
			default:
				return String.class;
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			Formats col = Formats.values()[column];
			if (col == Formats.idColumn || col == Formats.editModeColumn) {
				return false;
			}
			// Rows at or past the size of originals were added since setOptions and are always
			// editable. Earlier rows are editable only while their option is enabled.
			return row >= originals.size() || originals.get(row).isEnabled();
		}

		@Override
		public Object getValueAt(int row, int column) {
			Option option = rows.get(row);
			Point33 p = option.getPosition();
			switch (Formats.values()[column]) {
			case activeColumn:
				return option.isEnabled();
			case idColumn:
				return option.getIdentifier();
			case nameColumn:
				return option.getName();
			case XColumn:
				// Without a position the coordinate cells are null and show empty.
				return p != null ? p.x : null;
			case YColumn:
				return p != null ? p.y : null;
			case ZColumn:
				return p != null ? p.z : null;
			case commentColumn:
				return option.getText();
			default:
				// Every column not listed above, such as edit mode, shows the option's type.
				return option.getType();
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			Option option = rows.get(row);
			Formats col = Formats.values()[column];
			if (col == Formats.XColumn || col == Formats.YColumn || col == Formats.ZColumn) {
				// A new point is built and then set, rather than changing the option's point in
				// place. With no position, it starts from a new Point33.
				Point33 p = option.getPosition() != null ? new Point33(option.getPosition()) : new Point33();
				// A value that is not a number sets the coordinate to 0.
				float v = value instanceof Number ? ((Number) value).floatValue() : 0f;
				if (col == Formats.XColumn) p.x = v;
				else if (col == Formats.YColumn) p.y = v;
				else p.z = v;
				option.setPosition(p);
			} else if (col == Formats.activeColumn) {
				option.setEnabled(Boolean.TRUE.equals(value));
			} else if (col == Formats.nameColumn) {
				option.setName(value != null ? value.toString() : "");
			} else if (col == Formats.commentColumn) {
				option.setText(value != null ? value.toString() : "");
			}
			fireTableRowsUpdated(row, row);
		}
	}

	private static final String[] HEADERS = { "Active", "Id", "Name", "X", "Y", "Z", "Comment", "Edit mode" };

	private final List<Option> rows = new ArrayList<>();
	private List<Option> originals = new ArrayList<>();
	private final Rows model = new Rows();
	private final JXTable table = new JXTable(model);

	public JXTable getTable() {
		return table;
	}

	public Rows getModel() {
		return model;
	}

	/** The rows, which take the actions of the table's buttons (such as removing a row). */
	public Rows getController() {
		return model;
	}

	public void addOption(Option option) {
		model.add(option);
	}

	/** The options of the item the table was filled from: they stay read-only while disabled. */
	public void setOptions(List<Option> options) {
		// Null counts as no originals, so every row is then editable.
		this.originals = options != null ? options : new ArrayList<>();
		model.fireTableDataChanged();
	}

	/** The options of the rows, in order. */
	public List<Option> getOptions() {
		// This is the live list: changes made through it fire no table events until refresh is
		// called.
		return rows;
	}

	/** A copy of the options of the rows, to be saved. */
	public List<Option> getEntries() {
		return new ArrayList<>(rows);
	}

	/** Hides the column (of the model index) by giving it no width. */
	public void hideColumn(int index) {
		// The index is a model index; it is converted because the column model is in view order.
		TableColumn column = table.getColumnModel().getColumn(table.convertColumnIndexToView(index));
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	public void refresh() {
		model.fireTableDataChanged();
	}
}
