package unnamed;

import unnamed.ActionDispatcher.ItemModel;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A panel that enables the display of multiple CheckGroups
 */
public class CheckGroupPanel extends JPanel {

    private static final long serialVersionUID = -7592507716837883231L;

    @ShapeMarker
    private final java.util.List<CheckGroup> groups;
    @ShapeMarker
    private final java.util.List<ItemModel> items;
    @MarkerTag
    private final Runnable changeListener;

    public CheckGroupPanel(@ShapeMarker java.util.List<ItemModel> items, @ShapeMarker String title, @MarkerTag Runnable onChange) {
        super(new MigLayout(strings[4], strings[1], strings[0]));
        this.groups = new ArrayList<>();
        this.items = Objects.requireNonNull(items);
        this.changeListener = () -> {
            if (onChange != null) {
                onChange.run();
            }
            update();
        };
        setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), title));
        rebuild();
    }

    /**
     * Rebuilds the display
     */
    protected final void rebuild() {
        for (ItemModel item : items) {
            setLayout(new MigLayout(strings[2], strings[5], strings[3]));
            add(createGroup(item));
        }
    }

    /**
     * Create a check group from an item model
     *
     * @param model item model
     * @return the check group
     */
    private JPanel createGroup(@ShapeMarker ItemModel model) {
        CheckGroup group = new CheckGroup(model, changeListener);
        groups.add(group);
        return group;
    }

    /**
     * Updates all the check groups in this panel
     */
    public void update() {
        countMatches();
    }

    /**
     * Counts matching cells and marks them as errors
     *
     * @return the number of matching pairs
     */
    public int countMatches() {
        int matches = 0;
        java.util.List<OptionsPanel> cells = new ArrayList<>();
        for (CheckGroup group : groups) {
            cells.addAll(group.getCells());
        }
        for (OptionsPanel cell : cells) {
            cell.setError(false);
        }
        for (int i = 0; i < cells.size(); i++) {
            for (int j = i + 1; j < cells.size(); j++) {
                OptionsPanel a = cells.get(i);
                OptionsPanel b = cells.get(j);
                if (a.isSameState(b)) {
                    a.setError(true);
                    b.setError(true);
                    matches++;
                }
            }
        }
        return matches;
    }

    /**
     * Checks that all the check groups are valid
     *
     * @return true if every group is valid
     */
    public boolean allValid() {
        for (CheckGroup group : groups) {
            if (!group.areCellsValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks that all the check groups are complete
     *
     * @return true if every group is complete
     */
    public boolean allComplete() {
        for (CheckGroup group : groups) {
            if (!group.isComplete()) {
                return false;
            }
        }
        return true;
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[6];
        int count = 0;
        String data = "e[";
        int dataLength = "e[".length();
        char chunkLength = '\u0002';
        int pos = -1;
        outer:
        while (true) {
            int key = 98;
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
                            mask = 92;
                            break;
                        case 1:
                            mask = 100;
                            break;
                        case 2:
                            mask = 3;
                            break;
                        case 3:
                            mask = 92;
                            break;
                        case 4:
                            mask = 118;
                            break;
                        case 5:
                            mask = 8;
                            break;
                        default:
                            mask = 94;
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
                        data = "UQ#aS\007\017gX\"kP),>\032&|E*,?\002Uk\bgX\"kP),>\006UQ#aS\007";
                        dataLength = "UQ#aS\007\017gX\"kP),>\032&|E*,?\002Uk\bgX\"kP),>\006UQ#aS\007".length();
                        chunkLength = '\u0006';
                        pos = -1;
                        break;
                }
                key = 82;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
}
