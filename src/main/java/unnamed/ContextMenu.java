package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Component;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * Un menu contextuel.
 */
public class ContextMenu {

    @ShapeMarker
    private ContextEvent2 model;

    private static final String warnFormat;
    private static boolean debug;

    static {
        warnFormat = decode("", 105);

        if (isDebug()) {
            setDebug(true);
        }
    }

    /**
     * Déchiffre une chaîne chiffrée par un masque dépendant de la position.
     */
    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask = switch (i % 7) {
                case 0 -> 114;
                case 1 -> 77;
                case 2 -> 17;
                case 3 -> 8;
                case 4 -> 121;
                case 5 -> 5;
                default -> 56;
            };
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Construit un nouvel objet {@link ContextMenu} avec l'évènement
     * passé en paramètre.
     * @param event l'évènement associé au menu
     */
    public ContextMenu(@ShapeMarker ContextEvent2 event) {
        model = Objects.requireNonNull(event);
    }

    /**
     * Construit un nouvel objet {@link ContextMenu} à partir des
     * informations données.
     * @param invoker la source de l'évènement ayant déclenché la requête
     * d'activation
     * @param itemProvider la source de données à utiliser lors
     * de l'ouverture du menu {@link #show()} ou de la collecte des
     * items {@link #executeFirst(ContextEvent2)} et
     * {@link #buildMenu()}
     * @param location la localisation à laquelle s'affiche le menu
     */
    public ContextMenu(@MarkerTag Component invoker,
                       @ShapeMarker Collection<MenuItem2> itemProvider,
                       @ShapeMarker Point location) {
        this(new ContextEvent2(invoker, Named.of(itemProvider), location));
    }

    /**
     * Affiche le menu aux coordonnées passées en paramètres et
     * renvoie l'objet {@link JPopupMenu} lié au menu.
     *
     * @param invoker le composant déclenant la demande d'affichage. Il peut être
     * {@code null}.
     * @param x l'abscisse de la localisation d'où est censé s'afficher le menu.
     * @param y l'ordonnée de la localisation d'où est censé s'afficher le menu.
     */
    public JPopupMenu show(@MarkerTag Component invoker, int x, int y) {
        model.invoker = invoker;
        return AudioDevice.show(buildMenu(), invoker, x, y);
    }

    /**
     * Affiche le menu à la localisation de l'évènement et
     * renvoie l'objet {@link JPopupMenu} lié au menu.
     */
    public JPopupMenu show() {
        return AudioDevice.show(buildMenu(), model.invoker, model.point.x, model.point.y);
    }

    /**
     * @return Le fournisseur de données du menu.
     */
    @ShapeMarker
    protected Named getProvider() {
        return model.provider;
    }

    /**
     * Définit l'invocateur.
     * @param c l'invocateur
     */
    public void setInvoker(@MarkerTag Component c) {
        model.invoker = c;
    }

    /**
     * Invoque l'action du premier élément du menu.
     */
    public void execute() {
        executeFirst(model);
    }

    /**
     * Construit les éléments donnés.
     * @param model l'évènement de contexte
     * @return Une nouvelle instance contenant les items correspondants aux
     * paramètres.
     */
    private ItemGroup buildItems(@ShapeMarker ContextEvent2 model) {
        final ItemGroup items = new ItemGroup();
        items.setEnabled(false);

        Collection<MenuItem2> bits = getProvider().collect(model);
        if(Checks.isEmpty(bits))
            return items;

        for(MenuItem2 item: bits) {
            if(item != null)
                items.addItem(item);
        }

        return items;
    }

    public ItemGroup buildMenu() {
        return buildItems(model);
    }

    /**
     * Invoque l'action du premier élément déterminé par l'évènement donné
     * @param e l'évènement déclenchant l'action
     */
    public void executeFirst(@ShapeMarker ContextEvent2 e) {
        boolean notDebug = isNotDebug();
        Collection<MenuItem2> items = getProvider().collect(e);
        if(Checks.isEmpty(items))
            return;

        // Une seule action par défaut par menu
        MenuItem2 theItem = null;
        for(MenuItem2 item: items) {

            // Utilisation de la première action trouvée
            if (item.isEnabled() && item.isVisible()) {
                if(theItem == null) {
                    theItem = item;

                    if(notDebug)
                        continue;
                }

                if(FeatureFlags.isWarningEnabled()) {
                    String msg = MessageFormat.format(warnFormat, getProvider());
                    Log.LOGGER.warn(msg);
                }
            }
        }


        Optional.ofNullable(theItem)
                .map(MenuItem2::getAction)
                .orElse(Checks.EMPTY_ACTION)
                .run();
    }

    /**
     * Crée un menu avec les propriétés données.
     * @param label le label du menu
     * @param icon l'icône du menu
     * @param items les items du menu
     * @return Le menu contextuel construit
     */
    public static MenuNode create(Messages label, Icon icon, MenuItem2... items) {
        return new MenuNode(label, icon).withItems(items);
    }

    /**
     * Crée un menu avec les propriétés données.
     * @param label le label du menu
     * @param iconPath le chemin d'accès au fichier contenant l'icône à appliquer au menu
     * @param items les items du menu
     * @return Le menu contextuel construit
     */
    public static MenuNode create(Messages label, String iconPath, MenuItem2... items) {
        return new MenuNode(label, iconPath).withItems(items);
    }

    /**
     * @return Le nouveau séparateur de menu
     */
    public static MenuSeparator createSeparator() {
        return new MenuSeparator();
    }

    public static void setDebug(boolean debug) {
        ContextMenu.debug = debug;
    }

    /**
     * @return L'état de la propriété de débogage des menus contextuels
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * @return L'inverse de l'état de la propriété de débogage des menus
     * contextuels
     */
    public static boolean isNotDebug() {
        return !isDebug();
    }
}
