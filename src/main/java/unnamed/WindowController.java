package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Controls a window's view; every controller made is listed so that a change of theme can reach all views. */
public class WindowController {

    /** The view a controller shows. */
    public interface View {
        Component getComponent();
    }

    private static final List<WindowController> controllers = new CopyOnWriteArrayList<>();

    private final View view;
    private Lifecycle state = Lifecycle.NEW;

    public WindowController(View view) {
        this.view = view;
        controllers.add(this);
    }

    public static void forEach(Consumer<WindowController> action) {
        controllers.forEach(action);
    }

    public View getView() {
        return view;
    }

    public Lifecycle getState() {
        return state;
    }


}
