package unnamed;

import annotations2.ShapeMarker;

import java.util.List;
import java.util.Objects;

import javax.swing.ImageIcon;

/**
 * Cette classes regroupe les fonctions de base utiles à la création
 * des éléments personnalisés de menu contextuels
 *
 */
public class MenuItemFactory {
    @ShapeMarker
    private AppContext3 target;

    @ShapeMarker
    protected AppContext3 getTarget() {
        return target;
    }

    public MenuItemFactory(@ShapeMarker AppContext3 ca) {
        target = Objects.requireNonNull(ca);

    }

    @Deprecated
    public static MenuItem createItem(String label, String iconPath,
                                      boolean isEnabled, boolean hasRadioBox,
                                      Runnable action) {
        ImageIcon icon = null;
        if (iconPath != null && !iconPath.equals(""))
            icon = IconLoader.loadIcon("", iconPath, 16);

        return createItem(label, icon, isEnabled, hasRadioBox, action);
    }

    /**
     * Crée un objet {@link MenuItem} avec les informations de label textuel et de chemin d'accès à l'icône passés en paramètres.
     * @param label le label à affecter à l'élément
     * @param iconPath le chemin d'accès à l'icône de l'élément
     * @param isEnabled si {@code true} l'élément est visible
     * @param hasRadioBox si {@code true} le label sera accompagné d'une case à cocher
     * @param action l'action associée à l'élément
     * @return Un nouvel objet {@link MenuItem} avec les attributs donnés.
     */
    public static MenuItem createItem(Messages label, String iconPath,
                                      boolean isEnabled, boolean hasRadioBox,
                                      Runnable action) {

        ImageIcon icon = null;
        if (iconPath != null && !iconPath.equals(""))
            icon = IconLoader.loadIcon("", iconPath, 16);

        return createItem(label, icon, isEnabled, hasRadioBox, action);
    }

    @Deprecated
    public static MenuItem createItem(String label, ImageIcon icon,
                                      boolean isEnabled,
                                      boolean hasRadioBox, Runnable action) {
        MenuItem item = new MenuItem(label, hasRadioBox, icon, action);
        item.setVisible(isEnabled);
        return item;
    }

    /**
     * Crée un objet {@link MenuItem} avec les informations de label
     * textuel et d'icône passés en paramètres.
     * @param label le label à affecter à l'élément
     * @param icon l'icône de l'élément
     * @param isEnabled si {@code true} l'élément est visible
     * @param hasRadioBox si {@code true} le label sera accompagné d'une
     * case à cocher
     * @param action l'action associée à l'élément
     * @return Un nouvel objet {@link MenuItem} avec les attributs
     * donnés.
     */
    public static MenuItem createItem(Messages label,
                                      ImageIcon icon,
                                      boolean isEnabled,
                                      boolean hasRadioBox,
                                      Runnable action) {
        MenuItem item = new MenuItem(label, hasRadioBox, icon, action);
        item.setVisible(isEnabled);
        return item;
    }

    /**
     * Ajoute un séparateur à la structure en paramètre.
     * @param items La liste dans laquelle ajouter le séparateur
     * @return La structure passée en paramètres préalablement modifiée
     */
    public static List<MenuItem2> addSeparator(List<MenuItem2> items) {
        items.add(new MenuSeparator());
        return items;
    }
}
