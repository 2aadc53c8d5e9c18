package unnamed;

public enum DrawKey {
    COLOR, DRAWN, DRAWN_IN_MAP, DRAWN_IN_3D;
}
