package unnamed;

import common.Camera;
import common.Dimensions;

public class PolyRootState{
    PolyRootState(){}

    public Dimensions polynomial;
    public Camera[] roots;
    public double[] coefficients;
    public int degree;
    public int rootCount;
    public EffectCode cache = null;
}
