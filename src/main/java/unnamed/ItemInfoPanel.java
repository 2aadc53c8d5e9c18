/*
 * Shows a read-only grid that describes one selected item, and rebuilds the grid from scratch
 * whenever the item, the view mode or the model changes. rebuild clears contentPanel and derives
 * status icons from the item and the view's mode. It then adds a block of label/value and
 * label/icon rows chosen by the item's type, followed by a five-column property section. When
 * Tuning finds a matching partner, it also adds a count row and an action section. Display strings
 * and MigLayout constraints are looked up in stringTable, which the static initializer fills once
 * by unmasking two encoded blocks. setItem, refresh, close and onChanged all end in rebuild.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * Swing panel that registers itself as a NodeListener2 so that model events can trigger a rebuild.
 * It keeps the current item and the derived icon fields between rebuilds.
 */
public class ItemInfoPanel extends JPanel implements NodeListener2 {

    // --- Fields ---
    private ImageIcon activeIcon, neutralIcon, okIcon, warningIcon, errorIcon, inactiveIcon, blankIcon = null;
    /**
     * Grid container that every row builder writes into. rebuild empties it and gives it a fresh
     * MigLayout each time.
     */
    private JPanel contentPanel = new JPanel();
    /**
     * Item currently described. When it is null, rebuild stops after resetting the grid, so the
     * panel stays empty.
     */
    private ItemData item = null;
    /**
     * Holds the style sheet that applyStyleRules extends.
     */
    private HTMLEditorKit htmlKit = new HTMLEditorKit();
    /**
     * Source of the view mode. If it is null, rebuild returns at once and nothing is ever drawn.
     */
    private ModelViewPanel viewState = null;
    /**
     * Per-item status icons used by the row builders. Their initializers copy icon fields that are
     * still null at that point, so they start null; rebuild assigns them before any row builder
     * reads them.
     */
    private ImageIcon mainIcon = errorIcon, fxIcon = errorIcon, tertiaryIcon = neutralIcon, depthIcon = neutralIcon, flagIcon = neutralIcon;
    /**
     * Text for the status row in addTagRows. rebuild sets it from the view mode on every pass.
     */
    private String statusText;

    /**
     * Taken from stringTable entry 115 once the table has been built.
     */
    private static final String sharedLabel;
    /**
     * Decoded strings indexed by position. The table is filled once by the static block and then
     * only read.
     */
    private static final String[] stringTable;

