/*
 * Popup menu whose entries are rendered from an ItemGroup model and whose position follows the
 * pointer. setModel clears the menu and runs rebuildItems, which adds each item's rendered
 * component and inserts separators where the shortcut object changes; when group separators are
 * on, it gathers pinned items through flushGroup. Every show goes through showAtPosition, which
 * offsets the menu from the click point, records that point for isOutside, and moves the menu to
 * the other side of the click when it would pass the invoker's edge. A static map shared by all
 * menus keeps at most one menu per PopupSize, and setVisible shows the registered menu with the
 * highest size.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A context-sensitive popup menu that builds its layout from a model.
 */
public class ContextPopupMenu extends JPopupMenu {
    private static final int REPAINT_DELAY = 100000000;
    /**
     * Gap in pixels between the click point and the menu when the model is enabled; isOutside also
     * pads the menu bounds by these amounts.
     */
    static private final int OFFSET_X = 20;
    static private final int OFFSET_Y = 20;

    protected final int MAX_TEXT_LENGTH = 1000;

    /**
     * Plain 10-point font whose family name comes from the static strings table; setModel applies
     * it after each rebuild.
     */
    final Font font = new Font(strings[1], 0, 10);
    protected int maxSize = 4000;

    @MarkerTag
    private ItemGroup model;
    protected final PopupSize popupSize;
    /**
     * Screen position of the click the menu was last shown for, written by showAtPosition and read
     * by isOutside.
     */
    private int anchorX;
    private int anchorY;

    /**
     * Shared by every menu, with one registered menu per PopupSize; it is created in the static
     * block at the end.
     */
    static EnumMap<PopupSize, ContextPopupMenu> instances;

    public @MarkerTag ItemGroup getModel() {
        return model;
    }
    /**
     * Only drops the reference: components already added stay, later showAtPosition calls return
     * at once, and a following setModel(null) does nothing because it equals the current null.
     */
    public void clearModel() {
        model = null;
    }

    /**
     * setModel runs before popupSize is assigned. If ch is null it returns at once, so neither the
     * font nor the heavyweight-popup setting is applied.
     */
    public ContextPopupMenu(@ShapeMarker ItemGroup ch, PopupSize h) {
        setModel(ch);
        popupSize = h;
        setBorderPainted(false);
    }

    public ContextPopupMenu(ItemGroup ch) {
        this(ch, PopupSize.MEDIUM);
    }


    protected void showMenu() {
        super.setVisible(true);
    }

    /**
     * Showing registers this menu under its size and replaces any other menu of that size. Hiding,
     * or ComponentUtil.isActive() returning false, removes the entry only if it still maps to this
     * menu, and only then hides it. Afterwards the registered menu with the last-declared
     * PopupSize is shown, because enum keys sort by declaration order; that menu need not be this
     * one.
     */
    @Override
    public void setVisible(boolean visible) {
        boolean flag = ComponentUtil.isActive();

        if (visible) {
            // Add to enabled popup menus
            instances.put(popupSize, this);
        }

        if (!visible || !flag) {
            // Remove from enabled popup menus
            if (instances.remove(popupSize, this)) {
                super.setVisible(false);
            }
        }

        // Show the registered popup menu of the largest size
        instances.keySet()
                .stream()
                .sorted(Comparator.reverseOrder())
                .findFirst()
                .map(instances::get)
                .ifPresent(ContextPopupMenu::showMenu);
    }

    /**
     * Passing the current reference again returns early, so nothing is rebuilt. Otherwise all
     * components are removed before rebuilding, and the JPopupMenu-wide lightweight default is
     * turned off.
     */
    public final void setModel(@ShapeMarker ItemGroup newModel) {
        if(newModel == model) {
            return;
        }
        model = newModel;
        removeAll();
        setDefaultLightWeightPopupEnabled(false);
        rebuildItems();
        setFont(font);
        updateUI();
    }

