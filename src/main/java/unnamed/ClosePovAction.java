package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

import javax.swing.Icon;

public class ClosePovAction extends SimpleButtonAction implements ActionGuard {
    private static final String[] strings;

    static {
        // Decodes the packed string table
        String[] decoded = new String[4];
        int count = 0;
        String packed = "#\016!;-p\031\b\013=h8?\004\016\026n'.p\033\t\0079h<1\017\003\020\r8";
        int packedLength = packed.length();
        char chunkLength = '\u001c';
        int position = -1;
        int key = 108;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 60;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "OBmwa\006EMmjw3";
            packedLength = packed.length();
            chunkLength = '\u0005';
            position = -1;
            key = 32;
            lastPart = true;
        }
        strings = decoded;
    }

    public ClosePovAction(DocumentDockable dockable, AppContext3 eventBus) {
        super();

        this.eventBus = eventBus;

        setText(Localizer.get(strings[0]));
        this.source = new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL), new DockAction[]{this});
        Icon icon = IconLoader.loadIcon(strings[3], strings[2], 18);

        this.setIcon(icon);
    }

    @Override
    public void action(Dockable dockable) {
        super.action(dockable);

        if (!(dockable instanceof DocumentDockable)) {
            return;
        }

        final DocumentDockable d = (DocumentDockable) dockable;
        final Settings handle = new Settings();
        handle.putValue(strings[1], d.getDocument());

        if ((Boolean) eventBus.dispatch(Action2.BEFORE_CLOSE_POV_WINDOW, handle)) {
            eventBus.dispatch(Action2.CLOSE_POV_WINDOW, handle);
        }
    }

    @Override
    public DockActionSource getSource(Dockable dockable) {
        return this.source;
    }

    @Override
    public boolean react(Dockable dockable) {
        return dockable instanceof DocumentDockable;
    }

    private DockActionSource source;

    private AppContext3 eventBus;


}
