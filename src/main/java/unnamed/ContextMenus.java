package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Cette classe regroupe un ensemble de méthodes d'aide à la création
 * de menus contextuels.
 */
public class ContextMenus {

    private static final String[] strings;
    public final static String label;

    // Déchiffrement de la table des chaînes
    static {
        String[] table = new String[27];
        int count = decodeBlock("T[.\022p3?n@a\n2-2dGa\f>g#oVaV\024g n]%\n'i\004T[.\022\013nP.\013#h6wC-\034\013OZ%\000p.9'^ \025\004OZ%\000\bI\\a\t1%2k\007cV'\004%+#\rnP.\013#h?nW$:c#", '"', 1, table, 0);
        decodeBlock("TF\"C2$7`@+\027v78r\\%\n:(%x\"I\\#\006v59hFg\f4+4bAg\n8a%iPgP\022a&h[#\f!o\020hV(\r%n=`W\"\017\t/0lP\013hV(\r%n=`W\"\017\006z[&\0163<\017MT%\006:a&hA/C\"8!d\rhV(\r%n\"iZ0<e%\nhV(\r%n\"iZ0\nhV(\r%n9hQ\"\007$FgKs2x\016hV(\r%n9hQ\"<; !\013R](\024v(?!X&\023\034@E7\017/a%n\0253\0133a0bA.\0253a5nV2\0163/%\017R](\024v24qT5\002\".#r\016hV(\r%n\"iZ0<; !\017MT%\006:a&hA/C8 <d\006d[3\n\"8\006zA>\0233<\020hV(\r%n'hF.\001?-8uL", '\u0016', 7, table, count);
        strings = table;
        label = strings[11];
    }

