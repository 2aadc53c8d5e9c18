/*
 * Builds right-click popup menus that copy text from Swing text fields, text areas, labels and
 * tables to the system clipboard. Each constructor makes its own popup with one item, hooks it to
 * the component through attachMenu, and on click reads the component's current text, optionally
 * cleans and prefixes it, then sets it as clipboard contents. cleanText reads the static flags on
 * every call, so changing them affects menus already built.
 */
package unnamed;

import geometry.TableRow;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.function.IntFunction;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class CopyMenu {
    public static boolean stripTags;
    public static boolean normalizeSpaces;

    public static String format(TableRow row) {
        return RowFormatter.format(row);
    }
    
    public static String cleanText(String text) {
        return cleanTextWith(text, stripTags, normalizeSpaces);
    }
    
    /**
     * Steps run in a fixed order: optional tag removal, trim, every whitespace character to a
     * space, matches of two replacements patterns to spaces, then every space to a tab, so "a
     * b\nc" becomes "a\tb\tc" when no pattern matches.
     */
    public static String cleanTextWith(String text, boolean stripTags, boolean normalizeSpaces) {
        if (stripTags) text = text.replaceAll(LengthUnit2.getInstance().getPattern(), "");
        if (normalizeSpaces) text = text.replace("", "");
        String cleaned = text.trim().replaceAll("", "").replaceAll("\\s", " ");
        return cleaned.replaceAll(replacements[4], " ").replaceAll(replacements[2], " ").replaceAll(" ", "\t");
    }
    
    /**
     * The text goes through cleanText; a non-empty beginning is prepended with a tab, so "Id" and
     * "42" copy as "Id\t42". beginning must not be null, since equals is called on it.
     */
    public CopyMenu(JTextField source, String name, String beginning) {
        JPopupMenu menu = new JPopupMenu();
        attachMenu(source, menu);
        JMenuItem menuItem = new JMenuItem(name);
        menuItem.addActionListener(actionEvent -> {
            String text = cleanText(source.getText());
            StringSelection stringSelection;
            if (!beginning.equals("")) stringSelection = new StringSelection(beginning + "\t" + text);
            else stringSelection = new StringSelection(text);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        });
        menu.add(menuItem);
    }
    
    /**
     * Unlike the text field variant, the area text is copied without cleanText, so line breaks and
     * spacing are kept.
     */
    public CopyMenu(JTextArea source, String name, String beginning) {
        JPopupMenu menu = new JPopupMenu();
        attachMenu(source, menu);
        JMenuItem menuItem = new JMenuItem(name);
        menuItem.addActionListener(actionEvent -> {
            String text = source.getText();
            StringSelection stringSelection;
            if (!beginning.equals("")) stringSelection = new StringSelection(beginning + "\t" + text);
            else stringSelection = new StringSelection(text);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        });
        menu.add(menuItem);
    }
    
    /**
     * Copies the label text or its tooltip, removes two replacements strings, turns a third into
     * newlines, and keeps only the part from the first occurrence of beginning, so "x: abc" with
     * "abc" gives "abc"; a null or empty beginning leaves the text whole.
     */
    public CopyMenu(JLabel source, String name, String beginning, boolean isTooltip) {
        JPopupMenu menu = new JPopupMenu();
        attachMenu(source, menu);
        JMenuItem menuItem = new JMenuItem(name);
        menuItem.addActionListener(actionEvent -> {
            String text;
            if (isTooltip) {
                text = source.getToolTipText();
            }
            else text = source.getText();
            text = text.replace(replacements[7], "");
            text = text.replace(replacements[3], "");
            text = text.replace(replacements[0], "\n");
            if (beginning != null && !beginning.equals("") && text.contains(beginning)) text = text.substring(text.indexOf(beginning));
            StringSelection stringSelection = new StringSelection(text);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        });
        menu.add(menuItem);
    }
    
    /**
     * Filled once by the static block below; entries 1 and 5 become menu item text after
     * translation, entry 6 is the per-row format, the rest feed the text replacements.
     */
    private static final String[] replacements;

    static {
        // Strings are stored XOR-encoded in two blocks, each one prefixed by its length; the first length of a block is given separately
        String[] decoded = new String[8];
        // count keeps running across both passes, so the second block's strings follow the first
        // block's.
        int count = 0;
        String[] blobs = {"\006\0046\000\ty\t4GM\021 T\003", "L\033\007P\037z\034VG!\006J^p\033K\020\016/_b\021\033Js\000\020~\001UNl\002I^\006PXf\005W\025"};
        int[] firstLengths = {4, 2};
        int[] keys = {20, 66};
        int[] mask = {46, 114, 80, 42, 121, 105, 93};
        for (int pass = 0; pass < blobs.length; pass++) {
            String blob = blobs[pass];
            int length = firstLengths[pass];
            int pos = 0;
            while (true) {
                // A block opens with a string of firstLengths[pass] chars; after each string the
                // next char gives the following string's length, and the loop ends once pos
                // reaches the block's end.
                char[] chars = blob.substring(pos, pos + length).toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    // Each char is XORed with the block key combined with the mask entry for its
                    // position, the mask repeating every seven chars.
                    chars[j] = (char) (chars[j] ^ (keys[pass] ^ mask[j % 7]));
                }
                decoded[count++] = new String(chars).intern();
                pos += length;
                if (pos >= blob.length()) break;
                length = blob.charAt(pos);
                pos++;
            }
        }
        replacements = decoded;
        stripTags = true;
        normalizeSpaces = false;
    }
	
	public static void addTableCopyMenu(JTable table, IntFunction<TableRow> selector, String beginning) {
        JPopupMenu menu = new JPopupMenu();
        attachTableMenu(table, menu);

        JMenuItem copyLine = new JMenuItem(Localizer.translate(replacements[1]));
        copyLine.addActionListener(e -> {
            // With no selection JTable returns -1, which is passed to selector unchanged.
            int index = table.getSelectedRow();
            TableRow row = selector.apply(index);
            Clipboard2.copyRow(row);
        });
        menu.add(copyLine);

        JMenuItem copyLines = new JMenuItem(Localizer.translate(replacements[5]));
        copyLines.addActionListener(e -> {
            // The model must be a DefaultTableModel; rows are walked by model index from 0, and
            // beginning must be non-null for the StringBuilder.
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            int rows = model.getRowCount();
            StringBuilder sb = new StringBuilder(beginning);
            for (int i = 0; i < rows; i++) {
                TableRow row = selector.apply(i);
				// Every row, the first included, is preceded by the replacements[6] format, so the
				// output starts with beginning and then that separator.
				sb.append(String.format(replacements[6]));
                sb.append(format(row));
            }
            Clipboard2.copyText(sb.toString());
        });
        menu.add(copyLines);
    }
    
    protected static void attachTableMenu(JTable table, JPopupMenu menu) {
        table.addMouseListener(new TableMouseListener(table, menu));
    }
    
    protected static void attachMenu(Component source, JPopupMenu menu) {
        source.addMouseListener(new MenuMouseListener(menu));
    }
}
