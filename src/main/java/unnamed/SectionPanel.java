/*
 * Panel that stacks up to three sub-panels (top, middle and bottom) in one MigLayout column, with
 * the middle row taking spare height. The flags given to the constructor choose which sections
 * buildSections creates. Each build method gives its sub-panel a one-column layout, adds it to its
 * cell, and then calls an empty after-hook that subclasses override to fill it. Because the
 * constructor already calls buildSections, overrides run before a subclass's own fields are set.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SectionPanel extends JPanel {

    protected JPanel topPanel = new JPanel();
    protected JPanel middlePanel = new JPanel();
    protected JPanel bottomPanel = new JPanel();

    public static final byte FLAG_TOP = 1;
    public static final byte FLAG_MIDDLE = 2;
    public static final byte FLAG_BOTTOM = 4;

    /**
     * Bit set of FLAG_TOP, FLAG_MIDDLE and FLAG_BOTTOM. For example, 5 builds the top and bottom
     * sections and skips the middle.
     */
    protected byte flags = 0x0000;

    protected boolean hasFlag(byte f) {
        // True when any bit of f is set in flags: flags 5 with FLAG_MIDDLE (2) gives 5&2 = 0, so
        // false.
        if((flags&f)!=0x0000) {
            return true;
        }

        return false;
    }

    /**
     * Create the panel.
     */
    public SectionPanel(byte flags) {
        this.flags = flags;

        setBounds(100, 100, 450, 300);
        setPreferredSize(new Dimension(700, 700));
        setLayout(new MigLayout("", strings[5], strings[4]));

        buildSections();

    }

    public void buildSections() {
        // Sections are built top to bottom, and only those whose flag is set.
        if(hasFlag(FLAG_TOP)) {
            buildTop();
        }

        if(hasFlag(FLAG_MIDDLE)) {
            buildMiddle();
        }

        if(hasFlag(FLAG_BOTTOM)) {
            buildBottom();
        }
    }

    protected void buildTop() {
        topPanel.setLayout(new MigLayout("", strings[7], strings[3]));
        add(topPanel, strings[1]);

        afterTopBuilt();
    }

    protected void afterTopBuilt() {

    }

    protected void buildMiddle() {
        middlePanel.setLayout(new MigLayout("", strings[7], strings[3]));
        add(middlePanel, strings[0]);

        afterMiddleBuilt();
    }

    protected void afterMiddleBuilt() {

    }

    protected void buildBottom() {
        // Unlike the top and middle rows, the bottom sub-panel's row does not grow.
        bottomPanel.setLayout(new MigLayout("", strings[7], strings[2]));
        add(bottomPanel, strings[6]);

        afterBottomBuilt();
    }

    protected void afterBottomBuilt() {

    }

    private static final String[] strings = new String[]{
        "cell 0 1,grow" // the middle section
        ,"cell 0 0,growx" // the top section
        ,"[]" // the bottom section's row
        ,"[grow]" // the top and middle sections' rows
        ,"[][grow][]" // the panel's rows: top, middle, bottom
        ,"[grow]" // the panel's column
        ,"cell 0 2,growx" // the bottom section
        ,"[grow]" // the sections' column
    };

}
