/*
 * Presents a modal Swing dialog for picking a project item from a sortable tree table, with a
 * preview of the item's title, relative path and icon and a small/medium/large choice that sets
 * the table's row height. The constructor only stores dependencies. initialize() must run before
 * showDialog(), because it builds treeTable, the panels and the labels that restoreState and
 * refreshPreview rely on. showDialog resets the confirmed flag, restores the saved browse path and
 * icon size, then blocks until confirm or cancel disposes the dialog. Both of those write the icon
 * size into defaults and store it for the current AppContext4 item. Layout constraints, message
 * keys and font names are read by index from a static string table filled when the class loads.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Implements MouseListener so that releasing the mouse over the tree table refreshes the preview,
 * and KeyHandler so that showDialog can register it with AppContext3 while the dialog is open.
 */
public class FileSelectionDialog extends JDialog implements MouseListener, KeyHandler
{
    private static final long  serialVersionUID = 1L;

    /**
     * Bound to the Escape key in initialize, so Escape runs the same cancel() path as the cancel
     * button.
     */
    ActionListener             cancelListener   = event ->
                                                {
                                                    cancel();
                                                };

    /** The project source used by this dialog. */
    private final ProjectSource projectSource;
    private final ResourceLocator2   preferences;
    private final Defaults     defaults;

    /** A Swing text label for displaying the icon of the selected item. */
    private JLabel             iconLabel;

    /** A Swing text label for displaying the name of the selected item. */
    private JLabel             nameLabel;

    /** A Swing text label for displaying the path of the selected item. */
    private JLabel             pathLabel;

    /**
     * All three buttons join sizeGroup, so selecting one deselects the others; the selection
     * drives both the row height and the size string saved to defaults.
     */
    private JRadioButton       smallRadio;
    private JRadioButton       mediumRadio;
    private JRadioButton       largeRadio;

    /**
     * The current confirmed or browsed file path of the file projectSource tree
     * displayed.
     */
    @ShapeMarker private Path           currentPath      = PathConstants.EMPTY;

    /**
     * A Boolean value which indicates whether or not this dialog has been
     * confirmed.
     */
    private boolean            confirmed        = false;

    /** The filter bar displayed above the tree table. */
    private FilterBar        filterBar           = null;

    /** The panel which holds the tree table displayed by this dialog. */
    private JPanel             tablePanel       = null;

    /**
     * A group of radio buttons which determines whether the selected icon size
     * is small, medium, or large.
     */
    private final ButtonGroup  sizeGroup        = new ButtonGroup();

    /**
     * Read-only field whose text is parsed back into a Path by getPath, so refreshPath and the
     * browse button both depend on it holding a valid path string.
     */
    private JTextField         pathField;

    /** The object to be initially selected. */
    @MarkerTag private ImportRow        initialItem;
    /**
     * Created lazily by createTreeTable; createTreeSection and createTablePanel dereference it, so
     * it must exist before the panels are built.
     */
    @MarkerTag protected FileTreeTable treeTable       = null;

    /**
     * Chooses between two layouts of the button panel: with an initial item there is an OK button
     * as well as cancel, and without one only a single closing button.
     */
    final boolean hasInitialItem()
    {
        return initialItem != null;
    }


    /**
     * Causes this {@code JDialog} to become visible and active. The dialog is
     * modal and therefore blocks the caller until it is closed.
     * 
     * @return The selected item or {@code null} if the item selection was
     *         not confirmed.
     */
    public final ProjectNode showDialog()
    {
        // Any exception during setup is logged instead of propagated, and the method still returns
        // according to the confirmed flag.
        try
        {
            // Clears the flag so that a confirmation or preview from an earlier showing cannot
            // make this call return a result.
            confirmed = false;
            // Runs before refreshPath because restoreSelection writes the stored browse location
            // into pathField, which refreshPath then reads.
            restoreState();
            refreshPath();

            setLocationRelativeTo( getParent() );

            // Enable AppContext key event handling.
            AppContext3.getContext().register( this );
            tablePanel.requestFocus();
            // The dialog is APPLICATION_MODAL, so this call blocks until dispose() hides the
            // dialog from confirm, cancel or a window close.
            setVisible( true );
        }
        catch( final Exception exception )
        {
            Log.logger.error( strings[46], exception.getMessage() );
        }

        // Read only after the dialog has closed, so it reflects the last confirm, cancel or
        // preview that ran.
        return confirmed ? getResult() : null;
    }

