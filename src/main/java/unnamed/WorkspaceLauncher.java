/*
 * Starts the editor. It asks for a file to open, or else builds an index file from a directory
 * scan, then loads that file into a ScanProjectEditor and schedules a layout task. A string table,
 * filled once at class load, supplies the dialog titles, messages, dockable keys and index file
 * name used throughout. main falls back to buildIndex when no file is chosen. buildWindow
 * assembles the frame, the docking frontend and its stations, then links the panels back into the
 * editor state before showing the first page.
 */
package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class WorkspaceLauncher
{
    private static String indexFileName;
    private static final String[] strings; // All the encoded strings used in this class.

    static 
    {
        // Holds at most 25 entries, so the two blocks below together must produce no more chunks
        // than that; their order fixes every strings[] index used in this class.
        String[] decryptState = new String[25]; int count = 0;
        int[] masks = {9, 6, 42, 85, 107, 127, 28};
        String encoded = "BO~\0045'StT}\013#)sS1\007> BJ\035w\007<!\007WEx\035$7\007SQc\0131 ^\034\035C\013 (FQX1\007${\020|R1\0361#B\022Nt\0025'SWY\t@Xb\001%6DWN aX}\01330\007FUtN6+KVXcN'-SZ\035e\0065dTQ\\\u007f\035\tfUtN6-KW\035\004B\\v\013\022\022^p\000>+S\022_tN?4B\\Xu@\n{Su\013(dA[Qt\004b\\v\013\004B\\v\013\006A^c\0135*\fa^p\000p4U]Wt\r$\001\017\004\034_p\005\005[Sw\001#\005wOc\001\"\005[Pp\t5\fBO~\0045'StT}\013#\031}Mt\000p%\007A^p\000p4U]Wt\r$dN\\Yt\026\bQR\u007f\0325*SA\031\030\023j\004 #\013XMt\t|4IU\021e\0076hS[[w\023\t[Su\013(jSJI"; int encodedLength = encoded.length();
        // Only the first chunk's length is given here. Each later chunk is preceded by one char
        // whose code is its length, so i is pre-incremented to step over that char.
        int chunkLength = 12; int i = -1;

        // first block: length-prefixed chunks decoded with key 59
        while (true)
        {
            // Example: i starts at -1, so ++i reads chars 0 to 11. i then becomes 12, charAt(12)
            // gives the next length, and ++i starts the next chunk at 13.
            char[] chars = encoded.substring(++i, i + chunkLength).toCharArray();

            // The mask index restarts at j = 0 for each chunk, so char 0 of every chunk is XOR-ed
            // with 59 ^ 9 = 50 and char 1 with 59 ^ 6 = 61.
            for (int j = 0; j < chars.length; j++)
                chars[j] = (char) (chars[j] ^ (59 ^ masks[j % 7]));

            decryptState[count++] = new String(chars).intern();

            // The loop ends only when the offset reaches or passes the end; a stored length that
            // runs past the end makes substring throw.
            if ((i += chunkLength) < encodedLength) {  chunkLength = encoded.charAt(i);  continue;  }
            break;
        }

        // second block: length-prefixed chunks decoded with key 80
        encoded = "\0323\024q^]\023\n5\033k\033_>6<\037fO\017)=?\016jI"; encodedLength = encoded.length();
        // Offsets restart for the new text, while count carries on, so these entries are appended
        // after the first block's.
        chunkLength = 6; i = -1;

        while (true)
        {
            char[] chars = encoded.substring(++i, i + chunkLength).toCharArray();

            for (int j = 0; j < chars.length; j++)
                chars[j] = (char) (chars[j] ^ (80 ^ masks[j % 7]));

            decryptState[count++] = new String(chars).intern();

            if ((i += chunkLength) >= encodedLength) {  break;  }
            chunkLength = encoded.charAt(i);
        }

        strings = decryptState;
        // Kept in its own field for buildIndex, where it names the index file created in the
        // chosen directory.
        indexFileName = strings[22];
    }

    public static void main(String[] args)
    {
        int PROD_MODE = ScanProjectEditor.defaultMode();

        // A look-and-feel failure is only logged, and startup continues with the current look and
        // feel.
        try {   UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) 
        {  Log.logger.debug(Log.describe(e));  }

        // Set before the editor state below is created.
        ResourceLocator2.setBasePath(strings[3]);

        String startDir = Lookup.workingDir.toAbsolutePath().toString();
        // Starts empty, so the open dialog below appears on every launch; cancelling it leaves the
        // path empty and leads to buildIndex.
        String path = "";

        if (path == null || path.equals(""))
        {
            JFileChooser fileChooser = new JFileChooser(startDir);
            fileChooser.setDialogTitle(strings[19]);

            if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
                 path = fileChooser.getSelectedFile().getAbsolutePath();  
        }

        // A cancelled open dialog falls back to building an index from a chosen directory; an
        // empty result from that ends main at the next check.
        if (path == null || path.equals(""))
            path = buildIndex(startDir);  

        if (path == null || path.equals(""))
            return;

        // buildIndex can return a path it did not write, for example when the user keeps an
        // existing index, so the file's existence is checked before loading.
        if (new File(path).exists())
        {
            ScanProjectEditor state = new ScanProjectEditor();
            state.setFilePath(path, true);  
            
            // setFilePath has already loaded the state; the layout is handed to the event dispatch
            // thread.
            SwingUtilities.invokeLater( new LayoutTask(
                state ) );
            
            if (PROD_MODE == 0)  {  return;  }
        }

        // The message is composed of a stored prefix, the path and a stored suffix.
        JOptionPane.showMessageDialog( null, 
            strings[5] + path + strings[7], 
            strings[16], JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Asks for a directory, collects matching paths under it and writes one line per match to the
     * index file there. It returns that file's path, or an empty string when the directory dialog
     * is cancelled or the collector's list is null.
     */
    private static String buildIndex(String startDir)
    {
        String path = "";
        File indexDir = null;
        boolean noProcess = false;
        int PROD_MODE = ScanProjectEditor.getMode();
        JFileChooser dirChooser = new JFileChooser(startDir);
        dirChooser.setDialogTitle(strings[4]);
        dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        dirChooser.setAcceptAllFileFilterUsed(false);
        dirChooser.setDialogType(JFileChooser.OPEN_DIALOG);

        // Either outcome ends the loop after one dialog: approval sets indexDir and cancelling
        // sets noProcess.
        while ( !noProcess && indexDir == null )  
            if (dirChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
            {
                indexDir = dirChooser.getSelectedFile();
                noProcess = PROD_MODE == 0;  
            }
            else 
                noProcess = true;

        if (indexDir != null)
        {
            Path startingDir = Paths.get(indexDir.getAbsolutePath());
            GlobPathCollector pf = new GlobPathCollector(strings[21]);

            // A walk failure is only logged, and finish() still runs, so whatever was collected
            // before the error is used.
            try { Files.walkFileTree(startingDir, pf); }
            catch (IOException e)   
            {  Log.logger.debug(Log.describe(e));  }

            pf.finish();

            if (pf.matchedPaths != null)
                try
                {
                    // l starts at 0, which equals JOptionPane.OK_OPTION, so when no index file
                    // exists yet a new one is written without asking.
                    path = indexDir + File.separator + indexFileName;  int l = 0;
                    File indexFile = new File(path);

                    if (indexFile.exists()) 
                    {
                        l = JOptionPane.showConfirmDialog(null, 
                                strings[1], 
                                strings[8], JOptionPane.OK_CANCEL_OPTION);
                    
                        // On OK the old index is kept under the same name plus a stored suffix,
                        // and then the new one is written.
                        if (l == JOptionPane.OK_OPTION )
                            indexFile.renameTo( new File (path + strings[14]) );
                    }

                    // Cancelling the prompt skips writing but still returns the path, so main
                    // opens the existing index.
                    if (l == JOptionPane.OK_OPTION )
                    {
                        FileWriter fileWriter = new FileWriter(path);
                        PrintWriter printWriter = new PrintWriter (fileWriter);
                        String paramName = strings[13];
                        
                        Iterator<String> fl = pf.matchedPaths.iterator();
                        // in mode 0 the first entry is written before the iterator is checked
                        boolean skipCheck = PROD_MODE == 0;

                        while (skipCheck || fl.hasNext())
                        {
                            skipCheck = false;
                            // Each line is a stored prefix, the parameter name and one matched
                            // path, in the collector's iteration order.
                            printWriter.println( strings[17] + paramName + fl.next() );
                        }

                        // Closing the PrintWriter flushes the lines and also closes the
                        // FileWriter.
                        printWriter.close();
                    }
                }
                catch (IOException e) {
                    // A write failure is only logged, and the path is still returned, so main then
                    // checks whatever exists there.
                    Log.logger.debug(Log.describe(e));
                }
        }

        return path;
    }

    /**
     * Builds the main frame and its docking layout for the loaded state. The state must hold at
     * least one page, because get(0) at the end throws on an empty list.
     */
    static void buildWindow(ScanProjectEditor state)
    {
        // DockController.disableCoreWarning() dropped: docking-frames 1.1.1 has no such method and never prints that warning
        MainFrame6 frame = new MainFrame6(
            state, strings[24]);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
        // Example: a 1920 x 1080 screen gives a 1536 x 972 frame at (192, 54), centred.
        int bWidth = (int) Math.round(0.8d * screenSize.width);  
        int bHeight = (int) Math.round(0.9d * screenSize.height); 
        int lX = (screenSize.width - bWidth) / 2;  
        int lY = (screenSize.height - bHeight) / 2;  
        frame.setBounds(lX, lY, bWidth, bHeight);
        frame.setLocation(lX, lY);

        // The theme and show/hide action are configured before any dockable is added.
        DockFrontend frontend = new DockFrontend(frame);  
        frontend.getController().setTheme(new FlatTheme());
        frontend.setShowHideAction(true);

        // The screen station floats dockables in windows owned by the frontend's owner, here the
        // frame.
        ScreenDockStation screen = new ScreenDockStation(
            frontend.getOwner());   

        frontend.getController().getProperties().set(
            PropertyKey.DOCK_STATION_TITLE, strings[12] );  

        // The tree panel is given the state's own tree table.
        FileTreePanel treePanel = new FileTreePanel(
            new bibliothek.util.Path(strings[0]), null, 
                state); treePanel.setTreeTable(state.treeTable);

        frontend.addDockable(strings[18], treePanel);
        // Not hideable, so the show/hide action is not offered for the tree panel; the page frame
        // below gets the same setting.
        frontend.setHideable(treePanel, false);

        MainFrame8 pageFrame = new MainFrame8(
            new bibliothek.util.Path(strings[6]), null);

        frontend.addDockable(strings[10], pageFrame);
        frontend.setHideable(pageFrame, false);
        frontend.getController().addActionGuard( new VisibilityGuard( pageFrame, state ) ); 
        state.controller.register(pageFrame);

        ContentPanel contentPanel = new ContentPanel( 
                null, strings[9], strings[2]);

        // Bound to the state before it is placed in the page frame; 800 x 400 is only a preferred
        // size.
        contentPanel.bind(state); contentPanel.setPreferredSize(new Dimension
                 (800, 400) );

        pageFrame.setContentPanel(contentPanel);  
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = env.getDefaultScreenDevice();
        // These bounds replace the ones set above. Each side is 80% of the display mode, centred
        // horizontally and placed a quarter of the spare height from the top; 1920 x 1080 gives
        // 1536 x 864 at (192, 54).
        int screenWidth = device.getDisplayMode().getWidth();  int screenHeight = device.getDisplayMode().getHeight();
        int frameWidth = (int) ( 0.8 * screenWidth );  int frameHeight = (int) ( 0.8 * screenHeight );
        frame.setBounds((screenWidth - frameWidth) / 2, (screenHeight - frameHeight) / 4,  frameWidth, frameHeight);

        SplitDockGrid infosGrid = new SplitDockGrid();
        SplitDockGrid contentsGrid = new SplitDockGrid();
        // Each grid holds a single dockable, so the tree panel fills the infos station and the
        // page frame fills the contents station.
        infosGrid.addDockable(0,0,1,3,treePanel);
        contentsGrid.addDockable(0,0,1,1,pageFrame);
        
        SplitDockStation contents = new SplitDockStation();
        // contents is registered as a root before its tree is dropped, while infos receives its
        // tree first; all three stations are registered before the frame is shown.
        frontend.addRoot(strings[20], contents);
        contents.dropTree(contentsGrid.toTree());

        SplitDockStation infos = new SplitDockStation();
        infos.setSideSnapSize(50);
        infos.dropTree(infosGrid.toTree());

        frontend.addRoot(strings[15], infos);
        frontend.addRoot(strings[11], screen);
        screen.setShowing(true);

        // The split pane, not the frontend, places the two stations side by side, with infos on
        // the left and contents on the right.
        JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, infos, contents);
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);
        // A weight of 0 gives all extra width on resize to the contents side; the infos side
        // starts 350 px wide.
        splitPane.setResizeWeight(0d);
        splitPane.setDividerLocation(350);
        frame.getContentPane().add(splitPane, strings[23]);
        frame.setFocusable(true);
        frame.setFocusTraversalKeysEnabled(true);
        // preview and frame are assigned before showPage runs, so it sees both set.
        state.preview = contentPanel;
        state.frame = pageFrame;
        state.showPage( state.pages.get(0), false);
        // Showing the frame is queued on the event dispatch thread after the whole layout above is
        // built.
        SwingUtilities.invokeLater(
            new VisibleWindowTask(frame) );
    }

}
