/*
 * Reads a list file of page records into FocusedItem objects, then reads a companion output file
 * of marked pages with left and right anchor coordinates, and rebuilds the tree table from the
 * page list. load derives outputPath from the list path and must run before loadList, because
 * loadList reads the anchors from outputPath. showPage reads both images from disk into the left
 * and right views and gives a page a centred anchor when none was loaded. savePoints and saveList
 * write the marked pages and the full list back out. Every string constant comes from the table
 * that the static initializer builds.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import geometry.Point2;
import geometry.Vec2;

// This class handles the left and right page views, loading the page images and anchor points from files
// and updating the tree table.
public class PageManager implements Listener3 {

	// The loaded pages
	public ArrayList<FocusedItem> pages;
	
	/**
	 * Assigned from outside this class, as are rightView, leftTitle and rightTitle; showPage uses
	 * all four without checks, so they must be set before any page is shown.
	 */
	public ContentPanel leftView;
	public ContentPanel rightView;
	/**
	 * Created in the constructor with this manager; updateTable pushes the page list into it and
	 * reads the tree entries and the snapshot back from it.
	 */
	public NodeModel controller;
	/**
	 * Stays null until the first updateTable call, which builds the table once; later calls only
	 * swap its model.
	 */
	public PageTreeTable treeTable;
	
	/** The entries of the page tree, one per page, as the tree table shows them. */
	public List<FileEvent> items = new ArrayList<>();

	/**
	 * Shared cursor: loadList uses it for the page being filled, loadPoints for the page a line
	 * matched, and showPage for the page on screen; each of them overwrites it.
	 */
	public FocusedItem currentPage;
	public String filePath;
	public String outputPath;
	
	public MainFrame8 leftTitle;
	public MainFrame8 rightTitle;
	
	/**
	 * After construction only pages and controller are non-null; the views, titles and paths are
	 * filled in later.
	 */
	public PageManager ()
	{
		pages = null;
		leftView = null;
		rightView = null;
		controller = null;
		treeTable = null;
		currentPage = null;
		filePath = null;
		outputPath = null;
		leftTitle = null;
		rightTitle = null;
		
		pages = new ArrayList<FocusedItem> ();
		controller = new NodeModel (this);
	}
	
/**
 * Example: for "C:\data\list.txt" the normalised copy puts the last slash before "list.txt", so
 * leftPart is "C:\data\" with its original separators and outputPath is that folder plus
 * strings[8] plus "list.txt"; a path with no separator gives idx -1, an empty leftPart and the
 * whole path as rightPart.
 */
public void load(String path, boolean loadList, boolean relative_path)
{
	// Save the path to the list file
	this.filePath = path;
	
	// Determine the output path
	int idx = this.filePath.replace("\\", "/").lastIndexOf("/");
	String leftPart = this.filePath.substring(0, idx+1);
	String rightPart = this.filePath.substring(idx+1);
	this.outputPath = leftPart + strings[8] + rightPart;
	
	// Load the list
	if (loadList)
	{
		// Runs after outputPath is set, since loadList ends by reading anchors from it.
		loadList(filePath, relative_path);
	}
}

