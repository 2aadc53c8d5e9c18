package unnamed;

/** The attributes holding an object's axis directions: the x, y and z component of each of its three axes. */
public enum DirectionKey implements AttributeKey {
    DIR_X_X,
    DIR_X_Y,
    DIR_X_Z,
    DIR_Y_X,
    DIR_Y_Y,
    DIR_Y_Z,
    DIR_Z_X,
    DIR_Z_Y,
    DIR_Z_Z
}
