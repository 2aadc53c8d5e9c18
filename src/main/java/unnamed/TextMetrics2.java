/*
 * Public mutable record of a name, label, position, size, scale, rotation and opacity; only the
 * two strings get non-null defaults.
 */
package unnamed;

class TextMetrics2 {
    
    public String name;
    public String label;
    public double x;
    public double y;
    public double width;
    public double height;
    public double scale;
    public double rotation;
    public double opacity;

    public TextMetrics2() {
        super();
        this.name = "";
        this.label = "";
    }
}
