/*
 * Plain mutable holder whose public fields are read and written directly, with no checks between
 * them.
 */
package unnamed;

import geometry.Camera;
import geometry.Dimensions;

public class PolyRootState{
    /**
     * Package-private, so only classes in package unnamed can create instances.
     */
    PolyRootState(){}

    public Dimensions polynomial;
    public Camera[] roots;
    public double[] coefficients;
    public int degree;
    public int rootCount;
    /**
     * Starts null until assigned.
     */
    public EffectCode cache = null;
}
