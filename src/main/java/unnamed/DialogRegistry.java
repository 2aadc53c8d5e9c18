package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class DialogRegistry {
    private final List<Window> dialogs = new ArrayList<>();

    public void register(Window dialog) {
        if (!dialogs.contains(dialog)) dialogs.add(dialog);
    }

    public void unregister(Window dialog) {
        dialogs.remove(dialog);
    }
}
