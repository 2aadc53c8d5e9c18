/*
 * ToolPanel lays out three toggle buttons inside a nested MigLayout panel with a fixed preferred
 * size. All layout constraints, the initial button text and the three public label constants come
 * from a label table. The static initializer builds that table when the class loads, so it is
 * ready before any constructor runs. onObservableChanged only forwards to refresh.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class ToolPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JPanel buttonPanel;
    public static final String PRIMARY_LABEL;
    public static final String SECONDARY_LABEL;
    public static final String TERTIARY_LABEL;

    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;

    //Initial button text
    private static String emptyText;

    private JToggleButton firstToggle;
    private JToggleButton secondToggle;
    private JToggleButton thirdToggle;
    private static final String[] labels;

    /**
     * Any exception while building the layout is logged and swallowed, which can leave the panel
     * with only some of its components.
     */
    public ToolPanel(AppContext context, Container container) {
        this.setBorder(null);
        try {
            buttonPanel = new JPanel();
            this.setLayout(new MigLayout(ToolPanel.labels[3],
                    ToolPanel.labels[5], ToolPanel.labels[0]));
            this.setPreferredSize(new Dimension(99, 168));
            buttonPanel.setLayout(new MigLayout(ToolPanel.labels[6],
                    ToolPanel.labels[1], ToolPanel.labels[9]));
            add(buttonPanel, ToolPanel.labels[12]);

            //Button 1
            firstToggle = new JToggleButton(emptyText);
            // Each toggle starts with emptyText, which the static block assigns from the label
            // table.
            buttonPanel.add(firstToggle, ToolPanel.labels[7]);

            //Button 2
            secondToggle = new JToggleButton(emptyText);
            buttonPanel.add(secondToggle, ToolPanel.labels[2]);

            //Button 3
            thirdToggle = new JToggleButton(emptyText);
            buttonPanel.add(thirdToggle, ToolPanel.labels[4]);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
    }

    /**
     * Observer method: refreshes the panel.
     */
    public void onObservableChanged(Observable o, Object arg) {
        refresh();
    }

    public void refresh() {

    }

    static {
        //Decode the label table
        String[] decoded = new String[14];
        int count = 0;
        // Runs of characters are read in sequence: the first run is 6 long, and each run is
        // followed by one character giving the next run's length. Trace: pos goes from -1 to 0,
        // chars 0 to 5 are read, pos becomes 6, charAt(6) sets the next length, and the next read
        // starts at 7.
        String data = "\f|=@*$\013\f|=@*U\031>w#r\0164~#C}I_f7(]2\016\007\b>u<J)\n_g\0164~#C}I_e7(]2\016\007\006\f|=@*$\020>u<J)\n_g7oX/\030\017w*\0164~#C}I_g7(]2\016\007\t\004~,@3\035\036%b\006\fF\024r\006$\001z\007\007i&B<\013\006";
        int dataLength = data.length();
        int partLength = 6;
        int pos = -1;
        int key = 51;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles every seven characters, and each character is XORed with key ^
                // mask; for example, index 8 gives 8 % 7 = 1, mask 40, and 51 ^ 40 = 27.
                switch (index % 7) {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 74;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Results fill decoded in order, so the runs across both blocks must total no more
            // than its 14 slots.
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // When the first block is used up, the second block starts with its own key 20 and a
            // first run length of 13; lastBlock makes the loop stop once that block is used up
            // too.
            if (lastBlock)
                break;

            //Continue with the second block
            data = "\023Y\004dZnx@\020\017z\025)\b$Y\032|\023?*\t";
            dataLength = data.length();
            partLength = 13;
            pos = -1;
            key = 20;
            lastBlock = true;
        }
        labels = decoded;
        // The public constants are set only after labels is assigned, since they index into it.
        PRIMARY_LABEL = ToolPanel.labels[11];
        TERTIARY_LABEL = ToolPanel.labels[13];
        SECONDARY_LABEL = ToolPanel.labels[8];
        emptyText = ToolPanel.labels[10];
    }
}
