/*
 * Backs a Swing table with a list of Page objects, one row per page, with ten columns whose header
 * labels come from the Column enum. Reads and writes map a column index through
 * PageTablePanel.columns and then call the matching Page getter or setter, so that array's order
 * decides which property a column shows. Adding, removing and refresh fire a full data-changed
 * event, while updateRows and setValueAt fire narrower ones. A static block fills a two-entry
 * message table whose entries prefix the logged exception when a read or write fails.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel {
  private static final long serialVersionUID = -1849750454719642016L;
  /**
   * Row store; a row index equals its list index. It is handed out live by getItems, so callers
   * who change it directly must call refresh for the table to repaint.
   */
  List<Page> items = new ArrayList<>();
  /**
   * Header labels in Column order; the length of this array is what getColumnCount reports.
   */
  String[] columnNames = {
      Column.FILETYPE.getLabel(), Column.FILEPATH.getLabel(), Column.FILENAME.getLabel(), Column.FILEEXT.getLabel(),
      Column.ID.getLabel(), Column.OUTPUTNAME.getLabel(), Column.POSITION.getLabel(), Column.STATUS.getLabel(),
      Column.STATE.getLabel(), Column.COMMENT.getLabel()
  };

  Class<?>[] columnClasses = {
      Column.FILETYPE.getValueClass(), Column.FILEPATH.getValueClass(), Column.FILENAME.getValueClass(),
      Column.FILEEXT.getValueClass(), Column.ID.getValueClass(), Column.OUTPUTNAME.getValueClass(),
      Column.POSITION.getValueClass(), Column.STATUS.getValueClass(), Column.STATE.getValueClass(),
      Column.COMMENT.getValueClass()
  };

  final PageTablePanel fileColumn;

  private static final String[] MESSAGES;

  static {
    // Two slots: index 0 prefixes setValueAt failures and index 1 prefixes getValueAt failures.
    String[] decoded = new String[2];
    int count = 0;
    String packed = "Oq1_hle\u007fu+\021sp ,f>]r}\u007f,\027Oq1_hle~u>U'l-i0)Pkm 60";
    int packedLength = packed.length();
    // The first chunk length is this constant; each later chunk length is read from the single
    // character that follows the previous chunk, and that character is then skipped.
    int chunkLength = '\u0016';
    int position = -1;
    while (true) {
      // Moves past the length character (or from -1 to 0 on the first pass) so the substring
      // starts at the chunk's first character.
      position++;
      decoded[count++] = decode(packed.substring(position, position + chunkLength), 51);
      // The walk stops once the next length position is at or beyond the end of the string.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      break;
    }
    MESSAGES = decoded;
  }

  // Reverses the position-keyed XOR applied to the packed string table.
  private static String decode(String chunk, int seed) {
    char[] chars = chunk.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      // The key cycles with period seven, so index 7 uses the key of index 0, and each key is
      // XORed with the caller's seed before use.
      switch (index % 7) {
      case 0:
        key = 63;
        break;
      case 1:
        key = 35;
        break;
      case 2:
        key = 108;
        break;
      case 3:
        key = 2;
        break;
      case 4:
        key = 52;
        break;
      case 5:
        key = 43;
        break;
      default:
        key = 118;
        break;
      }
      chars[index] = (char) (chars[index] ^ (seed ^ key));
    }
    // Interned so equal decoded texts share one String instance.
    return new String(chars).intern();
  }

  FileTableModel(PageTablePanel panel) {
    this.fileColumn = panel;
  }

  public void refresh() {
    this.fireTableDataChanged();
  }

  /**
   * Tells listeners that rows firstRow through lastRow, inclusive, changed in place with no change
   * in row count.
   */
  public void updateRows(int firstRow, int lastRow) {
    this.fireTableRowsUpdated(firstRow, lastRow);
  }

  public void removeRow(int row) {
    // A bad row throws IndexOutOfBoundsException before any event fires; on success a full
    // data-changed event is sent rather than a row-deleted one.
    this.items.remove(row);
    this.fireTableDataChanged();
  }

  @Override
  public int getRowCount() {
    return this.items.size();
  }

  @Override
  public int getColumnCount() {
    return this.columnNames.length;
  }

  @Override
  public Object getValueAt(int row, int column) {
    try {
      // A column outside PageTablePanel.columns, a row outside items or a failing getter all land
      // in the catch, which logs and returns null.
      switch (PageTablePanel.columns[column]) {
      case FILETYPE:
        return this.items.get(row).getFileType();
      case FILEPATH:
        return this.items.get(row).getFilePath();
      case FILENAME:
        return this.items.get(row).getFileName();
      case FILEEXT:
        return this.items.get(row).getFileExt();
      case ID:
        return this.items.get(row).getId();
      case OUTPUTNAME:
        return this.items.get(row).getOutputName();
      case POSITION:
        return this.items.get(row).getPosition();
      case STATUS:
        return this.items.get(row).getStatus();
      case STATE:
        return this.items.get(row).getState();
      case COMMENT:
        return this.items.get(row).getComment();
      default:
        return null;
      }
    } catch (Exception e) {
      Log.logger.error(new StringBuilder(MESSAGES[1]).append(e.toString()).toString());
      return null;
    }
  }

  public List<Page> getItems() {
    return this.items;
  }

  public Page getItem(int row) {
    return this.items.get(row);
  }

  public int addItem(Page page) {
    this.items.add(page);
    // Index of the appended row: with three pages before the call, the new page is at row 3.
    int index = this.getRowCount() - 1;
    this.fireTableDataChanged();
    return index;
  }

  @Override
  public String getColumnName(int column) {
    return this.columnNames[column];
  }

  @Override
  public Class<?> getColumnClass(int column) {
    // The class comes from the value actually held in row 0, not from columnClasses.
    return this.getValueAt(0, column).getClass();
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    // No cell is editable, so a JTable never calls setValueAt from an editor; writes come only
    // from direct calls.
    return false;
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    try {
      // Only a matched column fires a cell-updated event; the default branch changes nothing and
      // fires nothing.
      boolean updated = true;
      switch (PageTablePanel.columns[column]) {
      case FILETYPE:
        // Each case casts value to the setter's type before calling it, so a wrong type throws
        // ClassCastException, which is logged and leaves the page unchanged.
        this.items.get(row).setFileType((FileState) value);
        break;
      case FILEPATH:
        this.items.get(row).setFilePath((String) value);
        break;
      case FILENAME:
        this.items.get(row).setFilePath((String) value);
        break;
      case FILEEXT:
        this.items.get(row).setFilePath((String) value);
        break;
      case ID:
        this.items.get(row).setId(((Integer) value).intValue());
        break;
      case OUTPUTNAME:
        this.items.get(row).setOutputName((String) value);
        break;
      case POSITION:
        this.items.get(row).setPosition((String) value);
        break;
      case STATUS:
        this.items.get(row).setStatus(((Integer) value).intValue());
        break;
      case STATE:
        this.items.get(row).setState(((Integer) value).intValue());
        break;
      case COMMENT:
        this.items.get(row).setComment((String) value);
        break;
      default:
        updated = false;
        break;
      }
      if (updated) {
        this.fireTableCellUpdated(row, column);
      }
    } catch (Exception e) {
      Log.logger.error(new StringBuilder(MESSAGES[0]).append(e.toString()).toString());
    }
  }
}
