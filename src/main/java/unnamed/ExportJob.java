package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.function.BiConsumer;

/**
 * Writes a document tree compiled from a file to the file's assembly file beside it ({@link UnitExporter#ASSEMBLY_FILE}:
 * the outline of its documents, one a line, indented by depth, with their items, one a line, after "- "; split, each top
 * document goes to a file of its own, unless they are merged); then the listeners of the context the tree was put in
 * hear that items were added.
 */
public class ExportJob implements Runnable {
	private final DocumentInfo document;
	private final File file;
	private final ExportFormat format;
	private final boolean split;
	private final boolean mergeAll;
	private final boolean overwrite;
	private final Settings reportOptions;
	private final Locale locale;
	private final Context context;
	private final ItemSink log;
	private final String version;
	private final boolean distribute;
	private final Style2 style;
	private final boolean writeReport;
	private final BiConsumer<Long, Long> progress;
	private final Path reportFile;
	private final Object scanner;
	private boolean done;

	public ExportJob(DocumentInfo document, File file, ExportFormat format, boolean split, boolean mergeAll,
			boolean overwrite, Settings reportOptions, Locale locale, Context context, ItemSink log, String version,
			boolean distribute, Style2 style, boolean writeReport, BiConsumer<Long, Long> progress, Path reportFile,
			Object scanner) {
		this.document = document;
		this.file = file == null ? null : new File(file.getAbsoluteFile().getParentFile(),
				file.getName().replaceFirst("\\.[^.]*$", "") + UnitExporter.ASSEMBLY_FILE.getExtension());
		this.format = format;
		this.split = split;
		this.mergeAll = mergeAll;
		this.overwrite = overwrite;
		this.reportOptions = reportOptions;
		this.locale = locale;
		this.context = context;
		this.log = log;
		this.version = version;
		this.distribute = distribute;
		this.style = style;
		this.writeReport = writeReport;
		this.progress = progress;
		this.reportFile = reportFile;
		this.scanner = scanner;
	}


	@Override
	public void run() {
		if (document == null || file == null || (file.exists() && !overwrite)) {
			return;
		}
		try {
			if (split && !mergeAll && !document.getContent().isEmpty()) {
				long n = 0, total = document.getContent().size();
				for (DocumentInfo part : document.getContent()) {
					write(part, partFile(part));
					if (progress != null) progress.accept(++n, total);
				}
			} else {
				write(document, file);
				if (progress != null) progress.accept(1L, 1L);
			}
			if (writeReport && reportFile != null) {
				Files.write(reportFile, java.util.List.of(format + " " + version + " " + file), StandardCharsets.UTF_8);
			}
			done = true;
		} catch (IOException e) {
			if (log != null) log.error(e);
			else Log.logger.error(file + ": " + e.getMessage());
		}
		if (context != null) {
			context.getEventSource().fireEvent(ArtifactEvent.ITEM_ADDED, document, true, document);
		}
	}

	private File partFile(DocumentInfo part) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		return new File(file.getAbsoluteFile().getParentFile(), base + "_" + part.getLabel() + UnitExporter.ASSEMBLY_FILE.getExtension());
	}

	private void write(DocumentInfo doc, File target) throws IOException {
		File folder = target.getAbsoluteFile().getParentFile();
		if (folder != null) Files.createDirectories(folder.toPath());
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(target.toPath(), StandardCharsets.UTF_8))) {
			out.println("# " + format + (version != null ? " " + version : ""));
			writeNode(out, doc, 0);
		}
	}

	private void writeNode(PrintWriter out, DocumentInfo doc, int depth) {
		String indent = "  ".repeat(depth);
		out.println(indent + doc.getLabel());
		doc.forEachEntity(e -> out.println(indent + "  - " + (e.getName() != null ? e.getName() : e.getId())));
		for (DocumentInfo child : doc.getContent()) {
			writeNode(out, child, depth + 1);
		}
	}
}