// This function reads a list file and creates a list of pages
public void loadList (String path, boolean relative_path)
{
	// Read the list file and create the page list
	try {
		// Clear the list of pages
		pages = new ArrayList<FocusedItem> ();
		
		// Prefix for every source path in the list; for "lists/a.txt" with relative_path set it
		// becomes "lists/", otherwise it stays empty.
		String parentPath = "";
		if (relative_path)
		{
			File fhelper = new File (path);
			parentPath = fhelper.getParent();
			parentPath = parentPath.replace("\\", "/") + "/";
			
		}
		
		FileReader r = new FileReader (path);
		BufferedReader in = new BufferedReader(r);
		
		String line;
		// Cleared so that the first record cannot be stored onto a page from an earlier load.
		currentPage = null;
		while ((line = in.readLine()) != null)
		{
			// Lines that do not split into at least two parts are skipped, and any parts after the
			// second are ignored.
			String[] items = line.split(strings[29]);
			if (items.length > 1) {
				String key = items[0];
				String value = items[1];
				// This key opens a new page record; the other keys write into currentPage, so they
				// must follow it in the file.
				if (key.equals(strings[37]))
				{
					// Store the previous page
					if (currentPage != null)
					{
						// A page is handed to PageStore when the next record starts; the last page
						// is stored after the loop.
						PageStore.store(currentPage);
					}
					
					// Create a new page
					currentPage = new FocusedItem ();
					pages.add(currentPage);
					
					// Store the left source path and its folder
					currentPage.leftSourcePath = value.trim();
					currentPage.leftSourcePath = parentPath + currentPage.leftSourcePath;
					File f = new File (currentPage.leftSourcePath);
					currentPage.leftFolder = f.getParent();
				}
				else if (key.equals(strings[17]))
				{
					// The left image, relative to the left folder
					currentPage.leftImagePath = currentPage.leftFolder + "/" + value.trim() ;
					// Only the left image path has its backslashes normalised; the right image
					// path keeps the separators it was built with.
					currentPage.leftImagePath = currentPage.leftImagePath.replace("\\", "/");
				}
				else if (key.equals(strings[5]))
				{
					currentPage.rightSourcePath = value.trim();
					currentPage.rightSourcePath = parentPath + currentPage.rightSourcePath;
					
					// Calculate the item name
					int pos = currentPage.rightSourcePath.lastIndexOf("/");
					// Example: "dir/page12.xml" gives the name "page12"; only forward slashes are
					// looked for, and the file name needs a dot.
					currentPage.name = currentPage.rightSourcePath.substring(pos + 1);
					pos = currentPage.name.lastIndexOf(".");
					currentPage.name = currentPage.name.substring(0, pos);
					// The page is already in the list, so pages.size() is its one-based position,
					// for example 3 for the third record.
					currentPage.label = strings[11] + pages.size();
					
					File f = new File (currentPage.rightSourcePath);
					currentPage.rightFolder = f.getParent();
				}
				else if (key.equals(strings[15]))
				{
					// The right image, relative to the right folder
					currentPage.rightImagePath = currentPage.rightFolder + "/" + value.trim() ;
					new File (currentPage.rightImagePath).exists();
				}
			}
		}
		
		// Store the previous page
		if (currentPage != null)
		{
			PageStore.store(currentPage);
		}
		
		in.close();
		in = null;
		r.close();
		r = null;
	}
	catch (Exception ex)
	{
		Log.logger.debug(Log.stackTrace(ex));
		// On any failure the method returns here, so the anchors and the table are not loaded,
		// while pages keeps the records parsed before the error.
		JOptionPane.showMessageDialog(null, strings[41] + path + strings[33] + Log.stackTrace(ex), strings[47], JOptionPane.ERROR_MESSAGE);
		return;
	}
	
	// Load the anchor points
	loadPoints(this.outputPath);
	
	updateTable(pages);
}


/**
 * Each line is a source path, optionally followed by ";x y;x y" holding the left and right
 * anchors; a missing file leaves every page untouched.
 */
public void loadPoints(String path)
{
	// Read the output file and load the anchor points
	try
	{
		File check = new File (path);
		if (!check.exists()) // The file doesn't exists so ignore
		{
			Log.logger.debug(strings[28] + path);
			return;
		}
		
		FileReader r = new FileReader (path);
		BufferedReader in = new BufferedReader(r);
		
		String line;
		currentPage = null;
		while ((line = in.readLine()) != null)
		{
			Vec2 pAnchor = null;
			Vec2 pAnchorRight = null;
			
			// Check for points	
			String path2 = null;
			if (line.contains(";"))
			{
				// Example: "a/b.xml;10.5 20;30 40" gives a left anchor of (10.5, 20) and a right
				// anchor of (30, 40); numbers must be separated by a single space.
				String[] groups = line.split(";");
				path2 = groups[0].trim();
				
				String[] values = groups[1].split(" ");
				float x = Float.parseFloat(values[0].trim()); 
				float y = Float.parseFloat(values[1].trim()); 
				pAnchor = new Vec2 (x, y);
				
				values = groups[2].split(" ");
				x = Float.parseFloat(values[0].trim()); 
				y = Float.parseFloat(values[1].trim()); 
				pAnchorRight = new Vec2 (x, y);
			}
			else
			{
				// A bare path marks its page without touching its anchors.
				path2 = line.trim();
			}
			
			if (!path2.equals(""))
			{
				String seek = path2.replace("\\", "/");
				// Normalises the stored path and, when strings[2] occurs, keeps only the text from
				// ten characters past that match.
				seek = seek.replace(strings[40], "");
				// Remove the path before the base name
				int lastFile = seek.indexOf(strings[2]);
				if (lastFile > -1)
				{
					seek = seek.substring(lastFile+10);
				}
				
				// Search for the page it belongs to
				currentPage = null;
				// Linear search that applies the same kind of trimming to each page's
				// rightSourcePath and takes the first case-insensitive match; a line that matches
				// no page is ignored.
				for (Iterator it = pages.iterator(); it.hasNext();)
				{
					FocusedItem w = (FocusedItem)it.next();
					String text = w.rightSourcePath.replace("\\", "/");
					text = text.replace(strings[10], "");
					
					lastFile = text.indexOf(strings[9]);
					if (lastFile > -1)
					{
						text = text.substring(lastFile+10);
					}
					
					if (text.equalsIgnoreCase(seek))
					{
						currentPage = w;
						break;
					}
				}
				
				if (currentPage != null)
				{
					// Marking happens even without coordinates; the anchors are replaced only when
					// both points were parsed, and they get a null image because none is loaded
					// yet.
					currentPage.marked = true;
					if (pAnchor != null && pAnchorRight != null)
					{
						currentPage.leftAnchor = new ImageAnchor (null);
						currentPage.leftAnchor.setPoint(pAnchor);
						
						currentPage.rightAnchor = new ImageAnchor (null);
						currentPage.rightAnchor.setPoint(pAnchorRight);
					}
				}
			}
		}
		
		in.close();
		in = null;
		r.close();
		r = null;
	}
	catch (Exception ex)
	{
		// A malformed line ends the read here, while the lines before it stay applied.
		Log.logger.debug(Log.stackTrace(ex));
	}
}

