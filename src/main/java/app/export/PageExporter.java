/*
 * Renders a page image from a scene source and shows it in an edit dialog that is given a save
 * path. A PageExporter is built either from an open PovPanel, whose scene must be present and
 * valid, or directly from an ImportSource that creates a fresh scene. exportPage registers the key
 * filter on the main window and renders a small preview asynchronously. It wraps the preview in an
 * ImageEditDialog and starts a background thread that renders the full image with progress
 * updates. Meanwhile it settles the title, waits for the dialog and hands it the task name and
 * target path; the filter is removed when exportPage returns. Messages, prompt, date pattern and
 * path pieces all come from a static string table filled at class load.
 */
package app.export;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.Checks;
import unnamed.Element4;
import unnamed.ImageEditDialog;
import unnamed.ImportSource;
import unnamed.ExportFlags;
import unnamed.KeyHandler;
import unnamed.Log;
import unnamed.MainWindow;
import unnamed.PovPanel;

public class PageExporter
{
	/**
	 * Array of fourteen entries filled once by the static initializer and read by index everywhere
	 * in this class.
	 */
	private static final String[] strings;
	/**
	 * The file chooser's default directory, looked up once at class load; every export path is
	 * resolved below it.
	 */
	private static final Path desktopDir;
	private final Element4 scene;
	private final ImportSource src;
	/**
	 * Registered on the main window only for the duration of an exportPage call.
	 */
	private final KeyHandler keyFilter;

	public PageExporter(PovPanel pd)
	{
		keyFilter = new KeyAcceptFilter(this);
		// Checked before the scene is read, so a closed panel fails without touching it.
		if (!pd.isOpen()) throw new IllegalStateException(strings[11]);
		try
		{
			scene = pd.getScene();
			if (scene == null) throw new IllegalStateException(strings[3]);
		}
		catch (IllegalStateException e)
		{
			throw passThrough(e);
		}
		try
		{
			if (!scene.isValid()) throw new IllegalStateException(strings[5]);
		}
		catch (IllegalStateException e)
		{
			throw passThrough(e);
		}
		// Reached only after all checks pass; any failure above leaves the object unbuilt.
		src = pd.getSource();
	}

	public PageExporter(ImportSource s)
	{
		keyFilter = new KeyAcceptFilter(this);
		src = s;
		// All three creation flags are true; any failure from the source propagates out of the
		// constructor.
		scene = src.createScene(true, true, true);
	}

	/**
	 * Returns its argument unchanged, so each catch block above rethrows the same exception to the
	 * caller.
	 */
	private static IllegalStateException passThrough(IllegalStateException e)
	{
		return e;
	}

	/**
	 * b is the preview's width-to-height ratio and c decides whether the user is asked for a
	 * title.
	 */
	public void exportPage(double b, boolean c)
	{
		// Read once; when set, the source's stored title wins even after the user typed one.
		final boolean b1 = ExportFlags.isEnabled();
		final MainWindow one = MainWindow.getInstance();
		try
		{
			final JFrame jf = one.getFrame();
			// Added before any work and removed in finally, even when waiting fails; the render
			// thread may still be running at that point.
			one.addKeyHandler(keyFilter);
			final CompletableFuture<ImageEditDialog> q = CompletableFuture.supplyAsync(() -> {
				// Preview width is fixed at 200 and height is 200 / b truncated, e.g. b =
				// 1.3333333333333333 gives 150.
				return src.renderPreview(138 + 62, (int) ((138 + 62) / b));
			}).thenApply(p -> {
				return new ImageEditDialog(jf, p, one, 8);
			});
			// sp completes as soon as the render thread has been started, not when rendering
			// finishes.
			final CompletableFuture<Void> sp = q.thenAccept(lp -> {
				Log.logger.info(strings[4] + scene.getSceneIndex());
				new Thread(() -> {
					// Progress starts at a small non-zero value, follows each render callback, and
					// ends at 1.0 with the busy flag cleared.
					lp.setProgress(true, 0.005);
					BufferedImage img2 = lp.getImage();
					src.render(img2, progress -> {
						lp.setProgress(true, progress);
					});
					lp.setProgress(false, 1.0);
				}).start();
			});
			String id;
			if (c)
			{
				// The typed text goes to the source first; a cancelled prompt gives null, and then
				// the source's stored title is used.
				id = JOptionPane.showInputDialog(jf, strings[8]);
				src.setTitle(id, true);
				if (b1 || id == null) id = src.getTitle();
			}
			else id = src.getTitle();
			// Removes every match of the pattern entry, so the cleaned title is used both as task
			// name and inside the file name.
			String id1 = id.replaceAll(strings[13], "");
			// Waits at most ten seconds for preview and dialog; a timeout or failure in either
			// stage lands in the catch below and no dialog is shown.
			ImageEditDialog lp = q.get(10, TimeUnit.SECONDS);
			// Path is default directory / (prefix entry + today's date in the pattern entry) / a
			// name formatted from the scene's built name, its index and the cleaned title.
			lp.beginTask(id1, desktopDir.resolve(Paths.get(strings[9] + new SimpleDateFormat(
							strings[0]).format(new Date()))).resolve(Checks.format(strings[10],
							new Object[] { scene.buildName(strings[7], strings[1], strings[2]),
										scene.getSceneIndex(), id1 })), sp);
			lp.setVisible(true);
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag so callers further up can still see it.
			Thread.currentThread().interrupt();
		}
		catch (ExecutionException | TimeoutException e)
		{
			Log.logger.error(strings[12]);
			Log.logger.error(Log.stackTraceOf(e));
		}
		finally
		{
			one.removeKeyHandler(keyFilter);
		}
	}

