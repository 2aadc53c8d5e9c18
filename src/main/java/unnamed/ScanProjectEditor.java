/*
 * Edits a line-based project file that lists page images with optional anchor positions and flags.
 * setFilePath and openFile lead to load, which parses the file into FocusedItem pages and hands
 * them to populateTree to build or refresh the column tree table. showPage scales a page image
 * into the preview and gives the page a default anchor. save writes the pages out, and saveAndExit
 * first moves the old file to a backup, then saves and ends the process. A static mode, shared by
 * every editor and set at class load, changes how load, save and populateTree behave.
 */
package unnamed;

import geometry.Point2;
import geometry.Vec2;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTable;

public class ScanProjectEditor implements Listener3 {
	/**
	 * Created on the first populateTree call and reused afterwards.
	 */
	public NodeSelectionListener treeTable = null;
	/**
	 * Built in the constructor around this editor; populateTree feeds it the pages.
	 */
	public NodeModel controller = null;
	/**
	 * frame and preview start null and must be assigned before showPage, which uses both even on
	 * its error path.
	 */
	public MainFrame8 frame = null;
	public ContentPanel preview = null;
	/**
	 * Pages in file order; load replaces the whole list.
	 */
	public ArrayList<FocusedItem> pages = null;
	public FocusedItem currentPage = null;
	public String filePath=null;
	/**
	 * Set by setFilePath: the same directory as filePath, with the file name given a prefix from
	 * the table.
	 */
	public String tempPath=null;
	/**
	 * Target width in pixels for page images in showPage.
	 */
	private double scale=10000;
	/**
	 * Static, so one mode is shared by every editor. The static block sets it to 16 during class
	 * loading.
	 */
	private static int mode;

	private static final String[] strings;

	public ScanProjectEditor() {
		super();
		// initialMode gives 4 when the shared mode is 0 and 0 otherwise, so with the class-load
		// value 16 this is 0.
		int nextMode = initialMode();

		this.pages = new ArrayList<FocusedItem>();
		this.controller = new NodeModel(this);

		// The shared mode changes only when ObservableBase flags exist, becoming initialMode()+1,
		// for example 1 after class load. This affects every editor.
		if (ObservableBase.getFlags() != null) {
			nextMode++;
			setMode(nextMode);
		}
	}

	public void setFilePath(String filePath, boolean autoLoad) {
		this.filePath = filePath;
		// Backslashes become slashes only for the search. replace keeps the length, so the index
		// also fits the original string. For dir\a.prj the index is 3, splitting dir\ from a.prj.
		// With no separator the index is -1, and the directory part is empty.
		int index = this.filePath.replace("\\", "/").lastIndexOf("/");
		String filePath2 = this.filePath.substring(0, index+1);
		this.tempPath = filePath2+strings[26]+this.filePath.substring(index+1);
		if (autoLoad) {
			// Auto-loading always passes false as the second load flag.
			load(this.filePath, false);
		}

	}

	public void load(String projectPath, boolean eclipseFixenabled) {
		// load, save and populateTree each read the shared mode once at their start.
		int currentMode = getMode();
		// The old list is dropped first, so a failed read leaves a fresh, possibly partial list.
		this.pages = new ArrayList<FocusedItem>();
		// An exception in this block stops reading the rest of the file. That covers I/O errors, a
		// name without a dot, unparsable numbers and a position line before any path line. The
		// exception is logged at debug level, and the pages read so far still reach populateTree.
		try {
			if (eclipseFixenabled) {
				String prependPath = new File(projectPath).getParent();
				prependPath = prependPath.replace("", "") + "";
			}

			File projectFile = new File(projectPath);
			FileReader fileIn = new FileReader(projectFile);
			BufferedReader br = new BufferedReader(fileIn);
			String line=null;
			FocusedItem item = null;
			while ((line=br.readLine()) != null) {
				String[] tokens = line.split(strings[5]);
				// Lines that split into fewer than two tokens are skipped. The key is the first
				// token and the value is the trimmed second one; any extra tokens are ignored.
				if (tokens.length > 1) {
					String key = tokens[0];
					String value = tokens[1].trim();
					// outside mode 0 each key is handled alone, in mode 0 the following sections run as well
					boolean fallThrough = false;
					if (key.equals(strings[11])) {
						// A path entry starts a new page, and later position and flag entries
						// apply to this most recent page.
						item = new FocusedItem();
						pages.add(item);
						item.path = value;
						// The size comes from the image file at load time, until showPage replaces
						// it with the scaled size.
						Dimension size = ImageUtil.getImageSize(item.path);
						item.size=new Point2(size.width, size.height);

						// extract file name from full path
						int index = item.path.lastIndexOf("/");
						item.name=item.path.substring(index+1);

						// remove also the extension
						index = item.name.lastIndexOf(".");
						// A name without a dot makes lastIndexOf return -1, so substring throws
						// and the load ends.
						item.name=item.name.substring(0, index);
						// Pages are numbered from 1 in file order: the third path entry gets the
						// table prefix plus 3.
						item.label=strings[12]+pages.size();
						if (currentMode != 0) {
							continue;
						}
						fallThrough = true;
					}

					if (fallThrough || key.equals(strings[18])) {
						// The value needs two space-separated numbers, x first; with fewer parts
						// the array access throws.
						String[] parts = value.split(" ");
						float x = Float.parseFloat(parts[0].trim());
						float y = Float.parseFloat(parts[1].trim());

						// remember the offset
						item.anchor = new ImageAnchor(null);
						item.anchor.setPosition(new Vec2(x, y));
						if (currentMode != 0) {
							continue;
						}
						fallThrough = true;
					}

					if (fallThrough || key.equals(strings[8])) {
						// Only a value that trims to empty sets the flag; nothing here clears it.
						if (value.equals("")) {
							item.flagged=true;
						}
					}
				}

			}

			br.close();
			br = null;
			fileIn.close();
			fileIn = null;
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}

		// This runs even after a failed read, so the tree shows whatever pages were read.
		populateTree(this.pages);
	}

