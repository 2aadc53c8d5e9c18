package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** The colour adjustment of a workspace: strength, brightness, sharpness, palette colour and colour mode. */
public class ColorSettings extends Settings {

	/**
	 * PropertyChangeSupport sends no event when the old and new values are equal and non-null.
	 */
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private double strength = 1.0;
	private float brightness = 1.0f;
	private double sharpness;
	private Color paletteColor = Color.WHITE;
	/**
	 * This is an int, and any non-zero value counts as enabled.
	 */
	private int enabled = 1;
	private ColorMode colorMode = ColorMode.COLOR;
	private boolean alpha;

	public ColorSettings() {
	}

	/** A copy of the given settings' values. */
	public ColorSettings(Settings other) {
		super(other);
		// Fields of this class are copied only from another ColorSettings; for any other Settings
		// they keep their defaults. Color is immutable, so the palette colour can be shared.
		if (other instanceof ColorSettings source) {
			strength = source.strength;
			brightness = source.brightness;
			sharpness = source.sharpness;
			paletteColor = source.paletteColor;
			enabled = source.enabled;
			colorMode = source.colorMode;
			alpha = source.alpha;
		}
	}



	/** The preferences (such as the strength step) are these settings' own values. */
	public Settings getPreferences() {
		// Returning this means any change made through the preferences changes these settings.
		return this;
	}

	public double getStrength() {
		return strength;
	}

	/** Sets the strength; listeners hear of it if {@code notify}. */
	public void setStrength(double strength, boolean notify) {
		double old = this.strength;
		this.strength = strength;
		// Without notify the value changes and no listener hears of it.
		if (notify)
			changes.firePropertyChange("strength", old, strength);
	}

	public float getBrightness() {
		return brightness;
	}

	public void setBrightness(float brightness, boolean notify) {
		float old = this.brightness;
		this.brightness = brightness;
		if (notify)
			changes.firePropertyChange("brightness", old, brightness);
	}

	public double getSharpness() {
		return sharpness;
	}

	public void setSharpness(double sharpness, boolean notify) {
		double old = this.sharpness;
		this.sharpness = sharpness;
		if (notify)
			changes.firePropertyChange("sharpness", old, sharpness);
	}

	public Color getPaletteColor() {
		return paletteColor;
	}

	public void setPaletteColor(Color color, boolean notify) {
		Color old = this.paletteColor;
		this.paletteColor = color;
		if (notify)
			changes.firePropertyChange("paletteColor", old, color);
	}

	public boolean isEnabled() {
		return enabled != 0;
	}

	public void setEnabled(int enabled, boolean notify) {
		int old = this.enabled;
		this.enabled = enabled;
		if (notify)
			changes.firePropertyChange("enabled", old, enabled);
	}

	public ColorMode getColorMode() {
		return colorMode;
	}


	public boolean hasAlpha() {
		return alpha;
	}

}
