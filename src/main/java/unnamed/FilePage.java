/*
 * A Page backed by a file that keeps the file, a page label and the Diagnostics built from the
 * file. It assembles export names from that label, the surface and layer of the label's
 * LayerConfig, and a zero-padded sample number. buildName delegates to computeExportName, which
 * reads getFileInfo only for pages of type UnitExporter.ELEVATION and uses formatNumber for the
 * number part.
 */
package unnamed;

import java.io.File;

public class FilePage extends Page {

	private File file;
	private String pageName;
	private Diagnostics info;

	/**
	 * Prefix placed before the padded number by formatNumber.
	 */
	private static final String numberPrefix = decode("6", 125);

	public FilePage(PageTablePanel pageTable, File inFile, String page, String description, int eol, boolean am) {
		super(pageTable, inFile, FileState.E57RGBBW, description, eol, -1, "");
		this.pageName = page;
		this.file = inFile;
		info = Diagnostics.forFile(file, am);
	}

	public String getBaseName() {
		return org.apache.commons.io.FilenameUtils.getBaseName(file.getName());
	}

	/** Sets the name the page is exported under. */
	public void setPageName(String name) {
		// Changes the output name only; pageName, returned by getPageLabel, keeps its constructor
		// value.
		setOutputName(name);
	}

	public String buildName(int sample, boolean includeFile, boolean includeSurface, boolean includeLayer, boolean includeNumber, int trim, String layerPrefix) {
		return computeExportName(sample, includeFile, includeSurface, includeLayer, includeNumber, trim, layerPrefix);
	}

	public String getPageLabel() {
		return pageName;
	}

	public LayerConfig getFileInfo() {
		return info.getConfig(pageName);
	}

	public String computeExportName(int sample, boolean includeFile, boolean includeSurface, boolean includeLayer, boolean includeNumber, int trim, String layerPrefix) {
		int[] selection = Page.getSelection();
		// Each optional part except the page starts as a separator and is emptied again below if
		// nothing was appended, so skipped parts leave no stray underscores.
		String pageStr = "";
		String surfaceStr = "_";
		String layerStr = "_";
		String numberStr = "_";
		if (UnitExporter.ELEVATION.equals(getType())) {
			LayerConfig fileInfo = getFileInfo();
			if (includeSurface) {
				surfaceStr += fileInfo.getName();
			}
			if (includeLayer) {
				layerStr += fileInfo.getLayer();
			}
		}
		if (includeFile) {
			pageStr = getPageLabel();
		}
		if (includeNumber) {
			numberStr += formatNumber(sample);
		}
		if (pageStr.equals("_")) {
			pageStr = "";
		}
		if (surfaceStr.equals("_")) {
			surfaceStr = "";
		}
		if (layerStr.equals("_")) {
			layerStr = "";
		}
		if (numberStr.equals("_")) {
			numberStr = "";
		}
		String exportName = pageStr + surfaceStr + layerStr + numberStr;
		// Drop the leading separator.
		if (exportName.startsWith("_")) {
			exportName = exportName.substring(1);
		}
		// A non-zero trim cuts at the first occurrence of layerPrefix. A negative trim keeps the
		// text after it; a positive trim keeps the text before it minus one separator character.
		// For example, "page_surf_LAYER1" with prefix "LAYER" becomes "1" or "page_surf".
		if (trim != 0) {
			int index = exportName.indexOf(layerPrefix);
			if (index > -1) {
				if (trim < 0) {
					exportName = exportName.substring(index + layerPrefix.length());
					if (selection == null) {
						return exportName;
					}
				}
				exportName = exportName.substring(0, index - 1);
			}
		}
		return exportName;
	}

	public String formatNumber(int n) {
		String number = String.valueOf(n);
		// Left-pads to three digits, so 7 gives 007; a number of more than three characters makes
		// the array size negative and throws NegativeArraySizeException.
		String padding = new String(new char[3 - number.length()]);
		padding = padding.replace('\0', '0');
		return numberPrefix + padding + number;
	}

	// Restores a string constant stored in scrambled form.
	private static String decode(String encoded, int key) {
		// Each character is XORed with key combined with one of seven masks chosen by position
		// modulo 7, and the result is interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 68;
					break;
				case 4:
					mask = 102;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
