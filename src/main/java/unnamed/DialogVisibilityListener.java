package unnamed;

import java.awt.Window;

public interface DialogVisibilityListener {

    void dialogShown(Window dialog);

    void dialogHidden(Window dialog);
}
