package unnamed;

import java.awt.Component;
import javax.swing.JFrame;

/**
 * The main window's context: its frame, settings, document, view settings and size mode.
 */
public class AppContext5 {

    private static AppContext5 context;
    private static int[] flagArray = new int[0];

    public boolean applyNow;
    public boolean hold;
    public int holdValue;
    public int speed;
    public float scale = 1f;
    public Object primaryPosition;
    public Object secondaryPosition;
    public Object zoom;
    public Object viewState;
    public Object viewSpeed;

    private final JFrame frame;
    private Settings settings = new Settings();
    private Settings defaults = new Settings();
    private int sizeMode;
    private boolean modeEnabled;
    private boolean modeApplied;
    private boolean running = true;

    public AppContext5(JFrame frame) {
        this.frame = frame;
        context = this;
    }

    public static AppContext5 getContext() { return context; }
    public static int[] getFlagArray() { return flagArray; }

    public JFrame getFrame() { return frame; }
    public Component getMainComponent() { return frame; }
    public Settings getSettings() { return settings; }
    public Settings getDefaults() { return defaults; }
    public int getSizeMode() { return sizeMode; }
    public void setSizeMode(int mode) { this.sizeMode = mode; updateLayout(); }
    public void setModeEnabled(boolean enabled) { this.modeEnabled = enabled; }
    public void setModeApplied(boolean applied) { this.modeApplied = applied; }
    public boolean isRunning() { return running; }
    public void stop() { running = false; if (frame != null) frame.dispose(); }

    public void updateLayout() { if (frame != null) { frame.invalidate(); frame.validate(); } }
    public void refreshViews() { if (frame != null) frame.repaint(); }
    public void refreshResources() { refreshViews(); }
    public void reloadSettings() { settings = new Settings(settings); }

    public void runCommand(String command) {
        settings.putValue("lastCommand", command);
    }
}
