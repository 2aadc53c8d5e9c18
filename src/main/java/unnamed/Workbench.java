package unnamed;

/** Access to the running application's shared views. */
public final class Workbench {
    private static final Workbench INSTANCE = new Workbench();

    private Workbench() {
    }

    public static Workbench instance() {
        return INSTANCE;
    }

    /** The notification view (the widget factory of the current application context). */
    public WidgetFactory notificationView() {
        return AppContext3.getInstance().getWidgetFactory();
    }
}
