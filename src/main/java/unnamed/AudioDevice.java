package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Base of the view panels (3D view, point of view, model view): the view mode, its state flags and listeners.
 */
public abstract class AudioDevice extends JPanel {

    public static boolean debug;
    public static boolean vsync = true;

    private static String[] names = new String[0];
    private static String[] options = new String[0];
    private static String[] flags = new String[0];
    private static String[] deviceNames = new String[0];

    protected final Object context;
    protected final Object viewMode;
    private final boolean local;
    private final boolean animated;
    private boolean upToDate;
    private boolean modified;
    private boolean dirty;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    protected AudioDevice(Object context, boolean local, boolean animated, Object viewMode) {
        this.context = context;
        this.local = local;
        this.animated = animated;
        this.viewMode = viewMode;
    }

    public static String[] getNames() { return names; }
    public static void setNames(String[] n) { names = n; }
    public static String[] getOptions() { return options; }
    public static String[] getFlags() { return flags; }
    public static String[] getDeviceNames() { return deviceNames; }

    public static DisplayMode parseDisplayMode(String text) {
        for (DisplayMode m : DisplayMode.values()) {
            if (m.toString().equalsIgnoreCase(text) || m.name().equalsIgnoreCase(text)) return m;
        }
        return DisplayMode.DEFAULT;
    }

    public static JPopupMenu show(JPopupMenu menu, Component invoker, int x, int y) {
        if (menu != null && invoker != null && invoker.isShowing()) menu.show(invoker, x, y);
        return menu;
    }

    public Object getContext() { return context; }
    public boolean isLocal() { return local; }
    public boolean isAnimated() { return animated; }
    public boolean isUpToDate() { return upToDate; }
    public void setUpToDate(boolean upToDate) { this.upToDate = upToDate; if (!upToDate) repaint(); }
    public boolean isModified() { return modified; }
    public void setModified(boolean modified) { this.modified = modified; }
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean dirty) { this.dirty = dirty; if (dirty) repaint(); }
    public void addListener(Object listener) { listeners.add(listener); }
    public void removeListener(Object listener) { listeners.remove(listener); }
    public void addContextListener(Object listener) { listeners.add(listener); }
}