    /**
     * Creates a new <code>FileSelectionDialog</code> object instance.
     * 
     * @param window
     *        The parent {@code Window} object of this <code>JDialog</code>.
     * @param projectSource
     *        The project source whose items are displayed.
     * @param defaults
     *        The stored dialog settings.
     * @param preferences
     *        A {@code ResourceLocator2} instance.
     * @param selectedItem
     *        The item to be pre-selected in the item table.
     */
    public FileSelectionDialog( @MarkerTag final Window window, @ShapeMarker final ProjectSource projectSource,
        @ShapeMarker final Defaults defaults, @ShapeMarker final ResourceLocator2 preferences,
        @MarkerTag final ImportRow selectedItem )
    {
        // Application-wide modality is what makes setVisible(true) in showDialog block the caller.
        super( window, ModalityType.APPLICATION_MODAL );

        // Fails immediately with a NullPointerException for any of these three arguments;
        // selectedItem alone may be null.
        this.preferences = Objects.requireNonNull( preferences );
        this.projectSource = Objects.requireNonNull( projectSource );
        this.defaults = Objects.requireNonNull( defaults );

        // A null value selects browse-only mode: no OK button, and nothing is preselected in
        // initialize.
        this.initialItem = selectedItem;
    }

    /** Initializes the FileSelectionDialog. */
    public FileSelectionDialog initialize()
    {
        // Closing the window therefore goes through the overridden dispose(), which unregisters
        // the key handler.
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

        setIconImage(
            Toolkit.getDefaultToolkit().getImage( FileSelectionDialog.class.getResource( strings[54] ) ) );
        setTitle( Localizer.get( strings[59] ) );

        addWindowListener( new WindowCloseListener( this ) );

        final ProjectModel projectModel = this.projectSource.getModel();

        // Must come before the panels are created, because createTreeSection and createTablePanel
        // both use the treeTable that this call assigns.
        final ColumnTreeModel treeTableModel = createTreeTable( projectModel );

        final KeyStroke      ks        = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
        final JRootPane      rootPane  = getRootPane();
        // WHEN_IN_FOCUSED_WINDOW fires the binding whichever child has focus, so Escape cancels
        // from any field or the table.
        rootPane.registerKeyboardAction( cancelListener, ks, JComponent.WHEN_IN_FOCUSED_WINDOW );

        // Only sets the initial size of 700 by 600; showDialog later repositions the dialog
        // relative to its parent.
        setBounds( 100, 100, 700, 600 );
        getContentPane().setLayout( new MigLayout( strings[62], strings[6], strings[41] ) );
        getContentPane().add( createPathPanel(), strings[51] );
        getContentPane().add( createListPanel(), strings[34] );

        // The initial item is found in the project model by its file path and mapped to the
        // table's ItemNode. refreshPreview then fills the info labels, and may set confirmed,
        // which showDialog clears again before display.
        if( initialItem != null )
        {
            final ItemNode    itemNode =
                treeTableModel.getItemNode( projectModel.findNode( initialItem.getFilePath() ), null );
            treeTable.selectItem( itemNode );
            refreshPreview();
        }

        return this;
    }

    /**
     * Builds the top row: the non-editable path field plus a button that hands the field's current
     * path to FileSelection.open.
     */
    private JPanel createPathPanel()
    {
        final JPanel panel = new JPanel();
        panel.setLayout( new MigLayout( strings[15], strings[17], strings[70] ) );

        pathField = new JTextField();
        pathField.setEditable( false );
        panel.add( pathField, strings[37] );

        final JButton buttonBrowse = new JButton();
        buttonBrowse.setIcon( IconLoader.loadIcon( strings[35], strings[13], 24 ) );
        buttonBrowse.setMaximumSize( new Dimension( 30, 30 ) );
        // getPath parses the field text at click time, so the button always uses what the field
        // currently shows.
        buttonBrowse.addActionListener( e -> FileSelection.open( getPath() ) );
        buttonBrowse.setToolTipText( Messages.get( strings[47] ) );
        panel.add( buttonBrowse, strings[64] );

        return panel;
    }

