package unnamed;

/**
 * An option row whose value is edited in a field, optionally with a second key (the one its buttons switch) and the
 * buttons made by its button factory.
 */
public class ToggleOption extends OptionItem {
    private final Object toggleKey;
    private final FieldSpec field;
    private final ButtonFactory buttons;

    public ToggleOption(Messages label, Object key, Object toggleKey, Model4 doc, LayoutBuilder layout, FieldSpec field,
            ButtonFactory buttons) {
        super(label, key, doc, layout);
        this.toggleKey = toggleKey;
        this.field = field;
        this.buttons = buttons;
    }

    public ToggleOption(Messages label, Object key, Model4 doc, FieldSpec field, LayoutBuilder layout) {
        this(label, key, null, doc, layout, field, null);
    }



}
