/*
 * Builds context-menu entries that show, hide, isolate or locate one element across several views.
 * buildEntries walks every ActionKind, creates a submenu for each, and evaluates one
 * ActionMenuItem per ViewMode into a shared list. Each item's execute dispatches first on action,
 * then on view, and appends entries whose runnables do the work only when chosen. The boolean flag
 * handed to every entry comes from isApplicable, which compares the row's view with the view the
 * menu was opened from. Labels come from a string table filled once by the static initializer, and
 * most actions reach the application through the AppContext3 singleton.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import geometry.Dimensions;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jogamp.vecmath.Tuple3f;

import annotations2.Nullable;

/**
 * Holds one (view, action) pair for one element; entries is the caller's list, and every execute
 * path appends to it and never removes from it.
 */
public record ActionMenuItem(ViewMode view,
                             ActionKind action,
                             List<MenuItem2> entries, // menu output data container
                             Element2 element, // data model for menu action
                             java.awt.Component component,
                             boolean sourceFlag,
                             @Nullable @MarkerTag AppContext5 core) {

    /**
     * Primary constructor for the current class.
     */
    public ActionMenuItem(ViewMode view,
                          ActionKind action,
                          List<MenuItem2> entries,
                          Element2 element,
                          Component component,
                          boolean sourceFlag,
                          @MarkerTag AppContext5 core) {
        // view, action, entries and element must be non-null, while component and core may be
        // null; buildEntries can pass a null component.
        Objects.requireNonNull(view);
        Objects.requireNonNull(action);
        Objects.requireNonNull(entries);
        Objects.requireNonNull(element);
        this.sourceFlag = sourceFlag;
        this.component = component;
        this.core = core;
        this.action = action;
        this.view = view;
        this.element = element;
        this.entries = entries;
    }

    /**
     * Secondary constructor for the current class.
     */
    public ActionMenuItem(final ViewMode menuFilter,
                          final ActionKind action,
                          final List<MenuItem2> menuList,
                          final Element2 contextEntity,
                          final Component component,
                          final ViewMode viewType,
                          final AppContext5 core) {
        // menuFilter is the row's view and viewType is the view the menu came from, so
        // isApplicable receives them in that role order; for example, SHOW with both set to
        // TOP_VIEW yields true.
        this(menuFilter, action, menuList, contextEntity, component,
                isApplicable(action, menuFilter, viewType), core);
    }

    /**
     * Returns the chosen branch's result; every false return comes from a branch that added
     * nothing.
     */
    public boolean execute() {
        switch (action) {
            case LOCATE -> {
                return executeForView();
            }
            case SHOW -> {
                return executeShowAction();
            }
            case HIDE -> {
                return executeHideAction();
            }
            case ISOLATE -> {
                return executeIsolateAction();
            }
            default -> {
                // Any other action, UNKNOWN among them, is logged at debug level and adds nothing.
                Log.logger.debug(strings[35], action);
                return false;
            }
        }
    }

    /**
     * Each view maps LOCATE to a different helper; TOP_VIEW hands the same list and flag to
     * Visibility2, and UNKNOWN falls to default.
     */
    private boolean executeForView() {
        return switch (view) {
            case POV -> executeLoad();
            case TOP_VIEW -> Visibility2.addTopViewEntries(element, sourceFlag, entries);
            case VIEW3D -> executeSelect();
            case GROUP_BROWSER -> executeReset();
            case ALL -> executeFocus();
            case EXPLORE -> executeOpenFolder();
            default -> {
                yield false;
            }
        };
    }

    /**
     * Each view adds one entry whose runnable turns drawing on through a different Element2
     * setter, reading the element through getElement at click time.
     */
    private boolean executeShowAction() {
        switch (view) {
            case POV -> {
                return addItem(strings[2],
                        strings[19],
                        () -> getElement().setDrawn(true, true));
            }
            case TOP_VIEW -> {
                return addItem(strings[31],
                        strings[14],
                        () -> getElement().setDrawnInMap(true, true));
            }
            case VIEW3D -> {
                // The visibility test runs first and short-circuits, so no entry is built while
                // the 3D view is hidden; this is decided when the menu is built, not when the
                // entry is clicked.
                return currentApp().is3DViewVisible() && addItem(strings[3],
                        strings[21],
                        () -> getElement().setDrawnIn3D(true, true));
            }
            case ALL -> {
                return addItem(strings[11],
                        strings[19],
                        () -> getElement().setDrawnEverywhere(true, true));
            }
            // GROUP_BROWSER, EXPLORE and UNKNOWN offer no show entry.
            default -> {
                return false;
            }
        }
    }

    /**
     * Mirrors executeShowAction, passing false to the same setters with per-view labels.
     */
    private boolean executeHideAction() {
        switch (view) {
            case POV -> {
                return addItem(strings[29],
                        strings[5],
                        () -> getElement().setDrawn(false, true));
            }
            case TOP_VIEW -> {
                return addItem(strings[12],
                        strings[25],
                        () -> getElement().setDrawnInMap(false, true));
            }
            case VIEW3D -> {
                return currentApp().is3DViewVisible() && addItem(strings[30],
                        strings[24],
                        () -> getElement().setDrawnIn3D(false, true));
            }
            case ALL -> {
                return addItem(strings[10],
                        strings[7],
                        () -> getElement().setDrawnEverywhere(false, true));
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * Isolate writes draw states through setDrawState keyed by DrawKey instead of the per-view
     * setters.
     */
    private boolean executeIsolateAction() {
        switch (view) {
            case POV -> {
                return addItem(strings[36], strings[1],
                        () -> element.setDrawState(DrawKey.DRAWN, true));
            }
            case TOP_VIEW -> {
                return addItem(strings[4],
                        strings[19],
                        () -> element.setDrawState(DrawKey.DRAWN_IN_MAP, true));
            }
            case VIEW3D -> {
                return currentApp().is3DViewVisible() && addItem(strings[20], strings[19],
                        () -> element.setDrawState(DrawKey.DRAWN_IN_3D, true));
            }
            case ALL -> {
                return addItem(strings[6],
                        strings[19],
                        () -> {
                            // ALL sets the three keys in the order DRAWN, DRAWN_IN_MAP,
                            // DRAWN_IN_3D inside a single runnable.
                            element.setDrawState(DrawKey.DRAWN, true);
                            element.setDrawState(DrawKey.DRAWN_IN_MAP, true);
                            element.setDrawState(DrawKey.DRAWN_IN_3D, true);
                        });
            }
            default -> {
                return false;
            }
        }
    }

    private boolean executeSelect() {
        ActiveDocument activeDocument = currentApp().getActiveDocument();
        // Both preconditions are checked while building, so the entry is left out when there is no
        // active document or the 3D view is hidden.
        if (activeDocument == null || !currentApp().is3DViewVisible()) {
            return false;
        }
        String actionUri = strings[28];
        String description = strings[32];
        // Entity2 elements may get a point submenu through addInteractive; other elements get one
        // item that locates them with a null third argument.
        if (element instanceof Entity2 entity) {
            return addInteractive(entity, entries, description, actionUri, sourceFlag);
        } else {
            return addItem(actionUri, description, () ->
                    currentApp().locateInDocument(element, activeDocument, null));
        }
    }

    private boolean executeReset() {
        EventRouter router = currentApp().getEventRouter();
        // Skips the entry when there is no router, or when the router is the very component this
        // item carries, compared by identity.
        if (router == null || router == component) {
            return false;
        }
        return addItem(strings[8], strings[13],
                () -> {
                    router.reset();
                    // core is nullable, so refresh runs only after reset and only when a core was
                    // supplied.
                    if (core != null) {
                        core.refresh();
                    }
                });
    }

    /**
     * Unlike executeSelect, the entry is always added; the document and 3D tests run on click, and
     * locate and requestFocus then run whatever those tests gave.
     */
    private boolean executeFocus() {
        return addItem(strings[27], strings[13],
                () -> {
                    ActiveDocument activeDocument = currentApp().getActiveDocument();
                    if (activeDocument != null && currentApp().is3DViewVisible()) {
                        currentApp().locateInDocument(element, activeDocument, null);
                    }
                    currentApp().locate(element, null, false, ConfigManager.flagU);
                    element.requestFocus();
                });
    }

    private boolean executeOpenFolder() {
        String context = ContextUtil.getContextKey();
        Path found = (element instanceof DocumentInfo doc) ? doc.getPath() : null;
        // An entry is added only when a context key exists and the element is a DocumentInfo with
        // a non-null path; the action opens that path's parent.
        Path path = (context != null) ? found : null;
        if (path == null) {
            return false;
        }
        return addItem(strings[0], strings[33],
                () -> FileSelection.open(path.getParent()));
    }

    @Deprecated
    private static AppContext3 currentApp() {
        // Looks up the singleton on each call, so lambdas calling it resolve the instance at click
        // time, while helpers storing it in a local capture the build-time one.
        return AppContext3.getInstance();
    }

    private boolean addItem(@ShapeMarker String actionUri, @MarkerTag String description,
                            @MarkerTag Runnable action) {
        // Uses actionUri as the Messages label and this item's sourceFlag; always returns true so
        // callers can return the call directly.
        MenuItem ni = new MenuItem(new Messages(actionUri), sourceFlag, description, action);
        entries.add(ni);
        return true;
    }

    static boolean evaluate(@ShapeMarker ActionMenuItem actionMenuItem) {
        // buildEntries ignores this result and relies on the list contents instead.
        return actionMenuItem.execute();
    }

    /**
     * Adds one submenu per {@link ActionKind} holding the entries of every {@link ViewMode},
     * followed by a separator.
     *
     * @param menuList   the menuList parameter
     * @param owner      the owner parameter
     * @param view       the view parameter
     * @param core   the core parameter
     *
     * @return true if any submenu was added
     */
    public static boolean buildEntries(@ShapeMarker List<MenuItem2> menuList,
                                       @ShapeMarker Element2 owner,
                                       @MarkerTag ContextEvent2 view,
                                       @MarkerTag AppContext5 core) {
        // A non-null context key makes the loop skip ActionKind.UNKNOWN.
        String context1 = ContextUtil.getContextKey();
        Component context = view.component;
        // The view mode falls back to the main component when the event has none, yet items still
        // receive the event's possibly null component.
        ViewMode viewType = ContextUtil.viewModeOf(context != null ? context : currentApp().getMainComponent());
        boolean build = false;
        ActionKind[] actions = ActionKind.values();
        for (ActionKind action : actions) {
            if (action == ActionKind.UNKNOWN && context1 != null) {
                continue;
            }
            // A submenu is created for every action, even one that ends up discarded.
            MenuNode menu = ContextMenu.create(action.getLabel(), (action.getKey()));
            List<MenuItem2> list = new ArrayList<>();
            // All six rows share list, so entries appear in POV, TOP_VIEW, VIEW3D, GROUP_BROWSER,
            // ALL, EXPLORE order.
            evaluate(new ActionMenuItem(ViewMode.POV, action, list, owner, context, viewType, core));
            evaluate(new ActionMenuItem(ViewMode.TOP_VIEW, action, list, owner, context, viewType, core));
            evaluate(new ActionMenuItem(ViewMode.VIEW3D, action, list, owner, context, viewType, core));
            evaluate(new ActionMenuItem(ViewMode.GROUP_BROWSER, action, list, owner, context, viewType, core));
            evaluate(new ActionMenuItem(ViewMode.ALL, action, list, owner, context, viewType, core));
            evaluate(new ActionMenuItem(ViewMode.EXPLORE, action, list, owner, context, viewType, core));
            // Only the LOCATE submenu is expanded, and its extra entries, added only when
            // includeExtras is set, come after the view rows.
            if (action == ActionKind.LOCATE) {
                ((Expandable) menu).setExpanded(true);
                if (view.includeExtras) {
                    ContextUtil.addLocateEntries(list, owner, context);
                }
            }
            // A submenu with no entries is dropped, and build stays false unless at least one was
            // kept.
            if (!list.isEmpty()) {
                menu.setItems(list);
                menuList.add(menu);
                build = true;
            }
        }
        // The separator is appended on every call, even when no submenu was added.
        menuList.add(new MenuSeparator());
        return build;
    }

    /**
     * Decides whether the entries of a view apply when the menu is opened from the given view.
     *
     * @param action   the action parameter
     * @param viewType the viewType parameter
     * @param menuMode the menuMode parameter
     *
     * @return the result
     */
    public static boolean isApplicable(ActionKind action,
                                       ViewMode viewType,
                                       ViewMode menuMode) {
        // LOCATE sets popuExemption true and menuExemption false, so only the POV row applies; for
        // other actions, menuMode GROUP_BROWSER enables only ALL, menuMode POV enables only POV,
        // and TOP_VIEW or VIEW3D enable only their own row.
        boolean ubiquityExemption = action == ActionKind.LOCATE;
        boolean menuExemption = ubiquityExemption
                ? false : (menuMode == ViewMode.GROUP_BROWSER);
        boolean popuExemption = ubiquityExemption
                || (!menuExemption && (menuMode == ViewMode.POV));
        // Trace SHOW with menuMode TOP_VIEW: both exemptions are false, so the TOP_VIEW row gives
        // true because menuMode equals viewType, and every other row gives false.
        return switch (viewType) {
            case POV -> popuExemption;
            case TOP_VIEW,
                 VIEW3D -> menuMode == viewType && !popuExemption && !menuExemption;
            case GROUP_BROWSER -> false;
            case ALL -> menuExemption;
            case EXPLORE,
                 UNKNOWN -> false;
            default -> false;
        };
    }

    /**
     * Returns false without adding anything when no document is active; every other path returns
     * true.
     */
    protected static boolean addInteractive(@ShapeMarker Entity2 entity,
                                            @ShapeMarker List<MenuItem2> entries,
                                            String actionUri, String description, boolean sourceFlag) {
        String context1 = ContextUtil.getContextKey();
        AppContext3 currentApp = currentApp();
        ActiveDocument activeDocument = currentApp.getActiveDocument();
        if (activeDocument == null) {
            return false;
        }
        if (entity instanceof Element3 group) {
            if (!group.isClosed()) {
                MenuNode submenu = ContextMenu.create(new Messages(description), actionUri);
                addSubEntries(group, activeDocument, submenu);
                // An open group with fewer than two points leaves the submenu empty, and the
                // method returns true without adding anything.
                if (submenu.isEmpty()) {
                    return true;
                }
                entries.add(submenu);
                // With a context key only the submenu is added; without one, control falls through
                // so the group also gets a plain locate item.
                if (context1 != null) {
                    return true;
                }
            }
        }
        // The runnable captures the app and document found at build time; closed groups and
        // non-group entities get only this item.
        Runnable r = () -> currentApp.locateInDocument(entity, activeDocument, null);
        entries.add(new MenuItem(new Messages(description), sourceFlag, actionUri, r));
        return true;
    }

    protected static void addSubEntries(@ShapeMarker Element3 group,
                                        @MarkerTag ActiveDocument activeDocument,
                                        @ShapeMarker MenuNode menu) {
        List<?> points = group.getPoints(false);
        // At least two points are needed so that first and last are distinct entries; with five
        // points they are indices 0 and 4.
        if (Checks.isNullOrEmpty(points) || points.size() < 2) {
            return;
        }
        List<MenuItem2> list = new ArrayList<>();
        AppContext3 currentApp = currentApp();
        final String sub = strings[22];
        // The first entry locates the whole group with a null point and is the only one built with
        // flag true.
        list.add(new MenuItem(new Messages(strings[18]), true, sub,
                () -> currentApp.locateInDocument(group, activeDocument, null)));
        // Each point must be a Tuple3f, or the cast fails while the menu is built.
        Dimensions first = new Dimensions((Tuple3f) points.get(0));
        list.add(new MenuItem(new Messages(strings[16]), false, sub,
                () -> currentApp.locateInDocument(group, activeDocument, first)));
        Dimensions last = new Dimensions((Tuple3f) points.get(points.size() - 1));
        list.add(new MenuItem(new Messages(strings[23]), false, sub,
                () -> currentApp.locateInDocument(group, activeDocument, last)));
        menu.setItems(list);
    }

    protected boolean executeLoad() {
        String actionUri = strings[26];
        if (element instanceof Entity2 entity) {
            // Entity2 elements go through addDefault and may get a group submenu; other elements
            // get one locate item.
            return addDefault(entity, entries, actionUri, strings[13], sourceFlag);
        } else {
            return addItem(actionUri, strings[13],
                    () -> currentApp().locate(element, null, false, ConfigManager.flagU));
        }
    }

    protected static boolean addDefault(Entity2 entity, List<MenuItem2> entries,
                                        String actionUri, String description, boolean sourceFlag) {
        AppContext3 currentApp = currentApp();
        // An open group returns addGroupItems' result with no plain-item fallback, so fewer than
        // two points means false and nothing added.
        if (entity instanceof Element3 group) {
            if (!group.isClosed()) {
                MenuNode menu = ContextMenu.create(new Messages(actionUri),
                        description);
                return addGroupItems(group, entries, menu);
            }
        }
        // Closed groups and non-group entities get one item that locates with a null point.
        Runnable r = () -> currentApp.locate(entity, null, false, ConfigManager.flagU);
        entries.add(new MenuItem(new Messages(actionUri), sourceFlag, description, r));
        return true;
    }

    protected static boolean addGroupItems(Element3 group,
                                           List<MenuItem2> entries,
                                           MenuNode menu) {
        List<?> points = group.getPoints(false);
        // Needs at least two points, as in addSubEntries; otherwise the menu is neither filled nor
        // added.
        if (Checks.isNullOrEmpty(points) || points.size() < 2) {
            return false;
        }
        AppContext3 currentApp = currentApp();
        List<MenuItem2> list = new ArrayList<>();
        ((Expandable) menu).setExpanded(true);
        final String sub = strings[17];
        // Same three-entry layout as addSubEntries (whole group, first point, last point) but
        // through locate instead of locateInDocument.
        list.add(new MenuItem(new Messages(strings[15]), true, sub,
                () -> currentApp.locate(group, null, false, ConfigManager.flagU)));
        Dimensions first = new Dimensions((Tuple3f) points.get(0));
        list.add(new MenuItem(new Messages(strings[9]), false, sub,
                () -> currentApp.locate(group, first, false, ConfigManager.flagU)));
        Dimensions last = new Dimensions((Tuple3f) points.get(points.size() - 1));
        list.add(new MenuItem(new Messages(strings[34]), false, sub,
                () -> currentApp.locate(group, last, false, ConfigManager.flagU)));
        menu.setItems(list);
        // The menu is added to entries only after its items are set.
        entries.add(menu);
        return true;
    }

    public ViewMode getView() {
        return view;
    }

    public ActionKind getAction() {
        return action;
    }

    /**
     * Returns the same list passed to the constructor, so it shows everything appended by execute.
     */
    public List<MenuItem2> getEntries() {
        return entries;
    }

    public Element2 getElement() {
        return element;
    }

    public Component getComponent() {
        return component;
    }

    public boolean isSourceFlag() {
        return sourceFlag;
    }

    @MarkerTag
    public AppContext5 getCore() {
        return core;
    }

    /**
     * Filled once by the static initializer; every label and description index used above points
     * into it.
     */
    private static final String[] strings;
    /**
     * Holds the same entry as index 13, the description shared by the load, reset and focus
     * entries.
     */
    private static final String fallbackKey;

    static {
        // Decodes the string table from two encoded parts, each chunk prefixed by its length.
        String[] decoded = new String[37];
        // Next free slot in decoded; 37 entries are produced across both parts.
        int count = 0;
        String data = "\004\022*\rubZ.B)\f9rW9B;\0134b\022#\r#\007&6F#\013<C3\u007f^.L\r\"\001 \r&9[8\r#\002!s\f\030\n \024u\u007f\\k\024&\006\"\017\030\n \024u\u007f\\kQ\013C#\u007fW<\023\002\021 \0174bWk\013!C!yBk\024&\006\"\n\"\001 \r&9Z\"\006*\022\002\021 \0174bWk\0079\006'oE#\007=\006\016\"\001 \r&9Z\"\006*<4z^\016\031\007<\006!6F#\007o\025<sE\022\007\r,\002!s\022-\013=\020!6B$\013!\027\017\003\013+\006usD.\0206\024=s@.\017\030\n \024usD.\0206\024=s@.\020\003\013+\006u\u007f\\k\026 \023u`[.\025\f\"\001 \r&9^$\001.\0270\016\"\001 \r&9A#\r8<8wB\021\007\r,\002!s\022<\n \01706^\"\f*\026\r\013=\020!6B$\013!\027u\u007f\\kQ\013C#\u007fW<\022\"\001 \r&9^$\001.\0270IB$\013!\027";
        int length = "\004\022*\rubZ.B)\f9rW9B;\0134b\022#\r#\007&6F#\013<C3\u007f^.L\r\"\001 \r&9[8\r#\002!s\f\030\n \024u\u007f\\k\024&\006\"\017\030\n \024u\u007f\\kQ\013C#\u007fW<\023\002\021 \0174bWk\013!C!yBk\024&\006\"\n\"\001 \r&9Z\"\006*\022\002\021 \0174bWk\0079\006'oE#\007=\006\016\"\001 \r&9Z\"\006*<4z^\016\031\007<\006!6F#\007o\025<sE\022\007\r,\002!s\022-\013=\020!6B$\013!\027\017\003\013+\006usD.\0206\024=s@.\017\030\n \024usD.\0206\024=s@.\020\003\013+\006u\u007f\\k\026 \023u`[.\025\f\"\001 \r&9^$\001.\0270\016\"\001 \r&9A#\r8<8wB\021\007\r,\002!s\022<\n \01706^\"\f*\026\r\013=\020!6B$\013!\027u\u007f\\kQ\013C#\u007fW<\022\"\001 \r&9^$\001.\0270IB$\013!\027".length();
        // c is the current chunk's length; the first length is inline, and each later one is read
        // from the char just before its chunk.
        char c = '%';
        int key = 127;
        // Starts at -1 because each pass begins with j++, which steps past the length char; the
        // first chunk covers data[0..c-1], and data[c] holds the next length.
        int j = -1;
        boolean secondPart = false;
        while (true) {
            j++;
            char[] charArray = data.substring(j, j + c).toCharArray();
            int n4 = 0;
            do {
                int n7;
                // The mask cycles through seven values by position within the chunk and is
                // combined by XOR with the part's key.
                switch (n4 % 7) {
                    case 0:
                        n7 = 52;
                        break;
                    case 1:
                        n7 = 29;
                        break;
                    case 2:
                        n7 = 48;
                        break;
                    case 3:
                        n7 = 28;
                        break;
                    case 4:
                        n7 = 42;
                        break;
                    case 5:
                        n7 = 105;
                        break;
                    default:
                        n7 = 77;
                        break;
                }
                charArray[n4] = (char) (charArray[n4] ^ (key ^ n7));
                n4++;
            } while (n4 < charArray.length);
            // Interning lets identical decoded strings share one instance.
            decoded[count++] = new String(charArray).intern();
            // j now sits on the next length char; reaching the end of data finishes the current
            // part.
            if ((j += c) < length) {
                c = data.charAt(j);
                continue;
            }
            // After the second part the table is complete.
            if (secondPart) {
                break;
            }
            // Switches to the second part with its own initial length and key, and resets j so the
            // same loop reads it.
            data = "$2\0307\b\016f\0324\022{\004@*@\036W-\004K}\n\0329\0305\036\001y\0335\000\022:)\0307\fZoS3\031{^j*\0053\022,\r\0329\0305\036\001y\0335\000\004^J\017\0329\0305\036\001f\0349\026/\bq9\027\025?;\004/M^e\0324\003{\004@*@\036W-\004K}\r\0329\0305\036\001b\032>\022\004^J\016\0329\0305\036\001b\032>\022\004\000Oz\016?5\024:\031K*\0324W-\004K}\00555\024.\036\021?5\024:\031K*\0324Wh)\016|\032?\000\f;3\023>MGdS,\036>\032\017;3\023>MGdSi3{\033Go\004\020 2\030,MGdS.\030+MXc\026-\017\0329\0305\036\001f\0349\026/\bq9\027\f\0329\0305\036\001l\0346\023>\037\021?5\024:\031K*\037;\004/M^e\0324\003\033=5W6\b@\u007fS?\031/\037W*\0255\005{\fM~\0325\031{\026S\017:)\0307\fZoS3\031{\033Go\004";
            length = "$2\0307\b\016f\0324\022{\004@*@\036W-\004K}\n\0329\0305\036\001y\0335\000\022:)\0307\fZoS3\031{^j*\0053\022,\r\0329\0305\036\001y\0335\000\004^J\017\0329\0305\036\001f\0349\026/\bq9\027\025?;\004/M^e\0324\003{\004@*@\036W-\004K}\r\0329\0305\036\001b\032>\022\004^J\016\0329\0305\036\001b\032>\022\004\000Oz\016?5\024:\031K*\0324W-\004K}\00555\024.\036\021?5\024:\031K*\0324Wh)\016|\032?\000\f;3\023>MGdS,\036>\032\017;3\023>MGdSi3{\033Go\004\020 2\030,MGdS.\030+MXc\026-\017\0329\0305\036\001f\0349\026/\bq9\027\f\0329\0305\036\001l\0346\023>\037\021?5\024:\031K*\037;\004/M^e\0324\003\033=5W6\b@\u007fS?\031/\037W*\0255\005{\fM~\0325\031{\026S\017:)\0307\fZoS3\031{\033Go\004".length();
            c = '\u0015';
            j = -1;
            key = 71;
            secondPart = true;
        }
        strings = decoded;
        fallbackKey = strings[13];
    }

    /**
     * Returns its argument unchanged so the caller can throw it.
     */
    private static NoSuchFieldError asError(NoSuchFieldError error) {
        return error;
    }

    /**
     * Lazily built cache; volatile so a fully built array is visible to other threads once
     * published.
     */
    private static volatile int[] actionOrdinals0;

    /**
     * Maps each ActionKind ordinal to a small number, HIDE 4, ISOLATE 5, LOCATE 2, SHOW 3, UNKNOWN
     * 1, with 0 left for unmapped slots.
     */
    static int[] actionOrdinalMap() {
        int[] arr;
        try {
            if ((arr = ActionMenuItem.actionOrdinals0) != null) {
                return arr;
            }
        } catch (NoSuchFieldError noSuchFieldError) {
            throw asError(noSuchFieldError);
        }
        // Two threads may both build the array; each builds equal content, so the last write wins
        // harmlessly.
        arr = new int[ActionKind.values().length];
        try {
            // Each constant sits in its own try so that a missing constant leaves only its slot at
            // 0.
            arr[ActionKind.HIDE.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            arr[ActionKind.ISOLATE.ordinal()] = 5;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            arr[ActionKind.LOCATE.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            arr[ActionKind.SHOW.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            arr[ActionKind.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        ActionMenuItem.actionOrdinals0 = arr;
        return arr;
    }

    /**
     * Lazily built cache for ViewMode, published like actionOrdinals0.
     */
    private static volatile int[] viewOrdinals0;

    /**
     * Maps each ViewMode ordinal to POV 1, TOP_VIEW 2, VIEW3D 3, GROUP_BROWSER 4, ALL 5, EXPLORE
     * 6, UNKNOWN 7, with 0 for unmapped slots.
     */
    static int[] viewOrdinalMap() {
        int[] arr;
        try {
            if ((arr = ActionMenuItem.viewOrdinals0) != null) {
                return arr;
            }
        } catch (NoSuchFieldError noSuchFieldError) {
            throw asError(noSuchFieldError);
        }
        // Sized by values() so every ordinal has a slot, even one that none of the assignments
        // below sets.
        arr = new int[ViewMode.values().length];
        try {
            arr[ViewMode.ALL.ordinal()] = 5;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            arr[ViewMode.EXPLORE.ordinal()] = 6;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            arr[ViewMode.GROUP_BROWSER.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            arr[ViewMode.POV.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            arr[ViewMode.TOP_VIEW.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            arr[ViewMode.UNKNOWN.ordinal()] = 7;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            arr[ViewMode.VIEW3D.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        ActionMenuItem.viewOrdinals0 = arr;
        return arr;
    }
}
