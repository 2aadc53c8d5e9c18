package unnamed;

/** Holds the page view a session shows. */
public class ViewHost {
    private HtmlPageView pageView;

    public ViewHost(HtmlPageView pageView) {
        this.pageView = pageView;
    }

    public HtmlPageView getPageView() {
        return pageView;
    }

}
