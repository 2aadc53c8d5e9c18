package unnamed;

import annotations2.MarkerTag;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

public class FileCatalog {

	List<Element4> entries = null;
	private HashMap<String, Integer> nameCounts = new HashMap<>();
	List<Element4> duplicateNames = new ArrayList<>();
	List<Element4> unnamedEntries = new ArrayList<>();
	List<Element4> asymmetricEntries = new ArrayList<>();
	List<Element4> symmetricEntries = new ArrayList<>();
	private List<Element4> flaggedEntries = new ArrayList<>();
	List<Element4> unflaggedEntries = new ArrayList<>();
	List<Element4> kindOEntries = new ArrayList<>();
	List<Element4> kindPEntries = new ArrayList<>();
	List<Element4> kindGEntries = new ArrayList<>();
	private List<Element4> pendingEntries = new ArrayList<>();
	private HashMap<String, Integer> keyCounts = new HashMap<>();
	List<Element4> duplicateEntries = new ArrayList<>();
	JLabel statusLabel = null;
	ProgressPanel progressModel = null;
	long totalSize = 0;
	final MainFrame frame;

	public void setEntries(final List<Element4> entries) {
		this.entries = entries;
	}

	public List<Element4> getEntries() {
		return entries;
	}

	public FileCatalog(
		  final MainFrame frame,
		  final File assetsPath,
		  JLabel statusLabel,
		  final ProgressPanel progressModel) {
		this.frame = frame;

		this.statusLabel = statusLabel;
		this.progressModel = progressModel;
		entries = new ArrayList<>();
	}

	/** Lists the files of the folder (and its sub-folders) as the catalog's entries. */
	public List<Element4> scan(final File inputFile) {
		entries = scan(inputFile, new ArrayList<>(), null);
		return entries;
	}

	/** The catalog's entries as scan items. */
	public List<ScanItem> getItems() {
		List<ScanItem> items = new ArrayList<>();
		for (Element4 entry : entries)
			items.add(new ScanItem(entry.getPath().toFile()));
		return items;
	}

	final List<Element4> scan(
		  final File inputFile,
		  List<Element4> itemList,
		  BiConsumer<Float, Integer> progressModel) {
		if (progressModel == null) {
			progressModel = (progress, size) -> {
			};
		}

		if (itemList == null) {
			itemList = new ArrayList<>();
		}

		if (inputFile != null && inputFile.isDirectory()) {
			int count = 0;
			final File[] fileList = inputFile.listFiles(MediaUtils.fileFilter);
			if (fileList == null) {
				return itemList;
			}
			final int total = fileList.length;

			for(final File file : fileList) {
				count++;
				if (file.isDirectory()) {
					if (file.getName()
						  .toLowerCase()
						  .contains(strings[7])) {
						continue;
					}
					// Sub-directories are scanned recursively instead of being listed
					scan(file, itemList, progressModel);
					continue;
				}

				itemList.add(new Element4(file.toPath(), null));
				System.out.println(new StringBuilder(strings[4]).append(itemList.size()).toString());
				progressModel.accept((float) count / total, itemList.size());
			}
		}
		return itemList;
	}

	@MarkerTag
	private static List<Path> listFilesByExtension(File aFile) {
		List<Path> orientationFiles = null;
		try {
			orientationFiles =
				  Files.walk(aFile.toPath()).filter(p -> FilenameUtils.isExtension(p.getFileName()
						.toString()
						.toLowerCase(), strings[9]))
				        .collect(Collectors.toList());
		} catch (IOException | java.io.UncheckedIOException anException) {
			Log.LOGGER.error(strings[0]);
			Log.LOGGER.error(Log.stackTrace(anException));
		}
		return orientationFiles;
	}

	public void load(final File assetsPath) {
		statusLabel.setText(strings[8]);
		statusLabel.setFont(MainFrame.statusFont);

		statusLabel.setForeground(Color.ORANGE);

		final boolean isFileOrDirectory = assetsPath != null && (assetsPath.isDirectory() ||
		                                                         UnitExporter.DEFAULT.accepts(assetsPath));

		if (isFileOrDirectory) {
			new CatalogLoader(this, entries, assetsPath).execute();
			return;
		}
		statusLabel.setText(strings[10]);
		statusLabel.setFont(MainFrame.statusFont);
		statusLabel.setForeground(Color.RED);
	}

