package unnamed;

import com.sun.javafx.webkit.WebConsoleListener;
import javafx.scene.web.WebView;

/** Writes the console messages of the browser pane's page to the program's log. */
class WebConsoleLogger implements WebConsoleListener {
    final WebBrowserPane pane;

    WebConsoleLogger(WebBrowserPane pane) {
        this.pane = pane;
    }

    @Override
    public void messageAdded(WebView webView, String message, int lineNumber, String sourceId) {
        Log.logger.info(sourceId + ":" + lineNumber + ": " + message);
    }
}
