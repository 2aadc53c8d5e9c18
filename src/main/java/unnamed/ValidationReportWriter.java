/*
 * Collects Finding objects into per-CheckKind lists and appends a plain-text report of the failing
 * ones to a file. addResult files each finding under its category. writeReport creates the file if
 * needed and writes a heading, the date and the caller's invalid count. writeResults then lists
 * each category in enum order, with its failure count and each code with its lines. All fixed
 * report text comes from a table built in the static initializer.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class ValidationReportWriter {
	
	/**
	 * EnumMap iterates in declaration order, and the constructor fills in an empty list for every
	 * kind, so a lookup by category never yields null.
	 */
	private Map<CheckKind, List<Finding>> resultsByCategory =  new EnumMap<CheckKind, List<Finding>>(CheckKind.class);
	public static final String headerSection;
	public static final String columnHeader;
	public static final String lineHeader;
	public static final String footerText;

	private static final String[] messages;
	
	public ValidationReportWriter() {
		for (CheckKind kind : CheckKind.values()) {
			resultsByCategory.put(kind, new LinkedList<Finding>());
		}
	}

	/**
	 * Keeps insertion order in the LinkedList; writeResults relies on this to group consecutive
	 * findings that share a code.
	 */
	public Finding addResult(Finding result) {
		resultsByCategory.get(result.getCategory()).add(result);
		return result;
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in the report.
	 */
	public List<Finding> getResults(CheckKind category) {
		return resultsByCategory.get(category);
	}
	
	/**
	 * An empty list yields true; the first finding whose isVisible is false ends the scan.
	 */
	public static boolean allValid(List<Finding> findings) {
		for (Finding finding : findings) {
			if (!finding.isVisible()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Opens the file in append mode, so repeated calls add reports one after another. The invalid
	 * count is written as given and not recomputed. Parent directories are created first, because
	 * createNewFile fails without them.
	 */
	public void writeReport(Path file, Date date, int invalid) {
		Lookup.ensureDirectories(file);
		try {
			// If the file cannot be created, the error is logged and the method returns without
			// writing anything.
			if (!file.toFile().exists() && !file.toFile().createNewFile()) {
				throw new IOException(ValidationReportWriter.messages[0] + file); //$NON-NLS-1$
			}
		} catch (IOException e) {
			Log.logger.error(ValidationReportWriter.messages[8] + e.toString()); //$NON-NLS-1$
			Log.logger.error(Log.stackTrace(e));
			return;
		}
		try (PrintWriter writer = new PrintWriter(new FileOutputStream(file.toFile(), true))) {
			writer.println(ValidationReportWriter.messages[10]); //$NON-NLS-1$
			writer.println(date.toString());
			writer.println(ValidationReportWriter.messages[6] + invalid); //$NON-NLS-1$
			writer.println();
			writeResults(writer);
		} catch (FileNotFoundException e) {
			// Raised when the stream cannot be opened, for example when the path is a directory.
			Log.logger.error(ValidationReportWriter.messages[3] + file); //$NON-NLS-1$
			Log.logger.error(Log.stackTrace(e));
		} catch (IOException e) {
			Log.logger.error(ValidationReportWriter.messages[2] + file); //$NON-NLS-1$
			Log.logger.error(Log.stackTrace(e));
		}
	}

	private void writeResults(PrintWriter writer) throws IOException {
		for (CheckKind kind : CheckKind.values()) {
			List<Finding> results = getResults(kind);
			List<Finding> invalid = new ArrayList<Finding>();
			int count = 0;
			for (Finding finding : results) {
				if (!finding.isVisible()) {
					count++;
					invalid.add(finding);
				}
			}
			// Categories with no failing findings produce no section at all.
			if (count != 0) {
				writer.println(ValidationReportWriter.messages[9] + kind.title()); //$NON-NLS-1$
				writer.println();
				List<Integer> codeLines = new ArrayList<Integer>();
				StringBuilder b = new StringBuilder();
				b.append("\t" + TextFormat.formatCount(count)); //$NON-NLS-1$
				String lastCode = ""; //$NON-NLS-1$
				for (Finding finding : invalid) {
					if (!Strings.isEmpty(lastCode) && !lastCode.equals(finding.getCode())) {
						if (Strings.isNotEmpty(lastCode)) {
							b.append("\t" + TextFormat.formatCode(lastCode)); //$NON-NLS-1$
							b.append("\t" + TextFormat.formatIndexes(codeLines)); //$NON-NLS-1$
						}
						codeLines.clear();
					}
					codeLines.add(finding.getLine());
					lastCode = finding.getCode();
				}
				// Flushes the last run; because count is nonzero here, codeLines is never empty.
				b.append("\t" + TextFormat.formatCode(lastCode)); //$NON-NLS-1$
				b.append("\t" + TextFormat.formatIndexes(codeLines)); //$NON-NLS-1$
				writer.println(b.toString());
				writer.println();
			}
		}
	}

	// decodes the message table from two length-prefixed blocks, each with its own key
	static {
		// Builds eleven strings from two character blocks, XORing each segment with a block key
		// (74, then 111) and one of seven keys chosen by position. The first segment of each block
		// has a fixed length (34, then 3). Each later segment's length is the character just
		// before it.
		String[] decoded = new String[11];
		int msgId = 0;
		String name = "Q\001T\0170s\tq\022_\000+b\tf\b_A)fE{\004[\0256hG2\006S\r:'\004^\tT\004\035Q\001T\0170s\te\022S\025:']z\005\032\023:wF`\024\032\0076kL2\027@\005J\016-s\tt\tV\004\u007fiFf@\\\016*iM(@\nD\001V\b;f]{\017T\020Q\017O\017+\016j}\004_h\023nGw\023\021[\016L\0003nM2\005T\025-nLaZ\032"; //$NON-NLS-1$
		int fieldCount = name.length();
		int maxBatchSize = 34;
		int offset = -1;
		int strId = 74;
		boolean secondBlock = false;
		while (true) {
			offset += 1;
			String value = name.substring(offset, offset + maxBatchSize);
			char c[] = value.toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 88;
						break;
					case 1:
						mask = 42;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 43;
						break;
					case 4:
						mask = 21;
						break;
					case 5:
						mask = 77;
						break;
					default:
						mask = 99;
						break;
				}
				c[j] ^= strId ^ mask;
				j++;
			} while (j < c.length);
			decoded[msgId++] = new String(c).intern();
			// Moves offset to the length character after the segment just read. If the block is
			// used up, the loop either switches to the second block or stops.
			if ((offset += maxBatchSize) < fieldCount) {
				maxBatchSize = name.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			name = "r+{%t$q*\025V,T7z%\016G,C-zd\fC`^!~0\023Mb\0277z4\025Px\re\007t-z'\021\030,\021a$s-\036Cx^*qd\bG|X7k"; //$NON-NLS-1$
			fieldCount = name.length();
			maxBatchSize = 3;
			offset = -1;
			strId = 111;
			secondBlock = true;
		}
		// The public fields alias selected entries of the same table.
		messages = decoded;
		columnHeader = decoded[5];
		headerSection = decoded[4];
		lineHeader = decoded[1];
		footerText = decoded[7];
	}
}
