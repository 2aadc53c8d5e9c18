package unnamed;

public class DrawingFlags {
    final Availability color;
    final Availability drawn;
    final Availability drawnInMap;
    final Availability drawnIn3d;
    final Availability localize;
    final Availability symbol;

    public DrawingFlags(Availability color, Availability drawn, Availability drawnInMap, Availability drawnIn3d,
            Availability localize, Availability symbol) {
        this.color = color;
        this.drawn = drawn;
        this.drawnInMap = drawnInMap;
        this.drawnIn3d = drawnIn3d;
        this.localize = localize;
        this.symbol = symbol;
    }
}
