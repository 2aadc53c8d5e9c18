package unnamed;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/** A combo box of the languages the program is translated into; each is shown in its own language. */
public class LanguageSelector extends JComboBox<Locale> {

    public static final String[] LANGUAGES = { "en", "fr", "de", "es", "it" };

    public LanguageSelector() {
        for (String code : LANGUAGES) {
            addItem(new Locale(code));
        }
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                Object text = value instanceof Locale ? ((Locale) value).getDisplayLanguage((Locale) value) : value;
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
    }

    /** Selects the language of the code; a language not offered selects the first one. */
    public void setLanguage(String code) {
        int index = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i).getLanguage().equalsIgnoreCase(code)) {
                index = i;
            }
        }
        setSelectedIndex(index);
    }

    public void preselect(String code) {
        setLanguage(code);
    }

    public void setSelectedLanguage(String code) {
        setLanguage(code);
    }

    /** Code of the selected language. */
    public String getLanguage() {
        Locale locale = getSelectedLanguage();
        return locale == null ? LANGUAGES[0] : locale.getLanguage();
    }

    public String getSelection() {
        return getLanguage();
    }

    public Locale getSelectedLanguage() {
        return (Locale) getSelectedItem();
    }
}