    /**
     * Walks the model's items in order. A separator goes before a non-pinned item whose shortcut
     * object is a different reference from the previous item's. Pinned items are never added
     * directly: with group separators on, flushGroup buffers them and emits them as a block, and
     * with separators off they do not appear at all.
     */
    private final void rebuildItems() {
        boolean flag = ComponentUtil.isActive();
        if(model==null) {
            return;
        }

        List<MenuItem2> displayed = model.getItems();

        List<MenuItem2> previous = new ArrayList<>();

        Object currentShortcut = null;
        for(MenuItem2 item : displayed) {
            // Checkable items of an enabled model are skipped while ComponentUtil.isActive() is
            // true; a skipped item also leaves currentShortcut unchanged.
            if(item.isCheckable() && model.isEnabled()) {
                if (flag) {
                    continue;
                }
            }

            if(separatorsEnabled) {
                flushGroup(previous, item);
            }

            if(!item.isPinned()) {
                if(currentShortcut!=null && currentShortcut!=item.getShortcut()) {
                    addSeparator();
                }
    
                JComponent comp = item.render(this);
    
                add(comp);
            }

            // Updated for pinned items too, so a pinned item can still cause a separator before
            // the next non-pinned one.
            currentShortcut = item.getShortcut();
        }

        if(separatorsEnabled) {
            // Passing null forces any pinned items still buffered out at the end.
            flushGroup(previous, null);
        }
    }

    /**
     * Example: pinned A and B share shortcut s, then C has shortcut t. A and B are buffered. At C
     * a separator, A and B are added, and C then follows after its own shortcut separator, because
     * currentShortcut still holds s.
     */
    private void flushGroup(@ShapeMarker List<MenuItem2> previous, @MarkerTag MenuItem2 item) {
        boolean flag = ComponentUtil.isActive();
        if(item!=null || !previous.isEmpty()) {
            if(!previous.isEmpty() && (item==null || item.getShortcut()!=previous.get(0).getShortcut())) {
                addSeparator();

                for(MenuItem2 prevItem : previous) {
                    add(prevItem.render(this));
                }

                previous.clear();
            }

            if(item!=null && item.isPinned()) {
                previous.add(item);
            }
        }
    }

    /**
    * Toggle the use of group separators.
    */
    static public boolean toggleSeparators() {
        // The flag is static and is read only by rebuildItems, so a menu picks up the change at
        // its next setModel call with a different model.
        separatorsEnabled = !separatorsEnabled;

        return isSeparatorsEnabled();
    }

    /**
    * Returns the currently active setting for using group separators.
    */
    static public boolean isSeparatorsEnabled() {
        return separatorsEnabled;
    }

    @Override
    public void show(Component invoker, int x, int y) {
        // Routing through showAtPosition means a plain show(invoker, x, y) is also offset and
        // moved to fit.
        showAtPosition(invoker, x, y, true);
    }

    public void showAtMouse(Component invoker) {
        // The pointer location is in screen coordinates. It is converted to the invoker's space
        // because showAtPosition adds the invoker's screen origin back.
        Point p = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(p, invoker);
        // The show itself is deferred to the event dispatch thread.
        SwingUtilities.invokeLater(() -> showAtPosition(invoker, p.x, p.y, true));
    }

    public void showAtMouseWithDelay(Component invoker) {
        // The follow task checks isVisible on every run, so if it runs while the menu is hidden it
        // ends without rescheduling.
        Scheduler.schedule(mouseFollowTask(invoker),
                100000000L, 1000L);
        Point p = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(p, invoker);
        showAtPosition(invoker, p.x, p.y, true);
    }

    private Runnable mouseFollowTask(Component invoker) {
        // Each run moves the visible menu to the pointer without calling show again, then
        // schedules a fresh task. Once the menu is hidden the chain ends. getMousePosition is null
        // when the pointer is outside the invoker, and then only the move is skipped.
        return () -> {
            if(isVisible()) {
                Point p = invoker.getMousePosition();
                if(p!=null) {
                    SwingUtilities.invokeLater(() -> showAtPosition(invoker, p.x, p.y, false));
                }
                Scheduler.schedule(mouseFollowTask(invoker),
                		100000000L, 1000L);
            }
        };
    }

