package unnamed;

import javax.swing.JFrame;

public interface ApplicationHost {
    JFrame getMainFrame();
}
