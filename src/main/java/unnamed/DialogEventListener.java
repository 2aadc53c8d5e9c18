package unnamed;

import java.util.Locale;

import javax.swing.SwingUtilities;

/** When the display language changes, the preferences dialog takes the new locale and redraws itself. */
class DialogEventListener implements EventBus.LocaleListener {
	final PreferencesDialog dialog;

	DialogEventListener(PreferencesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void localeChanged(Locale locale) {
		dialog.setLocale(locale);
		SwingUtilities.updateComponentTreeUI(dialog);
	}
}
