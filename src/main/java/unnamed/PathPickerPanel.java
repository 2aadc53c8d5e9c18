/*
 * A Swing panel for choosing a directory or file path, with radio buttons for an application base,
 * a project base or a custom entry, a text field, a browse button and a status icon. Selecting a
 * radio button, browsing or typing leads to refresh(), which builds the base and child strings,
 * has validatePath() colour the field and set the icon, then stores the resulting path and
 * notifies RefreshListener2 listeners. Field edits also pass through the registered PathFilter
 * chain in onPathChanged(). A static verbose flag, shared by every instance, changes several
 * branches.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PathPickerPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public final static int DELAY_MS = 2000;

	/**
	 * Lookup table filled once by the static initializer at the end of the class; its entries
	 * supply layout constraints, localizer keys, font and icon names by index.
	 */
	private static final String[] STRINGS;

	/**
	 * Shared by all instances; the static initializer sets it to false, so the quiet branches
	 * below apply unless setVerbose(true) is called.
	 */
	private static boolean verbose;

	public static void setVerbose( final boolean flag )
	{
		verbose = flag;
	}

	/**
	 * @return "verbose" flag set by {@link PathPickerPanel#setVerbose(boolean)}
	 */
	public static boolean isVerbose()
	{
		return verbose;
	}

	public static boolean isQuiet()
	{
		return !isVerbose();
	}

	private boolean detailsVisible = false;

	private Component owner = null;

	private JPanel borderPanel;

	/**
	 * Set only at the end of the constructor, so refresh() calls triggered while components are
	 * still being built return early.
	 */
	private boolean initialized = false;

	/**
	 * Re-entry guard for refresh(), whose own setText calls fire change events that lead back into
	 * it.
	 */
	private boolean updating = false;

	private JPanel middlePanel;

	private JPanel radioPanel;

	private File appDirectory = null;

	private File projectDirectory = null;

	private JRadioButton applicationButton;

	private JRadioButton projectButton;

	JRadioButton customButton;

	private JTextField pathField;

	private JButton browseButton;

	private final ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Base directory chosen by the last refresh(), later joined with the child segment to form
	 * path.
	 */
	private String basePath;

	private JPanel fieldPanel;

	private JLabel statusLabel;

	private boolean checkExists;

	private boolean checkWritable;

	private static String OK_ICON, WARN_ICON, ERROR_ICON;

	/**
	 * True when path was built from basePath and a child by refresh(), false when it fell back to
	 * Lookup.DEFAULT_PATH; onPathChanged() uses it to decide which value to filter.
	 */
	private boolean usingRelative;

	public boolean pathExists()
	{
		// Decides on the stored path, not the field text, so it reflects the last refresh() or
		// setPathValue().
		Path p = getPath();
		if (Checks.isEmpty(p))
		{
			return false;
		}
		else
		{
			return Files.exists(getPath());
		}
	}

	public boolean isEmptyDirectory()
	{
		Path p = getPath();
		// Returns false for an empty path, a missing path or a regular file; only an existing
		// directory with no entries gives true.
		if (!Checks.isEmpty(p))
		{
			File f = p.toFile();
			if (f.isDirectory())
			{
				return 0 == f.list().length;
			}
		}
		return false;
	}

	public boolean isRelative()
	{
		return usingRelative;
	}

	private boolean appendChild = false;

	/**
	 * When set and the panel is quiet, refresh() appends the project directory's name below
	 * baseDirectory for the application choice, so projectDirectory must be non-null then.
	 */
	public void setAppendChild( final boolean appendChild )
	{
		this.appendChild = appendChild;
	}

	/**
	 * Null arguments leave the current directory unchanged rather than clearing it.
	 */
	public void setDirectories( final String appDirectory, final String projectDirectory )
	{
		if (appDirectory != null)
		{
			this.appDirectory = new File(appDirectory);
		}
		if (projectDirectory != null)
		{
			this.projectDirectory = new File(projectDirectory);
		}
	}

	private Path path = Lookup.DEFAULT_PATH;

	/**
	 * @return {@link Path} value underlying this component.
	 */
	public Path getPath()
	{
		return path;
	}

	/**
	 * get or set subpath used for {@link #path}
	 */
	private String baseDirectory = "";

	private String title = "";

	private String tooltip = "";

	private JLabel hintLabel;

	private String customText = "";

	private String applicationPath;

	private String projectPath = "";

	/**
	 * Changes the checked selection.
	 * 
	 * @param mode
	 */
	public void setMode( PathMode mode )
	{
		boolean quiet = isQuiet();
		// Only selects a button; ButtonGroup deselects the others, and the listeners of the
		// buttons are not fired, so refresh() does not run here.
		if (mode.equals(PathMode.APPLICATION))
		{
			applicationButton.setSelected(true);
			if (quiet) return;
		}
		if (mode.equals(PathMode.PROJECT))
		{
			projectButton.setSelected(true);
			if (quiet) return;
		}
		if (mode.equals(PathMode.CUSTOM))
		{
			customButton.setSelected(true);
		}
	}

	@Deprecated
	public void setPath( String path )
	{
		// Keeps the flag from entry so that, when ObservableBase.getFlags() is non-null, the
		// shared flag ends up as the opposite of that value for every instance.
		boolean v = PathPickerPanel.isVerbose(); // was it verbose on entry?
		this.path = Paths.get(path);
		pathField.setText(path);
		refresh();

		boolean b = v; // use b
		if (ObservableBase.getFlags() != null)
		{
			PathPickerPanel.setVerbose(!b); // toggle b
		}
	}

	/**
	 * Writing the field fires its change listener, so the filters run again on this value before
	 * refresh() recomputes path from the buttons.
	 */
	public void setPathValue( final @ShapeMarker Path path )
	{
		this.path = path;

		pathField.setText(this.path.toString());

		refresh();
	}

	/**
	 * @return {@link PathMode} that captures if radio button is app or project.
	 */
	public PathMode getMode()
	{
		// Compares the field with the strings refresh() last built for each radio button;
		// applicationPath starts null, so before any application refresh the answer is PROJECT or
		// CUSTOM.
		if (pathField.getText().equals(applicationPath))
			return PathMode.APPLICATION;
		if (pathField.getText().equals(projectPath))
			return PathMode.PROJECT;
		return PathMode.CUSTOM;
	}

	private Path currentPathFromField()
	{
		return Paths.get(pathField.getText());
	}

	/**
	 * Both listener kinds share Swing's listenerList, keyed by class, so change listeners and path
	 * filters stay separate.
	 */
	public void addChangeListener( RefreshListener2 rl )
	{
		listenerList.add(RefreshListener2.class, rl);
	}

	public void removeChangeListener( RefreshListener2 rl )
	{
		listenerList.remove(RefreshListener2.class, rl);
	}

	public RefreshListener2[] getChangeListeners()
	{
		return listenerList.getListeners(RefreshListener2.class);
	}

	public void addPathFilter( final PathFilter pathFilter )
	{
		listenerList.add(PathFilter.class, pathFilter);
	}

	public void removePathFilter( final PathFilter pathFilter )
	{
		listenerList.remove(PathFilter.class, pathFilter);
	}

	public void setStatus( final boolean isOkay, final String title, final String tooltip )
	{
		// Queued on the event dispatch thread, so it may be called from any thread; the update
		// happens later.
		EventQueue.invokeLater(() ->
		{
			try
			{
				String icon = isOkay ? OK_ICON : ERROR_ICON;
				statusLabel.setIcon(new ImageIcon(ResourceLocator2.getBaseResourceUrl(icon)));
				statusLabel.setToolTipText(tooltip);

				// Then when it's okay, use color green to show that fact.
				// It's not okay use red.
				TitledBorder border = (TitledBorder) borderPanel.getBorder();
				if (border != null)
				{
					final Color color = isOkay ? Color.GREEN.darker() : Color.RED;
					border.setTitle(title);
					border.setTitleColor(color);
				}
				borderPanel.validate();
				borderPanel.updateUI();
			}
			catch (final Exception e)
			{
				Log.logger.error(e);
			}
		});
	}

	/**
	 * Called for every edit of the field; if the filters return an equal path nothing happens,
	 * otherwise setPathValue() writes the result back, which triggers this method again until the
	 * filters stop changing the path.
	 */
	private void onPathChanged( final ChangeEvent ce )
	{
		// select current path
		Path p = usingRelative ? path : currentPathFromField();

		// apply filters to it
		Path f = applyFilters(p);

		if (!f.equals(p))
		{
			setPathValue(f);
		}
	}

	public PathPickerPanel(
			final Component owner, final String appDirectory, final String projectDirectory,
			final String title, final String baseDirectory, final String tooltip,
			final boolean application, final boolean checkExists, final boolean checkWritable)
	{
		try
		{
			this.borderPanel = new JPanel();
			if (appDirectory != null)
			{
				this.appDirectory = new File(appDirectory);
			}
			if (projectDirectory != null)
			{
				this.projectDirectory = new File(projectDirectory);
			}

			this.owner = owner;
			this.baseDirectory = baseDirectory;
			this.title = title;
			this.tooltip = tooltip;
			this.checkExists = checkExists;
			this.checkWritable = checkWritable;

			// Preferred size is fixed here; the nested panels below are laid out with constraint
			// strings taken from the table by index.
			setLayout(new MigLayout(STRINGS[26], STRINGS[11], STRINGS[27]));
			setPreferredSize(new Dimension(425, 58));

			// An empty title leaves borderPanel without a border, and setStatus() then changes
			// only the icon and tooltip.
			if ( ! this.title.equals("") )
			{
				titledBorder = new TitledBorder(null, this.title, TitledBorder.LEADING, TitledBorder.TOP, null, null);
				borderPanel.setBorder(titledBorder);
			}
			borderPanel.setLayout(new MigLayout(STRINGS[13], STRINGS[9], STRINGS[31]));
			add(borderPanel, STRINGS[15]);

			// This arranges Browse button etc along with radio buttons etc
			middlePanel = new JPanel();
			borderPanel.add(middlePanel, STRINGS[35]);
			middlePanel.setLayout(new MigLayout(STRINGS[13], STRINGS[9], STRINGS[30]));

			// This arranges radio buttons, effectively etc
			radioPanel = new JPanel();
			radioPanel.setBorder(null);
			middlePanel.add(radioPanel, STRINGS[19]);
			radioPanel.setLayout(new MigLayout(STRINGS[13], STRINGS[2], STRINGS[31]));

			hintLabel = new JLabel("");
			radioPanel.add(hintLabel, STRINGS[23]);

			customButton = new JRadioButton(Localizer.localize(STRINGS[10]));
			// Custom is selected first and then replaced by project, because a ButtonGroup keeps
			// only one button selected; the panel therefore starts in project mode.
			customButton.setSelected(true);
			buttonGroup.add(customButton);
			customButton.addActionListener(ae ->
			{
				// we'll have to restore text so it knows it is custom path:
				if (!customText.equals(""))
				{
					pathField.setText(customText);
				}
				refresh();
			});
			customButton.setEnabled(false);

			applicationButton = new JRadioButton(Localizer.localize(STRINGS[3]));
			buttonGroup.add(applicationButton);
			applicationButton.addActionListener(ae ->
			{
				refresh();
			});
			applicationButton.setVisible(application);

			projectButton = new JRadioButton(Localizer.localize(STRINGS[12]));
			projectButton.setSelected(true);
			buttonGroup.add(projectButton);
			projectButton.addActionListener(ae ->
			{
				refresh();
			});
			radioPanel.add(projectButton, STRINGS[37]);
			radioPanel.add(applicationButton, STRINGS[16]);
			customButton.setAlignmentX(0.5f);
			radioPanel.add(customButton, STRINGS[39]);

			modeLabel = new JLabel(Localizer.localize(STRINGS[4]));
			radioPanel.add(modeLabel, STRINGS[24]);

			// allows us to turn these options on and off
			radioPanel.setVisible(detailsVisible);

			fieldPanel = new JPanel();
			middlePanel.add(fieldPanel, STRINGS[5]);
			fieldPanel.setLayout(new MigLayout(STRINGS[13], STRINGS[40], STRINGS[31]));

			// status label receives the validation icon
			statusLabel = new JLabel(STRINGS[7]);
			fieldPanel.add(statusLabel, STRINGS[14]);

			// This is text that shows full path
			pathField = new JTextField();
			fieldPanel.add(pathField, STRINGS[0]);
			pathField.setColumns(10);

			// run the path filters whenever the field changes
			ComponentUtil.addChangeListener(pathField, this::onPathChanged);

			pathField.addKeyListener(new CheckboxKeyListener(this));

			pathField.setToolTipText(this.tooltip);
			pathField.setFont(new Font(STRINGS[33], Font.PLAIN, 11));
			pathField.setColumns(10);

			browseButton = new JButton();
			browseButton.setIcon(IconLoader.loadIcon(STRINGS[21], STRINGS[8], 24));
			browseButton.setMaximumSize(new Dimension(30, 30));
			browseButton.setFocusPainted(false);
			fieldPanel.add(browseButton, STRINGS[25]);
			browseButton.addActionListener(ae ->
			{
				// The chooser opens on the current field text, resolved to an absolute path.
				final File file = new File(pathField.getText());
				final ExtendedFileChooser fc = new ExtendedFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fc.setCurrentDirectory(file.getAbsoluteFile());
				fc.setSelectedFile(file.getAbsoluteFile());
				fc.setDialogTitle(Localizer.localize(STRINGS[29]));
				fc.setApproveButtonText(Localizer.localize(STRINGS[36]));
				final int status = fc.showOpenDialog(owner);
				if (owner != null)
				{
					owner.requestFocus();
				}
				switch (status)
				{
				case JFileChooser.APPROVE_OPTION:
					if (fc.getSelectedFile() != null)
					{
						// A name picked that does not exist is replaced by its parent directory,
						// e.g. a new name "/tmp/out/new" becomes "/tmp/out".
						final File sel = fc.getSelectedFile().exists() ? fc.getSelectedFile()
								: new File(fc.getSelectedFile().getParent());
						pathField.setText(sel.getAbsolutePath());

						customText = pathField.getText();
					}
					break;
				}
				fc.removeAll();
				// Any browse, even a cancelled one, switches to the custom choice and runs
				// refresh().
				if (!customButton.isSelected())
				{
					customButton.setSelected(true);
				}
				refresh();
			});
			// Set before the first refresh() so that this call is not skipped by the guard.
			initialized = true;
			refresh();
		}
		catch (final Exception e)
		{
			Log.logger.error(e);
		}
	}

	/**
	 * Checks the path in the field and sets the status icon and tooltip.
	 * 
	 * @param basePath base directory (based on project, app-data, etc.)
	 * @param checkExists check that the path exists, otherwise check that its
	 *            parent is writable
	 * @return true if the path exists, false if it does not, null if the
	 *         parent is not writable or validation failed
	 */
	public static Boolean validatePath( JTextField pathField, JLabel statusLabel, String basePath, String child, boolean checkExists, boolean checkWritable)
	{
		// Example with basePath "" and a field of "/data/out/": the trailing separator is cut to
		// give "/data/out", and the child step below runs only when verbose; without the trailing
		// separator that step is skipped.
		boolean quiet = isQuiet();
		Boolean retVal = null;
		try {
			// receives icon in status label, later
			String icon = null;
			// for tool tip in status label
			String tip = null;

			boolean checkChild = true;
			// If our base path is empty, we get it from path input field.
			if (basePath.equals(""))
			{
				basePath = pathField.getText();
				if (basePath.endsWith(File.separator))
				{ // Directory is not okay path
					basePath = basePath.substring(0, basePath.lastIndexOf(File.separator));
					checkChild = !quiet;
				}
				else
				{
					checkChild = false;
				}
			}

			// drop the last segment of a missing base path
			if (checkChild)
			{
				final File projectPath = new File(basePath);
				// A missing base loses its last segment, e.g. "/proj/sub" with child "out" becomes
				// "/proj"; an empty child never trims, because every string ends with "". A base
				// with no separator makes substring throw, and the catch returns null.
				if ( ! projectPath.exists() && child != null && !(child.equals("") && basePath.endsWith(child)) )
				{
					basePath = basePath.substring(0, basePath.lastIndexOf(File.separator));
				}
			}
			final File file = new File(basePath);

			statusLabel.setText("");

			// And it'll only happen if checkExists is true
			if (checkExists)
			{
				// then when the Path "doesn't exist", it's a problem
				if (new File(pathField.getText()).exists())
				{
					icon = OK_ICON;
					tip = Localizer.localize(STRINGS[20]);
					pathField.setForeground(statusLabel.getForeground());
					retVal = true;
				}
				else
				{
					icon = ERROR_ICON;
					tip = Localizer.localize(STRINGS[34]);
					pathField.setForeground(Color.RED);
					retVal = false;
				}
			}
			else
			{ // => "checkWritable":
				// Writability is judged on the parent of the base; failure leaves retVal null,
				// which refresh() treats as unusable.
				if (file.toString().equals("") || file.getParent() == null || !new File(file.getParent()).canWrite())
				{
					icon = ERROR_ICON;
					tip = Localizer.localize(STRINGS[22]);
					pathField.setForeground(Color.RED);
				}
				else if (new File(pathField.getText()).exists())
				{
					icon = OK_ICON;
					tip = Localizer.localize(STRINGS[17]);
					pathField.setForeground(Color.BLACK);
					retVal = true;
				}
				else
				{
					icon = WARN_ICON;
					tip = Localizer.localize(STRINGS[38]);
					pathField.setForeground(Palette.WARNING);
					retVal = false;
				}
			}
			statusLabel.setIcon(IconLoader.loadIcon(STRINGS[1], icon, 14));
			statusLabel.setToolTipText(tip);
		}
		catch (final Exception ex)
		{
			Log.logger.error(Log.describe(ex));
		}
		return retVal;
	}

	// Run when we switch radio buttons, fyi
	void refresh()
	{
		boolean quiet = isQuiet();
		try
		{
			// A nested call made while updating clears the flag and returns, so the outer call
			// continues to its end.
			if (!initialized || updating)
			{
				updating = false;
				return;
			}
			updating = true;

			// default value
			usingRelative = false;
			Boolean status = false;

			applicationButton.setEnabled(true);
			projectButton.setEnabled(true);

			customButton.setEnabled(true);

			String appChild = "";
			String child = "";

			if (appendChild)
			{
				// Example with baseDirectory "/data" and project "demo": quiet gives "/data/demo"
				// (on a system using "/"), verbose keeps "/data".
				appChild = baseDirectory + File.separator + projectDirectory.getName();
				if (quiet == false)
				{
					appChild = baseDirectory;
				}
			}
			else
			{
				appChild = baseDirectory;
			}

			if (applicationButton.isSelected())
			{
				this.basePath = appDirectory.getAbsolutePath();
				child = appChild;
				// Plain concatenation, so the field reads correctly only when child starts with a
				// separator, e.g. "/opt/app" + "/data" gives "/opt/app/data"; getMode() compares
				// against this string.
				applicationPath = this.basePath + child;
				pathField.setText(applicationPath);
			}
			if (projectButton.isSelected())
			{
				this.basePath = projectDirectory.getAbsolutePath();
				child = baseDirectory;
				projectPath = this.basePath + child;
				pathField.setText(projectPath);
			}

			if (customButton.isSelected())
			{
				customText = pathField.getText();
				this.basePath = pathField.getText();
				// Case-insensitive prefix test; e.g. with appDirectory "/opt/app", a field of
				// "/opt/app/data/x" gives base "/opt/app" and child "/data/x", and verbose drops
				// the child.
				if (appDirectory != null && this.basePath.toLowerCase()
						.startsWith(appDirectory.getAbsolutePath().toLowerCase()))
				{ // get subpath relative to the application directory:
					child = this.basePath.substring(appDirectory.getAbsolutePath().length());
					// pass the application data directory path
					this.basePath = appDirectory.getAbsolutePath();
					if (quiet == false)
					{
						child = "";
					}
				}
				else
				{
					child = "";
				}
			}

			// validate and update the status icon
			status = validatePath(pathField, statusLabel, this.basePath, child, checkExists, checkWritable);

			// status is unboxed here, so this branch depends on validatePath() returning true or
			// false for the existence check.
			if (checkExists)
			{
				if (status)
				{
					path = Paths.get(this.basePath, child);
					usingRelative = true;
				}
				else
				{
					path = Lookup.DEFAULT_PATH;
					usingRelative = false;
					if (quiet == false)
					{
						path = Paths.get(this.basePath, child);
						usingRelative = true;
					}
				}
			}
			else
			{
				// null means the parent was not writable or validation threw; quiet panels then
				// fall back to the default path, while verbose ones still use the base.
				if ( status == null )
				{
					path = Lookup.DEFAULT_PATH;
					usingRelative = false;
					if (quiet == false)
					{
						path = Paths.get(this.basePath, child);
						usingRelative = true;
					}
				}
				else
				{
					path = Paths.get(this.basePath, child);
					usingRelative = true;
				}
			}

			// tooltip shows the full path
			pathField.setToolTipText(pathField.getText());

			// notify change listeners
			ModelEvent2 event = null;
			for (final RefreshListener2 listener : getChangeListeners())
			{
				// The event object is made lazily, so none is created when there are no listeners.
				if (event == null)
				{
					event = new ModelEvent2(this);
				}
				listener.refreshed(event);
			}
			updating = false;
		}
		catch (final Exception e)
		{
			Log.logger.error(STRINGS[6] + e.getMessage());
		}
		// Also runs after a caught exception, so a failure inside refresh() does not leave the
		// guard set.
		updating = false;
	}

	private Path applyFilters( final Path p )
	{
		boolean quiet = isQuiet();
		// pass the path through each filter in turn
		PathFilter[] filters = listenerList.getListeners(PathFilter.class);
		Path f = p;

		// When verbose the first filter is applied before the loop, which then starts at index
		// one; with at least one filter each runs once, in registration order, each getting the
		// previous result.
		final int n = filters.length;
		int i = 0;
		if (!quiet)
		{
			f = filters[i].filter(f);
			++i;
		}
		for (; i < n; ++i)
		{
			f = filters[i].filter(f);
		}
		return f;
	}

	/**
	 * @return the title suitable for a {@link TitledBorder}
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle( String title )
	{
		this.title = title;
		// titledBorder is assigned only when the constructor got a non-empty title.
		titledBorder.setTitle(title);
	}

	/**
	 * @return the baseDirectory
	 */
	public String getBaseDirectory()
	{
		return baseDirectory;
	}

	/**
	 * @param baseDirectory the baseDirectory to set
	 */
	public void setBaseDirectory( String baseDirectory )
	{
		this.baseDirectory = baseDirectory;
	}

	public TitledBorder titledBorder;

	private JLabel modeLabel;

	static
	{
		// Fills the 41-entry table from two encoded literals. Each chunk is preceded by a
		// character giving its length, except the first of each literal, whose length is set here
		// (13, then 26 for the second). Each character is XORed with the key (11, then 4) combined
		// with one of seven masks picked by position modulo 7.
		String[] strings = new String[41];
		int index = 0;
		String data = "\036oWG\t/\024M&\\YFi\005\024iTEZ\016&W`vrCo Q\\YFii\013<zKG@}U\tcTE\t1eXJ]w[\0230\016\036oWG\t.\024L&\\YFiL\033>eNGM>Z\022~\033^YzU\to\033_A{\024\rkOC\023>\001]\006\033eWOLl\006&mID^C\006>\u007fH_Fs\006&mID^C\007-xTAL}@\b\024dHN]m\024M\b\036oWG\t.\024M\r\036oWG\t.\024M&\\YFi\b\036oWG\t,\024M\027)b^\013Y\u007f@\025*^S@m@\016*ZG[{U\031s\b\rkOCvpQ\n\016\036oWG\t.\024M&\\YFiL\017)b^\013Y\u007f@\025*^S@m@\016\005\024iTEZ";
		int dataLength = "\036oWG\t/\024M&\\YFi\005\024iTEZ\016&W`vrCo Q\\YFii\013<zKG@}U\tcTE\t1eXJ]w[\0230\016\036oWG\t.\024L&\\YFiL\033>eNGM>Z\022~\033^YzU\to\033_A{\024\rkOC\023>\001]\006\033eWOLl\006&mID^C\006>\u007fH_Fs\006&mID^C\007-xTAL}@\b\024dHN]m\024M\b\036oWG\t.\024M\r\036oWG\t.\024M&\\YFi\b\036oWG\t,\024M\027)b^\013Y\u007f@\025*^S@m@\016*ZG[{U\031s\b\rkOCvpQ\n\016\036oWG\t.\024M&\\YFiL\017)b^\013Y\u007f@\025*^S@m@\016\005\024iTEZ".length();
		char chunkLength = '\r';
		int position = -1;
		setVerbose(false);
		int key = 11;
		boolean secondPart = false;
		for (;;)
		{
			// Skips the length character read at the end of the previous pass; starting at -1
			// makes the first chunk begin at index zero.
			++position;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			// each character is xored with the key and a seven-step pattern
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 32;
					break;
				case 4:
					mask = 34;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 63;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				++j;
			}
			while (j < chars.length);
			// Both literals write into the same array in order, so entries from the second
			// continue after those from the first.
			strings[index++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			// After the first literal is used up, its variables are reset for the second literal,
			// and the loop ends once that one is used up too.
			if (secondPart)
			{
				break;
			}
			data = "&mQ\004@~W\026`F\004Ob\033\034j@\004QcR\006dVHC\b\021`XH\006%\033B\b\021`XH\006!\033B\b\021`XH\006#\033B\b\033kGARb\033B\002)X\f\002d@Ly|R\001v]JA\r!`XAEe\033\023%DERy\004)Xoy\002)X\007\002d@Ly~P\006&d\\KKp\027&mQ\004VpO\032%PKCb\033\034j@\004CiR\001q\r\021`XH\006!\033B)SVIf\006!`XAEe\b\021`XH\006 \033B\030&mQ\004VpO\032%CMJ}\033\020`\024GTtZ\006`P\b\021`XH\006\"\033B\n)XoCT~L/^i";
			dataLength = "&mQ\004@~W\026`F\004Ob\033\034j@\004QcR\006dVHC\b\021`XH\006%\033B\b\021`XH\006!\033B\b\021`XH\006#\033B\b\033kGARb\033B\002)X\f\002d@Ly|R\001v]JA\r!`XAEe\033\023%DERy\004)Xoy\002)X\007\002d@Ly~P\006&d\\KKp\027&mQ\004VpO\032%PKCb\033\034j@\004CiR\001q\r\021`XH\006!\033B)SVIf\006!`XAEe\b\021`XH\006 \033B\030&mQ\004VpO\032%CMJ}\033\020`\024GTtZ\006`P\b\021`XH\006\"\033B\n)XoCT~L/^i".length();
			chunkLength = '\u001a';
			position = -1;
			key = 4;
			secondPart = true;
		}
		STRINGS = strings;
		// The three status icon names are taken from fixed table entries once the table is
		// complete.
		OK_ICON = STRINGS[32];
		WARN_ICON = STRINGS[18];
		ERROR_ICON = STRINGS[28];
	}
}
