/*
 * Holds a fixed five-by-five grid of settings for a Swing table, built once in the constructor
 * from decoded texts plus Integer and Boolean defaults. A static block unpacks two packed strings
 * into one 27-entry text table that supplies the headers, the first three cells of each row and
 * the debug messages. The first two columns are read-only, and edits to the others are stored
 * straight into the grid and announced with a cell-updated event. When the AppConfig debug flag is
 * set, each edit is echoed to standard output, followed by a dump of every cell.
 */
package unnamed;

import java.io.PrintStream;

import javax.swing.table.AbstractTableModel;

class SettingsTableModel extends AbstractTableModel {

  private static final long serialVersionUID = 1L;

  private String[] columnNames;

  /**
   * Grid indexed [row][column]. Row 0 holds a String in columns 0 to 2, an Integer in column 3 and
   * a Boolean in column 4, and getColumnClass reports these for the whole column.
   */
  private Object[][] data;

  final AppConfig config;

  private static final String[] TEXTS;

  static {
    // Both packed tables fill this one array; count carries over, so the second table's entries
    // follow the first's.
    String[] decoded = new String[27];
    int count = 0;
    String packed = ":\025\013\f(k\013xG\027\004ST\n\017\rJE\001\017l\022\034|T\000\003fU\0029\025\003]Z\001\003SZ\001\005JE\013\030|\tUT\027\036(|\017tP\004SZ\f\004\006KZ\023\003fU\fJ[\013\035j]\017kQ\r\004o\003J@\001\005N]\r\036m\b9\025DJz]\0319\nOP\003\017|S\034pT\n\bR[\r\036|[\000~\005[Y\005\tc\0324\030IG%\037C4\030IG%\037C4\030IG%\037C4\030IG%\005JX\r\036`\004IZ\013\006\005[G\013\035f\005RT\020\002q\n_\\\026\031|\022 xX\001\022WP\023J~S\002lPD\005n\022\nxA\005P\0049A\013J\021JP\020\036a\\\t9C\005\006}WNxAD";
    int packedLength = packed.length();
    // The first chunk length is this constant; after each chunk the next character gives the
    // following chunk's length and is then skipped.
    int chunkLength = '\n';
    int position = -1;
    while (true) {
      position++;
      decoded[count++] = decode(packed.substring(position, position + chunkLength), 85);
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      break;
    }
    // The second table has its own starting chunk length and seed but uses the same
    // length-prefixed walk.
    packed = "}YA@l\037D.\005A@/\023\n2\027\000";
    packedLength = packed.length();
    chunkLength = '\u0011';
    position = -1;
    while (true) {
      position++;
      decoded[count++] = decode(packed.substring(position, position + chunkLength), 17);
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      break;
    }
    TEXTS = decoded;
  }

  // Reverses the position-keyed XOR applied to the packed string tables.
  private static String decode(String chunk, int seed) {
    char[] chars = chunk.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      // The key cycles every seven characters and is XORed with the caller's seed before being
      // applied.
      switch (index % 7) {
      case 0:
        key = 76;
        break;
      case 1:
        key = 96;
        break;
      case 2:
        key = 49;
        break;
      case 3:
        key = 63;
        break;
      case 4:
        key = 93;
        break;
      case 5:
        key = 103;
        break;
      default:
        key = 59;
        break;
      }
      chars[index] = (char) (chars[index] ^ (seed ^ key));
    }
    return new String(chars).intern();
  }

  SettingsTableModel(AppConfig config) {
    super();
    this.config = config;
    String[] texts = TEXTS;
    // Five headers, one for each entry of a data row.
    this.columnNames = new String[] {
        texts[22], texts[7], texts[6], texts[0], texts[14]
    };

    // Column 3 holds an Integer default and column 4 a Boolean, which JTable draws as a checkbox
    // because getColumnClass reports Boolean.
    this.data = new Object[][] {
        { texts[21], texts[18], texts[10], new Integer(5), new Boolean(false) },
        { texts[8], texts[4], texts[9], new Integer(3), new Boolean(true) },
        { texts[11], texts[16], texts[15], new Integer(2), new Boolean(false) },
        { texts[1], texts[12], texts[2], new Integer(20), new Boolean(true) },
        { texts[5], texts[20], texts[19], new Integer(10), new Boolean(false) }
    };
  }

  @Override
  public int getColumnCount() {
    return this.columnNames.length;
  }

  @Override
  public int getRowCount() {
    return this.data.length;
  }

  @Override
  public String getColumnName(int column) {
    return this.columnNames[column];
  }

  @Override
  public Object getValueAt(int row, int column) {
    return this.data[row][column];
  }

  @Override
  public Class<? extends Object> getColumnClass(int column) {
    // The class comes from row 0, giving String for columns 0 to 2, Integer for column 3 and
    // Boolean for column 4.
    return (Class<? extends Object>) this.getValueAt(0, column).getClass();
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    // Columns 0 and 1 are fixed text; columns 2, 3 and 4 accept edits.
    if (column < 2) {
      return false;
    }
    return true;
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    if (this.config.debug) {
      PrintStream out = System.out;
      out.println(new StringBuilder(TEXTS[25]).append(row).append("").append(column).append(TEXTS[24]).append(value)
          .append(TEXTS[26]).append(value.getClass()).append("").toString());
    }
    // Stores the value as given, with no conversion or checks; the event lets the table repaint
    // that one cell.
    this.data[row][column] = value;
    this.fireTableCellUpdated(row, column);
    if (this.config.debug) {
      System.out.println(TEXTS[23]);
      this.dumpTable();
    }
  }

  /**
   * Prints each row's index followed by every cell in that row, then a closing line. Its only
   * caller is setValueAt, when debug is on.
   */
  private void dumpTable() {
    int rowCount = this.getRowCount();
    int columnCount = this.getColumnCount();
    for (int row = 0; row < rowCount; row++) {
      System.out.print(new StringBuilder(TEXTS[13]).append(row).append("").toString());
      for (int column = 0; column < columnCount; column++) {
        System.out.print(new StringBuilder(TEXTS[3]).append(this.data[row][column]).toString());
      }
      System.out.println();
    }
    System.out.println(TEXTS[17]);
  }
}
