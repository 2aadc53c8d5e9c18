/*
 * Keeps one shared tray of notification item panels behind a toolbar button. Items are built by
 * the first matching ItemFactory in createFromArgs, registered by wrap into an id-keyed map and an
 * insertion-ordered id list, and shown either in a DetailPanel filtered on searchText or in a
 * hover popup above the button. A shared blinking flag drives updateIcon, which starts a
 * self-rescheduling blink task on Scheduler; pending progress dialogs also keep it set. The static
 * block must fill the decoded string table before the icons and titles read entries from it by
 * index.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class NotificationTray extends WidgetFactory
{
    private static final int iconGap = 3;
    private static final int iconSize = 6;

    private static final String dirPromptTitle, fileCheckTitle, errorDialogTitle, retryTitle;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built tray to
     * another thread.
     */
    private static volatile NotificationTray instance;

    private static final String iconBasePath;
    /**
     * The active icon is shown while blinking and the idle icon otherwise; blink alternates
     * between the two.
     */
    private static final ImageIcon activeIcon, idleIcon;

    /**
     * Caps the button at 40 pixels wide and leaves its height unbounded; set in the static block.
     */
    public static final Dimension buttonMaximumSize;

    public static final Dimension trayMaximumSize;

    public static final int defaultRowHeight = 35;

    private static final Color highlightColor;

    /**
     * Passed to Scheduler.schedule cast to long: 500,000,000 and 200,000,000, which is half a
     * second and a fifth of a second if read as nanoseconds.
     */
    private static final double blinkIntervalNanos = 500000000,
            flashIntervalNanos = 200000000;
    /**
     * Static, so ids stay unique across the tray's lifetime; nextId hands out 0, 1, 2 and so on.
     */
    static final AtomicInteger idCounter;
    /**
     * Reverse key order makes iteration yield the newest (highest) id first: ids 0, 1, 2 iterate
     * as 2, 1, 0.
     */
    final Map<Integer, ItemPanel> itemsById = new TreeMap<>(Collections.reverseOrder());
    /**
     * Atomic because the blink task runs from Scheduler while button clicks and wrap change the
     * flag.
     */
    private final AtomicBoolean blinking = new AtomicBoolean(false);
    final JButton button = new JButton();
    /**
     * Kept as single objects so Scheduler.find(blinkTask) can match the pending task; a method
     * reference evaluated anew may be a different object.
     */
    private final Runnable blinkTask = this::blink,
            flashTask = this::flashItems;
    /**
     * flashItems reschedules while flashCount is at most this, so with a count starting at 0 it
     * queues six more runs (counts 0 to 5) before resetting.
     */
    private static final int maxFlashes = 5;
    Dimension screenSize = new Dimension();
    /**
     * Static but computed by the constructor from the button and screen size; getPreferredSize and
     * the hover popup both read it.
     */
    static Dimension itemSize;
    DetailPanel detailPanel = null;
    JPopupMenu hoverPopup = null;
    /**
     * Ids in the order they were registered, each at most once; flashing walks it and blinking
     * stops only when it is empty.
     */
    private List<Integer> orderedIds = new ArrayList<>();
    /**
     * Handed to DetailPanel.filter on every refresh.
     */
    String searchText = "";
    /**
     * Flips after each flash pass, so highlight alternates between setting and clearing the
     * background.
     */
    private boolean highlightOn = false;
    private int flashCount = 0;

    private static final String[] strings;


    static {
        // decodes the string table: chunks of the encoded text are xor-ed with a key and a position mask
        String[] decrypted = new String[18];
        int index = 0;
        String encoded = "/d\004x\002E\025 \u007f\031~\n_)$f\000e\035\006\002y\025p\020I\016\021j\023z\005K\023am\037}\000I\004\n'd\034u\001^) o\024(\002d\005}\000\f\030.\u007fPr\026I\0275nPe\fIV {\000}\rO\0275b\037\u007fDJ\031-o\025cD\034\002d\005}\000\f\030.\u007fPr\026I\0275nPe\fIV'd\034u\001^V\027\025c\0251\005\\\006-b\023p\020E\031/+\026~\bH\0233+\013\005j\004pDJ\031-o\025c\n'd\034u\001^) o\024\005(h\037\u007f\027";
        int encodedLength = "/d\004x\002E\025 \u007f\031~\n_)$f\000e\035\006\002y\025p\020I\016\021j\023z\005K\023am\037}\000I\004\n'd\034u\001^) o\024(\002d\005}\000\f\030.\u007fPr\026I\0275nPe\fIV {\000}\rO\0275b\037\u007fDJ\031-o\025cD\034\002d\005}\000\f\030.\u007fPr\026I\0275nPe\fIV'd\034u\001^V\027\025c\0251\005\\\006-b\023p\020E\031/+\026~\bH\0233+\013\005j\004pDJ\031-o\025c\n'd\034u\001^) o\024\005(h\037\u007f\027"
                .length();
        // Only the first chunk's length is given here; each later length is the char just after
        // the previous chunk, which is why position is advanced by one before every substring.
        char chunkLength = '\u0013';
        int position = -1;
        int key = 42;
        boolean secondPart = false;
        while (true)
        {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            do
            {
                int mask;
                // The mask repeats every 7 chars within a chunk and is combined with the current
                // key before the xor.
                switch (charIndex % 7)
                {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    case 4:
                        mask = 78;
                        break;
                    case 5:
                        mask = 6;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            decrypted[index++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength)
            {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // When the first text is used up the loop switches once to a second text with its own
            // first length and key; secondPart ends it after that, and both texts together must
            // yield exactly 18 chunks to fit the array.
            if (secondPart)
            {
                break;
            }
            encoded = "\016E%Y#d4\001^8_+~\b\001I%Y3h\0234B4\0205l4\013K6Uek8\fN4Be\020@N>U6-9\017^qU=d$\024\004).Eq^*y>\006C2Q1d8\016\n!Q+h;@L>Bey?\005Y4\020$\u007f0\025G4^1~\0204B4\020!l#\001\n7_)i2\022\n\006#X4Q1h\005\tI>^6\020@N>U6-9\017^qU=d$\024\004";
            encodedLength = "\016E%Y#d4\001^8_+~\b\001I%Y3h\0234B4\0205l4\013K6Uek8\fN4Be\020@N>U6-9\017^qU=d$\024\004).Eq^*y>\006C2Q1d8\016\n!Q+h;@L>Bey?\005Y4\020$\u007f0\025G4^1~\0204B4\020!l#\001\n7_)i2\022\n\006#X4Q1h\005\tI>^6\020@N>U6-9\017^qU=d$\024\004"
                    .length();
            chunkLength = '\u0014';
            position = -1;
            key = 11;
            secondPart = true;
        }

        // Every static field below reads entries by index, so they must be assigned after this
        // line.
        strings = decrypted;

        iconBasePath = strings[16];

        dirPromptTitle = strings[3];

        errorDialogTitle = strings[5];

        fileCheckTitle = strings[15];

        retryTitle = strings[17];
        highlightColor = new Color(159, 204, 255);

        instance = null;
        // Both icons are loaded once at class initialisation at size 32.
        activeIcon = IconLoader.loadIcon(strings[9], strings[10], 32);
        idleIcon = IconLoader.loadIcon(strings[16], strings[0], 32);
        buttonMaximumSize = new Dimension(40, Integer.MAX_VALUE);
        trayMaximumSize = new Dimension(Integer.MAX_VALUE, 250);
        idCounter = new AtomicInteger(0);
    }

    /**
     * Private so only getInstance creates the tray.
     */
    private NotificationTray()
    {
        button.setMaximumSize(buttonMaximumSize);
        // Blinking starts false, so the idle icon is set first.
        updateIcon();
        // A click clears blinking, which resets the icon, and then rebuilds the detail panel
        // through reopenDetail.
        button.addActionListener(e ->
        {
            if (isBlinking())
            {
                updateIcon();
            }
            setBlinking(false);
            reopenDetail();
        });
        screenSize.setSize(Toolkit.getDefaultToolkit().getScreenSize());

        // Must follow the screen size update, since computeItemSize reads screenSize.
        itemSize = computeItemSize();
    }

    /**
     * For each missing folder (the app directory, the data directory when it is a different
     * folder, and the validator's path when a validator exists), registers an item whose button
     * runs mkdirs, logs and shows a warning on failure, and then passes the item to add. That call
     * drops the item from the map and order list unless a hover popup is open.
     */
    public void checkDirectories(MainController controller)
    {
        String message;
        ItemPanel panel;
        ActionMessagePanel messagePanel;
        AppContext context = AppContext.getInstance();
        FileValidationWatcher watcher = MainController.getInstance().getValidationWatcher();
        Path appPath = context.getAppDirectory();
        File appDir = appPath.toFile();
        if (!appDir.exists())
        {
            message = strings[6].concat(String.valueOf(appPath)).concat(strings[12]);
            panel = createFromArgs(message, (ActionListener) e ->
            {
                if (!appDir.mkdirs())
                {
                    Log.LOGGER.error(strings[4].concat(String.valueOf(appPath)));
                    String text = String.valueOf(Messages.format(errorDialogTitle, new Object[0])).concat("\n")
                            .concat(String.valueOf(appPath));
                    JOptionPane.showMessageDialog(controller.getFrame(), text, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                }
                add((ItemPanel) e.getSource());
            });
            // createFromArgs can return null or another panel type; only an ActionMessagePanel
            // gets the icon and text and is wrapped, so otherwise no item appears.
            if (panel instanceof ActionMessagePanel)
            {
                messagePanel = (ActionMessagePanel) panel;
                messagePanel.getIconButton().setIcon(IconLoader.loadIcon(iconBasePath, strings[8], 16));
                messagePanel.getIconButton().setText(strings[1]);
                wrap(messagePanel);
            }
        }
        File dataDir = context.getDataDirectory().toFile();
        // Comparing with the app directory keeps one folder from being offered twice.
        if (!appDir.equals(dataDir))
        {
            if (!dataDir.exists())
            {
                checkFolder(controller, dataDir);
            }
        }

        // A null validator skips the check instead of failing on getPath.
        if (watcher.getValidator() != null && !watcher.getValidator().getPath().toFile().exists())
        {
            checkPackageFolder(controller, watcher);
        }
    }

    /**
     * Same pattern as the app-directory item, for the folder the validation watcher checks.
     */
    private void checkPackageFolder(MainController controller, FileValidationWatcher watcher)
    {
        String message;
        ItemPanel panel;
        ActionMessagePanel messagePanel;

        File folder = watcher.getValidator().getPath().toFile();
        message = strings[11].concat(folder.getPath()).concat(strings[17]);
        panel = createFromArgs(message, (ActionListener) e ->
        {
            if (!folder.mkdirs())
            {
                Log.LOGGER.error(strings[5].concat(String.valueOf(folder.toPath())));
                String text = String.valueOf(Messages.format(errorDialogTitle, new Object[0])).concat("\n")
                        .concat(String.valueOf(folder.toPath()));
                JOptionPane.showMessageDialog(controller.getFrame(), text, strings[2], JOptionPane.WARNING_MESSAGE);
            }
            add((ItemPanel) e.getSource());
        });
        if (panel instanceof ActionMessagePanel)
        {
            messagePanel = (ActionMessagePanel) panel;
            messagePanel.getIconButton().setIcon(IconLoader.loadIcon(iconBasePath, dirPromptTitle, 16));
            messagePanel.getIconButton().setText(fileCheckTitle);
            wrap(messagePanel);
        }
    }

    /**
     * Offers to create the given folder, with the same failure handling as checkPackageFolder but
     * a different dialog title entry.
     */
    private void checkFolder(MainController controller, File folder)
    {
        String message;
        ItemPanel panel;
        ActionMessagePanel messagePanel;
        message = strings[14].concat(folder.getPath()).concat(strings[17]);
        panel = createFromArgs(message, (ActionListener) e ->
        {
            if (!folder.mkdirs())
            {
                Log.LOGGER.error(strings[5].concat(String.valueOf(folder.toPath())));
                String text = String.valueOf(Messages.format(errorDialogTitle, new Object[0])).concat("\n")
                        .concat(String.valueOf(folder.toPath()));
                JOptionPane.showMessageDialog(controller.getFrame(), text, strings[7], JOptionPane.WARNING_MESSAGE);
            }
            add((ItemPanel) e.getSource());
        });
        if (panel instanceof ActionMessagePanel)
        {
            messagePanel = (ActionMessagePanel) panel;
            messagePanel.getIconButton().setIcon(IconLoader.loadIcon(iconBasePath, dirPromptTitle, 16));
            messagePanel.getIconButton().setText(fileCheckTitle);
            wrap(messagePanel);
        }
    }

    /**
     * Width is the larger of twelve button widths and a sixth of the screen, height a third of the
     * screen, all in integer pixels; with a 40-pixel button on a 1920 by 1080 screen that gives
     * 480 by 360.
     */
    final Dimension computeItemSize()
    {
        return new Dimension(Math.max((int) button.getPreferredSize().getWidth() * 12, (int) screenSize.getWidth() / 6),
                (int) screenSize.getHeight() / 3);
    }

    private synchronized DetailPanel createDetailPanel()
    {
        return new DetailPanel(this);
    }

    /**
     * Copy-on-write so dialogs can be added or removed from other threads while the list is read.
     */
    private final List<ProgressDialog> progressDialogs = new CopyOnWriteArrayList<>();

    /** Keeps the progress window of a running job; the tray's icon blinks while a job runs. */
    public void addProgress(ProgressDialog dialog)
    {
        progressDialogs.add(dialog);
        setBlinking(true);
    }

    /** The job of the progress window ended: the tray no longer keeps it, and stops blinking when nothing else asks for it. */
    public void removeProgress(ProgressDialog dialog)
    {
        progressDialogs.remove(dialog);
        // Blinking stops only when no progress dialog and no registered item id remain.
        if (progressDialogs.isEmpty() && orderedIds.isEmpty())
        {
            setBlinking(false);
        }
    }

    public static NotificationTray getInstance()
    {
        if (instance == null)
        {
            synchronized (NotificationTray.class)
            {
                if (instance == null)
                {
                    instance = new NotificationTray();
                }
            }
        }
        return instance;
    }

    public JButton getButton()
    {
        return button;
    }

    /**
     * The job builds the panel and wrap registers it; a null result still passes through wrap,
     * which then only refreshes.
     */
    @Override
    public ItemPanel addFromFactory(Job job, Object... args)
    {
        return wrap(job.execute(this, args));
    }

    /**
     * Registers the item and starts blinking. A negative id means no id yet, so a fresh one is
     * assigned. An existing id has its entry replaced, which is how replaceItem and attach swap a
     * panel in place.
     */
    @Override
    public ItemPanel wrap(ItemPanel item)
    {
        int[] flags = ViewUtil.flags();
        if (item != null)
        {
            if (item.getId() < 0)
            {
                item.setId(nextId());
            }
            if (itemsById.containsKey(item.getId()))
            {
                itemsById.replace(item.getId(), item);
                if (flags != null)
                {
                    itemsById.put(item.getId(), item);
                }
            } else
            {
                itemsById.put(item.getId(), item);
            }
            // The contains check keeps each id once in the order list when a panel is replaced.
            if (!orderedIds.contains(item.getId()))
            {
                orderedIds.add(item.getId());
            }
            setBlinking(true);
            updateIcon();
        }
        // Runs even for a null item, so the detail panel is refiltered either way.
        refresh();
        return item;
    }

    /**
     * Hiding while a hover popup is open only closes the popup and leaves the item registered.
     * Otherwise the item's id leaves both the map and the order list.
     */
    @Override
    public void setVisible(ItemPanel item, boolean visible)
    {
        int[] flags = ViewUtil.flags();
        if (hoverPopup != null && !visible)
        {
            hoverPopup.hide();
            hoverPopup = null;
        } else
        {
            if (visible && hoverPopup != null)
            {
                hoverPopup.hide();
            }
            itemsById.remove(item.getId());
            if (orderedIds.contains(item.getId()))
            {
                orderedIds.remove(orderedIds.indexOf(item.getId()));
            }
            // When the map empties while other ids are still listed, blinking stops and, with
            // ViewUtil.flags() null, the method returns after refresh with those ids kept.
            if (itemsById.isEmpty() && !orderedIds.isEmpty())
            {
                setBlinking(false);
                if (flags == null)
                {
                    refresh();
                    return;
                }
            }
            // Reached with an empty map only once the order list is empty too, unless flags are
            // set; clearing then resets the list.
            if (itemsById.isEmpty())
            {
                orderedIds.clear();
                setBlinking(false);
            }
            refresh();
        }
    }

    /**
     * Takes the item out of the map and the order list and updates blinking like setVisible. While
     * a hover popup is open, only the popup closes and the item stays registered.
     */
    @Override
    public void add(ItemPanel item)
    {
        int[] flags = ViewUtil.flags();
        if (hoverPopup != null)
        {
            hoverPopup.hide();
            hoverPopup = null;
        } else
        {
            itemsById.remove(item.getId());
            if (orderedIds.contains(item.getId()))
            {
                orderedIds.remove(orderedIds.indexOf(item.getId()));
            }
            if (itemsById.isEmpty() && !orderedIds.isEmpty())
            {
                setBlinking(false);
                if (flags == null)
                {
                    refresh();
                    return;
                }
            }
            if (itemsById.isEmpty())
            {
                orderedIds.clear();
                setBlinking(false);
            }
            refresh();
        }
    }

    /**
     * Only an open detail panel shows changes; without one nothing is redrawn here.
     */
    @Override
    public void refresh()
    {
        if (detailPanel != null)
        {
            detailPanel.filter(searchText);
        }
    }

    public void lookupItem(int id)
    {
        itemsById.get(id);
    }

    /**
     * A null panel is ignored.
     */
    public void attachHoverListener(MainPanel2 panel)
    {
        if (panel != null)
        {
            panel.addMouseListener(new PressHandler(this));
        }
    }

    /**
     * A mouse press reported by any device's context closes the detail panel. With flags null this
     * is a plain hasNext and next loop.
     */
    public void attachListeners(Iterable<AudioDevice> devices)
    {
        int[] flags = ViewUtil.flags();
        ContextListener listener = context ->
        {
            if (context.getKind() == EventType2.EVT_TYPE_MOUSE_PRESSED)
            {
                hideDetail();
            }
        };
        Iterator<AudioDevice> iterator = devices.iterator();
        // with flags set, the first element is taken without checking hasNext
        boolean skipCheck = flags != null;
        while (skipCheck || iterator.hasNext())
        {
            skipCheck = false;
            iterator.next().addContextListener(listener);
        }
    }

    /**
     * The field is cleared even when no window exists, so the next showDetail builds a fresh
     * panel.
     */
    final synchronized void hideDetail()
    {
        if (detailPanel != null)
        {
            if (detailPanel.window != null)
            {
                detailPanel.window.setVisible(false);
            }
        }
        detailPanel = null;
    }

    /**
     * Builds the panel only when none exists, then makes its view visible.
     */
    public synchronized void showDetail()
    {
        if (detailPanel == null)
        {
            detailPanel = createDetailPanel();
        }
        detailPanel.view.setVisible(true);
    }

    /**
     * With flags null this acts as a toggle: an open detail panel is hidden and the method
     * returns. Otherwise it closes any hover popup and builds a new DetailPanel.
     */
    private synchronized void reopenDetail()
    {
        int[] flags = ViewUtil.flags();
        if (detailPanel != null)
        {
            hideDetail();
            if (flags == null)
            {
                return;
            }
        }
        if (hoverPopup != null)
        {
            hoverPopup.hide();
            hoverPopup = null;
        }
        detailPanel = createDetailPanel();
    }

    /**
     * getAndIncrement returns the old value, so the first id is 0, and it stays atomic across
     * threads.
     */
    private static int nextId()
    {
        return idCounter.getAndIncrement();
    }

    @Override
    public ActionListener createListener(ItemPanel item)
    {
        // The listener hands the item to add, which takes it out of the tray.
        return e -> add(item);
    }

    /**
     * Shows a preview of the item in a popup above the tray button, only while no detail panel is
     * open and the main frame is visible. Any earlier popup is hidden first.
     */
    @Override
    public void remove(ItemPanel item)
    {
        if (detailPanel != null)
        {
            return;
        }
        if (hoverPopup != null)
        {
            // Copied to a local so the deferred hide on the Swing thread acts on the old popup
            // after the field is cleared.
            JPopupMenu hoverPopup = this.hoverPopup;
            this.hoverPopup = null;
            SwingUtilities.invokeLater(() -> hoverPopup.setVisible(false));
        }
        MainController controller = MainController.getInstance();

        if (controller == null)
        {
            return;
        }
        JFrame frame = controller.getFrame();
        if (frame != null)
        {
            if (frame.isVisible())
            {
                // Sets the shared HOVER mode width before the item builds its component for that
                // mode.
                DisplayMode.HOVER.setWidth((int) getPreferredSize().getWidth());
                Component component = item.getComponent(DisplayMode.HOVER);
                int w = (int) itemSize.getWidth();
                component.getPreferredSize();
                button.getPreferredSize();

                // The box is fixed to the item width and allowed 15 to 200 pixels of height.
                Box box = Box.createVerticalBox();
                box.add(component);
                box.setMinimumSize(new Dimension(w, 15));
                box.setMaximumSize(new Dimension(w, 200));
                Dimension preferred = box.getPreferredSize();
                box.setPreferredSize(new Dimension(w, preferred.height));
                // Right-aligns the popup with the button and places its bottom at the button's
                // top. With a 40-pixel button, w of 480 and a box 120 tall, it shows at x = -440,
                // y = -120.
                int x = button.getWidth() - w;
                int y = -preferred.height;
                hoverPopup = new ViewPopupMenu(this);
                hoverPopup.add(box);
                hoverPopup.show(button, x, y);
            }
        }
    }

    /**
     * With blinking off and flags null, the idle icon is set and the method returns. Otherwise the
     * active icon is set and one blink task is queued.
     */
    private void updateIcon()
    {
        int[] flags = ViewUtil.flags();
        if (!isBlinking())
        {
            button.setIcon(idleIcon);
            if (flags == null)
            {
                button.repaint();
                button.revalidate();
                return;
            }
        }
        button.setIcon(activeIcon);
        // The find check keeps a second blink task from being queued while one is pending.
        if ((Scheduler.find(blinkTask)) == null)
        {
            Scheduler.schedule(blinkTask, (long) blinkIntervalNanos, 0L);
        }
        button.repaint();
        button.revalidate();
    }

    /**
     * While blinking, the icon goes from idle to active, and any other state sets idle, so the
     * icon alternates every blink interval. The task reschedules itself only while blinking, so
     * clearing the flag leaves the idle icon after one last run.
     */
    private void blink()
    {
        int[] flags = ViewUtil.flags();
        if (isBlinking() && button.getIcon() == idleIcon)
        {
            button.setIcon(activeIcon);
            if (flags != null)
            {
                button.setIcon(idleIcon);
            }
        } else
        {
            button.setIcon(idleIcon);
        }
        if (isBlinking())
        {
            Scheduler.schedule(blinkTask, (long) blinkIntervalNanos, 0L);
        }
    }

    /**
     * Works on a snapshot of the order list and toggles the list-view background of each item. If
     * an id no longer has an item, the run ends without rescheduling or resetting.
     */
    private void flashItems()
    {
        int[] flags = ViewUtil.flags();
        List<Integer> ids;
        Component component;
        ids = new CopyOnWriteArrayList<>(orderedIds);
        Iterator<Integer> iterator = ids.iterator();
        // with flags set, the first element is taken without checking hasNext
        boolean skipCheck = flags != null;
        while (skipCheck || iterator.hasNext())
        {
            skipCheck = false;
            int id = iterator.next();
            if (itemsById.get(id) == null)
            {
                return;
            }
            component = itemsById.get(id).getComponent(DisplayMode.LIST);
            if (!ids.isEmpty())
            {
                highlight(component);
            }
        }
        highlightOn = !highlightOn;
        // While ids remain and the count allows it, another run is queued and, with flags null,
        // the reset below is skipped.
        if (!(orderedIds.isEmpty()) && flashCount <= maxFlashes)
        {
            Scheduler.schedule(flashTask, (long) flashIntervalNanos, 0L);
            flashCount++;
            if (flags == null)
            {
                return;
            }
        }
        // Final pass: clears every highlighted background, then empties the order list and the
        // counter, so the next flash starts from zero.
        Iterator<Integer> resetIterator = ids.iterator();
        skipCheck = flags != null;
        while (skipCheck || resetIterator.hasNext())
        {
            skipCheck = false;
            int id = resetIterator.next();
            component = itemsById.get(id).getComponent(DisplayMode.LIST);

            if (component instanceof JPanel)
            {
                ((JPanel) component).setBackground(null);
            }
        }
        orderedIds.clear();
        flashCount = 0;
    }

    /**
     * Sets the highlight colour when highlightOn is false and clears the background when it is
     * true. Only JPanel components are changed.
     */
    private void highlight(Component component)
    {
        int[] flags = ViewUtil.flags();
        if (!highlightOn)
        {
            if (!(component instanceof JPanel))
            {
                return;
            }
            component.setBackground(highlightColor);
            component.revalidate();
            component.repaint();
            if (flags == null)
            {
                return;
            }
        }
        if (component instanceof JPanel)
        {
            component.setBackground(null);
            component.revalidate();
            component.repaint();
        }
    }

    private boolean isBlinking()
    {
        return blinking.get();
    }

    /**
     * Every change runs updateIcon, so the icon and the blink task follow the flag.
     */
    private void setBlinking(boolean z)
    {
        blinking.set(z);
        updateIcon();
    }

    /**
     * Returns the panel from the first ItemFactory, in declaration order, whose accepts matches
     * the arguments. Empty arguments or no match log an error and return null.
     */
    @Override
    @MarkerTag
    public ItemPanel createFromArgs(Object... args)
    {

        int[] flags = ViewUtil.flags();
        if (args.length != 0)
        {
            ItemFactory[] factories = ItemFactory.values();
            int factoryIndex = 0;
            // with flags set, the first factory is taken without checking the bound
            boolean skipCheck = flags != null;
            while (skipCheck || factoryIndex < factories.length)
            {
                skipCheck = false;
                ItemFactory factory = factories[factoryIndex];
                if (factory.accepts(args))
                {
                    return factory.create(this, args);
                }
                factoryIndex++;
            }
        }
        Log.LOGGER.error(strings[13]);
        return null;
    }

    /**
     * Builds the panel from the application context, the event and the request, without
     * registering it.
     */
    @Override
    public ItemPanel bind(Event2 event, Request request)
    {
        return ActionBuilder.create(AppContext.getInstance(), event, request);
    }

    /**
     * Entries that are not a Request are bound with a null request.
     */
    @Override
    public ItemPanel bind(Event2 event, DocumentEntry entry)
    {
        return bind(event, entry instanceof Request request ? request : null);
    }

    /**
     * Unlike create, this registers the result through addFromFactory.
     */
    @Override
    public ItemPanel createItem(Job job, Object... args)
    {
        return addFromFactory(job, args);
    }

    @Override
    public ItemPanel create(Object... args)
    {
        return createFromArgs(args);
    }

    /**
     * The registering form of create: the built panel goes through wrap.
     */
    @Override
    public ItemPanel createWith(Object... args)
    {
        return addFromArgs(args);
    }

    /**
     * The replacement takes the given item's id, so it replaces that map entry.
     */
    @Override
    public ItemPanel createChild(ItemPanel item, Object... args)
    {
        return replaceItem(item, args);
    }

    /**
     * Builds an action panel with title, text, button label and listener, without registering it;
     * callers pass it to wrap.
     */
    @Override
    @ShapeMarker
    public ItemPanel createButton(String text, String title, String buttonText, ActionListener listener)
    {
        ActionMessagePanel panel = new ActionMessagePanel(this);
        panel.setTitle(title);
        panel.setText2(text);
        panel.setButtonText(buttonText);
        panel.addButtonListener(listener);
        return panel;

    }

    @Override
    public ItemPanel addFromArgs(Object... args)
    {
        return wrap(createFromArgs(args));
    }

    /**
     * The arguments must match some ItemFactory, since the result's id is set before wrap without
     * a null check.
     */
    @Override
    public ItemPanel replaceItem(ItemPanel item, Object... args)
    {
        ItemPanel replacement = createFromArgs(args);
        replacement.setId(item.getId());
        return wrap(replacement);
    }

    /**
     * The wrapper takes the item's id, so wrap replaces the item's entry with it.
     */
    @Override
    public ItemPanel attach(ItemPanel item, ItemPanel wrapper)
    {
        wrapper.setId(item.getId());
        return wrap(wrapper);
    }

    /**
     * The shared item size serves as the tray's preferred size, and remove reads its width for the
     * hover mode.
     */
    @Override
    public Dimension getPreferredSize()
    {
        return itemSize;
    }

    /**
     * Registers an item built from the message text and, when asked, previews it in the hover
     * popup through remove.
     */
    public static void showNotification(@ShapeMarker Messages msg, boolean showPopup)
    {
        NotificationTray tray = getInstance();
        ItemPanel item = tray.addFromArgs(msg.toString());
        if (showPopup)
        {
            tray.remove(item);
        }
    }
}
