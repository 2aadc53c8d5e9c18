package unnamed;

import geometry.Camera;
import geometry.Point32;

public interface Document2 {

    Point32 getOrigin();

    Camera getXAxis();

    Camera getYAxis();

    Camera getZAxis();

    Basis getCurrentBasis();

    Basis getBasisFor(int variant);
}
