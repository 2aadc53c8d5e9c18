package unnamed;

import annotations2.MarkerTag;

import imaging.Grid;
import imaging.SamplingMode;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

public class ItemLoader {

	private static volatile int[] colorModeOrdinals;
	
	static int[] getColorModeOrdinals() {
		int[] ordinals = colorModeOrdinals;
		if (ordinals != null) {
			return ordinals;
		}
		ordinals = new int[ColorMode.values().length];
		try {
			ordinals[ColorMode.COLOR.ordinal()] = 1;
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		try {
			ordinals[ColorMode.DEPTH.ordinal()] = 3;
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		try {
			ordinals[ColorMode.GRAY.ordinal()] = 2;
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		colorModeOrdinals = ordinals;
		return ordinals;
	}

	/** Used as a file filter to exclude files which aren't supported */
	public static final FileFilter fileFilter;

	/** Rewrites an item's file so that the given
	 * key is replaced with the new one. If the key is not present,
	 * the entry is appended.
	 * @param item one of the file items of the list
	 * @param toSearch the key to search for
	 * @param newValue the new value, which is substitued on a preconfigured syntax
	 * @param insertBeforeMarker if the entry should be inserted before the marker line
	 * @return <code>true</code> if the operation succeeded.
	 * 
	 * */
	public static boolean rewriteEntry (File item, String toSearch, String newValue, boolean insertBeforeMarker) {
		try {
			String ext=FilenameUtils.getExtension(item.getName());
			String path=FilenameUtils.removeExtension(item.getAbsolutePath());
			
			boolean isEntryFound = false;
			String marker = strings[2];
			
			
			FileReader infile = new FileReader(item);
			BufferedReader bsr = new BufferedReader(infile);
			PrintWriter out = null;
			try {
				FileWriter fosw = new FileWriter(path+strings[19]);
				out = new PrintWriter(fosw);
			} catch (IOException e) {
				Log.logger.debug(Log.stackTraceOf(e));
			}
			
			if (out!=null) {
			
				String line = "";
				
				// read the first line
				line = bsr.readLine();
				while (line != null) {
					if (isEntryFound) {
						out.println(line);
					} else if (line.contains(strings[4])) {
						// try to replace
						String[] compare = line.split(strings[7]);
						if (compare[0].toUpperCase().equals(toSearch.toUpperCase())) {
							isEntryFound = true;
							out.println(toSearch+strings[1]+newValue);
						} else {
							out.println(line);
						}
					} else if (insertBeforeMarker && line.toUpperCase().equals(marker)) {
						out.println(toSearch+strings[10]+newValue);
						isEntryFound = true;
						out.println(marker);
					} else {
						out.println(line);
					}
					// read another line from file
					line = bsr.readLine();
				}
				// append the entry if it was not present
				if (!isEntryFound) {
					out.println(toSearch+strings[10]+newValue);
				}
			}
			bsr.close();
			infile.close();
			out.close();
			
			// convert to correct file
			File oldFile = FileFactory.fileOf(path+strings[15]);
			if (oldFile.exists()) oldFile.delete();
			File newFile = FileFactory.fileOf(path+"."+ext);
			newFile.renameTo(oldFile);
			File nF = FileFactory.fileOf(path+strings[0]);
			nF.renameTo(newFile);
				
			return true;
		      
		} catch (Exception e) {
			System.err.println(e.getMessage());
			JOptionPane.showMessageDialog(null, e.getMessage(), strings[13], JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Checks whether the specified iteration item is a 
	 * supported multilayer image.
	 * @param	element An iteration item (file)
	 * @return	true if the item contains both required channels
	 */
	public static boolean isSupported(Element4 element) {
		if (element.hasChannel(Channel2.DEPTH_Z) && element.hasChannel(Channel2.DEPTH_Z2)) return true;
		return false;
	}
	
	/** Prepares an image to be added to the container
	 * @param channel local image channel specification to determine the main color and the layout
	 * @param image The input image
	 * @param format The file format that the thumb will be stored in
	 * @return A buffered image Object
	 */
	public static BufferedImage convertImage(Channel2 channel, BufferedImage image, ImageFormat format){
		KeyType layout = channel.getLayout();
		switch (getColorModeOrdinals()[channel.getChannelType().ordinal()]) {
		case 1: {
			// prepare the image for JPEG output
			if (format == ImageFormat.JPG) 
				image = ImageUtil.prepareForJpeg(image);
		}
		case 2: {
			if (layout != KeyType.ORIG) {
				image = ImageUtil.resize(image, layout.getTargetWidth(), layout.getTargetHeight());
			}
			if (channel.getChannelType() == ColorMode.GRAY) {
				image = ImageUtil.toGray(image, false);
			}
			break;
		} case 3: {
			if (layout != KeyType.ORIG && layout.getWidth() != image.getWidth()) {
				Grid g = Grid.of(image, SamplingMode.DEPTH);
				image = g == null ? null : g.resize(layout.getWidth(), false).toImage();
			}
			break;
		} default: {
			Log.logger.error(strings[5] + channel);
			return null;
		}
		}
		return image;
	}
	
	/** For use in extending classes which need to implement own
	 * calculations
	 * @param startTime The start point
	 * @param endTime The end time
	 * @return A formatted string of the elapsed time
	 */
	public static String formatElapsed(long startTime, long endTime) {
		return String.valueOf((int)((double)(endTime - startTime)*1E-6)) + strings[17];
	}
	
	 /** Obtains all containers of matching type and returns them in a list.
     * Recurses into all subdirectories.<br>
     * 
     * This is a convenience method for {@link #scanFolder(File, ScanMode)}
     * with default mode set to {@link ScanMode#SCAN_ONLY}.
     *
     * @param base   the root directory
     * @return list of containers
     * @see #scanFolder(File, List, ScanMode)
     * */
	public static List<Element4> scanFolder(File base) {
		return scanFolder(base, ScanMode.SCAN_ONLY);
	}

	/** Obtains all containers of matching type and returns them in a list.
     * Recurses into all subdirectories, then adds container that match
     * the <code>ScanMode</code> to the list.<br>
     * 
     * This is a convenience method for {@link #scanFolder(File, List, ScanMode)} for a fresh list
     * 
     * @param folder   the root directory
     * @param mode  the ScanMode for element selection
     * @return list of containers
     * @see #scanFolder(File, List, ScanMode)
     * */
	public static List<Element4> scanFolder(File folder, ScanMode mode) {
		return scanFolder(folder, null, mode);
	}

	/** Obtains all containers of matching type and adds them to the 
	 * provided list. Recurses into all subdirectories.<br>
	 *
	 * This is a convenience method for {@link #scanFolder(File, List, ScanMode)} with 
	 * default mode set to {@link ScanMode#SCAN_ONLY}.
	 * @param base The root directory
	 * @param result an existing list
	 * @return an updated list, containing both old and appended IO elements
	 * @see #scanFolder(File, List, ScanMode)
	 */
	public static List<Element4> scanFolder(File base, List<Element4> result) {
		return scanFolder(base, result, ScanMode.SCAN_ONLY);
	}

    /** Obtains all containers of matching type and adds them to the
	 * provided list. Recurses into all subdirectories, then adds
	 * container that match the <code>ScanMode</code> to the list.<br>
     * 
     * @param root   the root directory
     * @param result an existing list (may be null to return new list)
     * @param mode  the ScanMode for element selection
     * @return an updated list, containing both old and appended IO elements
	 */
	public static List<Element4> scanFolder(File root, @MarkerTag List<Element4> result, ScanMode mode) {
		if (result == null) result = new ArrayList<Element4>();
		
		File[] items = null;
		if (root!=null && root.isDirectory()) {
			items = root.listFiles(fileFilter);
		} else {
			Log.logger.error(strings[14]);
		}
		if (items==null) {
			Log.logger.error(strings[18]);
			return result;
		}
		for (File item : items) {
			if (item.isDirectory()) {
				scanFolder(item, result, mode); 
			} else {
				// we use a file item here
				Element4 io = new Element4(item.toPath(), null, true);
				if (matchesScanMode(io, mode)) {
					result.add(io);
				}
			}
		}
		return result;		
	}

	/** Checks a container object to fit a ScanMode.
	 * @param e The container to be checked.
	 * @param mode The ScanMode to match, or <code>null</code> for any
	 * @return <code>true</code> if the container matches the given <code>ScanMode</code>
	 */
	public static boolean matchesScanMode(@MarkerTag Element4 e, @MarkerTag ScanMode mode) {
		return  (e!=null) 
					&& e.isValid()
					&& (
							(mode == null) 
							|| (mode == ScanMode.BOTH) 
							|| e.isUhd() && mode != ScanMode.SCAN_ONLY 
							|| !e.isUhd() && mode != ScanMode.UHD_ONLY
					)
				;
	}
	
	private final static String[] strings;
	  static {
	    String[] decoded = new String[22];
	    int count = 0;
	    // the strings are stored in two encoded sources, each a sequence of
	    // entries prefixed by their length
	    String source = "\nyk\r\001\031\004\007HH9\025\004eg\016X]5\004}g\031\034Z4C-c\023\fA#\001\031\025qcu\b\bC5Vyc\031XP2Ech\030\024\tz\004\nog\026\001\031\bTlb\031\021]=\031";
	    int sourceLength = "\nyk\r\001\031\004\007HH9\025\004eg\016X]5\004}g\031\034Z4C-c\023\fA#\001\031\025qcu\b\bC5Vyc\031XP2Ech\030\024\tz\004\nog\026\001\031\bTlb\031\021]=\031".length();
	    char entryLength = '\u0004';
	    int position = -1;
	    int key = 96;
	    boolean lastSource = false;
	    while (true) {
	      position++;
	      char[] charStr = source.substring(position, position + entryLength).toCharArray();
	      int bitIndex = 0;
	      do {
	        int mask;
	        switch (bitIndex % 7) {
	           case 0:
	             mask = 68; break;
	           case 1:
	             mask = 109; break;
	           case 2:
	             mask = 102; break;
	           case 3:
	             mask = 29; break;
	           case 4:
	             mask = 24; break;
	           case 5:
	             mask = 83; break;
	           default:
	             mask = 58; break;
	        }
	        charStr[bitIndex] ^= key ^ mask;
	        bitIndex++;
	      } while (bitIndex < charStr.length);
	      decoded[count++] = new String(charStr).intern();
	      position += entryLength;
	      if (position < sourceLength) {
	        // length of the next entry
	        entryLength = source.charAt(position);
	        continue;
	      }
	      if (lastSource) {
	        break;
	      }
	      // continue with the second source
	      source = "\021\004\002<\u007f;W L\001x\017\006\r\trv&\0337\t\027px1^e e\004\006o9?T7\tGhq3Ue\003\ty9\"Z!\b\016r~r^+\030\025e\005\000\036\025sk\033\021\004\002<\u007f=W!\t\025<z3U+\003\023<{7\033)\005\024h|6\004k\016\006w\b5\r\003xp<\\x\003e\001\024\016\013\003Gum7V6L\001sl<_\004k\030\nl\t\021\004\002<\u007f;W L\016\006\r\trv&\0330\034\003}m7\033";
	      sourceLength = "\021\004\002<\u007f;W L\001x\017\006\r\trv&\0337\t\027px1^e e\004\006o9?T7\tGhq3Ue\003\ty9\"Z!\b\016r~r^+\030\025e\005\000\036\025sk\033\021\004\002<\u007f=W!\t\025<z3U+\003\023<{7\033)\005\024h|6\004k\016\006w\b5\r\003xp<\\x\003e\001\024\016\013\003Gum7V6L\001sl<_\004k\030\nl\t\021\004\002<\u007f;W L\016\006\r\trv&\0330\034\003}m7\033".length();
	      entryLength = '\t';
	      position = -1;
	      key = 1;
	      lastSource = true;
	    }
	    strings = decoded;
	    fileFilter = new ExtensionFilter2();
	  }
	
	  public static boolean processFile(final Path file, final int padding)  {
	      String at_file = "";
	      String fileBasename = FilenameUtils.removeExtension(file.getFileName().toString());
	      Path fileDir = file.getParent();
	      File newFile = fileDir.resolve(fileBasename + strings[0]).toFile();
	      File backupFile  = fileDir.resolve(fileBasename + strings[6]).toFile();
	      boolean found = false;
	      try (BufferedReader br = new BufferedReader(new FileReader(file.toFile()))) {
	          try (PrintWriter pw = new PrintWriter(new FileWriter(newFile))) {
	              while ((at_file = br.readLine()) != null) {
	                  // lines starting with the marker are replaced by the new value
	                  if (at_file.startsWith(strings[8])) {
	                      if (found) {
	                          if (Log.logger != null) {
	                              Log.logger.error(strings[20] + file + strings[12]);
	                          }
	                      }
	                      found = true;
	                      pw.println(strings[16] + padding);
	                  } else {
	                      pw.println(at_file);
	                  }
	              }
	              if (!found) {
	                  if (Log.logger != null) {
	                      Log.logger.error(strings[9] + file + strings[3]);
	                  }
	                  return false;
	              }
	          }
	      } catch (Exception e) {
	        if (Log.logger != null){
	          Log.logger.error(strings[21] + file + " " + e.getMessage());
	        }
	        return false;
	      }
	      try {
	          Files.move(file, backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	          Files.move(newFile.toPath(), file, StandardCopyOption.REPLACE_EXISTING);
	      } catch ( IOException e) {
	          if (Log.logger != null){
	            Log.logger.error(strings[11] + file + " " + e.getMessage());
	          }
	          return false;
	      }
	      return true;
	  }
	  
}
