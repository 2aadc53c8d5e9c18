package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Dimension;
import java.awt.event.ActionListener;

public abstract class WidgetFactory {
    private static String[] cachedNames;

    static {
        if (WidgetFactory.getCachedNames() != null) {
            WidgetFactory.setCachedNames(new String[4]);
        }
    }

    public abstract ActionListener createListener(ItemPanel panel);

    public abstract void refresh();

    public abstract ItemPanel createItem(Job job, Object... args);

    public abstract ItemPanel wrap(ItemPanel panel);

    public abstract ItemPanel create(Object... args);

    public abstract ItemPanel createWith(@ShapeMarker Object... args);

    public abstract ItemPanel createChild(ItemPanel panel, Object... args);

    public abstract ItemPanel attach(ItemPanel parent, ItemPanel child);

    public abstract void add(ItemPanel panel);

    public abstract void remove(ItemPanel panel);

    public abstract Dimension getPreferredSize();

    public abstract void setVisible(ItemPanel panel, boolean visible);

    @ShapeMarker
    public static ExportResult createEntry(@MarkerTag String key,
                                        @MarkerTag String value, @MarkerTag Float percent) {
        String[] names = WidgetFactory.getCachedNames();
        AppContext3 app = AppContext3.getInstance();

        String k = key == null ? "" : key;
        String v = value == null ? "" : value;

        // Without an application context, fall back to a standalone tracker
        if (app == null) {
            final ProgressTracker2 p2 = new ProgressTracker2(false, v, k);

            if (percent != null) {
                p2.setProgress(percent);
            }

            return p2;
        } else {

            WidgetFactory widgetFactory = app.getWidgetFactory();

            ItemPanel p5 = null;

            if (percent == null) {
                p5 = widgetFactory.createWith( k);

                if (names != null) {
                    FlagStore.setFlags(new int[3]);
                    p5 = widgetFactory.createWith(k, (Object)percent);
                }
            } else {

                p5 = widgetFactory.createWith(k, (Object)percent);

            }

            p5.setTitle(v);
            p5.show();

            return p5;
        }

    }

    public abstract ItemPanel bind(@ShapeMarker Event2 event2, @ShapeMarker DocumentEntry documentEntry);

    // The entries under the names the notification tray gives them (it implements both sets).
    public abstract ItemPanel addFromFactory(Job job, Object... args);

    public abstract ItemPanel createFromArgs(Object... args);

    public abstract ItemPanel bind(Event2 event, Request request);

    public abstract ItemPanel addFromArgs(Object... args);

    public abstract ItemPanel replaceItem(ItemPanel item, Object... args);

    public abstract ItemPanel createButton(@MarkerTag String menu_close_tabs,
                                           @MarkerTag String menu_toolbar,
                                           @ShapeMarker String jpg,
                                           @ShapeMarker ActionListener menuManager);

    /** The entry with the text, the title and a button that runs the listener (see {@link #createButton(String, String, String, ActionListener)}). */
    public ItemPanel createEntry(String text, String title, String buttonText, ActionListener listener) { return createButton(text, title, buttonText, listener); }

    /** Puts the entry in the factory's view. */
    public void createButton(ItemPanel panel) { add(panel); }

    public static void setCachedNames(String[] cachedNames) {
        WidgetFactory.cachedNames = cachedNames;
    }

    public static String[] getCachedNames() {
        return cachedNames;
    }

    /** Adds an entry with the title at the percent, and returns it. */
    public ItemPanel addEntry(String title, int percent) {
        ItemPanel panel = createWith(title, (Object) Float.valueOf(percent));
        add(panel);
        return panel;
    }

    /** Shows the text and the percent in the entry. */
    public void updateEntry(ItemPanel panel, String text, int percent) {
        if (panel == null) return;
        panel.setText(text);
        panel.setState(percent);
    }

    public void removeEntry(ItemPanel panel) {
        if (panel != null) remove(panel);
    }

    /** Shows a notification with the text, whose action runs the listener. */
    public ItemPanel showNotification(String text, ActionListener action) {
        ItemPanel panel = createWith(text, action);
        add(panel);
        panel.show();
        return panel;
    }

    /** Shows the closing message of a job; its action runs the listener. */
    public ItemPanel finish(String text, ActionListener action) {
        return showNotification(text, action);
    }

    /** Shows the closing message of a job. */
    public void finish(String text) {
        showStatus(text);
    }

    /** Shows the text as an entry of its own. */
    public void showStatus(String text) {
        add(createWith(text));
    }

    /** A progress sink for the job on the given file, starting at the given percent. */
    public ItemSink createSink(String filePath, Float percent) {
        ProgressTracker2 sink = new ProgressTracker2(false, filePath);
        if (percent != null) sink.setProgress(percent);
        return sink;
    }

    /** Shows a notification made of the arguments (its text first). */
    public ItemPanel inform(Object[] args) {
        ItemPanel panel = createWith(args);
        panel.show();
        return panel;
    }

    public void removeItem(ActionButton item, boolean refresh) {
        remove(item);
        if (refresh) refresh();
    }

    /** Puts the panel in the place of the old one. */
    public void replace(ItemPanel old, ItemPanel panel) {
        remove(old);
        add(panel);
    }

    public void show(ItemPanel panel) {
        setVisible(panel, true);
    }

    /** Shows the added panel to the user. */
    public void publish(ItemPanel panel) {
        updatePanel(panel, true);
    }

    public void updatePanel(ItemPanel panel, boolean visible) {
        setVisible(panel, visible);
        refresh();
    }

    /** Lays the items out again after the panel changed its size. */
    public void refresh(ItemPanel panel) {
        setVisible(panel, true);
        refresh();
    }
}
