package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The Java object the browser pane's page calls: it logs the page's messages and hands it the bootstrap script. */
public class WebBridge {
    private static final String BOOTSTRAP_RESOURCE = "bridge.js";

    private final String text;

    public WebBridge() throws IOException {
        this.text = fetchText();
    }

    /** The bootstrap script shipped beside this class. */
    public static String fetchText() throws IOException {
        try (InputStream in = WebBridge.class.getResourceAsStream(BOOTSTRAP_RESOURCE)) {
            if (in == null) throw new IOException("Missing resource " + BOOTSTRAP_RESOURCE);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }


}
