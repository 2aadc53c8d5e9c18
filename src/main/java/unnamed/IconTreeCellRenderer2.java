package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

public class IconTreeCellRenderer2 extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 1L;
    private static final Icon ICON_OPEN;
    private static final Icon ICON_CLOSED;
    private Border openBorder = BorderFactory.createEmptyBorder(-2, 0, 0, 0);
    private Border closedBorder = BorderFactory.createEmptyBorder(-3, 0, 0, 0);
    JPanel container;
    Settings valueMap;
    List<String> columnKeys;
    String nameKey;
    int width;
    ImageIcon icon = null;
    JLabel spacerLabel;
    List<JLabel> labels = new ArrayList<>();
    private static final String[] keys;

    static {
        String[] decoded = new String[4];
        int count = unpack("\021\037 Rl}f8\005)E\001}f:\023\nXCql%?/XA\r\003\004)R\001zy2\030\005T@{", '\u001a', 62, decoded, 0);
        unpack("ZIe\031\006NIx\031\020=", '\u0004', 100, decoded, count);
        keys = decoded;
        ICON_OPEN = (Icon) UIManager.get(keys[1]);
        ICON_CLOSED = (Icon) UIManager.get(keys[0]);
    }

    public IconTreeCellRenderer2(Settings valueMap, List<String> columnKeys, String nameKey, ImageIcon icon,  int width) {
        super();
        this.valueMap = valueMap;
        this.columnKeys = columnKeys;
        int[] views = ObservableBase.getFlags();
        this.nameKey = nameKey;
        this.width = width;
        this.icon = icon;
        this.container = new JPanel(new BorderLayout());
        container.setOpaque(true);

        // Context-Icon as first column
        JPanel labelPanel = new JPanel();
        labelPanel.setOpaque(false);
        BorderedLabel label0 = new BorderedLabel(this, this.icon) ;
        this.labels.add(label0);
        labelPanel.add(label0);
        
        // Prepare label per column; with flags set, the first entry is taken without checking
        Iterator<String> columns = this.columnKeys.iterator();
        boolean checkNext = true;
        if (views != null) {
            FlagStore.setFlags(new int[5]);
            checkNext = false;
        }
        while (!checkNext || columns.hasNext()) {
            columns.next();
            JLabel label = new JLabel(new ImageIcon());
            this.labels.add(label);
            labelPanel.add(label);
            checkNext = true;
        }

        container.add(labelPanel, keys[3]);
        spacerLabel = new JLabel(" ");
        spacerLabel.setPreferredSize(new Dimension(width, 0));
        spacerLabel.setBorder(openBorder);
        labelPanel.setBorder(closedBorder);
        this.setBorder(openBorder);
        container.add(spacerLabel, keys[2]);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        int[] views = ObservableBase.getFlags();
        super.getTreeCellRendererComponent(tree, value, leaf, expanded, leaf, row, hasFocus);
        EntityTransferable nodeData = (EntityTransferable) ((MutableTreeTableNode) value).getUserObject();
        // Label for context icon
        BorderedLabel label0 = null;

        // Hide all, some may not be used in current view
        for (JLabel label : labels) {
            label.setVisible(false);
        }

        // Context icon
        label0 = (BorderedLabel) labels.get(0);
        label0.setVisible(false);
        if (nodeData.getPayload() instanceof Context) {
            Context context = (Context) nodeData.getPayload();
            DocumentInfo docInfo = context.getInfo();
            if (docInfo != null) {
                label0.setFillColor(docInfo.getColor());
                if (context.isMarked()) {
                    label0.setShadowed(true);
                    if (views != null) {
                        label0.setShadowed(false);
                    }
                } else {
                    label0.setShadowed(false);
                }
                label0.setBordered(true);
                label0.setVisible(true);
            }
        }

        // Icons for other columns
        int column = 1; // Start after icon column
        for (String key : columnKeys) {
            JLabel label = labels.get(column);
            ImageIcon columnIcon = null;
            Object attribute = null;
            boolean valid = true;
            try {
                attribute = nodeData.readProperty(key);
            } catch (Exception suppressed) {
                valid = false;
            }
            if (attribute != null && valid) {
                columnIcon = (ImageIcon) ((Settings) valueMap.get(key)).get(attribute);
                if (columnIcon != null) {
                   label.setIcon(columnIcon);
                   label.setVisible(true);
                }
            }
            column++;
        }
        
        // Draw icons instead of default ICONs
        setOpenIcon(ICON_CLOSED);
        setClosedIcon(ICON_OPEN);
        container.setOpaque(false);

        // Draw text in string field
        Object temp = null;;
        try {
            temp = nodeData.readProperty(nameKey);
        } catch (Exception consumed) {
            Log.logger.debug(Log.stackTrace(consumed));
        }

        // Show the name in the spacer label, bold when marked
        if (temp != null) {
            spacerLabel.setText(temp.toString());
            Font font = spacerLabel.getFont();
            spacerLabel.setFont(font.deriveFont(Font.PLAIN));
            if (nodeData.getPayload() instanceof Context) {
                Context context = (Context) nodeData.getPayload();
                if (context.isMarked()) {
                    spacerLabel.setFont(font.deriveFont(Font.BOLD));
                }
            }
        }

        return container;
    }

    // Splits a packed string into length-prefixed parts and decodes each
    private static int unpack(String packed, int firstLength, int key, String[] target, int count) {
        int pos = 0;
        int length = firstLength;
        while (true) {
            target[count++] = decode(packed.substring(pos, pos + length), key);
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static String decode(String text, int key) {
        char[] shift = text.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 105;
            break;
            case 1:
                mask = 72;
            break;
            case 2:
                mask = 114;
            break;
            case 3:
                mask = 9;
            break;
            case 4:
                mask = 17;
            break;
            case 5:
                mask = 43;
            break;
            default:
                mask = 55;
            }
            shift[i] = (char) (shift[i] ^ (key ^ mask));
            i++;
        } while (i < shift.length);

        return new String(shift).intern();
    }
}