    /**
     * Déchiffre un bloc de chaînes et les range dans la table à partir de
     * l'indice donné. Chaque chaîne après la première est précédée de sa
     * longueur.
     * @return L'indice suivant la dernière chaîne rangée
     */
    private static int decodeBlock(String block, int firstLength, int key,
                                   String[] table, int count) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = block.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask = switch (i % 7) {
                    case 0 -> 6;
                    case 1 -> 50;
                    case 2 -> 64;
                    case 3 -> 100;
                    case 4 -> 81;
                    case 5 -> 70;
                    default -> 86;
                };
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            table[count++] = new String(chars).intern();
            pos += length;
            if (pos >= block.length())
                return count;
            length = block.charAt(pos++);
        }
    }

    /**
     * Ajoute les actions de visibilité d'un {@link Element2} au layer donné.
     * @param parent Le layer qui recevra les actions.
     * @param jc L'objet auquel les actions seront rattachées
     */
    public static void addVisibilityItems(List<MenuItem2> parent, Element2 jc) {
        AppContext3 app = AppContext3.current();
        if (app == null)
            return;

        String[] e = strings;

        MenuItem showItem = new MenuItem(
                new Messages(e[1]),
                false,
                e[15],
                () -> jc.setFlag(DrawKey.DRAWN, Boolean.valueOf(true), true));
        parent.add(showItem);

        MenuItem hideItem = new MenuItem(
                new Messages(e[4]),
                false,
                e[16],
                () -> jc.setFlag(DrawKey.DRAWN, Boolean.valueOf(false), true));
        parent.add(hideItem);

        MenuItem info = new MenuItem(
                new Messages(e[8]),
                true,
                e[26],
                () -> app.applyVisibility(jc, null, false,
                        ConfigManager.VISIBILITY_DEFAULT));
        parent.add(info);
        parent.add(new MenuSeparator());
    }

    /**
     * Ajoute les éléments de menu concernant la visibilité d'un objet.
     * @param parent la couche qui doit recevoir les items.
     * @param jc l'objet à la visibilité duquel peuvent s'appliquer les actions
     */
    public static void addDrawnInMapItems(List<MenuItem2> parent, Element2 jc) {
        String[] e = strings;
        boolean notDebug = ContextMenu.isNotDebug();

        MenuItem showItem = new MenuItem(
                new Messages(e[19]),
                false,
                e[22],
                () -> jc.setFlag(DrawKey.DRAWN_IN_MAP, Boolean.valueOf(true), true));
        parent.add(showItem);

        MenuItem hideItem = new MenuItem(
                new Messages(e[3]),
                false,
                e[18],
                () -> jc.setFlag(DrawKey.DRAWN_IN_MAP, Boolean.valueOf(false), true));
        parent.add(hideItem);

        Visibility2.addTo(jc, false, parent);

        parent.add(new MenuSeparator());

        if (!notDebug) {
            IntArrays.consume(new int[2]);
        }
    }

    /**
     * Ajoute les items de menu concernant la représentation d'un objet en 3D
     * @param jc L'objet à partir duquel les items seront construits
     * @param parent Le layer qui recevra les items.
     */
    public static void add3DItems(List<MenuItem2> parent, DocumentInfo jc) {
        AppContext3 app = AppContext3.current();
        if(app == null || !app.isReady())
            return;

        String[] e = strings;

        Messages docLabel = new Messages(e[20]);

        ActiveDocument doc = app.getActiveDocument();
        if(doc != null) {
            MenuItem docItem = new MenuItem(
                    docLabel,
                    false,
                    e[2],
                    () -> app.applyDocument(jc, doc));
            parent.add(docItem);
        }

        MenuItem showItem = new MenuItem(
                new Messages(e[0]),
                false,
                e[14],
                () -> jc.setFlag(DrawKey.DRAWN_IN_3D, Boolean.valueOf(true), true));
        parent.add(showItem);

        MenuItem hideItem = new MenuItem(
                new Messages(e[9]),
                false,
                e[7],
                () -> jc.setFlag(DrawKey.DRAWN_IN_3D, Boolean.valueOf(false), true));
        parent.add(hideItem);
        parent.add(new MenuSeparator());
    }

    /**
     * Ajoute les items de menu concernant les paramètres de labels
     * d'un objet
     * @param jc l'objet à partir duquel les items seront construits
     * @param parent Le layer recevant les items
     */
    public static void addLabelItems(List<MenuItem2> parent, DocumentInfo jc) {
        if(AppContext3.current() == null || jc == null)
            return;

        Boolean autoHeight   = jc.isAutoHeight();
        Boolean grouped      = jc.isGrouped();
        Boolean selectable   = jc.isSelectable();
        Boolean outlined     = jc.isOutlined();
        Boolean hidden       = jc.isHidden();

        String[] e = strings;

        MenuItem item;
        item = new MenuItem(new Messages(e[23]),
                e[10],
                () -> {
                    jc.updateFlags(Boolean.valueOf(false),
                            Boolean.valueOf(false), Boolean.valueOf(false),
                            outlined, hidden, true);

                    jc.forEachItem((ie) -> ie.setLabel(strings[12]));

                    jc.updateFlags(autoHeight, grouped, selectable, outlined,
                            hidden, true);
                }
        );
        parent.add(item);

        item = new MenuItem(new Messages(e[13]),
                e[11],
                () -> {
                    jc.updateFlags(Boolean.valueOf(false),
                            Boolean.valueOf(false), Boolean.valueOf(false),
                            outlined, hidden, true);

                    jc.forEachItem((ie) -> ie.setLabel(strings[25]));

                    jc.updateFlags(autoHeight, grouped, selectable, outlined,
                            hidden, true);
                }
        );
        parent.add(item);

        item = new MenuItem(
                new Messages(e[5]),
                e[11],
                () -> {
                    jc.updateFlags(Boolean.valueOf(false),
                            Boolean.valueOf(false), Boolean.valueOf(false),
                            outlined, hidden, true);

                    jc.forEachItem((ie) -> ie.setLabel(""));

                    jc.updateFlags(autoHeight, grouped, selectable, outlined,
                            hidden, true);
                }
        );
        parent.add(item);

        parent.add(new MenuSeparator());
    }

    @ShapeMarker
    private static String localize(@ShapeMarker Entity2 ie) {

        String key = ie.getKey();
        String[] e = strings;
        if (key.equals(e[6]))
            key = e[24];

        AppContext3 app = AppContext3.current();
        return app == null ? "" : (String) app.getStrings().get(key);
    }

    @MarkerTag
    public static ImageIcon getIcon(@ShapeMarker Entity2 ie) {
        return IconLoader.loadIcon("", localize(ie), 16);
    }

    /**
     * Ajoute à la {@link List} passée en paramètre les items de menu relatifs à la classe d'un objet géographique.
     * @param ie L'objet géographique pour lequel le menu est construit.
     * @param layer la liste recevant les items de menu créés.
     */
    public static void addEntityItems(Entity2 ie, List<MenuItem2> layer) {
        String entityTitle = String.format(strings[17],
                ie.getName(),
                ie.getType());
        addSubmenu(ie, layer, entityTitle, getIcon(ie));
    }

    /**
     * Ajoute à la {@link List} passée en paramètre un sous-menu contenant les items liés à l'objet donné.
     * @param jc L'objet pour lequel un sous-menu est créé.
     * @param layer la liste contenant le sous-menu.
     */
    public static void addObjectItems(Element2 jc, List<MenuItem2> layer) {
        addSubmenu(jc, layer, jc.getElementName(), null);
    }

    private static void addSubmenu(Element2 id,
                                   List<MenuItem2> layer, String s,
                                   ImageIcon icon) {
        MenuNode menu = ContextMenu.create(new Bound(s), icon);
        layer.add(menu);

        ItemGroup ch = new ItemGroup();
        ch.setEnabled(false);
        id.fill(ch, id);
        menu.setItems(sortItems(ch.getItems()));
    }

    /**
     * Réordonne les items du menu : les items épinglés sont placés à la fin,
     * après un séparateur et le pied de menu.
     * @param items Les items devant être triés
     * @return La liste des items triés
     */
    private static List<MenuItem2> sortItems(@ShapeMarker List<MenuItem2> items) {
        boolean debug = ContextMenu.isDebug();
        List<MenuItem2> pinned = new ArrayList<>();
        List<MenuItem2> result = new ArrayList<>();

        for (MenuItem2 item : items) {

            if (item.isPinned()) {
                pinned.add(item);
                if (debug)
                    result.add(item);
            } else result.add(item);
        }

        if (!items.isEmpty()) {
            result.add(new MenuSeparator());
        }
        addFooter(result);
        result.addAll(pinned);
        return result;
    }

    private static void addFooter(@ShapeMarker List<MenuItem2> items) {
        Messages name = new Messages(strings[21]);

        ToggleItem footer = ToggleItem.create(name, name,
                x -> ContextPopupMenu.toggleSeparators(),
                ContextPopupMenu::isSeparatorsEnabled)
                .setDisplayMode(DisplayMode.DEFAULT);
        ((Expandable) footer).setExpanded(true);
        items.add(footer);
    }
}
