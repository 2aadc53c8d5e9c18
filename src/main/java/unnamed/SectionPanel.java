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

    protected byte flags = 0x0000;

    protected boolean hasFlag(byte f) {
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
        bottomPanel.setLayout(new MigLayout("", strings[7], strings[2]));
        add(bottomPanel, strings[6]);

        afterBottomBuilt();
    }

    protected void afterBottomBuilt() {

    }

    private static final String[] strings = new String[]{
        "\u17ca\u47c6\u3946\u6371\u5b2f\u62b0\u7de9" //
        ,"\u66c8\u183b\u8e5d\u5175" //
        ,"\u14bb\u3d5a\uc25b\ub98a\ueaa8" //
        ,"\udf7d\u4e17\u7931\u9730\ufe7b\u4c89\ucf24\u1a9d" //
        ,"\udf81\u7bb6\u8c39\u5d5f" //
        ,"\u7d66\u34c0\u6413\u93cf" //
        ,"\uc747\u87ae\u01ca\u0bb2\u47b6\u99c9\u5552" //
        ,"\udb51\ufedc\u71d4\u0cd3\u9443\uae1d\ua961\ubdda" //
    };

}
