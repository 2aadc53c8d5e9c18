package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import geometry.Bounds;
import geometry.Dimensions;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jogamp.java3d.Transform3D;

public class View3DPanel extends BasicDockable {

   private Bounds savedTransform = null;
   
   private Dimensions savedViewState = null;
   
   private double zoom = 20;
   
   private Boolean savedLighting = true;
   
   ActiveDocument view = null;
   
   private boolean running = false;
   
   SimpleSelectableAction toggleAction = null;
   
   @Override
   protected final DefaultDockActionSource createActionSource() {
      return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL),
            new DockAction[0]);
   }
   
   public ActiveDocument getView() {
      return this.view;
   }
   
   public ActiveDocument getCurrentView() {
      return this.getView();
   }
   
   public boolean getRunning() {
      return this.running;
   }

   public void setRunning(boolean b) {
      this.running = b;
   }
   
   public View3DPanel(final AppContext5 context, final String id, final String title, final int level, final String dockable) {
      super(context, new Path(dockable));
      this.selectedIconKey = strings[21];
      this.iconKey = strings[16];
      this.initDockable();

      DefaultDockActionSource actions = this.createActionSource();
      this.setActionOffers(actions);
      this.setLayout(new java.awt.BorderLayout());

      this.createView(id, title, level);

      this.addActions(actions);
   }

   private void addActions(DefaultDockActionSource actions) {
      this.addResetButton(actions);
      this.addToggleAction(actions);
      this.addInfoButton(actions);
      ActionFactory2.addButton(actions, strings[3], strings[5], 18, (ActionListener) __ -> this.view.centerView());
      this.addSettingsButton(actions);
      this.addFooterActions(actions);
   }

   private void addResetButton(DefaultDockActionSource actions) {
      SimpleButtonAction reset = new SimpleButtonAction();
      reset.setText(Localizer.getText(strings[10]));
      reset.setIcon(IconLoader.loadIcon("", strings[13], 18));
      reset.addActionListener(event -> this.getContext().resetView());
      actions.add(reset);
   }
   
   private void addSettingsButton(DefaultDockActionSource actions) {
      SimpleButtonAction preferences = new SimpleButtonAction();
      preferences.setText(Localizer.getText(strings[19]));
      preferences.setIcon(IconLoader.loadIcon(strings[4], strings[1], 18));
      preferences.addActionListener(event -> {
         PreferencesDialog2 dialog = getWindowManager().getPreferencesDialog();
         dialog.selectTab(2);
         dialog.setLocationRelativeTo(this.getController().findRootWindow());
         dialog.setVisible(!dialog.isVisible());
      });
      actions.add(preferences);
   }
   
   private void addInfoButton(DefaultDockActionSource actions) {
      SimpleButtonAction info = new SimpleButtonAction();
      info.setText(Localizer.getText(strings[20]));
      info.setIcon(IconLoader.loadIcon(strings[17], strings[8], 18));
      info.addActionListener(event -> {
         ImageEditDialog editor = new ImageEditDialog(this.getController().findRootWindow(), this.view, getContext());
         editor.setVisible(true);
      });
      actions.add(info);
   }
   
   private String selectedIconKey;
   private String iconKey;
   private void addToggleAction(DefaultDockActionSource actions) {
      this.toggleAction = new SimpleSelectableAction.Check();
      this.toggleAction.setText(Localizer.getText(strings[2]));
      this.toggleAction.setIcon(IconLoader.loadIcon("", iconKey, 18));
      this.toggleAction.setSelectedIcon(IconLoader.loadIcon("", selectedIconKey, 18));
      this.toggleAction.addSelectableListener(new ToggleSelectionListener(this));
      actions.add(this.toggleAction);
   }
   
   final void updateToggleText() {
      this.toggleAction.setText(this.toggleAction.isSelected() ? Localizer.getText(strings[9]) : Localizer.getText(strings[7]));
   }
   
   /**
    * {@inheritDoc}
    *
    */
   @Override
   public synchronized void startLoading() {
      if (this.getRunning()) {
         // Already running
         return;
      }
      this.setRunning(true);

      javax.swing.SwingUtilities.invokeLater(() -> {
         try {
            super.startLoading();
         } catch (Exception ex) {
            Log.LOGGER.error(strings[6]);
            return;
         }

         if ((this.view != null) && this.view.isLoaded()) {
            this.view.setAutoAdjust(false);
            this.saveViewState();
            this.view.load();
            this.disposeView();
         }
         
         getWindowManager().show(this, false);
         this.setRunning(false);
      });
   }
   
   public void saveViewState() {
      
      // Store lighting
      this.savedLighting = this.view.isLightingOn();

      // Store transform
      Transform3D transform = this.view.getNavigator().getTransform();
      this.savedTransform = new Bounds();
      transform.get(this.savedTransform);

      // Store viewpoint
      this.savedViewState = this.view.getNavigator().getViewpoint(null);
      this.zoom = this.view.getNavigator().getScale();
   }
   
    /**
    * {@inheritDoc}
    *
    */
   @Override
   public void show() {
      
      if (this.getRunning()) {
         // Already running
         return;
      }
      
      if (!this.getContext().isReady()) {
         // Cannot load data
         return;
      }
      this.setRunning(true);
      
      // We call the parent message
      super.show();
      
      // Restore the camera position
      this.restoreView();
      this.view.setAutoAdjust(true);
      Project project = App.getProject();
      this.view.setProject(project);
      this.refresh();
      
      // Render the data
      getWindowManager().show(this, true);
      this.getContext().dispatch(Action2.UPDATE_3DVIEW, null);
      this.setRunning(false);
   }
   
   public boolean isViewReady() {
      return this.view.isLoaded();
   }
   
   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getDefaultTitle() {
      return this.buildTitle(null);
   }
   
    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getTitleText() {
        ModelDocument modelDocument = AppContext4.getInstance()
                .getItems()
                .stream()
                .map(DockableItem::getModelDocument)
                .filter(Objects::nonNull)
                .findAny()
                .orElse(null);
        ActiveDocument activeDocument = this.getView();
        List<String> params;
        if ((modelDocument == null) || modelDocument.isLoaded()) {
            params = activeDocument.getTitleParameters();
            if (modelDocument == null) {
                params.remove(params.size() - 1);
                params.remove(params.size() - 1);
                params.add(strings[11]);
            }
        }
        else {
            params = new ArrayList<String>();
            params.add(MessageFormat.format(Localizer.getText(strings[22]),
                    (float) (modelDocument.getProgress() * 100.0f)));
        }
        return this.buildTitle(params);
    }
    
    public String buildTitle(List<String> params) {
        String viewTitle = (this.getView().getTitle() != null) ? this.getView().getTitle() : Messages.format(strings[0]);
        if (!Checks.isEmpty(params)) {
           viewTitle += strings[24] + String.join(strings[23], params);
        }
        return viewTitle;
    }

    /**
     * Checks if the element should be available. Overrides the default
     * availability in order to take into consideration the hardware settings.
     * @return <code>true</code> if the window can be loaded
     */
    @Override
    protected boolean isAvailable() {
        if (!super.isAvailable()) {
            return false;
        }
        boolean highQuality = this.getContext().getQuality() != QualityLevel.VERY_LOW;
        boolean ready = this.getContext().isReady();
        return highQuality && ready;
    }

    /**
     * Checks if it is possible to load the view. Overrides the default
     * behaviour in order to check that the project is loaded.
     * @return <code>true</code> if the view can properly load.
     */
    @Override
    protected boolean canLoad() {
        if (!this.getContext().isReady() && DomainUtil.isActive()) {
            return false;
        }
        return true;
    }
    
    @Override
    protected java.nio.file.Path getFilePath() {
        String filePath = strings[15];
        String fileName = strings[18];
        return Paths.get(filePath, fileName);
    }

    @Override
    protected String getUnavailableMessage() {
        boolean highQuality = this.getContext().getQuality() != QualityLevel.VERY_LOW;
        if (!highQuality) {
            return Messages.format(strings[25]);
        }
        else if (!this.getContext().isReady() && !DomainUtil.isActive()) {
            return Messages.format(strings[14],
                    Defaults
                    .getInstance()
                    .getSettings()
                    .getEnvironment()
                    .getName());
        }
        return super.getUnavailableMessage();
    }
    
   private synchronized ActiveDocument createView(String id, String title, int level) {
      this.disposeView();
      this.view = new ActiveDocument(this.getContext(), Mode2.AUTOMATIC, true, null);
      this.view.setEditable(true);
      this.view.setCaching(true);
      this.view.setFilter(Filter.SCAN, true, true);
      this.view.setFilter(Filter.UHD, true, true);
      this.view.setFilter(Filter.SCANUHD, true, true);
      this.view.setAnimated(false);
      this.view.setLocked(false);
      this.view.setMinimumSize(new Dimension(20, 20));
      this.view.setId(id);
      this.view.setTitle(title);
      this.view.setLevel(level);

      this.view.initialize();
        this.getContext().addDocument(this.view);
        this.getContext().addListener(this.view);
      this.view.getNavigator().start();
      
      this.add(this.view);

      return this.view;
   }
   
   public void restoreView() {

      if (this.view != null) {

         // Save that view
         if (this.savedTransform == null) {
            this.savedTransform = new Bounds();
         }
         Transform3D transform = this.view.getNavigator().getTransform();
         transform.get(this.savedTransform);

         this.savedViewState = this.view.getNavigator().getViewpoint(null);
         this.zoom = this.view.getNavigator().getScale();
      }

      // Recreate the view
      this.createView(
              (this.view != null) ? this.view.getId() : null,
            (this.view != null) ? this.view.getTitle() : null,
            (this.view != null) ? this.view.getLevel() : -1);

        // Restore the previous view
        if (this.savedTransform != null) {
            this.view.getNavigator().setTransform(this.savedTransform,
                    null,
                    false);
        }
        if (this.savedViewState != null) {
            this.view.getNavigator().setViewpoint(this.savedViewState, null);
        }
        this.view.getNavigator().setScale((float) this.zoom);

        // Restore lighting
        if (this.savedLighting != null) {
            this.view.getNavigator().whenReady(true,
                    () -> this.view.setLighting(this.savedLighting));
        }
   }
   
     private synchronized void disposeView() {
        if (this.view == null) {
            return;
        }
        this.getContext().removeDocument(this.view);
        this.getContext().removeListener(this.view);
        this.view.getNavigator().stop();
        try {
            this.getContentPane().removeAll();
        } catch (Exception ex) {
            Log.LOGGER.error(strings[12]);
        }
    }
   
    @Override
    public java.awt.Component getViewComponent() {
        return this.getCurrentView();
    }
    
    private static final String[] strings;
    // Decodes the string table of this class
    static {
        String[] decoded = new String[26];
        int count = 0;
        String encoded = "\037EI\035\035q-\fn\017K\000|?\fv\006\031\037g*Mb\f\b_d\035\037\035z=_\017\u007fi\006\034Tz;Zh\016\n\000}5B\013od\007\037\021fzZh\f\034\006Eb\006\005\007;\020Eb\006\005\007;4Mw6\b\021z.Is\027o`\007\005\033`z@n\b\017T`2I!Z/Tb3Iv\017\u007fi\006\034Tz;Zh\016\n\000}5B\007Hd\035\n\035x)\017dh\r\016Tz;Zh\016\n\000}5B\n~d\032\016\0004,Ed\036\bBnI\006\033p?@\031o`\007\005\033`z^d\004\004\002qzXi\fKGPzZh\f\034\rEb\006\005\007;(Ig\033\016\007|3xi\fKGPzZh\f\034T{*Io\032K\033z9I!\035\003\0214*^n\003\016\027`zErI\007\033u>IeI\002\0324!\034|\006On\007\r\035s\020Eb\006\005\007;4Mw6\037\033s=@d\006Eb\006\005\007;\nZh\f\034GptTl\005\013|s\f\r\021f?Bb\f\030\nie\000\037T}7Mf\f\023Eb\006\005\007;4Mw6\037\033s=@d6\004\032\025`n\b\017\035z=\fzYG\032a7Nd\033GWi\u007f\002\000!";
        int encodedLength = "\037EI\035\035q-\fn\017K\000|?\fv\006\031\037g*Mb\f\b_d\035\037\035z=_\017\u007fi\006\034Tz;Zh\016\n\000}5B\013od\007\037\021fzZh\f\034\006Eb\006\005\007;\020Eb\006\005\007;4Mw6\b\021z.Is\027o`\007\005\033`z@n\b\017T`2I!Z/Tb3Iv\017\u007fi\006\034Tz;Zh\016\n\000}5B\007Hd\035\n\035x)\017dh\r\016Tz;Zh\016\n\000}5B\n~d\032\016\0004,Ed\036\bBnI\006\033p?@\031o`\007\005\033`z^d\004\004\002qzXi\fKGPzZh\f\034\rEb\006\005\007;(Ig\033\016\007|3xi\fKGPzZh\f\034T{*Io\032K\033z9I!\035\003\0214*^n\003\016\027`zErI\007\033u>IeI\002\0324!\034|\006On\007\r\035s\020Eb\006\005\007;4Mw6\037\033s=@d\006Eb\006\005\007;\nZh\f\034GptTl\005\013|s\f\r\021f?Bb\f\030\nie\000\037T}7Mf\f\023Eb\006\005\007;4Mw6\037\033s=@d6\004\032\025`n\b\017\035z=\fzYG\032a7Nd\033GWi\u007f\002\000!".length();
        char chunkLength = '\u0018';
        int offset = -1;
        decoding:
        while (true) {
            int key = 6;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                boolean checkEnd = length > 1;
                while (true) {
                    if (checkEnd) {
                        if (length <= index) {
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 42;
                            break;
                        case 1:
                            mask = 7;
                            break;
                        case 2:
                            mask = 111;
                            break;
                        case 3:
                            mask = 109;
                            break;
                        case 4:
                            mask = 114;
                            break;
                        case 5:
                            mask = 18;
                            break;
                        default:
                            mask = 92;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    checkEnd = true;
                }
                String value = new String(chars).intern();
                decoded[count++] = value;
                offset += chunkLength;
                if (stage == 0) {
                    if (offset >= encodedLength) {
                        break decoding;
                    }
                    chunkLength = encoded.charAt(offset);
                } else {
                    if (offset < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        continue decoding;
                    }
                    encoded = "mM((\031\bm*&1\033;\tm}5\033^(\004{*tUS$\007`ogUJ8\001dca\f\033!\005~oy";
                    encodedLength = "mM((\031\bm*&1\033;\tm}5\033^(\004{*tUS$\007`ogUJ8\001dca\f\033!\005~oy".length();
                    chunkLength = '\u0003';
                    offset = -1;
                }
                key = 103;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }
}
