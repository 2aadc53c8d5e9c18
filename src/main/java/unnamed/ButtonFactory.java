package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * Builds buttons from a loose specification: captions and tooltips ({@link Messages}), icon names (strings or
 * lists of them, normal / rollover / pressed / selected), an icon size (integer), a state ({@link Availability}),
 * a flag (boolean: show the caption), a button class, a button group and an action or action listener.
 */
public class ButtonFactory {

    private Messages caption;
    private Messages tooltip;
    private final List<String> icons = new ArrayList<>();
    /** The folder of the icons named without one (a name ending in a slash). */
    private String folder = "";
    private final List<Icon> iconImages = new ArrayList<>();
    private int size = 16;
    private Availability state = Availability.ENABLED;
    private boolean showText;
    private Class<?> type = JButton.class;
    private ButtonGroup group;
    private Action action;
    private ActionListener listener;

    public ButtonFactory(Object... spec) {
        for (Object o : spec) {
            if (o == null) continue;
            if (o instanceof Messages m) {
                if (caption == null) caption = m;
                else tooltip = m;
            } else if (o instanceof String s) {
                if (s.endsWith("/")) folder = s;
                else if (!s.isEmpty()) icons.add(s);
            } else if (o instanceof List<?> list) {
                for (Object e : list) {
                    if (e instanceof Icon i) iconImages.add(i);
                    else if (e != null) icons.add(e.toString());
                }
            } else if (o instanceof Icon i) {
                iconImages.add(i);
            } else if (o instanceof Integer n) {
                size = n;
            } else if (o instanceof Availability a) {
                state = a;
            } else if (o instanceof Boolean b) {
                showText = b;
            } else if (o instanceof Class<?> c) {
                type = c;
            } else if (o instanceof ButtonGroup g) {
                group = g;
            } else if (o instanceof Action a) {
                action = a;
            } else if (o instanceof ActionListener l) {
                listener = l;
            }
        }
    }

    private ButtonFactory as(Class<?> buttonType) {
        this.type = buttonType;
        return this;
    }

    public Action getAction() {
        if (action == null) {
            action = createAction(() -> { });
        }
        return action;
    }

    private Icon icon(int index) {
        if (index < iconImages.size()) return iconImages.get(index);
        if (index < icons.size()) return IconLoader.loadIcon(icons.get(index).contains("/") ? icons.get(index) : folder + icons.get(index), size);
        return null;
    }

    private void configure(AbstractButton button) {
        if (action != null) button.setAction(action);
        if (listener != null) button.addActionListener(listener);
        if (caption != null && (showText || icon(0) == null)) button.setText(caption.toString());
        else button.setText("");
        if (tooltip != null) button.setToolTipText(tooltip.toString());
        else if (caption != null) button.setToolTipText(caption.toString());
        Icon normal = icon(0);
        if (normal != null) {
            button.setIcon(normal);
            Icon rollover = icon(1);
            if (rollover != null) button.setRolloverIcon(rollover);
            Icon pressed = icon(2);
            if (pressed != null) button.setPressedIcon(pressed);
            Icon selected = icon(3);
            if (selected != null) button.setSelectedIcon(selected);
        }
        button.setEnabled(state == Availability.ENABLED);
        button.setVisible(state != Availability.HIDDEN);
        if (group != null) group.add(button);
    }

    public AbstractButton createButton() {
        AbstractButton button;
        if (JRadioButton.class.isAssignableFrom(type)) button = new JRadioButton();
        else if (JToggleButton.class.isAssignableFrom(type)) button = new JToggleButton();
        else button = new JButton();
        configure(button);
        return button;
    }

    /** The context menu item of the button: its caption and icon, running the action when chosen. */
    public MenuItem2 createMenuItem(Action menuAction) {
        Icon normal = icon(0);
        MenuItem item = MenuItemFactory.createItem(caption == null ? "" : caption.toString(), normal instanceof ImageIcon i ? i : null,
                state != Availability.HIDDEN, JRadioButton.class.isAssignableFrom(type),
                () -> menuAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null)));
        item.setEnabled(state == Availability.ENABLED);
        return item;
    }

    public static Action createAction(Runnable runnable) {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                runnable.run();
            }
        };
    }

    public static JButton create(Object... spec) {
        return createButton(spec);
    }

    public static JButton createButton(Object... spec) {
        return (JButton) new ButtonFactory(spec).as(JButton.class).createButton();
    }

    public static JToggleButton createToggleButton(Object... spec) {
        return (JToggleButton) new ButtonFactory(spec).as(JToggleButton.class).createButton();
    }

    public static JRadioButton createRadioButton(Object... spec) {
        return (JRadioButton) new ButtonFactory(spec).as(JRadioButton.class).createButton();
    }

    public static JRadioButton createActionRadioButton(Object... spec) {
        return createRadioButton(spec);
    }

    public static List<String> listOf(String... names) {
        return new ArrayList<>(Arrays.asList(names));
    }

    public static List<String> toList(String... names) { return listOf(names); }

    public static List<String> asList(String... names) { return listOf(names); }

    public static List<String> iconSet(String... names) { return listOf(names); }

    public static List<String> listIcons(String... names) { return listOf(names); }

    public static List<String> createLabels(String... names) { return listOf(names); }

    public static List<ImageIcon> loadIcons(String... names) {
        List<ImageIcon> result = new ArrayList<>();
        for (String n : names) {
            ImageIcon icon = IconLoader.loadIcon(n, 16);
            if (icon != null) result.add(icon);
        }
        return result;
    }

    public static ImageIcon createIcon(String[] names) {
        return names.length == 0 ? null : IconLoader.loadIcon(names[0], 16);
    }

    public static String iconName(String[] names) {
        return names.length == 0 ? "" : names[0];
    }

    public static String toggleIconName(String off, String on) {
        return off;
    }
}
