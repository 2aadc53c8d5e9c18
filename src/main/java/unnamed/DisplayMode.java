package unnamed;

public enum DisplayMode {
    DEFAULT(0),
    HOVER(1),
    LIST(2),
    DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3),
    DISPLAY_NEAREST_SITE_LOCAL_AREAS(4),
    ICON(0),
    NONE(0);

    private final int index;
    private int width;

    DisplayMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }


    public void setWidth(int width) {
        this.width = width;
    }
}