	public void classify() {
		if (entries == null) {
			return;
		}

		unnamedEntries.clear();
		asymmetricEntries.clear();
		symmetricEntries.clear();
		flaggedEntries.clear();
		unflaggedEntries.clear();
		kindOEntries.clear();
		kindPEntries.clear();
		kindGEntries.clear();
		pendingEntries.clear();
		nameCounts.clear();
		duplicateNames.clear();
		keyCounts.clear();
		duplicateEntries.clear();

		totalSize = 0;

		final StringBuilder nonameList = new StringBuilder();
		for(Element4 entry : entries) {
			if (entry.getName() == null) {
				Log.LOGGER.error(new StringBuilder(strings[6]).append(entry.getLocation())
				                                              .toString());
				nonameList.append(new StringBuilder().append(entry.getLocation())
				                                     .append("\n")
				                                     .toString());
					if (unnamedEntries.contains(entry)) {
						continue;
					}
				unnamedEntries.add(entry);
				continue;
			}

			if (-entry.getVector()
			          .getX() == entry.getVector()
			                          .getZ()) {
				symmetricEntries.add(entry);
			} else {
				asymmetricEntries.add(entry);
			}

			if (entry.isFlagged()) {
				flaggedEntries.add(entry);
			} else {
				unflaggedEntries.add(entry);
			}

			Integer count = 1;
			if (nameCounts.containsKey(entry.getName()
			                                .toLowerCase())) {
				count = (nameCounts.get(entry.getName()
				                             .toLowerCase())) + 1;
			}
			nameCounts.put(entry.getName()
			                    .toLowerCase(), count);

			Integer key = 1;
			if (keyCounts.containsKey(entry.getKey())) {
				key = (keyCounts.get(entry.getKey())) + 1;
			}
			keyCounts.put(entry.getKey(), key);

			if ((entry.hasFormat(ImageFormat2.COLOR_ORIG))) {
				kindOEntries.add(entry);
			}

			if (entry.hasFormat(ImageFormat2.GRAY_ORIG)) {
				kindPEntries.add(entry);
			} else if (!unnamedEntries.contains(entry)) {
				unnamedEntries.add(entry);
			}

			if (entry.hasFormat(ImageFormat2.DEPTH_ORIG)) {
				kindGEntries.add(entry);
				totalSize += entry.getSize(new ImageFormat2[]{ImageFormat2.DEPTH_ORIG});
			} else if (!unnamedEntries.contains(entry)) {
				unnamedEntries.add(entry);
			}
		}

		for(Element4 entry : entries) {
			if (entry.getName() == null) {
				continue;
			}

			if (keyCounts.get(entry.getKey()) > 1) {
				duplicateEntries.add(entry);
			}

			if (nameCounts.get(entry.getName()
			                        .toLowerCase()) > 1) {
				duplicateNames.add(entry);
			}
		}

		if (nonameList.length() > 0) {
			JOptionPane.showMessageDialog(MainFrame.instance, new StringBuilder(strings[2]).append(nonameList.toString())
			                                                                               .toString(), strings[1], JOptionPane.ERROR_MESSAGE);
		}

		frame.filterToggle.setSelected(false);
		frame.filterToggle.setEnabled(true);
		if (!duplicateEntries.isEmpty()) {
			frame.filterToggle.setSelected(true);
			frame.filterToggle.setEnabled(false);
				JOptionPane.showMessageDialog(MainFrame.instance, strings[5], strings[3], JOptionPane.WARNING_MESSAGE);
		}
		frame.filterPanel.setVisible(frame.filterToggle.isSelected());
	}

	static MainFrame getFrame(FileCatalog catalog) {
		return catalog.frame;
	}

	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] decoded = new String[11];
		int index = 0;
		String encoded = "g7\bSi(\017K,]Sd{\025\004>\024Sh{\024a6\tMdm\022\004/\024Keg\024Px\023^`m\034p0\030Lh(\004J,\017Vh{AL9\013Z-f\016\0046\034Rh2k\021`-\rSdk\000P=]Zc|\023M=\016\rm,\030R~(\007K-\023[7(@w7\020Z-m\017P*\024Z~(\000V=]Sd{\025A<]Rbz\004\004,\025^c(\016J;\030\004-|\tAx\033Va|\004Vx\024L-|\024V6\030[-g\017\n\024a6\tMt(\026M,\025Px|AJ9\020Z7(\nP0\bRof\000M4\016\nh7\034[df\006\nvS";
		int encodedLength = "g7\bSi(\017K,]Sd{\025\004>\024Sh{\024a6\tMdm\022\004/\024Keg\024Px\023^`m\034p0\030Lh(\004J,\017Vh{AL9\013Z-f\016\0046\034Rh2k\021`-\rSdk\000P=]Zc|\023M=\016\rm,\030R~(\007K-\023[7(@w7\020Z-m\017P*\024Z~(\000V=]Sd{\025A<]Rbz\004\004,\025^c(\016J;\030\004-|\tAx\033Va|\004Vx\024L-|\024V6\030[-g\017\n\024a6\tMt(\026M,\025Px|AJ9\020Z7(\nP0\bRof\000M4\016\nh7\034[df\006\nvS"
				.length();
		char chunkLength = '\u0014';
		int offset = -1;
		outer: while (true) {
			int key = 20;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int savedMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int finished;
				if (charCount <= 1) {
					finished = 0;
				} else {
					finished = 1;
				}
				while (true) {
					if (finished != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= position) {
							String value = new String(buffer).intern();
							int limitTemp = limit;
							switch (currentMode) {
								case 0:
									decoded[index++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										continue outer;
									}
									encoded = ".Gc\031\002Bjm\031\025\u007f2O}m\033\025v%\na\"\013Zv.C|9";
									encodedLength = ".Gc\031\002Bjm\031\025\u007f2O}m\033\025v%\na\"\013Zv.C|9"
											.length();
									chunkLength = '\u0003';
									offset = -1;
									break;
							}
							key = 102;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						finished = 0;
						continue;
					}
					int mixKey = currentKey;
					char[] source = buffer;
					int sourceIndex = position;
					while (true) {
						char[] target = source;
						int targetIndex = sourceIndex;
						int keyValue = mixKey;
						char original = source[sourceIndex];
						int salt;
						switch (position % 7) {
							case 0:
								salt = 48;
								break;
							case 1:
								salt = 76;
								break;
							case 2:
								salt = 105;
								break;
							case 3:
								salt = 43;
								break;
							case 4:
								salt = 25;
								break;
							case 5:
								salt = 28;
								break;
							default:
								salt = 117;
								break;
						}
						target[targetIndex] = (char) (original ^ (keyValue ^ salt));
						position++;
						if (currentKey != 0) {
							finished = 1;
							break;
						}
						mixKey = currentKey;
						source = buffer;
						sourceIndex = currentKey;
					}
				}
			}
		}
	}
}
