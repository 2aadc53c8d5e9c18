package unnamed;

/** The drawing tools of the image editor, with the settings each one uses. */
public enum ToolType {
    NOTHING(false, false, false, false, true),
    ARROWS(true, false, true, false, false),
    RECTANGLES(true, false, true, true, false),
    CIRCLES(true, false, true, true, false),
    TEXTS(false, true, true, true, false);

    private final boolean thickness;
    private final boolean fontSize;
    private final boolean strokeColor;
    private final boolean fillColor;
    private final boolean menu;

    ToolType(boolean thickness, boolean fontSize, boolean strokeColor, boolean fillColor, boolean menu) {
        this.thickness = thickness;
        this.fontSize = fontSize;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.menu = menu;
    }

    public boolean hasThickness() { return thickness; }

    public boolean hasFontSize() { return fontSize; }

    public boolean hasStrokeColor() { return strokeColor; }

    public boolean hasFillColor() { return fillColor; }

    public boolean hasMenu() { return menu; }
}
