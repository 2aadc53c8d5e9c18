/*
 * Frame for a tool window that sends its menu and button action commands to an AppContext5
 * handler. The constructor adds resize, focus and close listeners and turns off the default close
 * action, so closing is handled only through the CloseListener. The static bringToFront raises any
 * frame by briefly making it always-on-top and logs a warning when that is not possible.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class ToolFrame extends JFrame implements ActionListener, KeyListener {
    private static final long serialVersionUID = 1L;
    AppContext5 handler;
    static ResourceLocator2 resources;
    private static final String warnMessage;

    static {
        // Builds the warning text by XOR-ing each character with 105 ^ masks[index % 7]; the
        // result is interned once at class load.
        char[] chars = "lE8Ij%eI\0270\007z%eJX&\007y#+Z_4\007k>d@CqN~leACqTx<{AE%Bi".toCharArray();
        int[] masks = { 71, 94, 56, 78, 100, 37, 98 };
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (105 ^ masks[index % 7]));
            index++;
        } while (index < chars.length);
        warnMessage = new String(chars).intern();
        resources = new ResourceLocator2();
    }

    public ToolFrame(AppContext5 h, String name) {
        addComponentListener(new ToolFrameComponentListener(this, h));
        addWindowFocusListener(new ToolFrameFocusListener(this));
        setTitle(name);
        handler = h;
        registerListeners();
        setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator2.getDefaultIconUrl()));
        // Closing does nothing by default; the window listener added in registerListeners handles
        // close requests.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }
        
    /**
     * Switching always-on-top on and then off raises the frame without leaving it pinned. The
     * warning is skipped only when that is supported and AppContext5 returns a non-null flag
     * array; otherwise it is logged.
     */
    public static void bringToFront(JFrame frame) {
        int[] d = AppContext5.getFlagArray();
        if (frame.isAlwaysOnTopSupported()) {
            frame.setAlwaysOnTop(true);
            frame.setAlwaysOnTop(false);
            if (d == null) return;
        }
        Log.logger.warn(warnMessage);
    }

    private void registerListeners() {
        addWindowListener(new CloseListener(this));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Forwards the action command string as it stands; the handler decides what it means.
        handler.runCommand(e.getActionCommand());
    }

    @Override
    public void keyReleased(KeyEvent ke) {};
    @Override
    public void keyTyped(KeyEvent ke) {};
    @Override
    public void keyPressed(KeyEvent ke) {};
}
