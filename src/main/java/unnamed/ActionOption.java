package unnamed;

/** An option row whose value is set with buttons (check box, toggle or push buttons) made by its button factory. */
public class ActionOption extends OptionItem {
    private final ButtonFactory buttons;

    public ActionOption(Messages label, Object key, Model4 doc, ButtonFactory buttons, LayoutBuilder layout) {
        super(label, key, doc, layout);
        this.buttons = buttons;
    }

}