	/**
	 * Exports the active panel at a 4:3 ratio with a title prompt; an IllegalStateException from
	 * construction or export is logged, not thrown.
	 */
	public static void runExport()
	{
		IllegalStateException qw;
		try
		{
			new PageExporter(PovPanel.getActiveInstance()).exportPage(1.3333333333333333,
							true);
			return;
		}
		catch (IllegalStateException e)
		{
			qw = e;
		}
		Log.logger.error(strings[6]);
		Log.logger.error(Log.stackTraceOf(qw));
	}

	/**
	 * Same export for a given source; p controls the title prompt and exceptions reach the caller.
	 */
	public static void exportFromSource(ImportSource s, boolean p)
	{
		new PageExporter(s).exportPage(1.3333333333333333, p);
	}

	/**
	 * Reads a packed string as segments, where each char after a segment gives the length of the
	 * next and the first length is fixed at 10. Each segment is XORed with a repeating seven-value
	 * key mixed with a seed, then stored in order. When the first string ends, a second string is
	 * read the same way, with a first length of 23 and seed 37 instead of 123. Only after it ends
	 * are strings and desktopDir published.
	 */
	static
	{
		String[] decoded = new String[14];
		int count = 0;
		String str;
		int n;
		char ch;
		int offset;
		str = "\u007f;J9Fu\021+&W\001Y\001Y\020H-\0233\b]2cbZ3KW,c,\030C:C/\031L5h%\0230\n_9&-U`\030[9h'\023";
		n = str.length();
		ch = '\n';
		offset = -1;
		l1: while (true)
		{
			int seed = 123;
			offset = offset + 1;
			String qwe = str.substring(offset, offset + ch);
			int switchCondition = -1;
			while (true)
			{
				char[] wekfc = qwe.toCharArray();
				int asc = wekfc.length;
				// XOR-decodes the segment; a segment of at most one char still has its first char decoded
				for (int j = 0; asc > 1 ? j < asc : j < 1;
								wekfc[j] = (char) (wekfc[j] ^ (seed ^ (j % 7 == 0
												? 125
												: j % 7 == 1
																? 57
																: j % 7 == 2
																				? 72
																				: j % 7 == 3
																								? 59
																								: j % 7 == 4
																												? 16
																												: j % 7 == 5
																																? 67
																																: 39))), j++)
					;
				String eidsa = new String(wekfc).intern();
				switch (switchCondition)
				{
					case 0:
						count = count + 1;
						decoded[(count) - 1] = eidsa;
						offset += ch;
						if (offset < n)
						{
							ch = str.charAt(offset);
							break;
						}
						strings = decoded;
						// A new JFileChooser's file system view supplies the default directory
						// once, during class loading.
						desktopDir = new JFileChooser().getFileSystemView()
										.getDefaultDirectory().toPath();
						break l1;
					default:
						count = count + 1;
						decoded[(count) - 1] = eidsa;
						offset += ch;
						if (offset < n)
						{
							ch = str.charAt(offset);
							continue l1;
						}
						str = "\ft\b>F\005g6yMwFFl7hMhT\nk<2\022\b}\n{\025\003z(s\037j\025\000c1p\bz\002\013C\032\026}\000{\025\tdxh\005{\025\003z(s\037jP\002\"(}\n{\017\007\035d\035qG\022]\n#,\020e\007\033,(r\n\030\ft\b>Q\ta-q\bpAFk+<\003qAFm(y\003!\021q\fyPFg<u\031qGFf1xMpZ\022\"7l\bp\025\017lxh\004sP\f\003@11\017L=z Sbh";
						n = str.length();
						ch = '\u0017';
						offset = -1;
						break;
				}
				seed = 37;
				offset = offset + 1;
				qwe = str.substring(offset, offset + ch);
				switchCondition = 0;
			}
		}
	}
}
