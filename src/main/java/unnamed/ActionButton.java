/*
 * Builds a Swing notification card with a header row (icon, title, action buttons, timestamp,
 * count) and a collapsible details area holding a subtitle, two action buttons and a read-only,
 * wrapping description. The details toggle shows or hides the lower panel, swaps the card's border
 * and, in HOVER mode, asks the workbench notification view to refresh. Callers fill the card
 * through the setters and attach behaviour through the add…Listener methods. The card also keeps a
 * mutable list of item strings and an int state for the ItemPanel contract. Title changes and
 * selection go back to the WidgetFactory given at construction. Every label, layout constraint and
 * icon name is read from a string table that the static initializer rebuilds before any instance
 * exists.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class ActionButton extends JPanel implements ItemPanel {

    private static final long serialVersionUID = 7318150672720215839L;

    /**
     * Shared icon folder passed as the first argument to most IconLoader.loadIcon calls; assigned
     * in the static initializer only after strings is filled.
     */
    private static final String iconBase;
    private static final String layoutConstraints;
    /**
     * Live list of item strings; it starts with two entries from the string table, allows
     * duplicates and is handed out directly by getItems.
     */
    private List<String> items;

    @ShapeMarker
    private WidgetFactory factory;

    /**
     * Starts at -1 until setState is called; the panel only stores it and never reads it itself.
     */
    private int             state;
    private static final ItemFactory notificationType;

    private JLabel          titleLabel;
    private JLabel          subtitleLabel;
    private JButton   primaryButton;
    private JButton   secondaryButton;
    private JButton          toggleButton;
    private JTextArea      detailsArea;
    private JLabel         countLabel;
    private JButton          tertiaryButton;
    /**
     * Starts as HOVER, so the details toggle refreshes the notification view until
     * updateDisplayMode picks another mode.
     */
    private DisplayMode     displayMode;
    /**
     * Cached DisplayMode ordinal to case-number table; it is volatile so a table built on one
     * thread is seen whole by others.
     */
    private static volatile int[] switchMap;
    private static final String[] strings;

    /**
     * Builds the whole component tree in one pass: the outer panel holds topButtonPanel and
     * bottomButtonsPanel, and bottomButtonsPanel holds bottomButtonPanel and the scrolling details
     * area. The factory may be null for the listener wiring, but setTitle, notifyChanged and
     * notifySelected dereference it without a check.
     */
    public ActionButton(@ShapeMarker final WidgetFactory factory) {
        super();
        this.items = new ArrayList<String>();
        this.state = -1;
        this.displayMode = DisplayMode.HOVER;
        this.setBorder(new BevelBorder(0, null, null, null, null));
        this.factory = factory;
        this.items.add(ActionButton.strings[25]);
        this.items.add(ActionButton.strings[39]);
        // Two borders are made once and shared by the toggle lambda: a 2-pixel rounded black
        // LineBorder for the expanded state and an EtchedBorder (type 1, lowered) for the
        // collapsed state, which the card starts with.
        final LineBorder selectedEtchedBorder = new LineBorder(new Color(0, 0, 0), 2, true);
        final EtchedBorder unSelectedEtchedBorder = new EtchedBorder(1, null, null);
        this.setBorder(unSelectedEtchedBorder);
        this.setLayout(new MigLayout(ActionButton.strings[9], ActionButton.strings[8], ActionButton.strings[14]));
        final JPanel topButtonPanel = new JPanel();
        topButtonPanel.setBorder(new BevelBorder(0, null, null, null, null));
        this.add(topButtonPanel, ActionButton.strings[5]);
        topButtonPanel.setLayout(new MigLayout(ActionButton.strings[36], ActionButton.strings[27], ActionButton.strings[21]));
        final JLabel type = new JLabel();
        type.setIcon(IconLoader.loadIcon(ActionButton.strings[38], ActionButton.strings[6], 14));
        topButtonPanel.add(type, ActionButton.strings[4]);
        this.titleLabel = new JLabel(ActionButton.strings[18]);
        // Style 1 is Font.BOLD, so the title is drawn bold at 11 points.
        this.titleLabel.setFont(new Font(ActionButton.strings[32], 1, 11));
        topButtonPanel.add(this.titleLabel, ActionButton.strings[42]);
        (this.toggleButton = new JButton()).addActionListener(e -> factory.createListener(this));
        this.toggleButton.setIcon(IconLoader.loadIcon(ActionButton.iconBase, ActionButton.strings[29], 16));
        this.toggleButton.setMaximumSize(new Dimension(40, 40));
        if (this.factory != null) {
            this.toggleButton.addActionListener(this.factory.createListener(this));
        }
        topButtonPanel.add(this.toggleButton, ActionButton.strings[13]);
        final JLabel timeStamp = new JLabel();
        // The timestamp is taken once at construction and kept in a local label, so it never
        // changes afterwards.
        final String now = DateFormatter.now();
        this.tertiaryButton = new JButton("");
        this.tertiaryButton.addActionListener(e -> {});
        this.tertiaryButton.setIcon(IconLoader.loadIcon(ActionButton.strings[7], ActionButton.strings[22], 16));
        this.tertiaryButton.setMaximumSize(new Dimension(40, 40));
        this.tertiaryButton.setMargin(new Insets(0, 0, 0, 0));
        topButtonPanel.add(this.tertiaryButton, ActionButton.strings[11]);
        timeStamp.setText(now);
        topButtonPanel.setBackground(null);
        topButtonPanel.add(timeStamp, ActionButton.strings[40]);
        this.countLabel = new JLabel(ActionButton.strings[12]);
        topButtonPanel.add(this.countLabel, ActionButton.strings[43]);
        final JPanel bottomButtonsPanel = new JPanel();
        final JToggleButton toggleDetailsButton = new JToggleButton();
        toggleDetailsButton.setIcon(IconLoader.loadIcon(ActionButton.iconBase, ActionButton.strings[37], 16));
        toggleDetailsButton.setMaximumSize(new Dimension(40, 30));
        toggleDetailsButton.setToolTipText(Messages.get(ActionButton.strings[26], new Object[0]));
        // Visibility of the lower panel follows the toggle's selection, and the border follows it
        // too: expanded uses the line border, collapsed goes back to the etched one.
        toggleDetailsButton.addActionListener(e -> {
            bottomButtonsPanel.setVisible(toggleDetailsButton.isSelected());
            if (toggleDetailsButton.isSelected()) {
                this.setBorder(selectedEtchedBorder);
            }
            else {
                this.setBorder(unSelectedEtchedBorder);
            }
            // Only in HOVER mode is the card passed to the workbench notification view's refresh;
            // in other modes the toggle changes only this panel.
            if (this.displayMode == DisplayMode.HOVER) {
                Workbench.instance().notificationView().refresh(this);
            }
        });
        topButtonPanel.add(toggleDetailsButton, ActionButton.strings[34]);
        this.add(bottomButtonsPanel, ActionButton.strings[10]);
        bottomButtonsPanel.setLayout(new MigLayout(ActionButton.strings[36], ActionButton.strings[3], ActionButton.strings[23]));
        final JPanel bottomButtonPanel = new JPanel();
        bottomButtonsPanel.add(bottomButtonPanel, ActionButton.strings[24]);
        bottomButtonPanel.setLayout(new MigLayout(ActionButton.strings[36], ActionButton.strings[35], ActionButton.strings[30]));
        this.subtitleLabel = new JLabel(ActionButton.strings[15]);
        bottomButtonPanel.add(this.subtitleLabel, ActionButton.strings[20]);
        this.secondaryButton = new JButton();
        this.secondaryButton.setIcon(IconLoader.loadIcon(ActionButton.iconBase, ActionButton.strings[1], 16));
        this.primaryButton = new JButton();
        this.primaryButton.setIcon(IconLoader.loadIcon(ActionButton.iconBase, ActionButton.strings[16], 16));
        bottomButtonPanel.add(this.primaryButton, ActionButton.strings[19]);
        bottomButtonPanel.add(this.secondaryButton, ActionButton.strings[17]);
        final JScrollPane detailsScrollpanel = new JScrollPane();
        // 31 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER; together with line and word
        // wrapping, long descriptions wrap instead of scrolling sideways.
        detailsScrollpanel.setHorizontalScrollBarPolicy(31);
        bottomButtonsPanel.add(detailsScrollpanel, ActionButton.strings[31]);
        (this.detailsArea = new JTextArea()).setWrapStyleWord(true);
        this.detailsArea.setLineWrap(true);
        this.detailsArea.setText(ActionButton.strings[41]);
        this.detailsArea.setEditable(false);
        this.detailsArea.setToolTipText(ActionButton.strings[28]);
        detailsScrollpanel.setViewportView(this.detailsArea);
        // A new JButton is not selected, so the details panel starts hidden until the toggle is
        // pressed.
        bottomButtonsPanel.setVisible(this.toggleButton.isSelected());
    }

    @Override
    public void setTitle(final String title) {
        // Titles longer than 24 characters are shortened in the middle before display, and the
        // factory is then told to refresh.
        final String formattedTitle = TextUtils.abbreviateMiddle(title, 24);
        this.titleLabel.setText(formattedTitle);
        this.notifyChanged();
    }

    @Override
    public String getTitle() {
        return this.titleLabel.getText();
    }

    public void setSubtitle(final String subTitle) {
        // The subtitle is shown after a fixed prefix from the string table; a null argument is
        // appended as the text "null" by StringBuilder.
        this.subtitleLabel.setText(new StringBuilder(ActionButton.strings[0]).append(subTitle).toString());
    }

    public void setCountText(final String value) {
        this.countLabel.setText(value);
    }

    public void setDescription(final String value) {
        this.detailsArea.setText(value);
    }

    /**
     * Listeners are added, never replaced, so each call adds one more handler that runs on every
     * click.
     */
    public void addPrimaryListener(final ActionListener listener) {
        this.primaryButton.addActionListener(listener);
    }

    public void setPrimaryTooltip(final String text) {
        this.primaryButton.setToolTipText(text);
    }

    public Component getPrimaryComponent() {
        return this.primaryButton;
    }

    public void addSecondaryListener(final ActionListener listener) {
        this.secondaryButton.addActionListener(listener);
    }

    public void setSecondaryTooltip(final String text) {
        this.secondaryButton.setToolTipText(text);
    }

    public Component getSecondaryComponent() {
        return this.secondaryButton;
    }

    public void addTertiaryListener(final ActionListener listener) {
        this.tertiaryButton.addActionListener(listener);
    }

    public void setTertiaryTooltip(final String text) {
        this.tertiaryButton.setToolTipText(text);
    }

    public Component getTertiaryComponent() {
        return this.tertiaryButton;
    }

    @Override
    public void setState(final int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return this.state;
    }

    /**
     * Returns the same static value for every instance, set at the end of the static initializer.
     */
    @Override
    public Job getNotificationType() {
        return ActionButton.notificationType;
    }

    @Override
    public Component updateDisplayMode(final DisplayMode displayMode) {
        this.displayMode = displayMode;
        // The mode's ordinal goes through switchMap so that HOVER gives case 1 and LIST gives case
        // 2; any other mode maps to 0, matches no case and leaves the toggle button as it is.
        switch (ActionButton.switchMap()[this.displayMode.ordinal()]) {
            case 1: {
                // In HOVER mode the toggle shows neither text nor icon.
                this.getToggleButton().setText("");
                this.getToggleButton().setIcon(null);
                break;
            }
            case 2: {
                this.getToggleButton().setText("");
                // In LIST mode the toggle keeps empty text but gets a 16-pixel icon.
                this.getToggleButton().setIcon(IconLoader.loadIcon(ActionButton.iconBase, ActionButton.strings[2], 16));
                break;
            }
        }
        this.setAlignmentX(0.0f);
        this.getPreferredSize();
        // The card is made non-opaque so the container behind it shows through, and it returns
        // itself so the caller can add it directly.
        this.setOpaque(false);
        return this;
    }

    @Override
    public void notifyChanged() {
        // All change notifications go through the factory, so this needs a non-null factory.
        this.factory.refresh();
    }

    @Override
    public AbstractButton getToggleButton() {
        return this.toggleButton;
    }

    @Override
    public List<String> getItems() {
        return this.items;
    }

    @Override
    public void addItem(final String s) {
        this.items.add(s);
    }

    @Override
    public void addItems(final String[] affected) {
        for (final String s : affected) {
            this.items.add(s);
        }
    }

    @Override
    public void removeItems(final String[] affectedItems) {
        for (final String s : affectedItems) {
            // List.remove(Object) drops only the first equal entry, so a string added twice needs
            // two removals; absent strings are ignored.
            this.items.remove(s);
        }
    }

    @Override
    public void removeItem(final String s) {
        this.items.remove(s);
    }

    @Override
    public void notifySelected() {
        // Selecting the card asks the factory to remove this panel.
        this.factory.remove(this);
    }

    @Override
    @MarkerTag
    public TextStore getDetails() {
        // No detail store is kept; callers always get null here.
        return null;
    }

    @Override
    public void onUpdate(final String id, final String message) {
    }

    @Override
    public void applyTitle(final String title) {
        this.setTitle(title);
    }

    // Lazily built ordinal table for switching on DisplayMode
    static int[] switchMap() {
        try {
            // The volatile field is read once into a local so the null check and the return use
            // the same array.
            final int[] switchMap = ActionButton.switchMap;
            if (switchMap != null) {
                return switchMap;
            }
        }
        catch(NoSuchFieldError error) {
            // A NoSuchFieldError at this point is rethrown unchanged through toError.
            throw toError(error);
        }
        // The table is sized by the current DisplayMode values, so every ordinal has a slot and
        // unset slots stay 0.
        final int[] switchMap2 = new int[DisplayMode.values().length];
        try {
            // Each constant is assigned in its own try, so if one enum constant is missing only
            // that entry stays 0 and the other still gets its case number.
            switchMap2[DisplayMode.HOVER.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            switchMap2[DisplayMode.LIST.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {
        }
        // Two threads that race here build equal tables, so whichever write wins gives the same
        // result.
        ActionButton.switchMap = switchMap2;
        return switchMap2;
    }

    private static NoSuchFieldError toError(final NoSuchFieldError error) {
        return error;
    }

    // Decodes the packed string table: each chunk is XOR-ed with a per-table key
    static {
        // The table holds exactly 44 slots, which must match the total number of chunks across
        // both packed tables.
        final String[] decoded = new String[44];
        int count = 0;
        String packed = "\"Nkk\035\037nJ\013\006\031Ltq\n\t\006\004D}y\024\t\013+Lhq\017@|\031GvC\b\023NvrX\\:@\016\023NvrX\\:@\007}l\027\033b";
        int packedLength = "\"Nkk\035\037nJ\013\006\031Ltq\n\t\006\004D}y\024\t\013+Lhq\017@|\031GvC\b\023NvrX\\:@\016\023NvrX\\:@\007}l\027\033b".length();
        int chunkLength = 9;
        // Position starts at -1 because it is incremented before every read; after the first chunk
        // it points one past the length character.
        int position = -1;
        int key = 24;
        boolean lastTable = false;
        while (true) {
            position++;
            // Each chunk is cut out by the current chunkLength, which is 9 for the first chunk of
            // the first table and 12 for the second table.
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every 7 characters, so index 8 uses the same mask as index 1
                // because 8 % 7 == 1.
                switch (index % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 96;
                        break;
                    case 5:
                        mask = 116;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                // Each character is XOR-ed with the table key combined with the position mask, so
                // the same character gives different results at different positions.
                chars[index] ^= (key ^ mask);
                index++;
            } while (index < chars.length);
            // Strings are interned and stored in order, so the table index equals the chunk's
            // order across both tables.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // While data remains, the character right after a chunk gives the length of the next
            // chunk, and the loop then skips past it.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastTable) {
                break;
            }
            // When the first table is used up, the loop starts over on the second table with a new
            // key and first length and marks it as the last, so the next time data runs out the
            // loop stops.
            packed = "o5\037\006ot\b`.\002\000g\006h9\004\001z2\013Z=\031\000~1\rh6\0072\025h4\030\n}nK3v\034\035hmK0v\r\006eq\023\rb?\007\003)-K0v\f\035fj\bb?\007\003)+K1\0011\bb?\007\003).K1\004Z\00702\001,\006`9\b\nyi\bb?\007\003)/K1\fO5\037\006ot\b`.\002\000g\bb?\007\003),K1\016b?\007\003)-K1v\f\035fj\023\002Z\007\004n*\016\001\bZ\0070\b{r\034\\\016b?\007\003)-K1v\f\035fj\023\fo5\037\006ot\b`.\002\000g\fR2\004\030)y\016u;\002\003z\024Z\0070\b{r\034\\\00164TF6Z\00702R@\023S?\032\032ln\037!>\016\034jo\002q.\002\000g\006d\"\033\016gy\002Z\007\rb?\007\003)-K0v\f\035fj\006E3\n\003fz\006h9\004\001z2\bb?\007\003)*K1\nZ=\031\000~@0\\\0016\bh4\030\n}nK1\007e?\037\016`q\030\006h9\004\001z2\fr/\t\034jo\002q.\002\000g\bb?\007\003))K1\016O5K\013ln\bs3\033\033`r\005\016b?\007\003),K1v\f\035fj\023\bb?\007\003)(K1";
            packedLength = "o5\037\006ot\b`.\002\000g\006h9\004\001z2\013Z=\031\000~1\rh6\0072\025h4\030\n}nK3v\034\035hmK0v\r\006eq\023\rb?\007\003)-K0v\f\035fj\bb?\007\003)+K1\0011\bb?\007\003).K1\004Z\00702\001,\006`9\b\nyi\bb?\007\003)/K1\fO5\037\006ot\b`.\002\000g\bb?\007\003),K1\016b?\007\003)-K1v\f\035fj\023\002Z\007\004n*\016\001\bZ\0070\b{r\034\\\016b?\007\003)-K1v\f\035fj\023\fo5\037\006ot\b`.\002\000g\fR2\004\030)y\016u;\002\003z\024Z\0070\b{r\034\\\00164TF6Z\00702R@\023S?\032\032ln\037!>\016\034jo\002q.\002\000g\006d\"\033\016gy\002Z\007\rb?\007\003)-K0v\f\035fj\006E3\n\003fz\006h9\004\001z2\bb?\007\003)*K1\nZ=\031\000~@0\\\0016\bh4\030\n}nK1\007e?\037\016`q\030\006h9\004\001z2\fr/\t\034jo\002q.\002\000g\bb?\007\003))K1\016O5K\013ln\bs3\033\033`r\005\016b?\007\003),K1v\f\035fj\023\bb?\007\003)(K1".length();
            chunkLength = 12;
            position = -1;
            key = 105;
            lastTable = true;
        }
        // Fields that read from strings are assigned only after it is filled, so iconBase and
        // layoutConstraints see decoded values.
        strings = decoded;
        layoutConstraints = ActionButton.strings[36];
        iconBase = ActionButton.strings[33];
        notificationType = ItemFactory.SUBSCRIPTIONNOTIFICATION;
    }
}
