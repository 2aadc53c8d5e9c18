/*
 * JavaFX Region around a WebView that loads a page file resolved against the application's base
 * path and connects it to Java once it loads. On each successful load of that page, context values
 * are passed in through a JavaScript function, and a new WebBridge is attached to a JavaScript
 * object. JavaScript confirm() becomes a yes/no dialog. The static initializer builds the string
 * table, tries to fetch the bridge text (which sets the initialized flag), and sets the page path.
 * launch and showInFrame embed the pane in the main Swing frame through a JFXPanel.
 */
package unnamed;

import com.sun.javafx.runtime.VersionInfo;
import com.sun.javafx.webkit.WebConsoleListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.concurrent.Worker.State;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JFrame;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.logging.log4j.Logger;

public class WebBrowserPane extends Region {

	private final WebView webView = new WebView();
	private final WebEngine webEngine = webView.getEngine();
	/**
	 * True only when fetching the bridge text in the static initializer succeeded; nothing shown
	 * changes it afterwards.
	 */
	private static boolean initialized;
	private static String bootstrapText;
	/**
	 * Relative path made of four string-table entries; toPageUri resolves it against the base
	 * path.
	 */
	private static final Path pagePath;
	/**
	 * Replaced by a fresh WebBridge on every successful load of the page.
	 */
	private WebBridge bridge;

	public WebBrowserPane() {
		Logger logger = Log.logger;
		logger.info(strings[12], pagePath.toString());
		// JavaScript confirm() shows a modal dialog
		webEngine.setConfirmHandler(message -> showConfirmDialog(message));
		webEngine.getLoadWorker().stateProperty()
				.addListener((ObservableValue<? extends State> ov, State t,
						State t1) -> {
							// Only the last segment of the engine's location URI is compared with
							// the page's file name, so navigating elsewhere skips the setup below.
							File f = new File(webEngine.getLocation());
							// only run if local page
							if (!f.getName().equals(pagePath.getFileName().toString())){
								return;
							}
							// Setup runs only when the state becomes SUCCEEDED; all other state
							// changes are ignored.
							if (Worker.State.SUCCEEDED == t1) {
								logger.info(strings[9]);
								// wn receives the bridge as a member, and js provides the function
								// named in strings[1].
								JSObject wn = (JSObject) webEngine.executeScript(strings[19]);
								JSObject js = (JSObject) webEngine.executeScript(strings[16]);
								try {
									logger.info(strings[8]);
									// pass params from java to JS
									HashMap<String, String> dataModel = collectParams();
									// Each parameter triggers one call with its key and value;
									// HashMap iteration leaves the call order unspecified.
									dataModel.entrySet().forEach(entry -> {
										js.call(strings[1], entry.getKey(), entry.getValue());
									});
									// If collecting or passing parameters throws, no bridge is
									// created for this load, and only the error message is logged.
									bridge = new WebBridge();
									wn.setMember(strings[14], bridge);
								} catch (IOException | JSException e) {
									logger.error(e.getMessage());
								}
							}
						});
		// forwards the page's console messages
		WebConsoleListener.setDefaultListener(new WebConsoleLogger(this));
		// load local page
		webEngine.load(toPageUri(pagePath.toString()));
		// Loading is asynchronous, so these lines are logged before the page setup above runs.
		logger.info(strings[10], webEngine.getUserAgent());
		logger.info(strings[11], VersionInfo.getVersion());
		logger.info(strings[23], VersionInfo.getRuntimeVersion());
		getChildren().add(webView);
	}

	private static String toPageUri(String pageFilename) {
		// The relative page path is joined to the base path and turned into a file URI string for
		// WebEngine.load.
		return Paths.get(AppContext.getInstance().getBasePath())
				.resolve(pageFilename).toUri().toString();
	}

	private static Boolean showConfirmDialog(String m) {
		Log.logger.info(strings[17], m);
		// Blocks until a button is chosen; the result is true for the YES button, whose
		// isDefaultButton is true, and false for NO.
		Dialog<ButtonType> dialog = new Dialog<>();
		dialog.getDialogPane().setContentText(m);
		String okButtonText = Messages.getString(strings[22]);
		String cancelButtonText = Messages.getString(strings[15]);
		dialog.getDialogPane().getButtonTypes()
				.addAll(new ButtonType[] {
				new ButtonType(okButtonText, ButtonData.YES),
				new ButtonType(cancelButtonText, ButtonData.NO) });
		return dialog.showAndWait().get()
				.getButtonData().isDefaultButton();
	}

	@Override
	protected void layoutChildren() {
		double w = getWidth();
		double h = getHeight();
		// The web view fills the whole region, with a baseline offset of zero.
		layoutInArea(webView, 0, 0, w, h, 0, HPos.CENTER, VPos.CENTER);
	}

