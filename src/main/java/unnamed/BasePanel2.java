package unnamed;

import java.awt.Font;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Base of the tool bar panels of the main window: built once from the context, refreshed on demand.
 */
public abstract class BasePanel2 extends JPanel implements ButtonOwner {

    private static String[] flags = new String[0];
    private static String[] guard = new String[0];

    protected final AppContext5 context;
    protected final int showFlags;
    protected Font buttonFont = getFont();
    private final ButtonGroup buttonGroup = new ButtonGroup();

    protected BasePanel2(AppContext5 context, int showFlags) {
        this.context = context;
        this.showFlags = showFlags;
    }

    public static String[] getFlags() { return flags; }
    public static String[] getGuard() { return guard; }
    public static void setGuard(String[] strings) { guard = strings; }

    public AppContext5 getContext() { return context; }
    /** The controller of the program the panel belongs to. */
    public AppContext5 getController() { return context; }
    /** The split pane the panel sits in, or null. */
    protected JSplitPane getSplitPane() { return (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this); }
    protected ButtonOwner getButtonOwner() { return this; }
    protected String getActionCommand() { return getClass().getSimpleName(); }
    protected ButtonGroup getButtonGroup() { return buttonGroup; }
    protected int getButtonSize() { return 32; }
    protected int getButtonScale() { return 1; }

    public boolean initComponents() { return initialize(); }
    public boolean initialize() { return true; }
    public boolean refresh() { return onRefresh(); }
    public boolean onRefresh() { repaint(); return true; }
}
