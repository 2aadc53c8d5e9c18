/*
 * Java 3D canvas that passes its graphics configuration, and optionally off-screen mode, to
 * Canvas3D, plus one label shared by all instances.
 */
package unnamed;

import java.awt.GraphicsConfiguration;

import org.jogamp.java3d.Canvas3D;

public class PointCanvas extends Canvas3D {

	/**
	 * Stays null until setCanvasLabel is first called.
	 */
	private static String canvasLabel;

	static {
		if (getCanvasLabel() != null) {
			setCanvasLabel("");
		}
	}

	public PointCanvas(GraphicsConfiguration configuration) {
		super(configuration);
	}

	public PointCanvas(GraphicsConfiguration configuration, boolean offScreen) {
		super(configuration, offScreen);
	}

	public static void setCanvasLabel(String label) {
		canvasLabel = label;
	}

	public static String getCanvasLabel() {
		return canvasLabel;
	}
}