// This function saves the marked pages with their anchor points
public void savePoints(String path)
{
	// If the file cannot be opened, writer stays null and nothing is written.
	PrintWriter writer = null;
	
	try
	{
		FileWriter fstream = new FileWriter(path);
		writer = new PrintWriter(fstream);
	}
	catch (IOException e)
	{
		Log.logger.debug (Log.stackTrace(e));
	}
	
	if (writer != null)
	{
		// Write the list of images to the file
		for (Iterator it = this.pages.iterator(); it.hasNext();)
		{
			FocusedItem w = (FocusedItem)it.next();
			if (w.marked)
			{
				// The right source path is written, which is the field that loadPoints matches
				// lines against.
				String line = w.rightSourcePath;
				String pA = null;
				if (w.leftAnchor != null && w.leftAnchor.getPoint() != null) {
					Vec2 p = w.leftAnchor.getPoint();
					pA = "" + p.x + " " + p.y;
				}
				String pAR = null;
				if (w.rightAnchor != null && w.rightAnchor.getPoint() != null) {
					Vec2 p = w.rightAnchor.getPoint();
					pAR = "" + p.x + " " + p.y;
				}
				// Coordinates are appended only when both anchors have a point, giving the same
				// ";x y;x y" layout that loadPoints parses.
				if (pA != null && pAR != null)
				{
					line += ";" + pA + ";" + pAR;
				}
				writer.println(line);
			}
		}
		
		writer.close();
	}
}

// This function saves the list of files
public void saveList(String path)
{
	PrintWriter writer = null;
	
	try
	{
		FileWriter fstream = new FileWriter(path);
		writer = new PrintWriter(fstream);
	}
	catch (IOException e)
	{
		Log.logger.debug (Log.stackTrace(e));
	}
	
	if (writer != null)
	{
		// Write the list of images to the file
		for (Iterator it = this.pages.iterator(); it.hasNext();)
		{
			FocusedItem w = (FocusedItem)it.next();
			
			// Each page becomes four prefixed lines, plus one extra line when it is marked.
			writer.println(strings[43] + w.leftSourcePath);
			writer.println(strings[20] + w.leftImagePath);
			writer.println(strings[27] + w.rightSourcePath);
			writer.println(strings[30] + w.rightImagePath); 
			
			if (w.marked)
			{
				String line = strings[32];
				writer.println(line);
			}
			
			// println of "\n" ends the record with two line breaks, leaving a blank line between
			// records.
			writer.println("\n");
		}
		
		writer.close();
	}
}

/**
 * Rebuilds the column model from scratch on each call, so the table always reflects the given list
 * rather than earlier edits.
 */
