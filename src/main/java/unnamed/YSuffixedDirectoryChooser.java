package unnamed;

import java.io.File;
import javax.swing.JFileChooser;

/** A file chooser that approves only an existing directory. */
public class YSuffixedDirectoryChooser extends JFileChooser {

    @Override
    public void approveSelection() {
        File selected = getSelectedFile();
        if (selected != null && selected.isDirectory()) {
            super.approveSelection();
        }
    }
}
