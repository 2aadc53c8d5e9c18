package unnamed;

/**
 * An application action (used as a dispatch key) or a pointer event handed to the view tools.
 */
public class Action2 {

    public static final Action2 UPDATE_3DVIEW = new Action2("UPDATE_3DVIEW");
    public static final Action2 PROPAGATE_CURSOR3D_CHANGE = new Action2("PROPAGATE_CURSOR3D_CHANGE");
    public static final Action2 BEFORE_CLOSE_POV_WINDOW = new Action2("BEFORE_CLOSE_POV_WINDOW");
    public static final Action2 CLOSE_POV_WINDOW = new Action2("CLOSE_POV_WINDOW");
    public static final Action2 CREATE_POV_WINDOW = new Action2("CREATE_POV_WINDOW");
    public static final Action2 SHOW_POV_WINDOW = new Action2("SHOW_POV_WINDOW");
    public static final Action2 BEFORE_SET_POV_PANEL = new Action2("BEFORE_SET_POV_PANEL");
    public static final Action2 SET_POV_PANEL = new Action2("SET_POV_PANEL");
    public static final Action2 AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW = new Action2("AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW");
    public static final Action2 SWITCH_LOCATOR_SCANUHDMODE = new Action2("SWITCH_LOCATOR_SCANUHDMODE");
    public static final Action2 APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL = new Action2("APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL");
    public static final Action2 APPLY_NODE_IN_SITE_LEVEL_COMPONENT = new Action2("APPLY_NODE_IN_SITE_LEVEL_COMPONENT");
    public static final Action2 SET_ITEM_CREATE_MODE_CLASS = new Action2("SET_ITEM_CREATE_MODE_CLASS");
    public static final Action2 DELETE_ITEMS = new Action2("DELETE_ITEMS");
    public static final Action2 GROUP_SHARED = new Action2("GROUP_SHARED");

    private final String name;
    public MouseEventKind kind;
    public int x;
    public int y;
    public int startX;
    public int startY;
    public int d;
    public int e;
    public boolean j;
    public boolean modifierDown;
    private boolean consumed;
    private boolean handled;
    private boolean propagate = true;

    public Action2(String name) {
        this.name = name;
    }


    public boolean isConsumed() { return consumed; }
    public void consume() { consumed = true; }
    public boolean isHandled() { return handled; }
    public boolean shouldPropagate() { return propagate && !consumed; }

    @Override
    public String toString() { return name; }
}
