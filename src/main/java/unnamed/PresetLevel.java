package unnamed;

/** The preset strengths of the colour adjustment: a sharpness level and a brightness in percent. */
public enum PresetLevel implements LevelControl {
	SMALL(10, 100), MEDIUM(25, 110), POWERFUL(50, 125);

	private int level;
	private int maxLevel;
	private boolean enabled = true;

	PresetLevel(int level, int maxLevel) {
		this.level = level;
		this.maxLevel = maxLevel;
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
}
