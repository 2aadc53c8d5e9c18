/*
 * Mutable label settings; the constructor starts the text and font name empty and the color null.
 */
package unnamed;

import java.awt.Color;

class LabelStyle {

    public String text;
    public Color color;
    public String fontName;
    public int fontSize;
    public int weight;
    public int alignment;

    public LabelStyle() {
        super();
        this.text = "";
        this.color = null;
        this.fontName = "";
    }
}
