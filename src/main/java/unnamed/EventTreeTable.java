package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXTreeTable;

public class EventTreeTable extends AppContext2 implements ReadOnlyAware, Lockable, ActionListener {

    private static final String defaultKey;
    private CalendarModel model = null;
    private boolean readOnly = false;
    private int defaultColumn = -1;
    private static final String[] strings;

    // Decodes the string table: each block holds length-prefixed segments, XOR-ed with a per-block salt
    static {
        final String[] decoded = new String[11];
        int count = 0;
        String encoded = "\"P%\b\\\n\r\020P!U\\C\004\024\0174R!\024\\\n\007\036Pd\027G\\\f\025\020\025@j7e\004\020\b]=Z`bS\034I\035%L!ZM\\\f\037Pd\031ID\007\036Pd\030M\n\004\036R!\036\b^\006Q";
        int encodedLength = encoded.length();
        char segmentLength = '\u000f';
        int position = -1;
        int salt = 57;
        boolean lastBlock = false;
        while (true) {
            ++position;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0:
                        key = 72;
                        break;
                    case 1:
                        key = 29;
                        break;
                    case 2:
                        key = 125;
                        break;
                    case 3:
                        key = 67;
                        break;
                    case 4:
                        key = 17;
                        break;
                    case 5:
                        key = 19;
                        break;
                    default:
                        key = 80;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ key));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "Y-@ce3lyiLa )p<%@d1\bH Dr).jy\025Y?Ly1gwh([ce)khiDx3\"`#H!L7 1ar=\td1&vhiJv+)khiKre*kj,M71($\004R(Dr\020x-\007Z\bi}e0P7\r\017>q$\b_(Er+#en";
            encodedLength = encoded.length();
            segmentLength = '\u0013';
            position = -1;
            salt = 84;
            lastBlock = true;
        }
        strings = decoded;
        defaultKey = strings[0];
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public boolean isReadOnly() {
        return this.readOnly;
    }

    public int getMatchIndex() {
        return this.defaultColumn;
    }

    public int getDefaultColumn() {
        return this.defaultColumn;
    }

    public EventTreeTable(final CalendarModel model, final ColumnTreeModel columnTreeModel, final String[] array, final Settings settings, final boolean flag, final int mode, final Settings settings2, final Settings settings3, final ArrayList<Settings> list, final Settings settings4) {
        super(columnTreeModel, settings, flag, mode, settings2, settings3, list, settings4);
        final boolean primary = EventItem.primaryFlag();
        final String[] columnNames = columnTreeModel.getColumnNames();
        int index = 0;
        // with the flag set, the first column is checked before the bounds test
        boolean skipBoundsCheck = primary;
        while (skipBoundsCheck || index < columnNames.length) {
            skipBoundsCheck = false;
            if (columnNames[index].equals(EventTreeTable.strings[8])) {
                this.defaultColumn = index;
            }
            ++index;
        }
        this.model = model;
    }

    public EventTreeTable(final CalendarModel model, final ColumnTreeModel columnTreeModel, final TreeCellRenderer treeCellRenderer, final int mode) {
        super(columnTreeModel, treeCellRenderer, mode);
        final boolean primary = EventItem.primaryFlag();
        final String[] columnNames = columnTreeModel.getColumnNames();
        int index = 0;
        // with the flag set, the first column is checked before the bounds test
        boolean skipBoundsCheck = primary;
        while (skipBoundsCheck || index < columnNames.length) {
            skipBoundsCheck = false;
            if (columnNames[index].equals(EventTreeTable.strings[0])) {
                this.defaultColumn = index;
            }
            ++index;
        }
        this.model = model;
    }

    public void showDetailsDialog(final Workspace workspace, final EventRecord record) {
        final boolean primary = EventItem.primaryFlag();
        final TreeModelWrapper treeModelWrapper = new TreeModelWrapper(new TreeNode(new CalendarEvent(), false, false));
        final TreeNode root = treeModelWrapper.getRoot();
        int index = 0;
        boolean skipBoundsCheck = primary;
        while (skipBoundsCheck || index < workspace.getEvents().size()) {
            skipBoundsCheck = false;
            final CalendarEvent event = (CalendarEvent) workspace.getEvents().get(index);
            new TreeNode(event, false, false);
            final boolean contains = event.getRecords().contains(record);
            root.getChildren().add(new TreeNode(event, contains, true));
            ++index;
        }
        final String title = EventTreeTable.strings[4];
        final JFrame frame = (AppContext3.getInstance() != null) ? AppContext3.getInstance().getFrame() : null;
        final EventDialog eventDialog = new EventDialog(frame, treeModelWrapper, title);
        eventDialog.setCloseAction(() -> workspace.updateRecord(record));
        final JXTreeTable table = eventDialog.getTreeTable();
        table.addMouseListener(new TreeTableMouseAdapter(this, table, record, workspace, eventDialog));
        eventDialog.setAlwaysOnTop(true);
        eventDialog.setVisible(true);
    }

    @Override
    public void valueChanged(final TreeSelectionEvent treeSelectionEvent) {
        this.selectedPath = treeSelectionEvent.getNewLeadSelectionPath();
        if (this.selectedPath == null) {
            this.selectedNode = null;
            return;
        }
        this.selectedNode = (ItemNode) this.selectedPath.getLastPathComponent();
    }

    @Override
    public void keyPressed(final KeyEvent keyEvent) {
    }

    @Override
    public void keyReleased(final KeyEvent keyEvent) {
    }

    @Override
    public void keyTyped(final KeyEvent keyEvent) {
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
    }

    @Override
    protected void refreshSelection() {
        if (App.getInstance() != null) {
            App.getInstance().refreshView();
        }
    }

    @Override
    public void onDataChanged(final ModelEvent modelEvent) {
        if (this.isReadOnly()) {
            return;
        }
        this.rebuild(this.model.getData(), true, true);
        final TreeSelectionModel treeSelectionModel = this.getTreeSelectionModel();
        treeSelectionModel.removeSelectionPaths(treeSelectionModel.getSelectionPaths());
    }

    @Override
    public void onLayoutChanged(final ModelEvent modelEvent) {
        if (this.isReadOnly()) {
            return;
        }
        this.repaint();
    }

    @Override
    public void onRowsInserted(final ModelEvent modelEvent) {
        if (this.isReadOnly()) {
            return;
        }
        this.rebuild(this.model.getData(), true, true);
        final TreeSelectionModel treeSelectionModel = this.getTreeSelectionModel();
        treeSelectionModel.removeSelectionPaths(treeSelectionModel.getSelectionPaths());
    }

    @Override
    public void onRowsRemoved(final ModelEvent modelEvent) {
        if (this.isReadOnly()) {
            return;
        }
        this.rebuild(this.model.getData(), true, true);
        final TreeSelectionModel treeSelectionModel = this.getTreeSelectionModel();
        treeSelectionModel.removeSelectionPaths(treeSelectionModel.getSelectionPaths());
    }

    @Override
    public void onStructureChanged(final ModelEvent modelEvent) {
        if (this.isReadOnly()) {
            return;
        }
        this.rebuild(this.model.getData(), true, true);
        final TreeSelectionModel treeSelectionModel = this.getTreeSelectionModel();
        treeSelectionModel.removeSelectionPaths(treeSelectionModel.getSelectionPaths());
    }

    public void selectNode(final MainFrame7 mainFrame, final EventItem eventItem) {
        final boolean primary = EventItem.primaryFlag();
        if (eventItem == null || mainFrame == null) {
            return;
        }
        int row = 0;
        boolean skipBoundsCheck = primary;
        while (skipBoundsCheck || row < this.getRowCount()) {
            skipBoundsCheck = false;
            final TreePath pathForRow = this.getPathForRow(row);
            final EntityTransferable entity = ((ItemNode) pathForRow.getLastPathComponent()).getEntity();
            check: {
                if (entity.getPayload() instanceof EventRecord) {
                    if ((EventRecord) entity.getPayload() != eventItem) {
                        break check;
                    }
                    this.setRowSelectionInterval(row, row);
                    this.expandPath(pathForRow);
                    if (!primary) {
                        break;
                    }
                }
                if (entity.getPayload() instanceof EventGroup && (EventGroup) entity.getPayload() == eventItem) {
                    this.setRowSelectionInterval(row, row);
                    this.expandPath(pathForRow);
                    if (!primary) {
                        break;
                    }
                }
            }
            ++row;
        }
        final HashMap tabIndexes = mainFrame.getTabIndexes();
        mainFrame.getTabs().setSelectedIndex((Integer) tabIndexes.get(EventTreeTable.strings[5]));
    }

    public void moveEventStart(final MainFrame7 mainFrame) {
        final Workspace controller = mainFrame.getController();
        final EventHolder eventHolder = (EventHolder) mainFrame.getTimeline().getSelection();
        final Calendar start = eventHolder.item.getStart();
        final Calendar end = eventHolder.item.getEnd();
        final boolean primary = EventItem.primaryFlag();
        final Calendar earliestStart = eventHolder.item.getEarliestStart();
        eventHolder.item.updateBounds();
        final Calendar latestStart = eventHolder.item.getLatestStart();
        final Calendar latestEnd = eventHolder.item.getLatestEnd();
        final DateTimeDialog dateTimeDialog = new DateTimeDialog(2, start.getTime());
        final long requestedShift = dateTimeDialog.getSelectedDate().getTime() - start.getTimeInMillis();
        final long duration = eventHolder.item.getDuration();
        final long startRoom = latestStart.getTimeInMillis() - start.getTimeInMillis();
        final long endRoom = latestEnd.getTimeInMillis() - (start.getTimeInMillis() + duration);
        // clamp the shift between the earliest start and the room left before the latest start and end
        final long shift = Math.min(Math.max(requestedShift, earliestStart.getTimeInMillis() - start.getTimeInMillis()), Math.min(startRoom, endRoom));
        final long newStart = start.getTimeInMillis() + shift;
        final long newEnd = start.getTimeInMillis() + shift + duration;
        if (latestStart.getTimeInMillis() > newStart && latestEnd.getTimeInMillis() > newEnd && earliestStart.getTimeInMillis() < newStart) {
            start.setTimeInMillis(start.getTimeInMillis() + shift);
            end.setTimeInMillis(start.getTimeInMillis() + duration);
            eventHolder.item.setModified(true);
            if (!primary) {
                controller.updateRecord((EventRecord) eventHolder.item);
                this.repaint();
                return;
            }
        }
        new JOptionPane();
        JOptionPane.showMessageDialog(this, EventTreeTable.strings[3] + DateFormatter.format(dateTimeDialog.getSelectedDate(), EventTreeTable.strings[2]) + "", EventTreeTable.strings[1], 0);
        controller.updateRecord((EventRecord) eventHolder.item);
        this.repaint();
    }

    public void moveEventEnd(final MainFrame7 mainFrame) {
        final Workspace controller = mainFrame.getController();
        final EventHolder eventHolder = (EventHolder) mainFrame.getTimeline().getSelection();
        final Calendar end = eventHolder.item.getEnd();
        final Calendar start = eventHolder.item.getStart();
        final Calendar earliestStart = eventHolder.item.getEarliestStart();
        eventHolder.item.updateBounds();
        final boolean secondary = EventItem.secondaryFlag();
        final Calendar latestStart = eventHolder.item.getLatestStart();
        final Calendar latestEnd = eventHolder.item.getLatestEnd();
        final DateTimeDialog dateTimeDialog = new DateTimeDialog(2, end.getTime());
        final long duration = eventHolder.item.getDuration();
        final Calendar requestedStart = Calendar.getInstance();
        requestedStart.setTimeInMillis(dateTimeDialog.getSelectedDate().getTime() - duration);
        final long requestedShift = requestedStart.getTimeInMillis() - start.getTimeInMillis();
        final long startRoom = latestStart.getTimeInMillis() - start.getTimeInMillis();
        final long endRoom = latestEnd.getTimeInMillis() - (start.getTimeInMillis() + duration);
        // clamp the shift between the earliest start and the room left before the latest start and end
        final long shift = Math.min(Math.max(requestedShift, earliestStart.getTimeInMillis() - start.getTimeInMillis()), Math.min(startRoom, endRoom));
        final long newStart = start.getTimeInMillis() + shift;
        final long newEnd = start.getTimeInMillis() + shift + duration;
        if (latestStart.getTimeInMillis() > newStart && latestEnd.getTimeInMillis() > newEnd && earliestStart.getTimeInMillis() < newStart) {
            start.setTimeInMillis(start.getTimeInMillis() + shift);
            end.setTimeInMillis(start.getTimeInMillis() + duration);
            eventHolder.item.setModified(true);
            if (secondary) {
                controller.updateRecord((EventRecord) eventHolder.item);
                this.repaint();
                return;
            }
        }
        new JOptionPane();
        JOptionPane.showMessageDialog(this, EventTreeTable.strings[7] + DateFormatter.format(dateTimeDialog.getSelectedDate(), EventTreeTable.strings[9]) + "", EventTreeTable.strings[6], 0);
        controller.updateRecord((EventRecord) eventHolder.item);
        this.repaint();
    }

    public void resetEventTimes(final MainFrame7 mainFrame) {
        final Workspace controller = mainFrame.getController();
        final EventHolder eventHolder = (EventHolder) mainFrame.getTimeline().getSelection();
        final Calendar start = eventHolder.item.getStart();
        final Calendar originalStart = eventHolder.item.getOriginalStart();
        start.set(originalStart.get(1), originalStart.get(2), originalStart.get(5), originalStart.get(11), originalStart.get(12), originalStart.get(13));
        final Calendar end = eventHolder.item.getEnd();
        final Calendar originalEnd = eventHolder.item.getOriginalEnd();
        end.set(originalEnd.get(1), originalEnd.get(2), originalEnd.get(5), originalEnd.get(11), originalEnd.get(12), originalEnd.get(13));
        eventHolder.item.setModified(false);
        controller.updateRecord((EventRecord) eventHolder.item);
    }

    public void scrollToEvent(final MainFrame7 mainFrame, final EventItem eventItem) {
        mainFrame.getController();
        final CalendarPanel calendarPanel = mainFrame.getTimeline();
        final Calendar calendar = calendarPanel.getViewCalendar();
        final DateRange dateRange = calendarPanel.getDateRange();
        final EventHolder eventHolder = (EventHolder) calendarPanel.getSelection();
        if (eventItem != null) {
            final int top = eventItem.getTop() - CalendarPanel.topOffset;
            final int halfHeight = mainFrame.getHeight() / 2;
            mainFrame.getScrollPane().getVerticalScrollBar().setValue(top - halfHeight);
            calendar.setTime(eventItem.getStart().getTime());
            dateRange.scale = TimeFormatter.toScale(AmountFormat.convert((long) eventItem.getLength()));
            calendar.setTime(calendarPanel.shift(calendar, dateRange.scale, -dateRange.span / 2).getTime());
            final int tabIndex = (Integer) mainFrame.getTabIndexes().get(EventTreeTable.strings[10]);
            mainFrame.getTabs().setSelectedIndex(tabIndex);
            eventHolder.item = eventItem;
        }
    }

    @Override
    protected Runnable createPendingAction() {
        return () -> {};
    }
}
