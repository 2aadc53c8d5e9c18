package unnamed;

import unnamed.ActionDispatcher.Entry;
import unnamed.ActionDispatcher.ItemModel;
import unnamed.ActionDispatcher.SelectableEntry;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A panel showing option cells for the entries of an item model
 */
public class CheckGroup extends JPanel {

    private static final long serialVersionUID = -4990050625432588048L;

    @MarkerTag
    protected final Runnable onChange;
    @ShapeMarker
    protected final ItemModel model;
    List<OptionsPanel> cells;

    public ItemModel getModel() {
        return model;
    }

    public List<OptionsPanel> getCells() {
        return cells;
    }

    /**
     * Constructor for this class
     *
     * @param model item model
     * @param onChange the function to be run on change
     */
    public CheckGroup(@ShapeMarker ItemModel model, @MarkerTag Runnable onChange) {
        super(new MigLayout(strings[4], strings[0], strings[3]));
        this.cells = new ArrayList<>();
        this.model = Objects.requireNonNull(model);
        this.onChange = onChange;
        setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), ""));
        setToolTipText(model.getDescription().toString());
        populate();
        areCellsValid();
    }

    /**
     * Populate with entries
     */
    protected final void populate() {
        cells.clear();
        int size = model.getEntries().size();
        for(int i = 0;i < model.getEntries().size();i++) {
            Entry entry = model.getEntries().get(i);
            String name = model.getName().toString();
            if(size > 1) {
                name += strings[2] + (i + 1);
            }
            JPanel option = createCell(entry, name);
            add(option);
        }
    }

    /**
     * Creates a cell to be added
     * @param entry the entry to show
     * @param name the label of the cell
     * @return the created panel
     */
    @ShapeMarker
    protected final JPanel createCell(@ShapeMarker Entry entry, @ShapeMarker String name) {
        if(entry instanceof SelectableEntry) {
            OptionsPanel cell = new OptionsPanel((SelectableEntry)entry, name, onChange);
            cells.add(cell);
            return cell;
        }
        JPanel panel = new JPanel();
        panel.add(new JLabel(name + strings[1]));
        return panel;
    }

    public final boolean areCellsValid() {
        for(OptionsPanel cell : cells) {
            if(!cell.readSettings()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isComplete() {
        for(OptionsPanel cell : cells) {
            if(!cell.writeSettings()) {
                return false;
            }
        }
        return true;
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[5];
        int count = 0;
        String data = "\016qaBG\"k2d|Zm";
        int dataLength = "\016qaBG\"k2d|Zm".length();
        char chunkLength = '\f';
        int pos = -1;
        outer:
        while (true) {
            int key = 54;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 99;
                            break;
                        case 1:
                            mask = 32;
                            break;
                        case 2:
                            mask = 37;
                            break;
                        case 3:
                            mask = 27;
                            break;
                        case 4:
                            mask = 6;
                            break;
                        case 5:
                            mask = 73;
                            break;
                        default:
                            mask = 6;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                } while (++index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "4m\002.n\002U\020\bg#;\023\037WK>";
                        dataLength = "4m\002.n\002U\020\bg#;\023\037WK>".length();
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 109;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
}