    // ===== Constructor =====
    public ItemInfoPanel(String title, MainWindow3 window, ModelViewPanel viewState) {
        // The view state must be stored before rebuild runs, because rebuild does nothing while
        // viewState is null. Listener registration happens here, before the icons are loaded.
        this.viewState = viewState;

        AppContext3.current().addListener(this);
        if (this.viewState != null) {
            this.viewState.setSelectionListener(this);
        }

        // Every icon path and name is an entry of the decoded table, and each icon is requested at
        // size 16.
        String[] strings = stringTable;
        String iconPath = strings[64];
        // All six loads share one try block. If one load throws, that icon and every later one
        // stay null, only the message is logged, and construction continues.
        try {
            this.activeIcon = IconLoader.loadIcon(iconPath, strings[114], 16);
            this.neutralIcon = IconLoader.loadIcon(iconPath, strings[75], 16);
            this.okIcon = IconLoader.loadIcon(iconPath, strings[117], 16);
            this.warningIcon = IconLoader.loadIcon(iconPath, strings[121], 16);
            this.errorIcon = IconLoader.loadIcon(iconPath, strings[30], 16);
            this.inactiveIcon = IconLoader.loadIcon(iconPath, strings[13], 16);
        } catch (Exception e) {
            Log.logger.error(stringTable[91] + e.getMessage());
        }

        // This panel's own layout holds the single contentPanel; all rows go inside contentPanel,
        // not into this panel.
        setLayout(new MigLayout(strings[84]));
        add(contentPanel, strings[127]);

        // Start with no item, so the first rebuild lays out an empty grid.
        this.item = null;

        // Registers a resize listener that receives this panel as its argument.
        addComponentListener(new ResizeListener2(this));

        // The initial rebuild is guarded so that a failure while building rows is logged instead
        // of failing the constructor.
        try {
            rebuild();
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    // ===== Methods =====
    public void refresh() {
        // Public way to redraw for the current item. Unlike the constructor, it does not catch
        // exceptions thrown by rebuild.
        rebuild();
    }

    /** Closes the shown item: the panel shows none until another is set. */
    public void close() {
        // rebuild then resets the grid and stops at its null-item check.
        setItem(null);
    }

    public void setItem(ItemData item) {
        // Replaces the item and redraws at once; null clears the panel. Exceptions from the row
        // builders reach the caller.
        this.item = item;
        rebuild();
    }

    private void addSummaryRows() {
        // The only block builder that catches its own exceptions, so a failure partway through
        // leaves the rows already added and logs a stack trace.
        try {
            String[] strArr = stringTable;
            // Name and path rows come first in every block builder.
            addTextRow(strArr[3], this.item.getName());
            addTextRow(strArr[6], this.item.getPath());
            // Optional rows appear only when the attribute exists, and the value is shown through
            // toString.
            if (this.item.getAttribute(strArr[23]) != null) {
                addTextRow(Messages.format(strArr[94], new Object[0]), this.item.getAttribute(strArr[23]).toString());
            }
            if (this.item.getAttribute(strArr[120]) != null) {
                // The value cell gets span index 2 and the extra constraint entry; addTextRow
                // explains how the suffix is built.
                addTextRow(Messages.format(strArr[57], new Object[0]), this.item.getAttribute(strArr[120]).toString(), 2, true);
            }
            // Icon rows read the icon fields that rebuild set just before it called this builder.
            addIconRow(Messages.format(strArr[19], new Object[0]), this.mainIcon);
            addIconRow(Messages.format(strArr[1], new Object[0]), this.fxIcon);
            addIconRow(Messages.format(strArr[144], new Object[0]), this.tertiaryIcon);
            addIconRow(Messages.format(strArr[98], new Object[0]), this.depthIcon, 2, true);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    private void addCompactRows() {
        // Compact block: the same text rows as the summary block, but only two icon rows. The last
        // icon row carries the extra constraint flag.
        String[] strArr = stringTable;
        addTextRow(strArr[3], this.item.getName());
        addTextRow(strArr[6], this.item.getPath());
        if (this.item.getAttribute(strArr[23]) != null) {
            addTextRow(Messages.format(strArr[94], new Object[0]), this.item.getAttribute(strArr[23]).toString());
        }
        if (this.item.getAttribute(strArr[120]) != null) {
            addTextRow(Messages.format(strArr[57], new Object[0]), this.item.getAttribute(strArr[120]).toString(), 2, true);
        }
        addIconRow(Messages.format(strArr[19], new Object[0]), this.mainIcon);
        addIconRow(Messages.format(strArr[98], new Object[0]), this.depthIcon, true);
    }

    private void addDetailRows() {
        // Detail block: uses different label and attribute entries from the other builders and
        // adds the flag icon row at the end.
        String[] strArr = stringTable;
        addTextRow(strArr[142], this.item.getName());
        addTextRow(strArr[51], this.item.getPath());
        if (this.item.getAttribute(strArr[164]) != null) {
            addTextRow(Messages.format(strArr[140], new Object[0]), this.item.getAttribute(strArr[23]).toString());
        }
        if (this.item.getAttribute(strArr[116]) != null) {
            addTextRow(Messages.format(strArr[38], new Object[0]), this.item.getAttribute(strArr[120]).toString(), 2, true);
        }
        addIconRow(Messages.format(strArr[79], new Object[0]), this.mainIcon);
        addIconRow(Messages.format(strArr[147], new Object[0]), this.depthIcon, true);
        addIconRow(Messages.format(strArr[20], new Object[0]), this.flagIcon, true);
    }

    private void addBasicRows() {
        // Basic block: like the compact block plus a third icon row that shows flagIcon.
        String[] strArr = stringTable;
        addTextRow(strArr[3], this.item.getName());
        addTextRow(strArr[6], this.item.getPath());
        if (this.item.getAttribute(strArr[23]) != null) {
            addTextRow(Messages.format(strArr[94], new Object[0]), this.item.getAttribute(strArr[23]).toString());
        }
        if (this.item.getAttribute(strArr[120]) != null) {
            addTextRow(Messages.format(strArr[57], new Object[0]), this.item.getAttribute(strArr[120]).toString(), 2, true);
        }
        addIconRow(Messages.format(strArr[19], new Object[0]), this.mainIcon);
        addIconRow(Messages.format(strArr[98], new Object[0]), this.depthIcon, true);
        addIconRow(Messages.format(strArr[17], new Object[0]), this.flagIcon, true);
    }

    private void addTagRows() {
        // Block for two item types. The optional attribute values are cast to String, so a
        // non-String attribute throws ClassCastException here.
        String[] strArr = stringTable;
        addTextRow(strArr[3], this.item.getName());
        addTextRow(strArr[6], this.item.getPath());
        if (this.item.getAttribute(strArr[97]) != null) {
            addTextRow(Messages.format(strArr[107], new Object[0]), (String) this.item.getAttribute(strArr[112]));
        }
        if (this.item.getAttribute(strArr[129]) != null) {
            addTextRow(Messages.format(strArr[130], new Object[0]), (String) this.item.getAttribute(strArr[169]));
        }
        if (this.item.getAttribute(strArr[167]) != null) {
            addTextRow(Messages.format(strArr[31], new Object[0]), (String) this.item.getAttribute(strArr[11]), true);
        }
        // Adds a status row whose text rebuild chose from the view mode.
        addTextRow(Messages.format(strArr[61], new Object[0]), this.statusText);
        addIconRow(Messages.format(strArr[19], new Object[0]), this.mainIcon);
        addIconRow(Messages.format(strArr[138], new Object[0]), this.fxIcon, 2);
        addIconRow(Messages.format(strArr[98], new Object[0]), this.depthIcon, 2, true);
    }

    private void addTextRow(String text1, String text2, int index, boolean buildSdf) {
        // Adds one title cell and one value cell. Any exception while building them is logged and
        // swallowed, so the grid may end up with a lone title cell.
        try {
            JLabel label1 = new JLabel("");
            JLabel label2 = new JLabel("");
            String sdf = "";
            // A null value is shown as an empty cell instead of the text "null".
            text2 = text2 == null ? "" : text2;
            label1.setText(text1);
            label1.setOpaque(true);
            label1.setBackground(new Color(240, 240, 240));
            // The title cell has no right edge and the value cell has no left edge, so together
            // the two cells draw as one boxed row.
            label1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
            // Alignment 4 is SwingConstants.RIGHT, which puts the title next to its value.
            label1.setHorizontalAlignment(4);
            makeLabelBold(label1);
            this.contentPanel.add(label1, stringTable[50]);
            // A leading space keeps the value text off the cell border.
            label2.setText(" " + text2);
            label2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
            label2.setOpaque(true);
            label2.setBackground(new Color(240, 240, 240));
            // The value cell's constraint is entry 12 followed by optional suffixes. For example,
            // buildSdf true and index 2 give entry 12 + entry 99 + entry 133 + "2". The boolean
            // only changes layout constraints, not the font.
            if (buildSdf) {
                sdf = sdf + stringTable[99];
            }
            if (index > 0) {
                sdf = sdf + stringTable[133] + index;
            }
            this.contentPanel.add(label2, stringTable[12] + sdf);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    private void addTextRow(String text1, String text2) {
        // Plain row with no span index and no extra constraint.
        try {
            addTextRow(text1, text2, 0, false);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    private void addTextRow(String title, String path, boolean bold) {
        // Passes the boolean through as the extra-constraint flag, with span index 0.
        addTextRow(title, path, 0, bold);
    }

    private void addIconRow(String leftLabelStr, ImageIcon icon, int level, boolean boldRgl) {
        // Adds a bold, right-aligned title cell and an icon cell that share one background tint.
        // The tint depends on which icon is shown.
        JLabel lblIconRow = new JLabel();
        JLabel rgr = new JLabel();
        String sdf = "";
        lblIconRow.setText(leftLabelStr);
        lblIconRow.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
        lblIconRow.setHorizontalAlignment(4);
        lblIconRow.setOpaque(true);
        // Light grey is the tint when the icon is none of the three status icons, which includes a
        // null icon.
        Color color = new Color(240, 240, 240);
        makeLabelBold(lblIconRow);
        this.contentPanel.add(lblIconRow, stringTable[149]);
        rgr.setIcon(icon);
        rgr.setOpaque(true);
        // Icons are compared by reference, and later checks override earlier ones. If two status
        // fields hold the same object, for instance both null after a failed load, the warning
        // tint wins.
        if (icon == this.errorIcon) {
            color = new Color(255, 220, 220);
        }
        if (icon == this.okIcon) {
            color = new Color(230, 255, 230);
        }
        if (icon == this.warningIcon) {
            color = new Color(255, 255, 230);
        }
        lblIconRow.setBackground(color);
        rgr.setBackground(color);
        rgr.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
        // Suffix order is the reverse of addTextRow: the level comes first, then the boolean
        // entry. For example, level 2 with the flag gives entry 42 + entry 85 + "2" + entry 162.
        if (level > 0) {
            sdf = sdf + stringTable[85] + level;
        }
        if (boldRgl) {
            sdf = sdf + stringTable[162];
        }
        this.contentPanel.add(rgr, stringTable[42] + sdf);
    }

    private void addIconRow(String title, ImageIcon icon) {
        // Icon row with neither span level nor extra constraint.
        addIconRow(title, icon, 0, false);
    }

    private void addIconRow(String title, ImageIcon icon, boolean bold) {
        // Icon row with only the extra constraint flag.
        addIconRow(title, icon, 0, bold);
    }

    private void addIconRow(String title, ImageIcon icon, int height) {
        // Icon row with only a span level; the parameter is passed on as that level.
        addIconRow(title, icon, height, false);
    }

    public void applyStyleRules(String[] arr) {
        // By default, HTMLEditorKit hands out one style sheet shared by all its instances, so
        // these rules can reach other HTML views as well. A null array throws at arr.length.
        StyleSheet styleSheet = this.htmlKit.getStyleSheet();
        int n = arr.length;
        for (int i = 0; i < n; i++) {
            styleSheet.addRule(arr[i]);
        }
    }

    private JPanel buildSectionPanel(int groupType, int isCreating) {
        // Five header cells start the property section. The fifth uses a different constraint
        // entry from the first four, so the property rows below must also supply five cells each.
        JLabel renderercomp1 = new JLabel();
        JLabel rendererComp2 = new JLabel();
        JLabel rendererComp3 = new JLabel();
        JLabel rendererComp4 = new JLabel();
        JLabel rendererComp5 = new JLabel();
        // Every header derives its font from a fresh JLabel's default font.
        Font f = renderercomp1.getFont();
        styleHeaderLabel(renderercomp1, f, stringTable[163]);
        styleHeaderLabel(rendererComp2, f, stringTable[90]);
        styleHeaderLabel(rendererComp3, f, stringTable[146]);
        styleHeaderLabel(rendererComp4, f, stringTable[87]);
        styleHeaderLabel(rendererComp5, f, stringTable[106]);
        this.contentPanel.add(renderercomp1, stringTable[34]);
        this.contentPanel.add(rendererComp2, stringTable[34]);
        this.contentPanel.add(rendererComp3, stringTable[34]);
        this.contentPanel.add(rendererComp4, stringTable[34]);
        this.contentPanel.add(rendererComp5, stringTable[53]);
        // With no item, only the header row is added.
        if (this.item == null) {
            return this.contentPanel;
        }
        // Read before the key checks and used for the case-insensitive type test below.
        String parentType = this.item.getType();
        // Each key adds one property row only if Tuning reports an entry for this item. The order
        // of these checks is the order of the rows on screen.
        if (Tuning.hasEntryForItem(stringTable[44], this.item)) {
            // addPropertyRows returns the panel it was given, so this assignment keeps
            // contentPanel pointing at the same grid.
            this.contentPanel = addPropertyRows(stringTable[44], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[27], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[27], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[24], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[24], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[56], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[56], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[125], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[125], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[103], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[103], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[150], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[150], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[165], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[165], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[54], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[54], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[76], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[76], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[118], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[118], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[36], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[36], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[137], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[137], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[82], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[82], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[22], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[22], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[159], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[159], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[59], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[59], groupType, isCreating, this.contentPanel);
        }
        // For either of the two item types, both rows are added without asking Tuning. The type is
        // compared ignoring case.
        if (parentType.equalsIgnoreCase(stringTable[39]) || parentType.equalsIgnoreCase(stringTable[68])) {
            this.contentPanel = addPropertyRows(stringTable[135], groupType, isCreating, this.contentPanel);
            this.contentPanel = addPropertyRows(stringTable[132], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[77], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[77], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[46], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[46], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[60], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[60], groupType, isCreating, this.contentPanel);
        }
        if (Tuning.hasEntryForItem(stringTable[170], this.item)) {
            this.contentPanel = addPropertyRows(stringTable[170], groupType, isCreating, this.contentPanel);
        }
        // Returns the same contentPanel instance; rebuild ignores the result.
        return this.contentPanel;
    }

    private void styleHeaderLabel(JLabel label, Font baseFont, String labelText) {
        // Header text goes through Messages.format with no arguments, then is centred (alignment
        // 0) on a white, opaque cell with a grey border.
        label.setText(Messages.format(labelText, new Object[0]));
        label.setHorizontalAlignment(0);
        label.setBorder(BorderFactory.createLineBorder(Color.gray));
        label.setOpaque(true);
        label.setBackground(Color.white);
        // XOR with Font.BOLD (1) toggles bold: a plain base font becomes bold, and an already bold
        // one becomes plain.
        label.setFont(baseFont.deriveFont(baseFont.getStyle() ^ 1));
    }

    private JPanel buildActionPanel(JPanel rsPane) {
        // Header labels go into contentPanel, while action rows go into rsPane. rebuild passes
        // contentPanel, so both end up in the same grid.
        JLabel rendererComponent1 = new JLabel();
        JLabel rendererComponent2 = new JLabel();
        JLabel rendererComponent3 = new JLabel();
        JLabel rendererComponent4 = new JLabel();
        JLabel rendererComponent5 = new JLabel();
        Font baseFont = rendererComponent1.getFont();
        styleHeaderLabel(rendererComponent1, baseFont, stringTable[5]);
        styleHeaderLabel(rendererComponent2, baseFont, stringTable[63]);
        styleHeaderLabel(rendererComponent3, baseFont, stringTable[102]);
        styleHeaderLabel(rendererComponent4, baseFont, stringTable[143]);
        styleHeaderLabel(rendererComponent5, baseFont, stringTable[43]);
        this.contentPanel.add(rendererComponent1, stringTable[113]);
        this.contentPanel.add(rendererComponent2, stringTable[160]);
        this.contentPanel.add(rendererComponent4, stringTable[34]);
        this.contentPanel.add(rendererComponent5, stringTable[157]);
        // With no item, only the headers are added.
        if (this.item == null) {
            return rsPane;
        }
        this.item.getPath();
        // As in buildSectionPanel, each action row is added only when Tuning reports an entry for
        // the item, and it appears in check order.
        if (Tuning.hasEntryForItem(stringTable[52], this.item)) {
            addActionRow(rsPane, stringTable[141]);
        }
        if (Tuning.hasEntryForItem(stringTable[45], this.item)) {
            addActionRow(rsPane, stringTable[55]);
        }
        if (Tuning.hasEntryForItem(stringTable[8], this.item)) {
            addActionRow(rsPane, stringTable[166]);
        }
        int dataOn = 1;
        if (Tuning.hasEntryForItem(stringTable[18], this.item)) {
            addActionRow(rsPane, stringTable[14]);
        }
        if (Tuning.hasEntryForItem(stringTable[155], this.item)) {
            addActionRow(rsPane, stringTable[122]);
        }
        if (Tuning.hasEntryForItem(stringTable[126], this.item)) {
            addActionRow(rsPane, stringTable[161]);
        }
        // Returns the panel it was given.
        return rsPane;
    }

    private JPanel addActionRow(JPanel rsPane, String str) {
        // Guard for direct calls; the branches below dereference item.
        if (this.item == null) {
            return rsPane;
        }
        int dataOn = 1;
        int dataKey = -1;
        // Prefix placed in front of a default value, formatted once per row.
        String defLabelBase = Messages.format(stringTable[49], new Object[0]);
        String currentLabel;
        String defaultLabel;
        String strCurrentState;
        int stateCode;

        // Each known key picks its own title entry and Tuning formatter. The state code always
        // comes from buildKey with 1 and -1.
        if (str.equals(stringTable[14])) {
            currentLabel = stringTable[26];
            String strDefaultVal = Tuning.formatDefaultC();
            // The default cell is prefix plus value only when the formatter returns non-empty,
            // non-null text; otherwise it stays empty. A null passes the first test because
            // "".equals(null) is false, and the second test then excludes it.
            defaultLabel = !"".equals(strDefaultVal) && strDefaultVal != null ? defLabelBase + strDefaultVal + "" : "";
            strCurrentState = this.item.describe(ParsedName.buildPath(str, -1, -1, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, dataOn, dataKey));
        } else if (str.equals(stringTable[141])) {
            currentLabel = stringTable[153];
            String strDefaultVal = Tuning.formatDefaultB();
            defaultLabel = !"".equals(strDefaultVal) && strDefaultVal != null ? defLabelBase + strDefaultVal + "" : "";
            strCurrentState = this.item.describe(ParsedName.buildPath(str, -1, -1, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, dataOn, dataKey));
        } else if (str.equals(stringTable[122])) {
            currentLabel = stringTable[25];
            String strDefaultVal = Tuning.formatDegreesC();
            defaultLabel = !"".equals(strDefaultVal) && strDefaultVal != null ? defLabelBase + strDefaultVal + "" : "";
            // Only this key builds its describe path with the last flag false; the other action
            // keys pass true.
            strCurrentState = this.item.describe(ParsedName.buildPath(str, -1, -1, false, false, false, false, false));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, dataOn, dataKey));
        } else if (str.equals(stringTable[55])) {
            currentLabel = stringTable[65];
            String strDefaultVal = Tuning.formatDefaultC();
            defaultLabel = !"".equals(strDefaultVal) && strDefaultVal != null ? defLabelBase + strDefaultVal + "" : "";
            strCurrentState = this.item.describe(ParsedName.buildPath(str, -1, -1, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, dataOn, dataKey));
        } else if (str.equals(stringTable[161])) {
            currentLabel = stringTable[111];
            String strDefaultVal = Tuning.formatDefaultD();
            defaultLabel = !"".equals(strDefaultVal) && strDefaultVal != null ? defLabelBase + strDefaultVal + "" : "";
            strCurrentState = this.item.describe(ParsedName.buildPath(str, -1, -1, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, dataOn, dataKey));
        } else if (str.equals(stringTable[166])) {
            currentLabel = stringTable[67];
            String strDefaultVal = Tuning.formatDefaultC();
            defaultLabel = !"".equals(strDefaultVal) && strDefaultVal != null ? defLabelBase + strDefaultVal + "" : "";
            strCurrentState = this.item.describe(ParsedName.buildPath(str, -1, -1, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, dataOn, dataKey));
        } else {
            // An unrecognised key adds nothing and returns the panel unchanged.
            return rsPane;
        }
        // 1 = ok, 0 = error, anything else shows no icon
        ImageIcon labelState = stateCode == 1 ? okIcon : stateCode == 0 ? errorIcon : blankIcon;
        // Each action row has four cells: a bold title, the default, the current state and a
        // status icon. The last cell uses the row-ending constraint entry 53.
        JLabel lbl = createLabel(currentLabel, true);
        rsPane.add(lbl, stringTable[34]);
        rsPane.add(createLabel(defaultLabel, false), stringTable[16]);
        rsPane.add(createLabel(strCurrentState, false), stringTable[34]);
        JLabel lbl3 = createLabel("", false);
        // An icon is set only for state 1 (ok) or 0 (error); any other code leaves the cell empty.
        if (labelState != blankIcon) {
            lbl3.setIcon(labelState);
        }
        rsPane.add(lbl3, stringTable[53]);
        return rsPane;
    }

    public JPanel addPropertyRows(String str, int groupType, int isCreating, JPanel origRsPane) {
        // Builds one five-cell property row for a key. If no branch matches, the texts stay null
        // and the state stays -1, so a row of empty cells with no icon is still added. item must
        // be non-null when a branch matches.
        String sA = null;
        String sB = null;
        String sC = null;
        int stateCode = -1;
        String label = null;
        // Prefix for default values, used by the branches that take their defaults from a Tuning
        // formatter.
        String sDef = Messages.format(stringTable[145], new Object[0]);
        // In this form, sA is the flag-true description, a separator entry and a Tuning default.
        // sB is the flag-false description of the same key, and sC describes a companion key.
        if (str.equals(stringTable[10])) {
            label = stringTable[73];
            String paramStringA = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, true, false, false, false, true));
            sA = paramStringA + stringTable[134] + Tuning.formatDefaultA() + "";
            sB = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            sC = this.item.describe(ParsedName.buildPath(stringTable[95], groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[139])) {
            label = stringTable[156];
            String paramStringB = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, true, false, false, false, true));
            sA = paramStringB + stringTable[134] + Tuning.formatDefaultA() + "";
            sB = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            sC = this.item.describe(ParsedName.buildPath(stringTable[86], groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[21])) {
            // In this form, the title is formatted, sA is the prefixed default or empty, sB is one
            // space, and sC describes the key itself.
            label = Messages.format(stringTable[124], new Object[0]);
            String degrees = Tuning.formatDegreesB();
            sA = !"".equals(degrees) && degrees != null ? sDef + degrees + "" : "";
            sB = " ";
            // Same last-flag-false path as the matching action key, unlike most rows here.
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, false));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[28])) {
            label = Messages.format(stringTable[9], new Object[0]);
            String degrees = Tuning.formatDegreesA();
            sA = !"".equals(degrees) && degrees != null ? sDef + degrees + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, false));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[40])) {
            label = stringTable[118];
            // Range defaults are formatted from the item's own orientation or size text, so they
            // can differ from item to item.
            String orientation = Tuning.formatRangeB(this.item.getOrientationLabel());
            sA = !"".equals(orientation) && orientation != null ? sDef + orientation + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[123])) {
            label = stringTable[165];
            String size = Tuning.formatRangeA(this.item.getSizeText());
            sA = !"".equals(size) && size != null ? sDef + size + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[78])) {
            label = stringTable[54];
            String size = Tuning.formatRangeA(this.item.getSizeText());
            sA = !"".equals(size) && size != null ? sDef + size + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[33])) {
            label = stringTable[22];
            String orientation = Tuning.formatRangeB(this.item.getOrientationLabel());
            sA = !"".equals(orientation) && orientation != null ? sDef + orientation + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[74])) {
            label = stringTable[36];
            String size = Tuning.formatRangeA(this.item.getSizeText());
            sA = !"".equals(size) && size != null ? sDef + size + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[100])) {
            label = stringTable[137];
            String size = Tuning.formatRangeA(this.item.getSizeText());
            sA = !"".equals(size) && size != null ? sDef + size + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[72])) {
            label = Messages.format(stringTable[29], new Object[0]);
            String size = Tuning.formatRangeA(this.item.getSizeText());
            sA = !"".equals(size) && size != null ? sDef + size + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[88])) {
            label = stringTable[82];
            String size = Tuning.formatRangeA(this.item.getSizeText());
            sA = !"".equals(size) && size != null ? sDef + size + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[48])) {
            label = stringTable[93];
            // The default text comes from Tuning.isTagTwo applied to the item's hidden label.
            String tag = Tuning.isTagTwo(this.item.getHiddenLabel());
            sA = !"".equals(tag) && tag != null ? sDef + tag + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[62])) {
            label = Messages.format(stringTable[0], new Object[0]);
            // The whole item is passed to Tuning to produce the default shown.
            String value = Tuning.formatItemValue(this.item);
            sA = !"".equals(value) && value != null ? sDef + value + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[110])) {
            label = Messages.format(stringTable[69], new Object[0]);
            String value = Tuning.formatItemValue(this.item);
            sA = !"".equals(value) && value != null ? sDef + value + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[131])) {
            label = Messages.format(stringTable[119], new Object[0]);
            String value = Tuning.formatItemValue(this.item);
            sA = !"".equals(value) && value != null ? sDef + value + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[108])) {
            // Rows with an empty title read their current value from a companion key rather than
            // from the key itself.
            label = "";
            String orientation = Tuning.formatRangeB(this.item.getOrientationLabel());
            sA = !"".equals(orientation) && orientation != null ? sDef + orientation + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(stringTable[92], groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[168])) {
            label = "";
            String size = Tuning.formatRangeA(this.item.getSizeText());
            sA = !"".equals(size) && size != null ? sDef + size + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(stringTable[80], groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[37])) {
            label = "";
            String size = Tuning.formatRangeA(this.item.getSizeText());
            sA = !"".equals(size) && size != null ? sDef + size + "" : "";
            sB = " ";
            sC = this.item.describe(ParsedName.buildPath(stringTable[148], groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[81])) {
            label = "";
            String paramStringBA = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, true, false, false, false, true));
            // Here sA joins with separator entry 32 and the item's own value, whereas the next two
            // branches use entry 134.
            sA = paramStringBA + stringTable[32] + this.item.getValue(str) + "";
            sB = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            sC = this.item.describe(ParsedName.buildPath(stringTable[128], groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[158])) {
            label = "";
            String paramStringBB = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, true, false, false, false, true));
            sA = paramStringBB + stringTable[134] + this.item.getValue(str) + "";
            sB = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            sC = this.item.describe(ParsedName.buildPath(stringTable[35], groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[83])) {
            label = "";
            String paramStringBC = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, true, false, false, false, true));
            sA = paramStringBC + stringTable[134] + this.item.getValue(str) + "";
            sB = this.item.describe(ParsedName.buildPath(str, groupType, isCreating, false, false, false, false, true));
            sC = this.item.describe(ParsedName.buildPath(stringTable[58], groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        } else if (str.equals(stringTable[105])) {
            label = Messages.format(stringTable[41], new Object[0]);
            String size = Tuning.formatRangeA(this.item.getSizeText());
            sA = !"".equals(size) && size != null ? sDef + size + "" : "";
            sB = " ";
            // The title is formatted, and the current value comes from companion entry 70.
            sC = this.item.describe(ParsedName.buildPath(stringTable[70], groupType, isCreating, false, false, false, false, true));
            stateCode = this.item.getStateCode(ParsedName.buildKey(str, groupType, isCreating));
        }
        // 1 = ok, 0 = error, anything else shows no icon
        ImageIcon labelState = stateCode == 1 ? okIcon : stateCode == 0 ? errorIcon : blankIcon;
        // Cells are the bold title, then sA, sB and sC, then the icon cell. The first four use
        // entry 34 and the last uses entry 53, matching the five headers.
        JLabel lblA = createLabel(label, true);
        origRsPane.add(lblA, stringTable[34]);
        origRsPane.add(createLabel(sA, false), stringTable[34]);
        origRsPane.add(createLabel(sB, false), stringTable[34]);
        origRsPane.add(createLabel(sC, false), stringTable[34]);
        JLabel lblAx = createLabel("", false);
        // As in addActionRow, only states 1 and 0 put an icon in the last cell.
        if (labelState != blankIcon) {
            lblAx.setIcon(labelState);
        }
        origRsPane.add(lblAx, stringTable[53]);
        return origRsPane;
    }

    private JLabel createLabel(String labeltext, boolean bold) {
        // Builds a centred (alignment 0), opaque white cell with a light grey border. The text may
        // be null, which JLabel shows as empty.
        JLabel lblnew = new JLabel();
        lblnew.setText(labeltext);
        lblnew.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        lblnew.setHorizontalAlignment(0);
        if (bold) {
            makeLabelBold(lblnew);
        }
        lblnew.setOpaque(true);
        lblnew.setBackground(Color.white);
        return lblnew;
    }

    private void makeLabelBold(JLabel label) {
        // OR with Font.BOLD keeps any italic style and always ends bold, unlike the XOR in
        // styleHeaderLabel.
        Font labelFont = label.getFont();
        label.setFont(labelFont.deriveFont(labelFont.getStyle() | 1));
    }

    final void rebuild() {
        // Without a view state, the grid is left exactly as it is, not even cleared.
        if (null == this.viewState) {
            return;
        }
        // Removes the old rows and asks for layout and paint before new rows are added.
        this.contentPanel.removeAll();
        this.contentPanel.revalidate();
        this.contentPanel.repaint();
        // A fresh MigLayout each pass drops any layout state left over from earlier rows.
        this.contentPanel.setLayout(new MigLayout(stringTable[4], stringTable[89], stringTable[15]));
        // View mode 2 chooses one status text entry; every other mode chooses the other.
        int selIsRequest = this.viewState.getViewMode();
        this.statusText = selIsRequest == 2 ? stringTable[96] : stringTable[101];
        // The item check comes after the reset, so a null item leaves an empty, freshly laid-out
        // grid.
        if (null == this.item) {
            return;
        }
        String selectedNodeType = this.item.getType();
        // The main icon is ok when the item is visible in the current mode. Otherwise it is
        // blankIcon, which is null, so the row shows no icon and a grey tint.
        this.mainIcon = this.item.isVisibleIn(selIsRequest) ? this.okIcon : this.blankIcon;
        // Defaults are applied before the status checks. For a status other than 0 or 1, the
        // effect icon stays the error icon, and the tertiary and depth icons stay neutral.
        this.fxIcon = this.errorIcon;
        this.tertiaryIcon = this.depthIcon = this.neutralIcon;
        int activeNew = this.item.getStatus();
        // Status 1 shows the active icon. Visibility 1 then gives a warning tertiary icon,
        // visibility 0 gives an error icon, and any other value keeps neutral.
        if (activeNew == 1) {
            this.fxIcon = this.activeIcon;
            if (this.item.getVisibility() == 1) {
                this.tertiaryIcon = this.warningIcon;
            } else if (this.item.getVisibility() == 0) {
                this.tertiaryIcon = this.errorIcon;
            }
        } else if (activeNew == 0) {
            this.fxIcon = this.inactiveIcon;
        }
        // Slot 1 gives ok and slot 0 gives error for the depth icon; any other value keeps the
        // neutral default.
        int modeNew = this.item.getSlot(selIsRequest);
        if (modeNew == 1) {
            this.depthIcon = this.okIcon;
        } else if (modeNew == 0) {
            this.depthIcon = this.errorIcon;
        }
        // The flag always resolves to ok or error; there is no neutral case.
        int automanNew = this.item.getFlag(stringTable[47]) ? 1 : 0;
        if (automanNew == 1) {
            this.flagIcon = this.okIcon;
        } else {
            this.flagIcon = this.errorIcon;
        }
        // The item type selects the block builder. Two of the types share addTagRows.
        if (selectedNodeType.equals(stringTable[152])) {
            addCompactRows();
        } else if (selectedNodeType.equals(stringTable[104])) {
            addTagRows();
        } else if (selectedNodeType.equals(stringTable[109])) {
            addTagRows();
        } else if (selectedNodeType.equals(stringTable[7])) {
            addDetailRows();
        } else if (selectedNodeType.equals(stringTable[154])) {
            addBasicRows();
        } else if (selectedNodeType.equals(stringTable[66])) {
            addSummaryRows();
        } else {
            // For any other type, a single untitled row with a formatted message is shown.
            addTextRow("", Messages.format(stringTable[2], new Object[0]));
        }
        // Group type is the view mode and the creation argument is always -1 from here.
        buildSectionPanel(selIsRequest, -1);
        // The count row and the action section appear only when the partner is a PanelItem whose
        // path equals table entry 71.
        ItemData partner = Tuning.findPartner(this.item);
        if (partner != null && partner instanceof PanelItem) {
            if (stringTable[71].equals(partner.getPath())) {
                // Shows this item's count, a separator entry, then the partner's count, as one row
                // with the extra constraint flag.
                addTextRow(Messages.format(stringTable[136], new Object[0]), this.item.getCount() + stringTable[151] + partner.getCount(), true);
                buildActionPanel(this.contentPanel);
            }
        }
    }

    @Override
    public void onChanged(ChangeEvent2 evt) {
        // Only the listed event kinds redraw; any other kind is ignored.
        switch (evt.getArtifactEvent()) {
            case STRUCTURE_MODIFIED, MATRIX_MODIFIED -> {
                // Structure and matrix changes redraw only when the event is not a removal.
                if (!evt.isRemoved()) {
                    rebuild();
                }
            }
            case SRC_LOCATOR_NAME_MODIFIED -> {
                rebuild();
            }
            case COMMENTS_MODIFIED -> {
                rebuild();
            }
            case HYPERLINK_MODIFIED -> {
                rebuild();
            }
            case CREATE_MODE_TERMINATED -> {
                rebuild();
            }
            case ITEM_GROUP_MODIFIED -> {
                rebuild();
            }
            case NAME_MODIFIED -> {
                rebuild();
            }
            default -> {
            }
        }
    }

    // --- static ---
    // Decodes the string table: length-prefixed parts of two encoded blocks, each XOR-masked.
    static {
        // Entries are written in order, and count is the next free slot.
        String[] decoded = new String[171];
        int count = 0;
        // First block, unmasked with key 24.
        String data = "@gtBicnaj1\ry\"v|j1\013kgo4ybBkjg4kt\004~wn`\006Ule\013ig\035Z`1\006zvc}cbBymp4{y\013l\"k`j|Bk{rq\004Zn|\007\020}ab\007kq\"$#v\003o\"24?\006Ule\013pl\004Dne\n\006pje\003vn\004n`~\017\003Dn\u007f\007{iw\021zvZ\006g`d\020|g\021g\u007fp\f?6.s}~\025g.ufna\004g{~\022\nv}x\005wvlq|b\002OR\005s}~\025g\004Rcp\005\nv}x\005wvlq|b\007Bfb\013}ng\tUze\rrcv}l\004`f}\026\bF`e\003kkmz\007w`|\017zlv\004`f}\026\bF`e\003kkmz\nV}x\005wvlq|b\007{iw\021zv[\003dn\u007f\bPfp\017zvgf\007}ag\003skf\006G`d\020|g\0034 1\bF`e\003kkmz\005s}~\025g\016vfp\0211pgrjc\007qag\006\\jx\005wv\006b`}\027rg\004Z`e\007\005s}~\027o\013[}x\007qvc`f~\f\t@gx\001tlgg|\021g\u007fp\f?6.s}~\025g.ufna\005G{p\026z\007{iw\021zvZ\005r`r\027l\004vfp\021\tuze\rrcv}l\006|fu\006zl\tPjw\003jnv./\005s}~\025g\004Dne\n\bqwa\rlwpq\ns}~\025g.ufna\005Cfu\026w\005r`r\027l\003dn\u007f\004Z`e\007\017glp\016z,pqit\020zlaq\007|jp\006vle\005glp\016z\006G{p\026jq\005bn}\027z\007Pjw\003jnv\005}l~\fl\005R`r\027l\007gz|\017~p{\004N`~\017\tw`\u007f\026~klq}\005Gl~\020z\023`gx\001tlgg|?\020zdgfj\u007f\001z\006;\u007fp\fzn\bpfp\017zvgf\b[iw\021zv\"L\006\\jx\005wv\004rf}\007\005gl~\020z\004snx\f\005Cfu\026w\007Bfb\013}ng\016u}t\0031pgrjc\007qag\004snx\f\005Pja\026w\005glp\016z\rrf}\0163klgje\021?2\0138hp\022}mv``|B\021{iw\021zv[:}t\004zpgzlt\tFjw\007mglwj\005Pja\026w\037O}x\005wv_Ohc\rh_Ys}~\025BYef`f?Dep{xL\007Pjw\003jnv\027Wn\u007f\fpv\"x`p\006?vjq/x\001plq./\021|jp\006vle:}t\004zpgzlt\006\\fu\006zl\007W`|\017zlv\021{iw\021zvZ:}t\004zpgzlt\007Fj`\027zqv\004`va\007\005Pja\026w\t8hp\022kmr4:\006Xj\u007f\005kj\006Ule\013ig\006Aad\021zf\006|fu\006zl\003`nv";
        int dataLength = data.length();
        // Its first part has a fixed length of 36 ('$') and no length character in front of it.
        int partLength = '$';
        // Starts at -1 because the pos++ below runs before each read.
        int pos = -1;
        outer:
        while (true) {
            int key = 24;
            // Skips the length character of the next part; on the very first pass it just moves to
            // index 0.
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int ix = 0;
                do {
                    int mask;
                    // The mask repeats every 7 characters, and indices 5 and 6 both use 26.
                    switch (ix % 7) {
                        case 0:
                            mask = 12;
                            break;
                        case 1:
                            mask = 23;
                            break;
                        case 2:
                            mask = 9;
                            break;
                        case 3:
                            mask = 122;
                            break;
                        case 4:
                            mask = 7;
                            break;
                        case 5:
                            mask = 26;
                            break;
                        default:
                            mask = 26;
                            break;
                    }
                    // Each character is XORed with key ^ mask. For example, key 24 at index 0 uses
                    // 24 ^ 12 = 20, and key 97 at index 1 uses 97 ^ 23 = 118. The do-while touches
                    // index 0 before testing the length, so every part must be non-empty.
                    chars[ix] = (char) (chars[ix] ^ (key ^ mask));
                    ix++;
                } while (ix < chars.length);
                // Interning makes equal entries share one String instance.
                String value = new String(chars).intern();
                decoded[count++] = value;
                // Moves past the part just decoded; the character there, if any, is the next
                // part's length.
                pos += partLength;
                // Stage 0 means the second block is being read. When its data runs out, decoding
                // ends.
                if (stage == 0) {
                    if (pos < dataLength) {
                        partLength = data.charAt(pos);
                    } else {
                        break outer;
                    }
                } else {
                    // While reading the first block, each further part restarts the outer loop,
                    // which resets the key to 24.
                    if (pos < dataLength) {
                        partLength = data.charAt(pos);
                        continue outer;
                    }
                    // Second block. From here on, the inner loop runs with key 97 until its data
                    // ends.
                    data = "\031\036\001x\r\025\036\036\005\005>\002\to\003\0049\017\030~\007\005\023\t\u007f\017\025\034\005\001\027\n~\n\005\036\025\007i\003\b.\031\006o\024\032\b\031\004\031\017\030~\005\n\004\007l\036\005\036\002\ti\022\004$\030\016t\004\003\031\034~\005\033\027\004r\002\013\"\004\001~\b\017\032\031\037\007u\006:\023\001|\016\017\004\003\031\034~\t\005\037\017s\n\022\034\005\002\b\037\031\034z\022\022\024\003\004>\037\022~\0049\037\004o\b\t\037\tv\003\017\036\037\b\016\031\006o\024\032\b\031\004\n\004\007l\016\n\027\001uH\t\036\013\023\032~\b\030\036\005\002\001\006~\024\005\"\001\006~\024\006\032\023\001|\016\017\006\033\031\004n\013\036\013A\021\tk\004\024\017\031\031\005;\003MYH\004\f\004\rz\005.\031\035u\022\006!\023\006|\022\023\006,\025\034r\020\036\007\002\020\016h\003\017\"\007.\031\005v\003\025\017\b\b\016\030t\025\016\t\b\004#\027\005~\007.\003\032i\003\025\017\007:\027\032u\017\025\034\t)\023\016z\023\027\017WV\005;\027\004n\003\005)\023\030o\016\020\033\031\004n\013\036U\037\023\016~\024\036\025\016\023\005\n\004\007l\036\005\033\027\004n\003\003MYH\007\016\031\005k\007\030\017\b(\016\030t\025\016\t\b\005\017\027\033r\005\b\037\031\034z\022\022\024\003\b\"\020\016h\003\017[4\n\n\004\007l\036W\f\037\027\030\004\017\037\th\006\032\023\001|\016\017\005\n\004\007l\036\b\016\031\006o\024\032\b\031\tA\021\tk\022\024\013MC\b=\004\007k\003\t\017\024\007\016\031\005v\003\025\017\004>\037\022~\004\027\031\007v\006\036\031\035i\005\036\004\f\004\rz\005\002\001\006~\024\t\031\036\001x\r\025\036\036\005";
                    dataLength = data.length();
                    // The second block's first part has length 9 and, like the first block's first
                    // part, no length character in front of it.
                    partLength = '\t';
                    pos = -1;
                }
                // Key and stage are set again on every inner pass, so all parts of the second
                // block use key 97.
                key = 97;
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        // Published only after both blocks are fully decoded.
        stringTable = decoded;
        // Set from the finished table, so this line must stay after the table is assigned.
        sharedLabel = stringTable[115];
    }

}
