package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A CSV file read whole: its header row and its data rows. Fields are split on ';' or ',' (what the header uses). */
public class CsvFile {

	private final List<String> header;
	private final List<String[]> rows;

	public CsvFile(List<String> header, List<String[]> rows) {
		this.header = header;
		this.rows = rows;
	}

	/** Reads the file; null if it cannot be read or is empty. */
	public static CsvFile read(Path path) {
		try {
			List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
			List<String> header = null;
			List<String[]> rows = new ArrayList<>();
			char sep = ';';
			for (String line : lines) {
				if (line.trim().isEmpty())
					continue;
				if (header == null) {
					if (line.startsWith("\uFEFF"))
						line = line.substring(1);
					sep = line.indexOf(';') >= 0 ? ';' : ',';
					header = new ArrayList<>();
					Collections.addAll(header, split(line, sep));
				} else {
					rows.add(split(line, sep));
				}
			}
			return header == null ? null : new CsvFile(header, rows);
		} catch (IOException e) {
			Log.logger.error(e.getMessage(), e);
			return null;
		}
	}


	private static String[] split(String line, char sep) {
		List<String> fields = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					sb.append('"');
					i++;
				} else {
					quoted = !quoted;
				}
			} else if (c == sep && !quoted) {
				fields.add(sb.toString().trim());
				sb.setLength(0);
			} else {
				sb.append(c);
			}
		}
		fields.add(sb.toString().trim());
		return fields.toArray(new String[0]);
	}

	public List<String> getHeader() {
		return header;
	}

	public List<String> headers() {
		return header;
	}

	public List<String[]> rows() {
		return rows;
	}

	public String[][] getRows() {
		return rows.toArray(new String[0][]);
	}
}
