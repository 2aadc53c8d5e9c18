package geometry;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

public class RgbColor extends Color3f {
	public RgbColor() {
	}

	public RgbColor(float r, float g, float b) {
		super(r, g, b);
	}

	public RgbColor(Color color) {
		super(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
	}
}