	@Override
	protected double computePrefWidth(double d) {
		// Matches the 750 by 500 scene size used in showInFrame.
		return 750;
	}

	@Override
	protected double computePrefHeight(double d) {
		return 500;
	}

	// to JS side
	private HashMap<String, String> collectParams() {
		// Three values are sent: the current action, the build version and the context role, each
		// under a key from the string table.
		String actionString = AppContext4.getInstance().getCurrent().getAction();
		String appVersionString = BuildInfo.getVersion();
		String contextRole = AppContext.getInstance().getRole();
		Log.logger.debug(
				new StringBuilder(strings[7]).append(contextRole).toString());
		HashMap<String, String> params = new HashMap<>();
		params.put(strings[13], actionString);
		params.put(strings[2], appVersionString);
		params.put(strings[4], contextRole);
		return params;
	}

	public static void launch() {
		LookupEntry[] entries = Lookup.entries();
		// When initialized, the pane is embedded first and the file selection still opens unless
		// Lookup.entries returned null; otherwise only the file selection opens.
		if (initialized) {
			showInFrame();
			if (entries == null) {
				return;
			}
		}
		FileSelection.open(FileSelection.find(strings[6], true));
	}

	public static void closeWindow() {
		// The main frame's close handler runs only after confirmation, and it receives a null
		// event.
		if (showConfirmDialog(Messages.getString(strings[20])))
			MainFrame.getCloseHandler().windowClosing(null);
	}

	private static void showInFrame() {
		JFrame frame = MainFrame.getFrame();
		Log.logger.info(strings[24]);
		// Creating a JFXPanel starts the JavaFX runtime, so the pane can then be built on the
		// JavaFX thread through runLater.
		JFXPanel jfxPanel = new JFXPanel();
		frame.add(jfxPanel);
		Platform.runLater(() -> {
			Log.logger.info(strings[21]);
			WebBrowserPane pane = new WebBrowserPane();
			jfxPanel.setScene(new Scene(pane, 750, 500));
		});
		// Keeps the JavaFX runtime alive after its last window closes, so later embedding still
		// works.
		Platform.setImplicitExit(false);
	}

	public static boolean isInitialized() {
		return initialized;
	}

	private static final String[] strings;
	// decodes the string table, then loads the bridge text and page path
	static {
		// Uses the same chunk scheme as the other string table: each char is XORed with key ^ a
		// seven-step positional mask, the char after each chunk gives the next length, and a
		// second data string follows, yielding 25 entries.
		String[] decoded = new String[25];
		int count = 0;
		String data = "Q\to\002iRaF\037\bP\th=}RcN\007U\tn\036uOl\003T\t~\004Q\003p\b\005P\030}\037h\036T\t~BnEqL\031n\016yS-P\030}\037h\017kM\by\0252HvN\000\025q\003p\b<Od\003\030t\b<CmM\030y\025h\032\"\"s\ro\036uNe\003\030t\b<PcQ\rq\bhEpPLh\002<TjFLl\f{E\013s\r{\b<LmB\by\t\016v\037y\037<AeF\002hW<[\u007f\013u\tn\036uOl\031Lg\020\017o\003}\tuNe\003\034}\ny\000y^\006B\017h\004sN\006A\036u\t{E\006`\rr\016yL\003B\034l\013`\003r\013uRo\031Lg\020\nJ\002x\bd\016jW\001p\006T\005r\tsW%g\003<\024sU\"T\rr\031<Tm\003\017p\002oE\"W\004yM}PrO\005\u007f\fhImMS\025`\036y\fhIlDLh\005y\000uF\016<\033uEu\002l'\020i\rj\f<RwM\030u\000y\032\"X\021";
		int dataLength = data.length();
		int chunkLength = 9;
		int pos = -1;
		int key = 83;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 112;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 79;
						break;
					case 3:
						mask = 62;
						break;
					case 4:
						mask = 79;
						break;
					case 5:
						mask = 115;
						break;
					default:
						mask = 81;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			data = "J:_%ShC%>R.\032qAgjJ*]c\004r#T/Uq";
			dataLength = data.length();
			chunkLength = 27;
			pos = -1;
			key = 117;
		}
		strings = decoded;
		// initialized depends only on whether this fetch succeeds; on failure the message is
		// logged and launch takes only the file-selection path.
		try {
			bootstrapText = WebBridge.fetchText();
			initialized = true;
		} catch (IOException e) {
			initialized = false;
			Log.logger.error(e.getMessage());
		}
		// Must come after the table, since it uses four of its entries; it is set whether or not
		// the fetch succeeded.
		pagePath = Paths.get(strings[3], strings[0], strings[5], strings[18]);
	}

}