public void updateTable (ArrayList<FocusedItem> pages)
{
	this.controller.setChildren(pages);
	this.items = this.controller.getRoot().getEntries();

	List<String> nodeNames = Arrays.asList (strings[23], strings[39], strings[42]);
	List<String> columnNames = Arrays.asList (strings[16], strings[3], strings[26]);
	Document3 model = this.controller.snapshot();
	ColumnTreeModel columnModel = new ColumnTreeModel(model, nodeNames, columnNames);
	
	columnModel.addTreeModelListener(new TreeListener());
	
	if (treeTable == null)
	{
		int rowHeight = (int)(20);
		
		Settings settings = new Settings();
		settings.putValue(strings[36], new Settings());
		List<String> catchIds = new ArrayList<String>();
		catchIds.add(strings[38]);
		IconTreeCellRenderer rend = new IconTreeCellRenderer (null, settings, catchIds, strings[34], 500);
		
		this.treeTable = new PageTreeTable (this, columnModel, rend, rowHeight);
		this.treeTable.setSortable(true);
		this.treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		this.treeTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		this.treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		this.treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// Registered only when the table is created, so repeated updates do not add duplicate
		// listeners.
		controller.addListener(this.treeTable);	
	}
	else
	{
		this.treeTable.setTreeTableModel(columnModel);
		this.treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		this.treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		this.treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	}
}

/**
 * Always redraws both views with GUI updates; only the page carried by the event is used.
 */
public void showSource(FileEvent event, boolean bUseSameTransformation)
{
	// Get the page and display it, updating all related elements
	FocusedItem w = event.getPage();
	showPage (w, true);
}

// This function shows the given page in the left and right views and updates their titles and anchors
public void showPage (FocusedItem w, boolean bUpdateGUI)	
{
	// Each side has its own try block, so a failure on the left still lets the right page load.
	currentPage = w;
	
	String fileName = "";
	
	// Update the left page view
	try {
		fileName = w.leftImagePath;

		// Update the title bar
		int lastFile = fileName.indexOf(strings[7]);
		if (lastFile > -1)
		{
			String name = fileName.substring(lastFile+9);
			int pos = name.indexOf(strings[14]);
			String archive = name.substring(0, pos-1);
			String filing = name.substring(pos+4);
			leftTitle.setTitleText (strings[24] + archive + strings[45] + filing + "");
		}
		
		BufferedImage img = ImageIO.read (new File (fileName));	

		leftView.setImage(img);
		
		// A page without a loaded anchor gets one at the image centre, for example (400, 300) for
		// an 800 by 600 image.
		if (w.leftAnchor == null)
		{
			w.leftAnchor = new ImageAnchor (img);
			w.leftAnchor.setPoint(new Vec2 (img.getWidth()/2, img.getHeight()/2));
		}
		// The size is recorded only when ImageIO could decode the file, since read returns null
		// for formats it has no reader for.
		if (img != null)
		{
			w.leftSize = new Point2 (img.getWidth(), img.getHeight());
		}
		else
		{
			Log.logger.error(strings[22] + fileName);
		}
		
		// Set the anchor
		leftView.setAnchor(0, w.leftAnchor, bUpdateGUI);
	}
	catch (Exception ex)
	{
		Log.logger.error (strings[0] + fileName);
		// Clears the view and puts the failing file name into the title instead of an image.
		leftView.setImage((BufferedImage)null);
		leftTitle.setTitleText (strings[13] + fileName + strings[21]);
	}
	
	// Update the right page view
	try {
		fileName = w.rightImagePath;
		
		// Update the title bar
		int lastFile = fileName.indexOf(strings[18]);
		if (lastFile > -1)
		{
			String name = fileName.substring(lastFile+9);
			int pos = name.indexOf(strings[12]);
			String archive = name.substring(0, pos-1);
			String filing = name.substring(pos+4);
			rightTitle.setTitleText (strings[46] + archive + strings[4] + filing + "");
		}
		
		BufferedImage img = ImageIO.read (new File (fileName));	

		rightView.setImage(img);
		
		if (w.rightAnchor == null)
		{
			w.rightAnchor = new ImageAnchor (img);
			// Unlike the left side, a missing image here leaves the new anchor without a point.
			if (img != null)w.rightAnchor.setPoint(new Vec2 (img.getWidth()/2, img.getHeight()/2));
		}
		if (img != null)
		{
			w.rightSize = new Point2 (img.getWidth(), img.getHeight());
		}
		
		// Set the anchor
		rightView.setAnchor(0, w.rightAnchor, bUpdateGUI);
	}
	catch (Exception ex)
	{
		Log.logger.error (strings[6] + fileName);
		rightView.setImage((BufferedImage)null);
		rightTitle.setTitleText (strings[31] + fileName + strings[35]);
	}
}

