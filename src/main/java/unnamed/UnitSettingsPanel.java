/*
 * Builds a settings form: an outer titled panel holding a locale and value row, then one titled
 * section per unit kind. In each section, every enum setting gets a label, a combo box and a value
 * spinner. String keys come from a static table decoded once at class load and are resolved
 * through Messages.get before display. Combo and spinner listeners write edits back to the setting
 * and through EventBus.store as soon as the user changes them.
 */
package unnamed;

import annotations2.MarkerTag;

import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerListModel;

public class UnitSettingsPanel extends JPanel {

    private static final LayoutBuilder layout;
    private static final ListCellRenderer<EnumValue> enumRenderer;
    private static final String[] defaultValues, indexedValues,
        labels;
    static {
        // labels are stored XOR-encoded in two blocks of length-prefixed chunks
        String[] decoded = new String[14];
        // Counts the decoded entries across both blocks, which together must not produce more than
        // 14 or the array overflows.
        int count = 0;
        String encoded = "\031\035M\034)\000J'\007V\t\006\006r!\fL\030\021)t\031\nG\002\000>[\0372@\003\000/F/4\005\027\007K\030\007\001r\004\0314y1\r\031\033K\013\034/t\031\016P\003\003\006\002\0314\017\031\033K\013\034/t\031\016P\003\003\006r\037\021\006\fD\r\0017]b\031P\t\0272Z+\006L\0067\007K\030\007u\b\016\bL\013\001:N'";
        int encodedLength = "\031\035M\034)\000J'\007V\t\006\006r!\fL\030\021)t\031\nG\002\000>[\0372@\003\000/F/4\005\027\007K\030\007\001r\004\0314y1\r\031\033K\013\034/t\031\016P\003\003\006\002\0314\017\031\033K\013\034/t\031\016P\003\003\006r\037\021\006\fD\r\0017]b\031P\t\0272Z+\006L\0067\007K\030\007u\b\016\bL\013\001:N'".length();
        int chunkLength = '%';
        // Starts at -1 because each pass increments before reading, which steps past the length
        // character that precedes every chunk after the first.
        int offset = -1;
        int key = 118;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, so position 7
                // reuses the mask of position 0, and each is combined with the current block's
                // key.
                switch (index % 7) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // While the block has characters left, the char at the new offset gives the next
            // chunk's length, and the loop's leading increment then skips it.
            if (offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // When the second block runs out the loop ends; when the first runs out it switches to
            // the second block with its own first chunk length and key.
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            encoded = "]v\007\b\"j#/\031s\002]w\0067 ~--(";
            encodedLength = "]v\007\b\"j#/\031s\002]w\0067 ~--(".length();
            chunkLength = 2;
            offset = -1;
            key = 88;
        }
        labels = decoded;
    }
    /**
     * Static initializers run in textual order, so title and the block below can read labels only
     * because the decoding block comes first.
     */
    private static final String title = labels[2];
    static {
        layout = new LayoutBuilder()
            .withFirst(labels[4])
            .withSecond(labels[3]);
        indexedValues = new String[] { labels[2], "", "", "", "", "", "", "", "", "", "", labels[10] };
        defaultValues = new String[] { "", "", "", "", "", "", "", "", "", "", labels[12] };
        enumRenderer = new LabelCellRenderer();
    }

    public UnitSettingsPanel() {
        super();
        int[] flags = FlowState.current();
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory
            .createEtchedBorder(), Messages.get(labels[1])));
        p.setLayout(new LayoutBuilder()
            .withFirst(labels[13])
            .withSecond(labels[5])
            .build());
        p.add(createSettingsPanel());
        LayoutBuilder sectionLayout = new LayoutBuilder()
            .withFirst(labels[6])
            .withSecond(labels[0]);
        if (flags != null) {
            FlowCounter.store(new int[2]);
        }
        // This fixed array sets the order of the four sections on screen.
        for (LengthUnit lu : new LengthUnit[] {
            LengthUnit.LENGTH,
            LengthUnit.ANGLE,
            LengthUnit.SURFACE,
            LengthUnit.VOLUME
        }) {
            addEnumSection(p, lu, sectionLayout);
        }
        add(p);
    }

    public final JPanel createSettingsPanel() {
        JPanel p = new JPanel();
        p.setLayout(layout.build());
        p.add(new JLabel(Messages.get(labels[9])));
        p.add(createLocaleCombo());
        p.add(new JLabel(Messages.get(labels[7])));
        p.add(createValueSpinner(defaultValues, null));
        return p;
    }

    public JComboBox<Locale> createLocaleCombo() {
        JComboBox<Locale> c = new JComboBox<>();
        c.setModel(new DefaultComboBoxModel<>(Locale.getAvailableLocales()));
        // Selects the locale EventBus reports; the combo is disabled, so it only displays the
        // choice.
        c.setSelectedItem(EventBus.currentLocale());
        c.setEnabled(false);
        return c;
    }

    /**
     * Adds nothing when the unit's class is not an enum.
     */
    private void addEnumSection(JPanel panel, LengthUnit unit,
        LayoutBuilder layout) {
        Class<EnumValue> c = unit.enumClass();
        if (!c.isEnum()) {
            return;
        }
        JPanel p;
        p = new JPanel();
        String t;
        t = Messages.get(labels[8] + unit.name());
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory
            .createEtchedBorder(), t));
        p.setLayout(layout.build());
        EnumValue[] values = c.getEnumConstants();
        // Each setting adds three components in order, a label, a combo and a spinner, which the
        // layout from the caller arranges.
        for (EnumSetting s : unit.settings()) {
            p.add(new JLabel(s.label()));
            JComboBox<EnumValue> combo = new JComboBox<>(values);
            combo.setRenderer(enumRenderer);
            combo.setSelectedItem(s.get());
            // Maps the selected index back through the same values array the combo was built from,
            // so index i is always constant i.
            combo.addActionListener(event -> s.set(values[combo
                .getSelectedIndex()], true));
            p.add(combo);
            p.add(createValueSpinner(indexedValues, s));
            panel.add(p);
        }
    }

    /**
     * s is null when called from createSettingsPanel; valueOrDefault is told whether a setting
     * exists through s != null.
     */
    private static JSpinner createValueSpinner(String[] values,
        @MarkerTag EnumSetting s) {
        SpinnerListModel v;
        v = new SpinnerListModel(values);
        v.setValue(EventBus.valueOrDefault(EventBus.valueText(s), s != null));
        v.addChangeListener(event -> {
            Object o;
            o = v.getValue();
            // The entry equal to labels[11] is stored as null, and any other entry is parsed as an
            // Integer before being sent to EventBus with the setting.
            o = labels[11].equals(o) ? null : Integer.valueOf((String) o);
            EventBus.store(s, (Integer) o);
        });
        return new JSpinner(v);
    }
}
