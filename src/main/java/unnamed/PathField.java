/*
 * Builds a titled panel for entering a file path, made of a text field, a status icon label, a
 * browse button and a popup menu. setPath and the browse action both call refresh. refresh checks
 * the field text with the static validatePath, stores that text plus the configured suffix as the
 * current path, and notifies each registered RefreshListener2. validatePath sets the status icon,
 * tooltip and text colour from whether the typed file exists and, when existence is not required,
 * whether its directory is writable. refresh does nothing until the constructor has finished, and
 * only when a Defaults context was supplied.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class PathField extends JPanel
{
   private static final long serialVersionUID = 1L;
   private JPanel optionsPanel;
   private PathFieldOwner owner;
   /**
    * Only tested for null in refresh. A null context turns refresh off for the life of the panel,
    * so path then keeps whatever setPath last stored.
    */
   private Defaults context = null;
   /**
    * Set only at the end of the constructor, so refresh calls made while components are still
    * being built return early.
    */
   private boolean ready = false;
   /**
    * Guards refresh against re-entry, for example when a listener calls setPath during
    * notification. It is cleared again in refresh's finally block.
    */
   private boolean updating = false;
   private JTextField pathField;
   private JButton browseButton;
   private String currentText;
   private JLabel statusLabel;
   /**
    * Passed to validatePath. When set, validity means the typed file exists; otherwise the file's
    * directory must also be writable.
    */
   private boolean mustExist;
   /**
    * A derived value, not the raw text: refresh sets it to the field text plus suffix, or to empty
    * when validation fails in quiet mode.
    */
   private String path = "";
   private String suffix = "";
   private String title = "";
   private String tooltip = "";
   private final EventListenerList listenerList = new EventListenerList();
   private JLabel hintLabel;
   private JPopupMenu popupMenu;
   private JMenuItem menuItemOne;
   private JMenuItem menuItemTwo;
   private JMenuItem menuItemThree;
   
   public String getPath()
   {
      return path;
   }
   
   /**
    * The stored value is overwritten at once by refresh. With suffix ".x", setPath("a") leaves
    * path as "a.x" when the text is valid or quiet mode is off, and as "" when it is invalid in
    * quiet mode. Only with a null context, or before construction ends, does "a" stay as given.
    */
   public void setPath(String path)
   {
      this.path = path;
      pathField.setText(this.path);
      refresh();
   }
   
   public void addPathListener(RefreshListener2 l)
   {
      listenerList.add(RefreshListener2.class, l);
   }
   
   public void removePathListener(RefreshListener2 l)
   {
      listenerList.remove(RefreshListener2.class, l);
   }
   
   /**
    * refresh iterates this snapshot array, so listeners added or removed during a notification do
    * not change that pass.
    */
   public RefreshListener2[] getPathListeners()
   {
      return listenerList.getListeners(RefreshListener2.class);
   }
   
   /**
    * Any exception while building is logged and swallowed. That can leave a partly built panel
    * whose ready flag is still false, so refresh then stays inert.
    */
   public PathField(final JDialog dialog, PathFieldOwner owner, Defaults context, String title, String suffix, String tooltip, boolean mustExist)
   {
      super();
      try
      {
         optionsPanel = new JPanel();
         
         this.context = context;
         
         this.owner = owner;
         this.suffix = suffix;
         this.title = title;
         this.tooltip = tooltip;
         
         this.mustExist = mustExist;
         
         setLayout(new MigLayout(STRINGS[5], STRINGS[24], STRINGS[9]));
         setPreferredSize(new Dimension(425, 57));
         
         // An empty title leaves the inner panel without a border.
         if (!this.title.equals(""))
         {
            optionsPanel.setBorder(new TitledBorder(null, this.title, TitledBorder.LEADING, TitledBorder.TOP, null, null));
         }

         popupMenu = new JPopupMenu();
         
         attachPopupMenu(optionsPanel, popupMenu);
         
         menuItemThree = new JMenuItem(STRINGS[7]);
         popupMenu.add(menuItemThree);
         
         menuItemOne = new JMenuItem(STRINGS[3]);

         popupMenu.add(menuItemOne);
         
         menuItemTwo = new JMenuItem(STRINGS[8]);
         popupMenu.add(menuItemTwo);
         
         optionsPanel.setLayout(new MigLayout("", STRINGS[10], STRINGS[4]));
         add(optionsPanel, STRINGS[25]);
         hintLabel = new JLabel(STRINGS[6]);
         optionsPanel.add(hintLabel, STRINGS[16]);
         statusLabel = new JLabel(STRINGS[14]);
         optionsPanel.add(statusLabel, STRINGS[18]);
         pathField = new JTextField();
         optionsPanel.add(pathField, STRINGS[23]);
         
         pathField.setColumns(10);
         pathField.addKeyListener(new KeyReleaseTrigger(this));
         pathField.setToolTipText(this.tooltip);
         pathField.setFont(new Font(STRINGS[1], Font.PLAIN, 11));
         pathField.setColumns(10);
         
         browseButton = new JButton();
         browseButton.setIcon(IconLoader.loadIcon(STRINGS[21], STRINGS[27], 16));
         browseButton.setMaximumSize(new Dimension(30, 30));
         browseButton.setFocusPainted(false);
         
         optionsPanel.add(browseButton, STRINGS[22]);
         
         // The owner is notified before the chooser opens, and refresh runs after it closes
         // whether the user approved or cancelled.
         browseButton.addActionListener(arg0 ->
         {
            owner.notifyChange();
            
            File file = new File(pathField.getText());
            
            ExtendedFileChooser fileChooser = new ExtendedFileChooser();
            fileChooser.setFileSelectionMode(ExtendedFileChooser.FILES_ONLY);
            // Both the start directory and the preselected file come from the current text,
            // resolved against the working directory when it is relative.
            fileChooser.setCurrentDirectory(file.getAbsoluteFile());
            fileChooser.setSelectedFile(file.getAbsoluteFile());
            fileChooser.setDialogTitle(Localizer.get(STRINGS[15]));
            fileChooser.setApproveButtonText(Localizer.get(STRINGS[17]));

            File here = null;
            int returnValue = fileChooser.showOpenDialog(dialog);
            
            dialog.requestFocus();
            
            switch (returnValue)
            {
               case JFileChooser.APPROVE_OPTION:
                  if (fileChooser.getSelectedFile() != null)
                  {
                     // A selected file that does not exist is replaced by its parent directory.
                     // Typing a new name such as out.csv while in /data therefore writes /data
                     // into the field.
                     here = fileChooser.getSelectedFile().exists() ? fileChooser.getSelectedFile() : new File(fileChooser.getSelectedFile().getParent());
                     pathField.setText(here.getAbsolutePath());
                  }
               break;
            }
            
            fileChooser.removeAll();
            refresh();
         });
         
         // Set before the closing refresh so that this first validation actually runs.
         ready = true;
         
         ComponentUtil.attachPopupMenu(optionsPanel, popupMenu);
         
         refresh();
      }
      catch (Exception e)
      {
         Log.logger.error(e);
      }
   }
   
   /**
    * Returns TRUE or FALSE from the existence checks. It returns null when the directory is not
    * writable in non-mustExist mode, or when an exception is logged. refresh treats null like
    * FALSE.
    */
   public static Boolean validatePath(JTextField pathTextField, JLabel statusLabel, String path, String suffix, boolean mustExist)
   {
      boolean quiet = PathPickerPanel.isQuiet();
      Boolean status = null;
      
      try
      {
         String newPath = path;
         boolean checkFile = true;
         // An empty path argument falls back to the field text. A trailing separator is stripped
         // and the file check is kept only outside quiet mode; text without a trailing separator
         // skips the parent fallback below.
         if (newPath.equals(""))
         {
            newPath = pathTextField.getText();
            if (newPath.endsWith(File.separator))
            {
               newPath = newPath.substring(0, newPath.lastIndexOf(File.separator));
               checkFile = !quiet;
            }
            else
            {
               checkFile = false;
            }
         }
         // a missing file carrying the suffix is checked through its parent directory
         if (checkFile && !new File(newPath).exists() && newPath.endsWith(suffix) && newPath.contains(File.separator))
         {
            // With suffix ".csv", a missing /data/out.csv becomes /data. refresh passes an empty
            // suffix, which every string ends with.
            newPath = newPath.substring(0, newPath.lastIndexOf(File.separator));
         }
         
         String iconName = "", toolTip = "", errorText = "";
         
         File directory = new File(newPath);
         
         statusLabel.setText("");
         // Existence is tested on the raw field text, not on the trimmed newPath.
         if (mustExist)
         {
            if (new File(pathTextField.getText()).exists())
            {
               iconName = STRINGS[2];
               toolTip = Localizer.get(STRINGS[29]);
               pathTextField.setForeground(Color.BLACK);
               status = true;
            }
            else
            {
               iconName = STRINGS[20];
               toolTip = Localizer.get(STRINGS[19]);
               pathTextField.setForeground(Color.RED);
               status = false;
            }
         }
         else
         {
            // Writability is checked on newPath. That is the parent directory only when the
            // fallback above applied; otherwise it is the typed path itself.
            if (directory.canWrite())
            {
               if (new File(pathTextField.getText()).exists())
               {
                  iconName = STRINGS[30];
                  toolTip = Localizer.get(STRINGS[0]);
                  pathTextField.setForeground(Color.BLACK);
                  status = true;
               }
               else
               {
                  iconName = STRINGS[26];
                  toolTip = Localizer.get(STRINGS[28]);
                  pathTextField.setForeground(Palette.ERROR_COLOR);
                  status = false;
               }
            }
            else
            {
               // status stays null on this branch, and no colour other than red is set.
               iconName = STRINGS[11];
               toolTip = Localizer.get(STRINGS[13]);
               pathTextField.setForeground(Color.RED);
            }
         }
   
         statusLabel.setIcon(IconLoader.loadIcon("", iconName, 16));
         statusLabel.setToolTipText(toolTip);
      }
      catch (Exception e)
      {
         Log.logger.error(Log.describe(e));
      }
      return status;
   }
   
   final void refresh()
   {
      boolean quiet = PathPickerPanel.isQuiet();
      try
      {
         // The context and both flags gate the work, which also stops recursion when a listener
         // triggers another refresh.
         if (context == null || (!ready || updating))
            return;
         
         updating = true;
         Boolean valid = false;
         
         currentText = pathField.getText();
         
         valid = validatePath(pathField, statusLabel, currentText, "", mustExist);
         // Outside quiet mode, path is set to text plus suffix even when the text is invalid, so
         // validity only changes path when quiet.
         if (valid == null || !valid)
         {
            path = "";
            if (!quiet)
               path = currentText + suffix;
         }
         else
         {
            path = currentText + suffix;
         }
         
         pathField.setToolTipText(pathField.getText());
   
         ModelEvent2 event = null;
         
         RefreshListener2[] listeners = getPathListeners();

         for (RefreshListener2 listener : listeners)
         {
            // One event is created lazily and shared by all listeners; none is built when nobody
            // listens.
            if (event == null)
            {
               event = new ModelEvent2(this);
            }
            listener.onPathChanged(event);
         }
         
         updating = false;
      }
      catch (Exception e)
      {
         Log.logger.error(STRINGS[12] + e.getMessage());
      }
      finally
      {
         // Cleared here as well, so an exception cannot leave refresh permanently blocked.
         updating = false;
      }
   }
   
   /**
    * Registers a PopupTrigger on the component. The constructor also passes the same pair to
    * ComponentUtil.attachPopupMenu.
    */
   private static void attachPopupMenu(final Component c, final JPopupMenu menu)
   {
      c.addMouseListener(new PopupTrigger(menu));
   }

   private static final String[] STRINGS;

   // decodes the class's string table from two encoded blocks
   static
   {
      // Thirty-one entries are filled in order, and the class reads them by index.
      String[] strings = new String[31];
      int count = 0;
      String encoded = "c\022hf\004[U_Zh>\035IUDZl*\006_@S\003\006c\033e)\031[\r^\031b(\007\025QV\016e\031\033Q\ng\033~2\021\032QV\016e\002l'\b^\024~#\000I\001\007\005g\033y.N\tt\025}?TJ@C\022\024x\nh(TSO\027\034d*\021\032CE\025z5\021H\002l'\fl'V\033/]SX\rP\035)\021^\031b(\007\025QV\016e\031\030UB\\\037i\034t\025x*\020\032OX\016-4\021\\SR\tef\000RD\027\nl2\034\000\001";
      int encodedLength = "c\022hf\004[U_Zh>\035IUDZl*\006_@S\003\006c\033e)\031[\r^\031b(\007\025QV\016e\031\033Q\ng\033~2\021\032QV\016e\002l'\b^\024~#\000I\001\007\005g\033y.N\tt\025}?TJ@C\022\024x\nh(TSO\027\034d*\021\032CE\025z5\021H\002l'\fl'V\033/]SX\rP\035)\021^\031b(\007\025QV\016e\031\030UB\\\037i\034t\025x*\020\032OX\016-4\021\\SR\tef\000RD\027\nl2\034\000\001".length();
      // The first entry's length is fixed here. Each later entry is preceded in the block by one
      // char holding its length.
      char partLength = '\u0017';
      int key = 119;
      boolean lastBlock = false;
      int position = -1;
      while (true)
      {
         // Steps over the length char, or moves from -1 to the block start on entry.
         position++;
         char[] chars = encoded.substring(position, position + partLength).toCharArray();
         int index = 0;
         do
         {
            int mask;
            switch (index % 7)
            {
               case 0:
                  mask = 64;
                  break;
               case 1:
                  mask = 13;
                  break;
               case 2:
                  mask = 122;
                  break;
               case 3:
                  mask = 49;
                  break;
               case 4:
                  mask = 3;
                  break;
               case 5:
                  mask = 77;
                  break;
               default:
                  mask = 86;
                  break;
            }
            // Each char is XORed with the block key combined with one of seven masks, chosen by
            // the char's offset within its entry.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         }
         while (index < chars.length);
         strings[count++] = new String(chars).intern();
         position += partLength;
         if (position < encodedLength)
         {
            // The char just past an entry gives the next entry's length.
            partLength = encoded.charAt(position);
         }
         else if (lastBlock)
         {
            break;
         }
         else
         {
            // When the first block runs out, the second is loaded with its own key and first-entry
            // length. Running out of the second block ends the loop.
            lastBlock = true;
            encoded = "6G=3G\000\030\006J*3H\034T\020J9w\f\000\032\016V\001B\r1J4vB\033T\003\017(rU\007\b\001J4\u007f\001_TR\0061J4vB\033\b\001J4\u007f\001^TR\0276G=3Q\016\000\n\017<|D\034T\f@,3D\027\035\021[\022\013L7}R@\004\003[0LL\006\007\021F6t\005\013L7}R\b\001J4\u007f\001\\TR\016\001J4\u007f\001]TR\003?aN\030\f\0069H*|V2\r\001J4\u007f\001_TR\003?aN\030\016\013L7}R@\004\003[0LO\n\003\006\004@4wD\035\0306G=3Q\016\000\n\017/zM\003T\000JxpS\n\025\026J<\0176G=3Q\016\000\n\017=kH\034\000\021\r\013L7}R@\004\003[0LN\004";
            encodedLength = "6G=3G\000\030\006J*3H\034T\020J9w\f\000\032\016V\001B\r1J4vB\033T\003\017(rU\007\b\001J4\u007f\001_TR\0061J4vB\033\b\001J4\u007f\001^TR\0276G=3Q\016\000\n\017<|D\034T\f@,3D\027\035\021[\022\013L7}R@\004\003[0LL\006\007\021F6t\005\013L7}R\b\001J4\u007f\001\\TR\016\001J4\u007f\001]TR\003?aN\030\f\0069H*|V2\r\001J4\u007f\001_TR\003?aN\030\016\013L7}R@\004\003[0LO\n\003\006\004@4wD\035\0306G=3Q\016\000\n\017/zM\003T\000JxpS\n\025\026J<\0176G=3Q\016\000\n\017=kH\034\000\021\r\013L7}R@\004\003[0LN\004".length();
            partLength = '\u0017';
            key = 34;
            position = -1;
         }
      }
      STRINGS = strings;
   }
}