	public void save(String projectPath) {
		int currentMode = getMode();
		FileWriter fileOut=null;
		PrintWriter fileWriter=null;

		try {
			// If opening the writer fails, the error is logged and save returns without writing.
			fileOut = new FileWriter(projectPath);
			fileWriter = new PrintWriter(fileOut);
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}

		if (fileWriter==null) {
			return;
		}

		Iterator<FocusedItem> pageIterator = this.pages.iterator();
		// in mode 0 the first page is written without checking that one exists
		boolean checkNext = currentMode != 0;
		while (!checkNext || pageIterator.hasNext()) {
			checkNext = true;
			// With an empty list in mode 0, this first next() throws NoSuchElementException out of
			// save.
			FocusedItem page = pageIterator.next();
			fileWriter.println(strings[6]+page.path);

			// Position lines are written only for pages whose anchor has a position. The second
			// line stores x divided by the width in page.size.
			if (page.anchor!=null && page.anchor.getPosition()!=null) {
				Vec2 pos = page.anchor.getPosition();
				String posStr=pos.x+" "+pos.y;
				fileWriter.println(strings[7]+posStr);
				fileWriter.println(strings[15]+(pos.x/page.size.x));
			}

			if (page.flagged) {
				fileWriter.println(strings[19]);
			}

			// Printing "\n" with println ends each page with two line breaks, leaving a blank line
			// between page blocks.
			fileWriter.println("\n");
		}

		// close file
		fileWriter.close();
		try {
			fileOut.close();
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	public void populateTree(ArrayList<FocusedItem> pages2) {
		int currentMode = getMode();
		// The model gets the pages before the snapshot below, so the tree model sees the current
		// list.
		controller.setChildren(pages2);

		// Each list has three entries, matching the three column widths set at the end.
		String[] columnNames = {strings[10], strings[25], strings[24]};
		String[] columnNames2 = {strings[17], strings[22], strings[14]};
		Document3 document = controller.snapshot();
		ColumnTreeModel treeModel = new ColumnTreeModel(document, Arrays.asList(columnNames), Arrays.asList(columnNames2));
		treeModel.addTreeModelListener(new TreeListener());

		// The first call builds the table with a row height of 20 and a renderer configured
		// through a Settings that holds a nested Settings under a table key. The local named frame
		// shadows the frame field. Later calls only swap in the new model.
		if (treeTable==null) {
			int height=20;

			Settings frame=new Settings();

			Settings layerView=new Settings();

			frame.putValue(strings[21], layerView);

			List<String> columns3=new ArrayList<String>();
			columns3.add(strings[27]);
			IconTreeCellRenderer treeCellRenderer = new IconTreeCellRenderer(null, frame, columns3, strings[23], 500);

			treeTable = new NodeSelectionListener(this, treeModel, treeCellRenderer, height);
			treeTable.setSortable(true);

			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// The table listens to the controller, so later model changes reach it.
			controller.addListener(treeTable);

			// Only in mode 0 does the first call also set ObservableBase flags to a fresh
			// three-slot array and install the model again. Otherwise the table keeps the model
			// given to its constructor.
			if (currentMode == 0) {
				ObservableBase.setFlags(new int[3]);
				treeTable.setTreeTableModel(treeModel);
			}
		} else {
			treeTable.setTreeTableModel(treeModel);
		}

		// Preferred widths of 80, 150 and 100 pixels for columns 0 to 2, reapplied on every call.
		treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		treeTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	}

	public void openFile(FileEvent evt, boolean closeCurrent) {
		// Opening a file sets the path and loads it at once.
		setFilePath(evt.getPath(), true);
	}

	public void showPage(FocusedItem page, boolean creationModeProvideSize) {
		// Set before the image loads, so it names the page even when loading fails.
		currentPage = page;
		String imagePath = "";
		try {
			imagePath = page.path;
			frame.setTitleText(strings[3]+imagePath);

			// ImageIO.read returns null for a format it cannot read. The getWidth call below then
			// throws, and the error branch runs.
			BufferedImage image1 = ImageIO.read(new File(imagePath));

			final double scale = this.scale;

			// The image is rescaled to a width of scale pixels, keeping the aspect ratio. A 2000
			// by 1500 image gives fChange 0.2, so it becomes 10000 by 7500.
			double fChange = image1.getWidth() / scale;
			int value1 = (int)(image1.getWidth() / fChange);
			int value2 = (int)(image1.getHeight() / fChange);

			image1 = ImageUtil.scale(image1, value1, value2);

			preview.setImage(image1);

			// A page without an anchor gets one centred on the scaled image, for example at 5000,
			// 3750 in the case above.
			if (page.anchor == null) {
				page.anchor = new ImageAnchor(image1);
				if (image1 != null) {
					page.anchor.setPosition(new Vec2(image1.getWidth() / 2, image1.getHeight() / 2));
				}

			}

			if (image1 != null) {
				// page.size now holds the scaled size instead of the one read in load, so a later
				// save divides by the scaled width.
				page.size = new Point2(image1.getWidth(), image1.getHeight());
			}

			preview.setAnchor(0, page.anchor, creationModeProvideSize);

		} catch (Exception e1) {
			// On any failure the path is printed, the preview is cleared, and the title shows the
			// path between two table strings.
			System.out.println(strings[2]+imagePath);
			preview.setImage((BufferedImage) null);
			frame.setTitleText(strings[0]+imagePath+strings[13]);
		}
	}

	@Override
	public void handleNotification(Event3 evt) {
		Settings properties=evt.getProperties();
		// Both casts throw ClassCastException if the properties hold other types under these keys.
		ContentPanel eSource = (ContentPanel)properties.getValue(strings[20]);
		Vec2 offset = (Vec2)properties.getValue(strings[4]);
		System.out.println(strings[9]+offset);

	}

	public void saveAndExit() {
		try {
			// The backup sits next to the project file, named as filePath plus a table suffix.
			String backupPath = this.filePath+strings[16];

			try {
				// The move replaces any older backup. If it fails, for example when no project
				// file exists yet, a table message is logged at debug level and saving goes on.
				Files.move(Paths.get(this.filePath), Paths.get(backupPath), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				Log.logger.debug(strings[1]);
			}

			this.save(this.filePath);

			Log.shutdown();

		} finally {
			// The process exits with status 0 even when saving or log shutdown throws.
			System.exit(0);
		}
	}

	static {
		// Fills the 28-entry table with the same loop as ProgressTracker2: per-position XOR with
		// mask ^ key, next chunk length from the char after each chunk, then a second block with
		// its own mask. The setMode(16) call below gives every editor its starting mode.
		String[] decoded = new String[28];
		int count = 0;
		String data = "hGo38\013\"bE{89\013&N^.6<H#\001_~t)C-\001Z|;7N+U\nh=1N\026bK`:2_hSOo0}_ D\ng9<L-\001\006qKi1g\013\006NLh'8_\001\034\006HGo38\026\007NLh'8_u\007GFo3:N,";
		int dataLength = "hGo38\013\"bE{89\013&N^.6<H#\001_~t)C-\001Z|;7N+U\nh=1N\026bK`:2_hSOo0}_ D\ng9<L-\001\006qKi1g\013\006NLh'8_\001\034\006HGo38\026\007NLh'8_u\007GFo3:N,".length();
		setMode(16);
		int chunkLength = 6;
		int index = -1;
		int mask = 49;
		boolean secondPart = false;
		while (true) {
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 101;
					break;
				case 4:
					key = 108;
					break;
				case 5:
					key = 26;
					break;
				default:
					key = 121;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (mask ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			// continue with the second encoded block
			data = "#\n7~vDs\001E\004>\004&~\005\007\b |w\005>\004&~2\023N\006.n~\000'\000\n5;p\001'\035\r.l|\004\036\0045s\n\034\000-zf\rq\013=|\004@\007 p\005\002\004#~~\006\001\003'hw\020\013\b\t |u\001cS\034$h\006\035\n4iq\001\007\b\t |u\001c\004\000\004,~\005\002\004#~~\004>\0045s\004 \004,~\001\020\007\b\t |u\001c";
			dataLength = "#\n7~vDs\001E\004>\004&~\005\007\b |w\005>\004&~2\023N\006.n~\000'\000\n5;p\001'\035\r.l|\004\036\0045s\n\034\000-zf\rq\013=|\004@\007 p\005\002\004#~~\006\001\003'hw\020\013\b\t |u\001cS\034$h\006\035\n4iq\001\007\b\t |u\001c\004\000\004,~\005\002\004#~~\004>\0045s\004 \004,~\001\020\007\b\t |u\001c".length();
			chunkLength = 9;
			index = -1;
			mask = 126;
			secondPart = true;
		}
		strings = decoded;
	}

	public static void setMode(int mode) {
		// Changes the mode for every editor at once.
		ScanProjectEditor.mode = mode;
	}

	public static int getMode() {
		return mode;
	}

	/** The mode an editor starts in: same as {@link #initialMode()}. */
	public static int defaultMode() {
		return initialMode();
	}

	public static int initialMode() {
		// Toggles between 4 and 0: a zero mode yields 4, and any other value, 16 included, yields
		// 0.
		if (getMode() == 0) {
			return 4;
		}
		return 0;
	}
}