    /**
     * Creates and populates a new JPanel object.
     * 
     * @return The newly created JPanel reference.
     */
    private JPanel createListPanel()
    {
        // Adds the filter section, table panel, info panel and size panel in that order; each
        // constraint string places one of them in the MigLayout grid.
        final JPanel panel = new JPanel();

        panel.setBorder( new EtchedBorder( EtchedBorder.LOWERED, null, null ) );
        panel.setLayout( new MigLayout( "", strings[60], strings[65] ) );

        panel.add( createTreeSection(), strings[31] );

        // Create the table panel.
        createTablePanel();
        // tablePanel is a field assigned by the createTablePanel call just above, so that call
        // must stay before this add.
        panel.add( tablePanel, strings[36] );

        // Create the info panel.
        panel.add( createInfoPanel(), strings[28] );

        // Create the size panel.
        panel.add( createSizePanel(), strings[30] );

        return panel;
    }

    /**
     * @return panel
     */
    private JPanel createTreeSection()
    {
        // The filter bar is attached to the already created treeTable; confirm and cancel both
        // clear it when the dialog closes.
        final JPanel panel = new JPanel();
        panel.setLayout( new MigLayout( strings[62], strings[67], strings[39] ) );

        filterBar = new FilterBar( projectSource, FileTreeTable.FILTER_MODE );
        filterBar.attach( treeTable );
        panel.add( filterBar, strings[20] );
        return panel;
    }

    /**
     * Assigns tablePanel and wraps treeTable in a scroll pane; horizontal scrolling is enabled
     * because createTreeTable turns auto-resize off. The double-click listener is added alongside
     * this dialog's own mouse listener.
     */
    private void createTablePanel()
    {
        tablePanel = new JPanel();
        tablePanel.setLayout( new MigLayout( strings[62], strings[24], strings[6] ) );
        final JScrollPane pane = new JScrollPane( treeTable );
        treeTable.setHorizontalScrollEnabled( true );
        tablePanel.add( pane, strings[51] );
        treeTable.addMouseListener( new DoubleClickListener( this ) );
    }

    /**
     * Creates the name, path and icon labels that refreshPreview later fills and shows or hides,
     * and adds the button panel below them.
     */
    private JPanel createInfoPanel()
    {
        final JPanel panel = new JPanel();
        panel.setBorder( new EtchedBorder( EtchedBorder.LOWERED, null, null ) );
        panel.setLayout( new MigLayout( strings[62], strings[23], strings[19] ) );

        nameLabel = new JLabel( strings[52] );
        nameLabel.setFont( new Font( strings[58], Font.BOLD, 11 ) );
        panel.add( nameLabel, strings[40] );

        pathLabel = new JLabel( strings[42] );
        pathLabel.setFont( new Font( strings[4], Font.ITALIC, 10 ) );
        panel.add( pathLabel, strings[3] );
        iconLabel = new JLabel( Messages.get( strings[38] ) );
        iconLabel.setHorizontalAlignment( SwingConstants.CENTER );
        panel.add( iconLabel, strings[10] );

        final JPanel buttonPanel = createButtonPanel();
        panel.add( buttonPanel, strings[1] );

        return panel;
    }

    /**
     * Creates and returns the button panel with okay and cancel buttons.
     * 
     * @return The newly created button panel JPanel instance.
     */
    private JPanel createButtonPanel()
    {
        // With an initial item the panel holds an iconed cancel button plus an OK button that
        // becomes the root pane's default; otherwise there is one button, with a different label
        // key, that still calls cancel().
        final JPanel panel = new JPanel();
        panel.setLayout( new MigLayout( strings[21], strings[9], strings[16] ) );

        // The label key for the first button depends on mode, so the same button reads differently
        // when there is no item to confirm.
        String key = hasInitialItem() ? strings[2] : strings[69];

        final JButton cancelButton = new JButton( Messages.get( key ) );
        if( hasInitialItem() )
        {
            cancelButton.setIcon( IconLoader.loadIcon( strings[7], strings[43], 16 ) );
        }
        panel.add( cancelButton, strings[0] );
        cancelButton.addActionListener( e -> cancel() );

        cancelButton.setActionCommand( strings[27] );

        if( hasInitialItem() )
        {
            final JButton okButton = new JButton( Messages.get( strings[48] ) );
            okButton.setIcon( IconLoader.loadIcon( strings[7], strings[44], 16 ) );
            panel.add( okButton, strings[29] );
            okButton.addActionListener( e -> confirm() );
            okButton.setActionCommand( strings[49] );
            // Makes Enter trigger confirm() while the dialog has focus.
            getRootPane().setDefaultButton( okButton );
        }

        return panel;
    }