// This function shows every page once without updating the GUI, then shows the first page
public void showAll()
{
	// Showing each page without GUI updates fills in the default anchors and sizes of every page
	// before update() runs on it.
	for (Iterator it = this.pages.iterator(); it.hasNext();)
	{
		FocusedItem w = (FocusedItem)it.next();
		if (w != null)
		{
			this.showPage(w, false);
			
			currentPage.update();
			currentPage = null;
		}
		else
		{
			Log.logger.error(strings[25]);
		}
	}
	
	// Requires at least one page, since get(0) on an empty list throws.
	currentPage = (FocusedItem)pages.get(0);
	this.showPage(currentPage, true);
	
	Log.logger.info (strings[1]);
}

@Override
public void onEvent(Event3 event) {
	// Reads the source panel and the point from the event data under two keys of the string table.
	Settings data = event.getData();
	ContentPanel source = (ContentPanel)data.getValue(strings[19]);
	Vec2 p = (Vec2)data.getValue(strings[44]);
}

/**
 * Filled once by the static initializer with 48 entries; indices are fixed positions in that
 * table.
 */
private static final String[] strings;

// Decodes the packed string table
static {
	// Decodes two packed blocks in turn; each block is a series of chunks, and the single
	// character after each chunk gives the length of the next one.
	String[] decoded = new String[48];
	int count = 0;
	String packed = "Zu1Vwk9vndHv*39n,_3'2\u007fndS~*0|:+\\3??|:4[t.w\u007fh+W3\"#j:\"S\u007f.wxnd";
	int packedLength = packed.length();
	int chunkLength = 59;
	// Starts at -1 because each pass first steps over one character, which for later chunks is the
	// length character.
	int pos = -1;
	int key = 61;
	boolean secondPart = false;
	while (true)
	{
		pos++;
		char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
		int idx = 0;
		do
		{
			int mask;
			// The mask cycles through seven values by position within the chunk; for example
			// position 9 uses 9 % 7 = 2, so mask 121, and with key 61 each character is XORed with
			// 61 ^ 121 = 68.
			switch (idx % 7)
			{
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 7;
					break;
				case 4:
					mask = 46;
					break;
				case 5:
					mask = 118;
					break;
				default:
					mask = 106;
					break;
			}
			chars[idx] = (char) (chars[idx] ^ (key ^ mask));
			idx++;
		}
		while (idx < chars.length);
		// One entry per chunk, so the two blocks together must hold no more than 48 chunks.
		decoded[count++] = new String(chars).intern();
		
		// The character after each chunk holds the length of the next one
		pos += chunkLength;
		if (pos < packedLength)
		{
			// The length character's code is used directly as the next chunk's length.
			chunkLength = packed.charAt(pos);
			continue;
		}
		if (secondPart)
		{
			break;
		}
		
		// Switch to the second packed block
		secondPart = true;
		// The second block restarts with its own first chunk length of 19 and key 18, and the loop
		// ends once this block is used up.
		packed = "wY\0075L\005\037SFKtN\001XE]\004bR\n\031E\031zV\001\033BFD\004XT\006p\007\032\025\033t[\001X\006BT\031rY\020 uZ\036yXD\026YAKgY\005\034\026A\003p\034\026\021Q]\0375U\t\031QPQ5\t\031T\031vT\r\016S\032\bW[\b}S\026\013i\n\031E\031zV\001\033BFD\006\030F\bpR\001\005fT\fp\034\004FT\fp\013zP\ra\034\r\025WR\0165\004FT\fp\tBT\031rY\020*SY\005ZT\tpP\tEZ\036g_\001*SY\t\031T\031vT\r\016S\032\006EZ\036g_\001\nEZ\036g_\001*SYV\024\026V\004`P\000XXZ\0375^\001XZZ\nqY\000\021xZKyY\002\f\026\\\006t[\001X_[K\004fT\fp\bwG\b}U\022\035\026\026sX\033aED\bWR\0165U\nXB]\0165P\r\013B\006[T\031~Y\000\007BT\031rY\020E\022xZKtR\007\020YGKsU\b\035\026T\0375\001\013\nBT\031rY\020*SYV\fd\\\f}HD\021[T\fp\034\006[T\031~Y\000\001\f\004XT\006p\024\026V\004`P\000XXZ\0375^\001XZZ\nqY\000\006[T\031~Y\000\006EZ\036g_\001\006[T\031~Y\000\004xT\006p\006\030F\bpR\001\035uZ\036yXD\026YAKgY\005\034\026A\003p\034\b\021EAKsU\b\035\026\006{T\031~Y\000\007EZ\036g_\001E\005FZ\002{H\007\032\025\033t[\001X\bwG\b}U\022\035\026\tz\\\030a\034\002\021ZP";
		packedLength = packed.length();
		chunkLength = 19;
		pos = -1;
		key = 18;
	}
	strings = decoded;
}
}
