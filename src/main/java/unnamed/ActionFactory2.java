package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import java.awt.event.ActionListener;

/** Makes the buttons of a dockable's title bar. */
public final class ActionFactory2 {
    private ActionFactory2() {
    }

    /** Adds a button with the translated text, the named icon of the given size and the listener; returns it. */
    public static SimpleButtonAction createAction(DefaultDockActionSource actions, String textKey, String iconName, int iconSize,
            ActionListener listener) {
        SimpleButtonAction action = new SimpleButtonAction();
        action.setText(Localizer.text(textKey));
        action.setIcon(IconLoader.loadIcon("", iconName, iconSize));
        action.addActionListener(listener);
        actions.add(action);
        return action;
    }

    public static SimpleButtonAction addButton(DefaultDockActionSource actions, String textKey, String iconName, int iconSize,
            ActionListener listener) {
        return createAction(actions, textKey, iconName, iconSize, listener);
    }
}