    /**
     * Small starts selected; each radio calls updateRowHeight on click, so the table height
     * changes immediately while the saved setting changes only on confirm or cancel.
     */
    private JPanel createSizePanel()
    {
        final JPanel panel = new JPanel();
        panel.setLayout( new MigLayout( strings[66], strings[18], strings[68] ) );
        panel.add( new JLabel( Localizer.get( strings[63] ) ), strings[26] );
        smallRadio = new JRadioButton( Localizer.get( strings[22] ) );
        smallRadio.addActionListener( e -> updateRowHeight() );
        smallRadio.setSelected( true );
        sizeGroup.add( smallRadio );
        panel.add( smallRadio, strings[32] );
        mediumRadio = new JRadioButton( Localizer.get( strings[5] ) );
        mediumRadio.addActionListener( e -> updateRowHeight() );
        sizeGroup.add( mediumRadio );
        panel.add( mediumRadio, strings[12] );
        largeRadio = new JRadioButton( Localizer.get( strings[50] ) );
        largeRadio.addActionListener( e -> updateRowHeight() );
        sizeGroup.add( largeRadio );
        panel.add( largeRadio, strings[61] );

        return panel;
    }

    /**
     * Returns {@code true} if this dialog was confirmed.
     * 
     * @return {@code true} if this dialog has been confirmed.
     */
    public boolean isConfirmed()
    {
        // Also set by refreshPreview whenever a result is previewed, not only by confirm().
        return confirmed;
    };

    /**
     * Returns the item that was selected.
     * 
     * @return the selected item.
     */
    public ProjectNode getResult()
    {
        // Delegates to the table; refreshPreview treats a null return as no selection.
        return treeTable.getResult();
    }

    /**
     * @return the path shown in pathField
     */
    @ShapeMarker
    protected Path getPath()
    {
        // Paths.get throws InvalidPathException for text the file system cannot parse; empty field
        // text yields an empty path.
        return Paths.get( pathField.getText() );
    }

    /**
     * Sets the field which displays the file path displayed on the dialog.
     * 
     * @param path
     *        The file path to be displayed in the dialog.
     */
    private boolean setPathText( @MarkerTag final String path )
    {
        // A null path leaves the field unchanged and reports false; loadItem ignores the returned
        // value.
        if( path == null )
        {
            return false;
        }
        pathField.setText( path );
        return true;
    }

    /**
     * Refreshes the field value returned when the current item is browsed for.
     * 
     * @return true if the path is unchanged or could be loaded
     */
    public boolean refreshPath()
    {
        // currentPath starts as PathConstants.EMPTY and is only assigned in refreshPreview, so
        // before any preview the comparison is against that empty value.
        final Path pathName = getPath();

        if( pathName.equals( currentPath ) )
        {
            return true;
        }

        // A path that does not exist on disk returns false and leaves the field as it is.
        final File file = pathName.toFile();

        if( file.exists() )
        {
            return selectPath( file.toPath() );
        }
        return false;
    }

    /**
     * Loads the given path, showing a wait cursor meanwhile.
     * 
     * @return true
     */
    public boolean selectPath( final Path path )
    {
        // The wait cursor stays up while loadItem resolves the hierarchy path, and the method
        // returns true whenever it completes.
        this.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

        final Path pathName = path;

        loadItem( pathName );

        this.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );

        return true;
    }

    /**
     * Exceptions from restoring are logged so that showDialog can still display the dialog with
     * whatever was restored.
     */
    private void restoreState()
    {
        // Initialize dialog with the stored values.
        try
        {
            restoreSelection();

            // Runs after restoreSelection so the row height follows the radio button that was just
            // restored.
            updateRowHeight();
        }
        catch( final Exception exception )
        {
            Log.logger.error( strings[57], exception.getMessage() );
        }
    }

    /**
     * Maps the radio state to one of three stored strings. In alternate mode small and large fall
     * through to the medium value; for example, large selected with alternate mode on returns
     * strings[8], the same as medium.
     */
    private String getSizeSetting()
    {
        final boolean alternateMode = PreferencesDialog2.isAlternateMode();
        if( smallRadio.isSelected() )
        {
            if( !alternateMode )
            {
                return strings[55];
            }
        }
        if( largeRadio.isSelected() )
        {
            if( !alternateMode )
            {
                return strings[56];
            }
        }
        return strings[8];
    }

    /** Saves the size setting. */
    private void saveSettings()
    {
        // Only updates defaults in memory; cancel stores them afterwards.
        final String size = getSizeSetting();
        defaults.setIconSize( size );
    }

    /**
     * Sets the row height of the table from the selected icon size.
     */
    private void updateRowHeight()
    {
        // Height is the base size plus half of it: small 16 gives 24, medium 20 gives 30, large 26
        // gives 39. The early return in normal mode yields the same 24 the fall-through would.
        final boolean normalMode = PreferencesDialog2.isNormalMode();
        // 20 is used when neither small nor large is selected, which is the medium case.
        int rowHeight = 20;
        if( smallRadio.isSelected() )
        {
            rowHeight = 16;
            if( normalMode )
            {
                treeTable.setRowHeight( rowHeight + ( rowHeight / 2 ) );
                return;
            }
        }
        if( largeRadio.isSelected() )
        {
            rowHeight = 26;
        }
        treeTable.setRowHeight( rowHeight + ( rowHeight / 2 ) );
    }

    /**
     * Restores the browse path stored for the current AppContext4 item into pathField, then
     * chooses the radio button from the stored icon size string.
     */
    private void restoreSelection()
    {
        final boolean normalMode = PreferencesDialog2.isNormalMode();
        final ColorMap   f                 =
            AppContext4.getCurrent().getItem();
        final Path filePath = defaults.getBrowsePath( f );
        selectPath( filePath );

        // Set the size radio button based on property value.
        final String szValue =
            defaults.getIconSize();
        // A null stored size throws here; restoreState catches and logs it, which also skips
        // updateRowHeight.
        if( szValue.equals( strings[33] ) )
        {
            smallRadio.setSelected( true );
            // Outside normal mode a match does not return, so control reaches the final line and
            // medium is selected; the ButtonGroup then deselects small or large, and medium wins.
            if( normalMode )
            {
                return;
            }
        }
        if( szValue.equals( strings[14] ) )
        {
            largeRadio.setSelected( true );
            if( normalMode )
            {
                return;
            }
        }
        mediumRadio.setSelected( true );
    }

    /** Called when this window closes. */
    @Override
    public void dispose()
    {
        // Disable AppContext key event handling.
        AppContext3.getContext().unregister( this );
        // Unregistering first stops AppContext3 from sending key events to a disposed dialog; this
        // runs for confirm, cancel and window close alike.
        super.dispose();
    }

    /**
     * Accepts every key event while registered, so the dialog handles keys whenever it is showing.
     */
    @Override
    public boolean isActiveOnKey( final KeyEvent event )
    {
        return true;
    }

    /** Called when the user executes the okay action. */
    final void confirm()
    {
        // Set before dispose so that showDialog, resuming after the dialog hides, returns the
        // table's result.
        confirmed = true;

        // Save the current size selection.
        final String size = getSizeSetting();
        defaults.setIconSize( size );
        
        // Defaults are stored under the current AppContext4 item, the same key restoreSelection
        // reads from.
        final ColorMap f = AppContext4.getCurrent().getItem();
        defaults.store( f );

        // After dispose, the filter is cleared and the preview refreshed; refreshPreview can set
        // confirmed to true again, or to false if it throws.
        dispose();
        filterBar.clear();
        refreshPreview();
    }

    /**
     * Shows the hierarchy path of the given folder in the path field.
     * 
     * @param folder
     *        The selected folder.
     */
    public void loadItem( Path folder )
    {
        // Converts a file system path into the project's hierarchy path for display; a null result
        // leaves the field unchanged.
        final String hierarchyPath =
            projectSource.getHierarchyPath( folder );
        setPathText( hierarchyPath );
    }

    /**
     * Initializes {@code treeTable} with the data provided.
     * 
     * @param projectModel
     *        The model supplying the document.
     * @return The tree model shown in the table.
     */
    private ColumnTreeModel createTreeTable(final ProjectModel projectModel)
    {
        // Builds a one-column model from the project's document and a renderer using 32-pixel
        // thumbnails. The first call creates and configures treeTable; later calls, and the first
        // call outside normal mode, install the new model and renderer on the existing table.
        final boolean           normalMode     = PreferencesDialog2.isNormalMode();

        final String[]          arr            = new String[] { strings[25] };
        final List<String>      columnHeaders  = Arrays.asList( arr );
        final List<String>      columnValues   = Arrays.asList( new String[] { strings[53] } );

        final Document3                document       = projectModel.getResult();
        final ColumnTreeModel   treeModel      =
            new ColumnTreeModel( document, columnHeaders, columnValues );

        treeModel.addTreeModelListener( new TreeListener() );

        // Row height starts at 32 plus 5, which is 37 pixels, until updateRowHeight replaces it
        // with 24, 30 or 39.
        final int               thumbSize      = 32;
        final List<String>      secKeys        = new ArrayList<>();

        secKeys.add( strings[45] );

        final TreeRenderer      treeRenderer   =
            new TreeRenderer( secKeys, strings[11], 500, thumbSize );

        // Reuse the existing table if there is one.
        if( treeTable == null )
        {
            // The constructor already receives the model and renderer, which is why normal mode
            // can return early without installing them again.
            treeTable = new FileTreeTable( treeModel, treeRenderer, thumbSize + 5 );
            treeTable.setSortable( true );
            treeTable.getColumnModel().getColumn( 0 ).setPreferredWidth( 200 );
            treeTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
            treeTable.setRowHeight( thumbSize + 5 );
            // The table listens to the project model, so changes to the model reach it.
            projectModel.addChangeListener( treeTable );
            treeTable.setSource( projectSource.getSource() );

            // Registers this dialog so that mouseReleased refreshes the preview after each click
            // in the table.
            treeTable.addMouseListener( this );
            if( normalMode )
            {
                return treeModel;
            }
        }
        // Reached when reusing a table or outside normal mode; the column width is set again
        // because a new model can rebuild the column model.
        treeTable.setTreeTableModel( treeModel );
        treeTable.setTreeCellRenderer( treeRenderer );
        treeTable.getColumnModel().getColumn( 0 ).setPreferredWidth( 200 );
        return treeModel;
    }

    final void cancel()
    {
        // Cleared before dispose so that showDialog returns null; the size setting is still saved
        // and stored, just as on confirm.
        confirmed = false;
        saveSettings();
        final ColorMap f = AppContext4.getCurrent().getItem();
        defaults.store( f );
        filterBar.clear();
        dispose();
    }

    /**
     * Displays the currently selected result icon name in the name field and
     * also updates the info panel.
     */
    private void refreshPreview()
    {
        // Any exception while previewing is logged at debug level and leaves the dialog
        // unconfirmed.
        try
        {
            final ColorMap f = AppContext4.getCurrent().getItem();
            final Path importPath    = defaults.getImportPath( f );

            // This is the only place currentPath is assigned: on the first preview it takes the
            // import path, which refreshPath then compares against.
            if( Checks.isEmpty( currentPath ) )
            {
                currentPath = importPath;
            }
            // A null result hides all three labels, so an empty selection shows no stale preview.
            final ProjectNode result       = getResult();
            final boolean     isVisible    = result != null;

            nameLabel.setVisible( isVisible );
            pathLabel.setVisible( isVisible );
            iconLabel.setVisible( isVisible );

            if( isVisible )
            {
                final Path       resultPath  = result.getRelativePath();
                // The relative path is resolved against the import path for the tooltips; for
                // example an import path /data/in and relative path icons/a.png give
                // /data/in/icons/a.png.
                final String     resourceLoc = importPath.resolve( resultPath ).toString();

                nameLabel.setText( result.getTitle() );
                pathLabel.setText( resultPath.toString() );
                pathLabel.setToolTipText( resourceLoc );
                iconLabel.setText( "" );
                iconLabel.setIcon( result.getIcon() );
                iconLabel.setToolTipText( resourceLoc );
                // Previewing a result counts as a confirmation, so a mouse selection alone can
                // make showDialog return it unless cancel clears the flag.
                confirmed = true;
            }
        }
        catch( final Exception exception )
        {
            Log.logger.debug( Log.stackTrace( exception ) );

            confirmed = false;
        }
    }

    /**
     * Fires after each click or drag in the table, updating the preview for whatever row is now
     * selected.
     */
    @Override
    public void mouseReleased( final MouseEvent event )
    {
        refreshPreview();
    }

    /**
     * The remaining MouseListener methods are required by the interface and do nothing.
     */
    @Override
    public void mouseClicked( final MouseEvent event )
    {
    }

    @Override
    public void mousePressed( final MouseEvent event )
    {
    }

    @Override
    public void mouseEntered( final MouseEvent event )
    {
    }

    @Override
    public void mouseExited( final MouseEvent event )
    {
    }

    /**
     * Holds 71 entries indexed throughout the class for layout constraints, message keys, resource
     * names and font names; filled once by the static block below.
     */
    private static final String[] strings;
    /**
     * Set to entry 7 once the table is complete, the same entry passed to IconLoader for the
     * button icons.
     */
    private static final String   lookupKey;

    // Decodes the packed string table.
    static
    {
        // Fixed at 71 slots; the two packed strings together must produce exactly that many
        // entries, or the index would overflow.
        final String[] decoded = new String[71];
        int count = 0;
        // Each chunk is preceded by one character giving its length, except the first chunk, whose
        // length is set directly below.
        String packed = "\013z7yyzfX3:y0,(\020?)|>#2\025\013z7yy{f[3:y0,(\020?)|>#2\006+~5v<'\016\013z7yy{fY3<g6<>\006,v:y6,\006%z?|,&\0063x)z.\026\005\001|4{*\002Z/";
        int packedLength = "\013z7yyzfX3:y0,(\020?)|>#2\025\013z7yy{f[3:y0,(\020?)|>#2\006+~5v<'\016\013z7yy{fY3<g6<>\006,v:y6,\006%z?|,&\0063x)z.\026\005\001|4{*\002Z/".length();
        char chunkLength = '\u0015';
        // Starting at -1 lets the increment at the top of the loop step past a length character to
        // the chunk's first character.
        int offset = -1;
        outer: while( true )
        {
            // The first packed string is transformed with key 8; the second uses 66, set further
            // down.
            int key = 8;
            offset++;
            String chunk = packed.substring( offset, offset + chunkLength );
            // -1 routes finished chunks of the first packed string to the default branch; the
            // second string uses part 0.
            int part = -1;
            while( true )
            {
                final int currentPart = part;
                final char[] chars = chunk.toCharArray();
                final int charCount = chars.length;
                int index = 0;
                final int currentKey = key;
                int checkEnd;
                // The flag alternates between testing for the end of the chunk and transforming
                // the next character. A chunk of length one transforms its character before the
                // first end test; longer chunks test first.
                if( charCount <= 1 )
                {
                    checkEnd = 0;
                }
                else
                {
                    checkEnd = 1;
                }
                while( true )
                {
                    if( checkEnd != 0 )
                    {
                        if( charCount <= index )
                        {
                            // The transformed characters become one table entry, interned so equal
                            // entries share one instance.
                            final String value = new String( chars ).intern();
                            // Part 0 ends the whole process once the second packed string is used
                            // up; the default branch instead switches to the second packed string
                            // when the first runs out.
                            switch( currentPart )
                            {
                                case 0:
                                    decoded[count++] = value;
                                    // Advances past the chunk; if characters remain, the character
                                    // at the new offset is the next chunk's length.
                                    if( ( offset += chunkLength ) < packedLength )
                                    {
                                        chunkLength = packed.charAt( offset );
                                        break;
                                    }
                                    strings = decoded;
                                    lookupKey = FileSelectionDialog.strings[7];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if( ( offset += chunkLength ) < packedLength )
                                    {
                                        chunkLength = packed.charAt( offset );
                                        continue outer;
                                    }
                                    // Replaces the source with the second packed string and starts
                                    // it at offset -1 with a first chunk length of 10.
                                    packed = "y2c0d\\W\u007f\016L\bA0}331,\020\004L4|:\bA0}333,\022\013D:};vsSM%t1\002\020c\bK;b:gr,\022\002y\b\by2c0d\\W\u007f\by\bJ\002H\\W\u007f\fy\bJ\002H\\WE'~(N\016A0}331,\022yv-|vt\bK;b:gr,\022\005q8p3\u007f\006y2c0d\\\006y2c0d\\\004l4|:\bA0}331,\022\006A4\u007f<vm\021A0}330,\022u \u007f -kP:f\bA0}333,\022\bA0}331,\020\016A0}331,\022yv-|vt\bA0}330,\022\002\023c\rA0}331,\023yv-|v\005K6~1`\rA0}331,\023yv-|v\016A0}331,\022yv-|vt\nl:1/adzK0f\002y\b\016A0}331,\022yv-|vt\by\bJ8an{\u007f\001\017\006A4\u007f<vm\002M>\004K6~1\035a:d3w!bM!1,{n{\002!y:3eeC9~8)!w_\017m%t13udGuw0\u007feiP\002m\036\002M>\005n4c8v\rA0}331,\022yv-|v\020l:16gda\002&t3vbxG1\004L4|:\016\r<r0}r#C%aqcok\002\023c\002\020c&a:d3w!bM!1-vrxM't\u007fgii\0021x>\u007fnk\002&e>gd6\002.l\006f<p3|f\rq0}:pu,Cuw6\u007fd\013y2c0d\\W\020`!\002\bA0}332,\022\bK;b:gr,\027\nk6~13reX0+\bA0}330,\022\ny\bJ8an{\u007f\016L\bK;b:gr,\022\006y2c0d\\\002y\b\005a9~,v\002y\b";
                                    packedLength = "y2c0d\\W\u007f\016L\bA0}331,\020\004L4|:\bA0}333,\022\013D:};vsSM%t1\002\020c\bK;b:gr,\022\002y\b\by2c0d\\W\u007f\by\bJ\002H\\W\u007f\fy\bJ\002H\\WE'~(N\016A0}331,\022yv-|vt\bK;b:gr,\022\005q8p3\u007f\006y2c0d\\\006y2c0d\\\004l4|:\bA0}331,\022\006A4\u007f<vm\021A0}330,\022u \u007f -kP:f\bA0}333,\022\bA0}331,\020\016A0}331,\022yv-|vt\bA0}330,\022\002\023c\rA0}331,\023yv-|v\005K6~1`\rA0}331,\023yv-|v\016A0}331,\022yv-|vt\nl:1/adzK0f\002y\b\016A0}331,\022yv-|vt\by\bJ8an{\u007f\001\017\006A4\u007f<vm\002M>\004K6~1\035a:d3w!bM!1,{n{\002!y:3eeC9~8)!w_\017m%t13udGuw0\u007feiP\002m\036\002M>\005n4c8v\rA0}331,\022yv-|v\020l:16gda\002&t3vbxG1\004L4|:\016\r<r0}r#C%aqcok\002\023c\002\020c&a:d3w!bM!1-vrxM't\u007fgii\0021x>\u007fnk\002&e>gd6\002.l\006f<p3|f\rq0}:pu,Cuw6\u007fd\013y2c0d\\W\020`!\002\bA0}332,\022\bK;b:gr,\027\nk6~13reX0+\bA0}330,\022\ny\bJ8an{\u007f\016L\bK;b:gr,\022\006y2c0d\\\002y\b\005a9~,v\002y\b".length();
                                    chunkLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            // Reached either after a part-0 chunk with more data left or right
                            // after switching strings; it reads the next chunk and marks it as
                            // part 0.
                            key = 66;
                            offset++;
                            chunk = packed.substring( offset, offset + chunkLength );
                            part = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int mixKey = currentKey;
                    char[] buffer = chars;
                    int position = index;
                    while( true )
                    {
                        final char original = buffer[position];
                        final int salt;
                        // The salt cycles over seven values by character position, so position 7
                        // reuses the salt of position 0.
                        switch( index % 7 )
                        {
                            case 0:
                                salt = 96;
                                break;
                            case 1:
                                salt = 23;
                                break;
                            case 2:
                                salt = 83;
                                break;
                            case 3:
                                salt = 29;
                                break;
                            case 4:
                                salt = 81;
                                break;
                            case 5:
                                salt = 67;
                                break;
                            default:
                                salt = 78;
                                break;
                        }
                        // Each character is XORed with the key XORed with the position's salt;
                        // applying the same XOR again would restore the input.
                        buffer[position] = (char) ( original ^ ( mixKey ^ salt ) );
                        index++;
                        // Both keys, 8 and 66, are nonzero, so this branch runs after every
                        // character and the lines below it are not reached.
                        if( currentKey != 0 )
                        {
                            checkEnd = 1;
                            break;
                        }
                        mixKey = currentKey;
                        buffer = chars;
                        position = currentKey;
                    }
                }
            }
        }
    }
}
