/*
 * Builds a dockable panel that shows the context's EventRouter inside a scroll pane, with a
 * FilterBar whose changes reach that router. Left-placed "new" and "refresh" button actions sit on
 * the panel's action source. Showing and hiding the panel toggles the router's visibility, and
 * getComponent hands out the router itself. Labels, icon names, layout constraints and the storage
 * path all come from the string table, which is decoded at class load.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.util.Path;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.nio.file.Paths;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ViewPanel2 extends Dockable2 {
    @MarkerTag private final EventRouter content;
    private static final String[] STRINGS;

    // string table, decoded when the class is loaded
    static {
        // Uses the same length-prefixed two-block layout as the loader in TextureLoadTask, but
        // with its own keys and lengths.
        final String[] decoded = new String[11];
        int count = 0;
        String data = "\by.\b\0305~1<6NN(s#<4G\n9wf\0046p,[\006/\u007f6F\035s\005\bs+\\\006\0074y?Z\013/s\007\024y?Z\013/s\t0u<_\035rc+p\006\005y7\\\013.";
        int dataLength = data.length();
        char partLength = '\u0016';
        int offset = -1;
        int key = 38;
        boolean lastBlock = false;
        while (true) {
            offset++;
            decoded[count++] = decode(data.substring(offset, offset + partLength), key);
            offset += partLength;
            if (offset < dataLength) {
                partLength = data.charAt(offset);
            } else if (lastBlock) {
                break;
            } else {
                data = "@%l\017M,$pl}\020[,;d#c\035]x\006\u007f/f\026M#\bX)~XHe.a";
                dataLength = data.length();
                partLength = '\u0014';
                offset = -1;
                key = 118;
                lastBlock = true;
            }
        }
        STRINGS = decoded;
    }

    /**
     * Same scheme as TextureLoadTask.decode, with a different cycle of seven masks. The part must
     * be non-empty, because index 0 is written before the loop condition is checked.
     */
    private static String decode(final String part, final int key) {
        final char[] chars = part.toCharArray();
        int index = 0;
        do {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 14;
                    break;
                case 4:
                    mask = 72;
                    break;
                case 5:
                    mask = 122;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public @MarkerTag EventRouter getContent() {
        return content;
    }

    @Override
    protected final DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource(
                new LocationHint(LocationHint.DOCKABLE, LocationHint.LEFT));
    }

    public ViewPanel2(final @ShapeMarker AppContext5 context,  final @ShapeMarker Path path) {
        super(context, path);
        // content is null when there is no context. In that case buildLayout adds nothing, but
        // onShow, onHide, the refresh action and getComponent still dereference or return it.
        this.content = getContext() != null ? getContext().getEventRouter() : null;
        // The same source object is first offered to the dockable and then filled by the two add
        // methods, so the buttons appear on the source that was offered.
        final DefaultDockActionSource da = createActionSource();
        this.setActionOffers(da);
        initDockable();
        this.setLayout(new BorderLayout());
        buildLayout();
        addNewAction(da);
        addRefreshAction(da);
    }

    private void buildLayout() {
        if(this.getContext() != null && this.content != null) {

            // The bar and the router are linked both ways: the router listens to the bar's changes
            // and also keeps a reference to the bar.
            final FilterBar ol = new FilterBar(this.getContext(), this.getContext().getModel() , EventRouter.DEFAULT_FILTER);
            ol.addChangeListener(content);
            content.setFilterBar(ol);
            final JPanel filterAndDisplay = new JPanel(new BorderLayout());
            filterAndDisplay.add(ol, STRINGS[3]);
            final JScrollPane sc = new JScrollPane(this.content);
            content.setHorizontalScrollEnabled(true);
            filterAndDisplay.add(sc, STRINGS[7]);

            this.add(filterAndDisplay);
            this.setTitleText(Localizer.translate(STRINGS[8]));
        }
    }

    public void addNewAction(final DefaultDockActionSource source) {
        final SimpleButtonAction newItem = new SimpleButtonAction();
        newItem.setText(Localizer.translate(STRINGS[10]));
        newItem.setIcon(IconLoader.loadIcon(STRINGS[9], STRINGS[1], 18));
        newItem.addActionListener(event->{
                final Counter3 counter = App.getInstance().getCounter();
                // The label is a translated prefix followed by the counter's count plus one; for
                // example, a count of 2 gives a suffix of 3. The count itself is not changed here.
                final String label = Localizer.translate(STRINGS[0]) + (counter.getCount() + 1);
                final DocumentInfo ji = App.getDocument(true);
                ji.getViews().open(label, 0 , ji != null ? ji.getId() : 0L, null);
        });
        source.add(newItem);
    }

    public void addRefreshAction(final DefaultDockActionSource source) {
        final SimpleButtonAction refresh = new SimpleButtonAction();
        refresh.setText(Localizer.translate(STRINGS[5]));
        refresh.setIcon(IconLoader.loadIcon(STRINGS[2], STRINGS[4], 18));
        refresh.addActionListener(event->{
            this.getContent().reload();
        });
        source.add(refresh);
    }

    @Override
    public void onShow() {
        super.onShow();
        this.content.setVisible(true);
    }

    @Override
    public void onHide() {
        super.onHide();
        this.content.setVisible(false);
    }

    @Override
    protected java.nio.file.Path getStoragePath() {
        // Both path segments come from the string table, so the location is fixed for every
        // instance.
        return Paths.get(STRINGS[9], STRINGS[6]);
    }

    @Override
    public Component getComponent() {
        // Returns the router rather than this panel, so callers docking the component get the
        // event view directly.
        return this.getContent();
    }
}
