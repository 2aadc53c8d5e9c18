package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Writes the index of the installed packs: the key on the first line, then one pack file a line. */
public final class IndexWriter {

	private IndexWriter() {
	}

	public static boolean write(List<TaskRef> packs, File dir, String key) {
		List<String> lines = new ArrayList<>();
		lines.add(key == null ? "" : key);
		for (TaskRef pack : packs) {
			if (pack.getFile() != null) {
				lines.add(pack.getFile().getAbsolutePath());
			}
		}
		try {
			Files.createDirectories(dir.toPath());
			Files.write(dir.toPath().resolve(IndexFileType.MYP.getFileName()), lines, StandardCharsets.UTF_8);
			return true;
		} catch (IOException e) {
			Log.LOGGER.error("cannot write the pack index in " + dir, e);
			return false;
		}
	}
}
