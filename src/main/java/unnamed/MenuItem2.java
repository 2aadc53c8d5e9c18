package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface MenuItem2 {
    int PADDING = 4;
    int DEFAULT_HEIGHT = 20;

    /**
     * Vérifie si l'élément de menu est activé.
     */
    boolean isEnabled();

    /**
     * Vérifie si l'élément de menu est visible.
     */
    boolean isVisible();

    /**
     * Rend l'élément du menu visible.
     * @return L'élément de menu.
     * @see #setVisible(boolean)
     */
    default MenuItem2 enabled() {
        return setVisible(true);
    }

    /**
     * Masque l'élément du menu.
     * @return L'élément de menu.
     * @see #setVisible(boolean)
     */
    default MenuItem2 disabled() {
        return setVisible(false);
    }

    /**
     * Active l'item donné.
     * @return L'élément de menu.
     */
    MenuItem2 setEnabled(boolean enabled);


    MenuItem2 setIcon(Icon icon);

    /**
     * Obtient la hauteur en tant que composant de menu contextuel.
     * @return la hauteur en tant que composant graphique
     */
    default int getHeight() {
        return DEFAULT_HEIGHT;
    }

    /**
     * Définit la hauteur en tant que composant de menu contextuel.
     * @param h la hauteur en tant que composant graphique
     */
    default void setHeight(int h) {}

    Icon getIcon();

    /**
     * Rend l'élément du menu visible ou non selon la valeur du
     * paramètre.
     * @param visible true si le composant doit s'afficher, false s'il doit être
     * masqué.
     * @return L'élément de menu.
     */
    MenuItem2 setVisible(boolean visible);

    /**
     * Définit le label de l'élément de menu.
     * @param label le nouveau label de l'élément de menu
     * @return L'élément de menu.
     */
    MenuItem2 setLabel(Messages label);

    /**
     * Définit le label de l'élément de menu.
     * @param formattedLabel le modèle du label
     * @param args La liste des arguments à formater
     * @return L'élément de menu.
     */
    default MenuItem2 setFormattedLabel(String formattedLabel, Object... args) {
        return setLabel(new Messages(formattedLabel, args));
    }

    /**
     * Obtient le label de l'élément de menu.
     * @return Le label de l'élément de menu (jamais {@code null}).
     */
    @ShapeMarker
    String getLabel();

    default JComponent createComponent() {
        return MenuItemRenderer.create(this);
    }

    /**
     * Obtient l'action associée àu clic de souris ou à l'utilisation
     * de l'accélérateur.
     * @return l'action primaire associée à l'élément du menu (jamais
     * {@code null}).
     */
    @ShapeMarker
    Runnable getAction();

    /**
     * Obtient l'action associée au clic souris droit.
     * @return L'action secondaire associée à l'élément du menu, ou
     * {@code null} par défaut.
     */
    @MarkerTag
    default Runnable getSecondaryAction() {
        return null;
    }

    /**
     * Construit le composant affiché dans le menu.
     * @param menu Le menu l'élément étant rendu
     * @return Un nouveau composant non opaque
     */
    @ShapeMarker
    default JComponent render(ContextPopupMenu menu) {
        JComponent c = createComponent();
        c.setOpaque(false);
        return c;
    }

    /**
     * Obtient le {@link Model4} associé à l'élément du menu.
     */
    /** The element the item belongs to; none unless it is a {@link MenuEntry}. */
    default Element7 getOwner() {
        return null;
    }

    @MarkerTag
    Model4 getShortcut();

    /**
     * Définit l'accélérateur de l'élément de menu.
     * @param shortcut le nouveau {@link Model4} à associer à l'élément de menu
     * @return L'élément de menu.
     */
    MenuItem2 setShortcut(@MarkerTag Model4 shortcut);

    /**
     * Vérifie si l'élément du menu est attendu sous une forme de case à
     * cocher (valeur par défaut {@code false})
     */
    default boolean isCheckable() {
        return false;
    }

    /**
     * Vérifie si l'élément du menu est attendu en position inférieure
     * (valeur par défaut {@code false})
     */
    default boolean isPinned() {
        return false;
    }

}
