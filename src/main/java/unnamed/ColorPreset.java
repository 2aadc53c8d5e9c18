package unnamed;

import java.awt.Color;

import geometry.RgbColor;

/**
 * A colour adjustment preset: a sharpness level, a brightness in percent and an on/off state; also the named
 * colours of the appearance styles.
 */
public class ColorPreset implements LevelControl {

	public static final ColorPreset COLOR_WHITE = new ColorPreset(Color.WHITE);
	public static final ColorPreset COLOR_RED = new ColorPreset(Color.RED);
	public static final ColorPreset COLOR_GREEN = new ColorPreset(Color.GREEN);
	public static final ColorPreset COLOR_BLUE = new ColorPreset(Color.BLUE);
	public static final ColorPreset COLOR_YELLOW = new ColorPreset(Color.YELLOW);
	public static final ColorPreset COLOR_LIGHT_GRAY = new ColorPreset(Color.LIGHT_GRAY);
	public static final ColorPreset COLOR_DARK_GRAY = new ColorPreset(Color.DARK_GRAY);
	public static final ColorPreset COLOR_BLACK = new ColorPreset(Color.BLACK);

	private static final ColorPreset[] VALUES = { COLOR_WHITE, COLOR_RED, COLOR_GREEN, COLOR_BLUE, COLOR_YELLOW,
			COLOR_LIGHT_GRAY, COLOR_DARK_GRAY, COLOR_BLACK };

	private final Color color;
	private int level;
	private int maxLevel = 100;
	private boolean enabled = true;

	public ColorPreset() {
		this.color = null;
	}

	public ColorPreset(double sharpness, int brightness, boolean enabled) {
		this.color = null;
		this.level = (int) sharpness;
		this.maxLevel = brightness;
		this.enabled = enabled;
	}

	private ColorPreset(Color color) {
		this.color = color;
	}

	public static ColorPreset[] values() {
		return VALUES.clone();
	}

	public Color getColor() {
		return color;
	}

	public RgbColor getVector() {
		return new RgbColor(color);
	}

	/** The preset level with the same values, or this one if none matches. */
	public LevelControl toPreset() {
		for (PresetLevel p : PresetLevel.values())
			if (p.getLevel() == level && p.getMaxLevel() == maxLevel && p.isEnabled() == enabled)
				return p;
		return this;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public int getMaxLevel() {
		return maxLevel;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		return level + " / " + maxLevel + "%";
	}
}
