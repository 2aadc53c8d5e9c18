package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;
import bibliothek.util.Path;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DockingFrame {
   private boolean createNew;
   private boolean enabled;
   JFrame frame;
   public ContentBuilder propertiesGuard;
   public AppContext4 outlineGuard;
   public PageManager project;
   private static final String[] strings;

   public DockingFrame() {
      ObservableBase[] observers = ContentPanel.getObservers();
      this.createNew = true;
      this.enabled = true;
      this.project = null;

      File jarFile = new File(
         this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath()
      );
      String jarPath = jarFile.getAbsolutePath();
      String[] strArray = strings;
      String cleanedPath = jarPath.replace(strArray[15], " ");
      String jarDir = cleanedPath.substring(0, cleanedPath.lastIndexOf(File.separator));
      Log.init(Paths.get(jarDir).resolve(strArray[4]));

      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e) {
         Log.logger.debug(Log.stackTrace(e));
      }

      String path = null;
      String startDir = Lookup.base.toAbsolutePath().toString();
      JFileChooser fileChooser = new JFileChooser(startDir);
      fileChooser.setDialogTitle(DockingFrame.strings[3]);
      int result = fileChooser.showOpenDialog(null);
      if (result == 0) {
         path = fileChooser.getSelectedFile().getAbsolutePath();
      }

      if (path == null) {
         return;
      }

      File xmlFile = new File(path);
      if (xmlFile.exists()) {
         int option = JOptionPane.showConfirmDialog(
            null,
            strArray[23],
            strArray[21],
            0
         );
         if (option == 0) {
            this.createNew = false;
         }

         PageManager project = new PageManager();
         project.load(path, true, this.createNew);
         SwingUtilities.invokeLater(new PageLoadTask(this, project));
         if (observers == null) {
            return;
         }
      }

      // reached when the chosen file does not exist
      JOptionPane.showMessageDialog(
         null,
         strArray[18] + path + strArray[13],
         strArray[22],
         0
      );
   }

   public static void main(String[] args) {
      EventQueue.invokeLater(new StartupTask());
   }

   void buildLayout(PageManager project) {
      // DockController.disableCoreWarning() dropped: docking-frames 1.1.1 has no such method and never prints that warning
      String[] strings = DockingFrame.strings;
      this.frame = new JFrame(strings[19]);
      this.frame.setDefaultCloseOperation(3);
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension screenSize = toolkit.getScreenSize();
      int width = (int)Math.round(screenSize.width * 0.8);
      int height = (int)Math.round(screenSize.height * 0.9);
      int x = (screenSize.width - width) / 2;
      int y = (screenSize.height - height) / 2;
      this.frame.setBounds(x, y, 822, 513);
      this.frame.setLocation(x, y);
      DockFrontend frontend = new DockFrontend(this.frame);
      FlatTheme theme = new FlatTheme();
      frontend.getController().setTheme(theme);
      frontend.setShowHideAction(true);
      ScreenDockStation floatingStation = new ScreenDockStation(frontend.getOwner());
      frontend.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE, strings[14]);
      TreeDockable treeDockable = new TreeDockable(new Path(strings[16]), null, project);
      treeDockable.setTable(project.treeTable);
      frontend.addDockable(strings[12], treeDockable);
      frontend.setHideable(treeDockable, false);
      this.outlineGuard = new AppContext4(treeDockable, project);
      frontend.getController().addActionGuard(this.outlineGuard);
      MainFrame8 overviewDockable = new MainFrame8(new Path(strings[20]), null);
      frontend.addDockable(strings[6], overviewDockable);
      frontend.setHideable(overviewDockable, false);
      this.propertiesGuard = new ContentBuilder(overviewDockable, project, this.enabled);
      frontend.getController().addActionGuard(this.propertiesGuard);
      project.controller.attach(overviewDockable);
      MainFrame8 outputDockable = new MainFrame8(new Path(strings[9]), null);
      frontend.addDockable(strings[11], outputDockable);
      frontend.setHideable(outputDockable, false);
      project.controller.attach(outputDockable);
      ContentPanel leftView = new ContentPanel(null, strings[1], strings[17]);
      leftView.setProject(project);
      leftView.setPreferredSize(new Dimension(800, 400));
      overviewDockable.setContent(leftView);
      ContentPanel rightView = new ContentPanel(null, strings[0], strings[7]);
      rightView.setProject(project);
      rightView.setPreferredSize(new Dimension(800, 400));
      outputDockable.setContent(rightView);
      GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
      int screenWidth = device.getDisplayMode().getWidth();
      int screenHeight = device.getDisplayMode().getHeight();
      int frameWidth = (int)(screenWidth * 0.8);
      int frameHeight = (int)(screenHeight * 0.8);
      int xOffset = (screenWidth - frameWidth) / 2;
      int yOffset = (screenHeight - frameHeight) / 4;
      this.frame.setBounds(xOffset, yOffset, frameWidth, frameHeight);
      SplitDockGrid grid1 = new SplitDockGrid();
      SplitDockGrid grid2 = new SplitDockGrid();
      grid1.addDockable(0.0, 0.0, 1.0, 3.0, new Dockable[]{treeDockable});
      grid2.addDockable(0.0, 0.0, 1.0, 1.0, new Dockable[]{overviewDockable});
      grid2.addDockable(0.0, 1.0, 1.0, 1.0, new Dockable[]{outputDockable});
      SplitDockStation outputSplit = new SplitDockStation();
      frontend.addRoot(strings[2], outputSplit);
      outputSplit.dropTree(grid2.toTree());
      SplitDockStation mainSplit = new SplitDockStation();
      mainSplit.setSideSnapSize(50.0F);
      mainSplit.dropTree(grid1.toTree());
      frontend.addRoot(strings[5], mainSplit);
      frontend.addRoot(strings[8], floatingStation);
      floatingStation.setShowing(true);
      JSplitPane splitPane = new JSplitPane(1, mainSplit, outputSplit);
      splitPane.setOneTouchExpandable(true);
      splitPane.setContinuousLayout(true);
      splitPane.setResizeWeight(0.0);
      splitPane.setDividerLocation(350);
      this.frame.getContentPane().add(splitPane, strings[10]);
      this.frame.setFocusable(true);
      this.frame.setFocusTraversalKeysEnabled(true);
      project.leftView = leftView;
      project.rightView = rightView;
      project.leftTitle = overviewDockable;
      project.rightTitle = outputDockable;
      project.showSource(project.items.get(0), false);
      SwingUtilities.invokeLater(new FrameShowTask(this));
      this.project = project;
      new StatusWatcher(this);
   }

   // decodes the string table
   static {
      String[] decoded = new String[24];
      int count = 0;
      String data = "]\"\fECuvh4CISrux$\013^?\026TEc%}1\004C\005\u007f9\004NR\025N8\fIUc%lp\023TIl`n$C@Oj`\017a?\004U\tplh'\006T\bjjj\004a5\005R\bb&\006TPo`z\021C?CISrux$CRI&ve?\024";
      int dataLength = data.length();
      char chunkLength = '\u0010';
      int index = -1;
      boolean secondBlock = false;

      while (true) {
         int key = secondBlock ? 79 : 86;
         index++;
         char[] chars = data.substring(index, index + chunkLength).toCharArray();
         int pos = 0;

         do {
            int mask;
            switch (pos % 7) {
               case 0:
                  mask = 91;
                  break;
               case 1:
                  mask = 6;
                  break;
               case 2:
                  mask = 53;
                  break;
               case 3:
                  mask = 112;
                  break;
               case 4:
                  mask = 112;
                  break;
               case 5:
                  mask = 80;
                  break;
               default:
                  mask = 83;
            }

            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            pos++;
         } while (pos < chars.length);

         decoded[count++] = new String(chars).intern();
         index += chunkLength;
         if (index < dataLength) {
            chunkLength = data.charAt(index);
            continue;
         }

         if (secondBlock) {
            break;
         }

         data = "g*\bZZq\006{<\016OJk\006W,\024KZm\006{<\016OJk\007{<\016SVqy\0244*\025JS{<z&\016\037]z<r&\017Q[1\005D(\035ZL\0031{J\007{<\016SVqy\020Z&ZO^xy4:\037SZ|hq-\t@!\037\037Yvpqi\013D(\035Z\037Iuq>\037M\b{?\037MIvyc\f[9\037Q\037on{#\037\\K\016R \026Z\037qs`i\034PJqxG@!\037\037Oms~,\031K\037yux,Z^Smyu-\003\037Zgug=\t\021\037Plq'ZVK?}gi\023K\037vo+iRqP?o`(\bKL?u`i\033QZh2=";
         dataLength = data.length();
         chunkLength = '\u0006';
         index = -1;
         secondBlock = true;
      }

      strings = decoded;
   }
}
