package unnamed;

import java.util.List;

/** Keyword of a script section and of the entries inside an attribute section; each entry sets one property of a setting. */
public enum SectionKind {
    ATTRIBUTE, ATTRIBUT,
    TYPE, VISIBILITY, EDITMODE, ACCESS, MINIMUM, MAXIMUM,
    UNDEFINED;

    /** Gives the setting the value the entry names (the first argument). */
    public void apply(Setting setting, List<String> args) {
        if (args == null || args.isEmpty()) return;
        String value = args.get(0);
        switch (this) {
            case TYPE: setting.setValueType(value); break;
            case VISIBILITY: setting.setVisibility(value); break;
            case EDITMODE: setting.setEditMode(value); break;
            case ACCESS: setting.setAccess(value); break;
            case MINIMUM: setting.setMinimum(value); break;
            case MAXIMUM: setting.setMaximum(value); break;
            default: break;
        }
    }
}
