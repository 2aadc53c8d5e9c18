package unnamed;

import geometry.Dimensions;

/** Shows a node in a page view, at a position and with a colour map; posted to the site to run on its turn. */
public class ApplyNodeTask implements Runnable {
    private final HtmlPageView view;
    private final DocumentModel node;
    private final Settings settings;
    private final boolean preserve;
    private final Dimensions position;
    private final ColorMap colorMap;

    public ApplyNodeTask(HtmlPageView view, DocumentModel node, Settings settings, boolean preserve, Dimensions position,
            ColorMap colorMap) {
        this.view = view;
        this.node = node;
        this.settings = settings;
        this.preserve = preserve;
        this.position = position;
        this.colorMap = colorMap;
    }


    @Override
    public void run() {
        view.showSource(colorMap, node, preserve ? null : position);
    }
}
