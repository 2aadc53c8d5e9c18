package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the main frame's tool bar, on the project the start opens it on behind the licence check. */
class MainFrameJobsTest {

    /**
     * Static because the whole class works on one project and one main frame, opened once; the
     * project pack is created in this folder.
     */
    @TempDir
    static Path dir;
    static DefaultContext context;
    static ItemSource frame;

    @BeforeAll
    static void openTheMainFrame() {
        // Skipping here skips every test and leaves frame null, which closeTheMainFrame allows
        // for.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        context = new DefaultContext();
        AppContext3.initialize();
        Defaults defaults = Defaults.getInstance();
        Pack pack = Pack.create(dir, true);
        AppContext4.loadProject(pack, defaults, new Profile(defaults.getAppKey(), defaults.getDeviceId()));
        defaults.selectItem(pack); // as Launcher.prepareOutput does before the run
        // The run must succeed for getHandle to give the main frame every test drives.
        assertEquals(ExitCode.SUCCESS, context.run(defaults, pack, new HashMap<>()));
        frame = (ItemSource) context.getHandle();
    }

    @AfterAll
    static void closeTheMainFrame() {
        // frame stays null when the class was skipped or the run failed before it was set.
        if (frame != null) frame.dispose();
    }

    /** Closes the windows a job opened, other than the main frame and the item window. */
    @AfterEach
    void closeOpenedWindows() throws Exception {
        // Runs on the event thread and waits, so the next test starts with no window of this one
        // showing. The item window is kept because a later test reads it through
        // MainWindow5.getInstance().
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != frame && !(w instanceof MainWindow5)) w.dispose();
        });
    }

    /**
     * Depth first through nested containers in getComponents order, so get(0) is the first match
     * in that walk.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container k) found.addAll(find(k, type));
        }
        return found;
    }

    private static AbstractButton toolBarButton(String tip) {
        // Throws NoSuchElementException when no button carries exactly that tool tip.
        return find(frame.getContentPane(), AbstractButton.class).stream().filter(b -> tip.equals(b.getToolTipText()))
                .findFirst().orElseThrow();
    }

    /** Waits for a showing window the test accepts (a modal one waits on the event thread). */
    private static Window waitFor(Predicate<Window> wanted) throws Exception {
        return StartBehindLicence.waitFor(wanted);
    }

    /** Clicks the button, then picks the files in the file chooser it opens. */
    private static void clickAndChoose(AbstractButton button, File... files) throws Exception {
        // invokeLater, not invokeAndWait: the chooser is modal, and waiting for the click would
        // block this thread until the dialog closed.
        SwingUtilities.invokeLater(button::doClick);
        Window dialog = waitFor(w -> w instanceof JDialog d && !find(d, JFileChooser.class).isEmpty());
        assertNotNull(dialog, "the file chooser opens");
        JFileChooser chooser = find((JDialog) dialog, JFileChooser.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // A single-selection chooser takes only files[0], so at least one file must be given.
            if (chooser.isMultiSelectionEnabled()) chooser.setSelectedFiles(files);
            else chooser.setSelectedFile(files[0]);
            chooser.approveSelection();
        });
        // An empty task waited for, so events queued by the approval have run before the asserts.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static String workspaceText() {
        StringWriter text = new StringWriter();
        // Columns are joined by " :: "; an emptied workspace exports as the empty string.
        frame.getWorkspace().exportTo(new PrintWriter(text), null, " :: ", null, true, null, null);
        return text.toString();
    }

    private static List<String> clips() throws Exception {
        // The table is read on the event thread; clipsOnEdt is for code already on it.
        return StartBehindLicence.onEdt(MainFrameJobsTest::clipsOnEdt);
    }

    private static List<String> clipsOnEdt() {
        List<String> rows = new ArrayList<>();
        ClipTable table = frame.getClipTable();
        // Column 0 holds the clip name.
        for (int row = 0; row < table.getRowCount(); row++) rows.add(String.valueOf(table.getValueAt(row, 0)));
        return rows;
    }

    @Test
    void importFilesListsTheChosenFilesAsClipsAndTheFilterBarNarrowsThem() throws Exception {
        File first = Files.writeString(dir.resolve("first.png"), "image").toFile();
        File second = Files.writeString(dir.resolve("second.png"), "image").toFile();
        clickAndChoose(toolBarButton("Import files"), first, second);
        assertTrue(workspaceText().contains(first.getAbsolutePath()));
        assertTrue(clips().containsAll(List.of("first.png", "second.png")), clips().toString());
        FilterBar bar = find((Container) frame.getTabs().getComponentAt(frame.getTabIndexes().get("Clips")), FilterBar.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            bar.textField.setText("second");
            // The filter is applied by onTextInput, called here once the text is set.
            bar.onTextInput();
        });
        assertEquals(List.of("second.png"), clips());
        // Reset so later tests, which share the frame, see every clip again.
        SwingUtilities.invokeAndWait(bar::reset);
    }

    @Test
    void newProjectEmptiesTheWorkspaceAndItsTables() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.getWorkspace().addFile(dir.resolve("kept.png").toString()));
        assertTrue(clips().contains("kept.png"));
        SwingUtilities.invokeAndWait(toolBarButton("New project")::doClick);
        assertEquals("", workspaceText());
        assertEquals(List.of(), clips());
    }

    @Test
    void saveWritesTheTimelinesEntriesBesideTheChosenName() throws Exception {
        Child clip = (Child) addEntries("saved.png", 2).sequence;
        assertEquals(2, clip.getTasks().size());
        // Given "timeline" without an extension, the job writes timeline.txt.
        clickAndChoose(toolBarButton("Save"), dir.resolve("timeline").toFile());
        List<String> lines = Files.readAllLines(dir.resolve("timeline.txt"));
        assertEquals("model :: start (ms) :: end (ms)", lines.get(0));
        // a line for each entry the timeline shows, the clip's two among them
        List<String> shown = new ArrayList<>();
        for (Item4 entry : frame.getTimeline().getEntries())
            shown.add(entry.getModelName() + " :: " + entry.getStartTime() + " :: " + entry.getEndTime());
        assertTrue(frame.getTimeline().getEntries().containsAll(clip.getTasks()));
        // Every entry the timeline shows is written below the header line, in the timeline's
        // order.
        assertEquals(shown, lines.subList(1, lines.size()));
    }

    @Test
    void refreshMovesTheTimelineAndTheCalendarToTheChosenDate() throws Exception {
        // invokeLater because the date dialog is modal.
        SwingUtilities.invokeLater(toolBarButton("Refresh the view")::doClick);
        DateTimeDialog dialog = (DateTimeDialog) waitFor(w -> w instanceof DateTimeDialog);
        assertNotNull(dialog);
        // Read before the dialog is disposed; the action applies the date only once the dialog
        // closes.
        java.util.Date chosen = StartBehindLicence.onEdt(dialog::getSelectedDate);
        SwingUtilities.invokeAndWait(dialog::dispose);
        // the action goes on once its dialog is closed
        assertTrue(StartBehindLicence.until(() -> chosen.equals(frame.getTimeline().getCalendar().getTime())));
        assertEquals(chosen, StartBehindLicence.onEdt(() -> frame.getCalendarPanel().getCalendar().getTime()));
    }

    @Test
    void openLastProjectShowsTheTrackEditor() throws Exception {
        // invokeAndWait returns here only because the track editor does not block the event
        // thread.
        SwingUtilities.invokeAndWait(toolBarButton("Open the last project")::doClick);
        TrackEditorFrame editor = (TrackEditorFrame) waitFor(w -> w instanceof TrackEditorFrame);
        assertNotNull(editor);
        assertSame(frame.getWorkspace(), editor.manager);
    }

    @Test
    void pinKeepsTheFrameOnTop() throws Exception {
        AbstractButton pin = toolBarButton("Keep the window on top");
        SwingUtilities.invokeAndWait(pin::doClick);
        assertTrue(StartBehindLicence.onEdt(frame::isAlwaysOnTop));
        // The second click turns the pin off again, as the other tests on the shared frame expect.
        SwingUtilities.invokeAndWait(pin::doClick);
        assertFalse(StartBehindLicence.onEdt(frame::isAlwaysOnTop));
    }

    @Test
    void playRunsTheTimeline() throws Exception {
        // Play is found by its text, not a tool tip; the text becomes Stop while the timeline
        // runs.
        AbstractButton play = find(frame.getContentPane(), AbstractButton.class).stream()
                .filter(b -> "Play".equals(b.getText())).findFirst().orElseThrow();
        SwingUtilities.invokeAndWait(play::doClick);
        assertTrue(StartBehindLicence.onEdt(frame.getController()::isPlaying));
        assertEquals("Stop", StartBehindLicence.onEdt(play::getText));
    }

    @Test
    void helpWithoutItsGuideShowsWhereTheGuideBelongs() throws Exception {
        SwingUtilities.invokeLater(toolBarButton("Help")::doClick);
        Window message = waitFor(w -> w instanceof JDialog d && !find(d, JOptionPane.class).isEmpty());
        assertNotNull(message);
        // The message label ends with the guide's path, its slashes turned into the platform
        // separator.
        assertTrue(find((JDialog) message, JLabel.class).stream()
                .anyMatch(l -> l.getText() != null && l.getText().endsWith(HelpAction.HELP_FILE.replace('/', File.separatorChar))));
    }

    @Test
    void theLaunchersOpenTheirFramesOnTheMainFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> new MainLauncher().run());
        // TimerFrame windows are left out, so only the options frame is matched.
        OptionsFrame options = (OptionsFrame) waitFor(w -> w instanceof OptionsFrame && !(w instanceof TimerFrame));
        assertSame(frame, options.getContext());
        SwingUtilities.invokeAndWait(() -> new TimerLauncher().run());
        assertInstanceOf(TimerFrame.class, waitFor(w -> w instanceof TimerFrame));
    }

    @Test
    void theRootEntryCannotBeEditedAndANewEntryOpensItsEditor() throws Exception {
        Child root = frame.getWorkspace().getRoot();
        // invokeLater because the message about the root is a modal dialog.
        SwingUtilities.invokeLater(() -> EntryActions.editChild(frame, root));
        Window message = waitFor(w -> w instanceof JDialog d && !find(d, JOptionPane.class).isEmpty());
        assertNotNull(message);
        assertTrue(find((JDialog) message, JLabel.class).stream().anyMatch(l -> "The root cannot be edited.".equals(l.getText())));
        // Disposed so the next waitFor does not find this message again.
        SwingUtilities.invokeAndWait(message::dispose);
        // invokeAndWait returns because a new, non-root entry opens its editor without blocking
        // the event thread.
        SwingUtilities.invokeAndWait(() -> EntryActions.editChild(frame, new Child(frame.getWorkspace())));
        assertInstanceOf(EntryEditor.class, waitFor(w -> w instanceof EntryEditor));
    }

    /** Right-clicks the clip's row in the Clips table; the context menu shown. */
    private static Container clipMenu(String clip) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.getWorkspace().addFile(dir.resolve(clip).toString());
            // The Clips tab is selected so the table is showing and its cell rectangles can be
            // clicked.
            frame.getTabs().setSelectedIndex(frame.getTabIndexes().get("Clips"));
        });
        ClipTable table = frame.getClipTable();
        int row = clips().indexOf(clip);
        SwingUtilities.invokeAndWait(() -> {
            Rectangle cell = table.getCellRect(row, 0, true);
            // A synthetic right-button press with popupTrigger set, 5 pixels inside the cell, so
            // listeners that check isPopupTrigger on press show the menu.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
        });
        return shownMenu();
    }

    /** The context menu shown, waited for. */
    private static Container shownMenu() throws Exception {
        // Polls until a menu is open; the selected path then starts with the popup itself.
        assertTrue(StartBehindLicence.until(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0));
        MenuElement[] shown = StartBehindLicence.onEdt(MenuSelectionManager.defaultManager()::getSelectedPath);
        assertInstanceOf(ContextPopupMenu.class, shown[0]);
        return (Container) shown[0];
    }

    private static void choose(Container menu, String entry) throws Exception {
        JMenuItem item = find(menu, JMenuItem.class).stream().filter(i -> entry.equals(i.getText())).findFirst().orElseThrow();
        // invokeLater because the chosen action may open a modal dialog; the path is cleared
        // afterwards so this menu is not taken for a later one.
        SwingUtilities.invokeLater(() -> {
            item.doClick();
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
    }

    @Test
    void rightClickOnAClipShowsItsEntryActionsAndDuplicateListsTheCopy() throws Exception {
        choose(clipMenu("take.png"), "Duplicate");
        // until's result is not asserted; the assertEquals below reports the listed clips on
        // failure.
        StartBehindLicence.until(() -> clipsOnEdt().stream().filter("take.png"::equals).count() == 2);
        assertEquals(2, clips().stream().filter("take.png"::equals).count(), clips().toString());
    }

    @Test
    void cameraPathFromAClipsMenuOpensItsEntryList() throws Exception {
        choose(clipMenu("path.png"), "Camera path");
        CameraPathPanel panel = (CameraPathPanel) waitFor(w -> w instanceof CameraPathPanel);
        assertNotNull(panel);
        assertEquals(1, find(panel, EntryList.class).size());
        // confirmed with no entries, the panel asks before it keeps an empty camera path
        SwingUtilities.invokeLater(() -> find(panel, AbstractButton.class).stream().filter(b -> "Confirm".equals(b.getText()))
                .findFirst().orElseThrow().doClick());
        Window question = waitFor(w -> w instanceof JDialog d && !find(d, JOptionPane.class).isEmpty());
        assertNotNull(question);
        assertTrue(find((JDialog) question, JLabel.class).stream()
                .anyMatch(l -> "The camera path has no entries yet. Do you still want to save it?".equals(l.getText())));
        SwingUtilities.invokeAndWait(() -> find((JDialog) question, AbstractButton.class).stream()
                .filter(b -> "No".equals(b.getText())).findFirst().orElseThrow().doClick());
    }

    @Test
    void itemWindowBesideTheFrameShowsTheProjectsSceneInItsPreview() throws Exception {
        MainWindow5 window = MainWindow5.getInstance();
        // the preview shows the project's scene
        ActiveDocument preview = find(window.getContentPane(), ActiveDocument.class).get(0);
        assertTrue(StartBehindLicence.until(() -> preview.getViewer().isShowing()));
    }
    @Test
    void anEntryOfAClipShowsItsOwnMenuAndAddToTheClipTableListsItUnderTheSelectedClip() throws Exception {
        clipMenu("first take.png");
        clipMenu("second take.png");
        // Closes the menu left by the second clipMenu, so the next shownMenu sees only the entry's
        // menu.
        SwingUtilities.invokeAndWait(MenuSelectionManager.defaultManager()::clearSelectedPath);
        Workspace workspace = frame.getWorkspace();
        Child first = workspace.getChildren().stream().filter(c -> "first take.png".equals(c.getName())).findFirst().orElseThrow();
        Child second = workspace.getChildren().stream().filter(c -> "second take.png".equals(c.getName())).findFirst().orElseThrow();
        ClipTable table = frame.getClipTable();
        SwingUtilities.invokeAndWait(() -> {
            Item4 entry = new Item4(first, workspace);
            entry.setName("opening");
            first.addTask(entry);
            // The task is added directly, so the table is told its rows changed; selecting second
            // makes it the clip the entry goes under. getRowCount is read each pass, so rows that
            // expanding adds are expanded too.
            table.treeStructureChanged((TreeEvent) null);
            workspace.selectChild(second);
            for (int r = 0; r < table.getRowCount(); r++) table.expandRow(r);
        });
        int row = clips().indexOf("opening");
        SwingUtilities.invokeAndWait(() -> {
            Rectangle cell = table.getCellRect(row, 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
        });
        // The menu of the entry's row, not a clip's menu.
        choose(shownMenu(), "Add to the clip table");
        StartBehindLicence.until(() -> !second.getEntries().isEmpty());
        assertEquals("opening", StartBehindLicence.onEdt(() -> second.getEntries().get(0).toString()));
    }

    @Test
    void aCameraPathsEntryListOffersTheProjectsDocumentsAsTheEntrysItem() throws Exception {
        choose(clipMenu("items.png"), "Camera path");
        CameraPathPanel panel = (CameraPathPanel) waitFor(w -> w instanceof CameraPathPanel);
        assertNotNull(panel);
        List<String> offered = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> items = find(find(panel, EntryList.class).get(0), JComboBox.class).get(0);
            for (int i = 0; i < items.getItemCount(); i++) offered.add(String.valueOf(items.getItemAt(i)));
        });
        List<String> documents = new ArrayList<>();
        // The offered items must be the project's documents, in store order.
        App.getCurrentProject().getDocuments().getMainStore().getContent().forEach(d -> documents.add(d.getName()));
        assertEquals(documents, offered);
        assertTrue(offered.contains("3D View"), offered.toString());
    }

    /** The panel as it paints itself. */
    private static BufferedImage painted(CalendarPanel panel) throws Exception {
        BufferedImage[] image = new BufferedImage[1];
        SwingUtilities.invokeAndWait(() -> {
            // A panel never laid out has width 0, and BufferedImage rejects a zero size, so it
            // takes its preferred size.
            if (panel.getWidth() == 0) panel.setSize(panel.getPreferredSize());
            // TYPE_INT_RGB has no alpha; the pixel checks mask getRGB to its low 24 bits.
            image[0] = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image[0].createGraphics();
            panel.paint(g);
            g.dispose();
        });
        return image[0];
    }

    /**
     * Makes entries as the user does: a new route (the track editor the tool bar opens, OK), then in the clip's camera
     * path Add entry (the first document, the new route) as often as asked, and Confirm; the camera path.
     */
    private static CameraPathPanel addEntries(String clip, int count) throws Exception {
        SwingUtilities.invokeAndWait(toolBarButton("Open the last project")::doClick);
        TrackEditorFrame editor = (TrackEditorFrame) waitFor(w -> w instanceof TrackEditorFrame);
        assertNotNull(editor);
        // OK closes the editor, keeping the new route it made.
        click(editor, "OK");
        choose(clipMenu(clip), "Camera path");
        CameraPathPanel path = (CameraPathPanel) waitFor(w -> w instanceof CameraPathPanel);
        assertNotNull(path);
        // The second combo box takes the new route by name; the first keeps its first document.
        SwingUtilities.invokeAndWait(() -> find(find(path, EntryList.class).get(0), JComboBox.class).get(1).setSelectedItem(editor.track.getName()));
        for (int i = 0; i < count; i++) click(path, "Add entry");
        click(path, "Confirm");
        return path;
    }

    private static void click(Container window, String text) throws Exception {
        AbstractButton button = find(window, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
        SwingUtilities.invokeAndWait(button::doClick);
    }

    @Test
    void aRightClickOnAnotherEntryOfACameraPathRemovesThatEntryNotTheSelectedOne() throws Exception {
        CameraPathPanel path = addEntries("pick.png", 2);
        // Row 0 is selected and row 1 right-clicked, so the removal must follow the click, not the
        // selection.
        SwingUtilities.invokeAndWait(() -> path.table.changeSelection(0, 0, false, false));
        // invokeLater because the removal question is modal.
        SwingUtilities.invokeLater(() -> {
            Rectangle cell = path.table.getCellRect(1, 0, true);
            path.table.dispatchEvent(new MouseEvent(path.table, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
        });
        // Only a showing dialog, since disposed ones stay in the window list.
        Window question = waitFor(w -> w instanceof JDialog d && d.isShowing() && !find(d, JOptionPane.class).isEmpty());
        assertNotNull(question);
        click((JDialog) question, "Yes");
        StartBehindLicence.until(() -> path.tableModel.getRowCount() == 1);
        assertEquals(1, path.tableModel.getRowCount());
        // The row left is the first entry, numbered 1.
        assertEquals("1", path.tableModel.getValueAt(0, 0));
    }

    @Test
    void anEntryAddedInAClipsCameraPathOnANewRouteIsKeptByTheClipListedAndDrawnOnTheTimelineAndTheCalendar() throws Exception {
        CameraPathPanel path = addEntries("scene.png", 1);
        Workspace workspace = frame.getWorkspace();
        Child clip = workspace.getChildren().stream().filter(c -> "scene.png".equals(c.getName())).findFirst().orElseThrow();
        assertSame(clip, path.sequence);
        assertEquals(1, clip.getTasks().size());
        Item4 entry = clip.getTasks().get(0);
        assertTrue(workspace.getTimelines().contains(entry.getTimeline()));
        // Columns 0, 2 and 3 hold the entry's number, its document and its timeline's name.
        assertEquals(List.of("1", workspace.getDocuments().get(0).getName(), entry.getTimeline().getName()),
                List.of(path.tableModel.getValueAt(0, 0), path.tableModel.getValueAt(0, 2), path.tableModel.getValueAt(0, 3)));
        // drawn in its row of the timeline and the calendar: its name, its bar at its start
        for (CalendarPanel panel : List.of(frame.getTimeline(), frame.getCalendarPanel())) {
            // Rows start below the header, one rowHeight each: the entry at index 2 starts at
            // headerHeight + 2 × rowHeight.
            int top = CalendarPanel.headerHeight + panel.getEntries().indexOf(entry) * entry.getLayout().rowHeight;
            BufferedImage image = painted(panel);
            int dark = 0;
            // Counts pure black pixels in the label column, x 30 to 199, within the entry's row.
            for (int x = 30; x < 200; x++)
                for (int y = top; y < top + entry.getLayout().rowHeight; y++)
                    if ((image.getRGB(x, y) & 0xffffff) == 0) dark++;
            assertTrue(dark > 0, "the entry's name is drawn in its row's label");
            // Bars start 200 pixels in, past the label column.
            int x = 200 + (int) CalendarPanel.toPixel(entry.getStartDate(), panel.getCalendar(), panel.getDateRange().start, panel.getWidth());
            // A start outside the drawn range is not checked; 15 pixels below the row top lies
            // inside the bar, which must not be white there.
            if (x >= 200 && x < image.getWidth())
                assertTrue((image.getRGB(x, top + 15) & 0xffffff) != 0xffffff, "its bar starts at its start");
        }
    }
}