    private void showAtPosition(Component invoker, int x, int y, boolean callShow) {
        boolean flag = ComponentUtil.isActive();
        // Without a model nothing is shown. The anchor is the click point in screen coordinates,
        // and the menu's current size decides whether the menu fits below and to the right of the
        // click within the invoker.
        if(model==null) {
            return;
        }

        final int offsetY, offsetX;
        // A disabled model places the menu right at the click point.
        if(model.isEnabled()) {
            offsetX = OFFSET_X;
            offsetY = OFFSET_Y;
        } else {
            offsetX = 0;
            offsetY = 0;
        }

        if(invoker==null) {
            // Without an invoker, the application's root component is used.
            invoker = AppContext3.resolve(AppContext3::getRootComponent, null);
        }

        // Absolute position of invoking component
        Point pos = invoker.getLocationOnScreen();
        Dimension invokerSize = invoker.getSize();

        // Absolute position of mouse click
        anchorX = x + pos.x;
        anchorY = y + pos.y;

        // Size of menu
        Dimension screenSize = getSize();
        int menuWidth = screenSize.width;
        int menuHeight = screenSize.height;

        // Example with offset 20, menu width 150 and invoker width 400: a click at x=100 gives
        // 100+20+150=270<400, so x becomes 120 while ComponentUtil.isActive() is true and -50
        // otherwise. A click at x=300 fails the test, and x becomes 300-170=130, which puts the
        // menu left of the click.
        if(x+offsetX+menuWidth < invokerSize.width) {
            x += offsetX;
            if (!flag) {
                x -= menuWidth + offsetX;
            }
        } else {
            x -= menuWidth + offsetX;
        }

        // Same rule vertically, using the menu height and the invoker height.
        if(y+offsetY+menuHeight < invokerSize.height) {
            y += offsetY;
            if (!flag) {
                y -= menuHeight + offsetY;
            }
        } else {
            y -= menuHeight + offsetY;
        }

        // When ComponentUtil.isActive() is false, setLocation also runs after show with the same
        // values; without callShow only setLocation runs.
        if(callShow) {
            super.show(invoker, x, y);
            if (flag) {
                return;
            }
        }
        setLocation(x, y);
    }

    /** Center along x and y */
    @SuppressWarnings("unused")
    private Point centerText(Graphics g, String text, Rectangle rect) {
        FontMetrics fm = g.getFontMetrics();
        double x = rect.getWidth();
        double y = rect.getHeight();

        char[] textChars = text.toCharArray();

        int textLength = fm.charsWidth(textChars, 0, text.length());
        int textHeight = fm.charsWidth(textChars, 0, text.length());

        if(textLength>=(int)rect.getWidth()) {
            text = text.substring(0, MAX_TEXT_LENGTH) + strings[0];
            char[] textChars2 = text.toCharArray();
            textLength = fm.charsWidth(textChars2, 0, text.length());
        }

        return new Point((int)((x-textLength)/2), (int)((y-textHeight)/2));
    }

    public boolean isOutside(float x, float y) {
        // A hidden menu counts as outside. Otherwise the menu's screen bounds are stretched to
        // include the anchor and padded by the offsets. Example: a menu at (300,200) sized 100x50
        // with anchor (280,180) spans (280,180) to (400,250), and after growing it spans (260,160)
        // to (420,270).
        if(!isVisible() || !isShowing()) {
            return true;
        }

        Rectangle rect = this.getBounds();
        Point curPos = this.getLocationOnScreen();
        rect.setLocation(curPos.x, curPos.y);
        rect.add(anchorX, anchorY);   // Extend to contain the point where the menu was shown
        rect.grow(OFFSET_X, OFFSET_Y); // Use a bit of padding

        return !rect.contains(x, y);
    }

    public JComponent createItem(@MarkerTag String name, @MarkerTag Icon icon, @MarkerTag Runnable action) {
        return new MenuItem3(this, name, icon, action);
    }

    /**
     * Off by default and shared by all menus.
     */
    private static boolean separatorsEnabled = false;
    private static final String[] strings = new String[]{
        "\ue1d8\uf2d8\u9195\uc097\uac89\u2fc7\u2bd6\u0403" //
        ,"\u603f\u9748\u693f\ue8d6\u43ed\u1155\u4996\u2690" //
    };

    static {

        instances = new EnumMap<>(PopupSize.class);
    }
}
