package geometry;

import org.jogamp.java3d.Transform3D;

public class Transform3 extends Transform3D {
	public Transform3() {
	}

}
