package unnamed;

/** Is told when a panel changed a setting of the theme. */
public interface ThemeController {
	void notifyChanged();
}
