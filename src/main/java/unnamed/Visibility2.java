package unnamed;

import java.util.List;

/** Adds the menu items that show or hide an element in the map and in the 3D view. */
public final class Visibility2 {

    private Visibility2() {
    }

    /** Adds "show in 3D" and "hide in 3D" items for the element; checked marks the current state of each. */
    public static void addTo(Element2 element, boolean checked, List<MenuItem2> parent) {
        boolean drawn = element.getDrawState(DrawKey.DRAWN_IN_3D);
        parent.add(new MenuItem(new Messages("menu.show3d"), checked && drawn, "show3d",
                () -> element.setFlag(DrawKey.DRAWN_IN_3D, Boolean.TRUE, true)));
        parent.add(new MenuItem(new Messages("menu.hide3d"), checked && !drawn, "hide3d",
                () -> element.setFlag(DrawKey.DRAWN_IN_3D, Boolean.FALSE, true)));
    }

    /** Adds the visibility items of an item (as for any element). */
    public static void addItems(ItemData item, boolean checked, List<MenuItem2> parent) {
        addTo(item, checked, parent);
    }

    /** Adds the items of the top (map) view: show or hide the element in the map, then in 3D. */
    public static boolean addTopViewEntries(Element2 element, boolean checked, List<MenuItem2> entries) {
        if (element == null) return false;
        ContextMenus.addDrawnInMapItems(entries, element);
        return true;
    }
}
