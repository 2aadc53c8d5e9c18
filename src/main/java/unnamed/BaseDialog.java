package unnamed;

import java.awt.Window;
import java.io.File;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * A dialog run in an application context.
 */
public class BaseDialog extends JDialog {

    protected final ApplicationContext context;

    public BaseDialog(Window owner, ApplicationContext context) {
        super(owner);
        this.context = context;
    }

    public ApplicationContext getContext() { return context; }

    /** Lets the user pick a file, starting where the last one was; returns the chosen file or the last one. */
    public static File chooseFiles(File last, Defaults defaults, Project project) {
        JFileChooser chooser = new JFileChooser(last != null ? last.getParentFile() : null);
        if (last != null) chooser.setSelectedFile(last);
        return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : last;
    }
}
