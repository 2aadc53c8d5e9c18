package unnamed;

import imaging.Quality;

import java.awt.Color;

/** How an item is drawn: fill, outline, opacity, smoothness and its label's shadow. */
public class ItemStyle {
	public double opacity = 1.0;
	public boolean drawFill = true;
	public boolean drawOutline = true;
	public int segments = 16;
	public Quality quality;
	public boolean useShadow;
	public int shadowMode;
	public Color shadowColor = Color.BLACK;
	public int shadowOffset = 1;
	private int fillMode;
	private int strokeMode;
	private int depthMode;
	private int blendMode;


	public void setFillMode(int fillMode) {
		this.fillMode = fillMode;
	}


	public void setStrokeMode(int strokeMode) {
		this.strokeMode = strokeMode;
	}


	public void setDepthMode(int depthMode) {
		this.depthMode = depthMode;
	}


	public void setBlendMode(int blendMode) {
		this.blendMode = blendMode;
	}
}
