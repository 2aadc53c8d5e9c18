package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Un élément de menu à deux états.
 * <p>
 * L'état courant est fourni par un {@link Supplier} renvoyant une valeur
 * {@link Boolean}. Lorsque cet état vaut {@code true}, le libellé
 * alternatif est affiché à la place du libellé normal.
 */
public class ToggleItem extends MenuItemBase {

    /**
     * Le {@link Consumer} recevant l'état choisi par l'utilisateur
     */
    @MarkerTag
    Consumer<Boolean> toggleListener;

    /**
     * Le {@link Supplier} renvoyant l'état courant de l'élément de menu
     */
    @MarkerTag
    private Supplier<Boolean> stateSupplier;

    /**
     * Le libellé affiché lorsque l'état vaut {@code true}.
     */
    private Messages label;

    private DisplayMode displayMode = DisplayMode.ICON;

    public static ToggleItem create(Messages errorLabel,
                                    Messages label,
                                    @MarkerTag Consumer<Boolean> listener,
                                    @MarkerTag Supplier<Boolean> supplier) {
        return new ToggleItem(errorLabel, label)
                .setListener(listener)
                .setStateSupplier(supplier);
    }

    public ToggleItem(Messages errorLabel, Messages normalLabel) {
        super(normalLabel, (Icon) null);
        label = errorLabel;
    }

    @Override @ShapeMarker
    public String getLabel() {
        return isStateOn() ? label.toString() : super.getLabel();
    }


    public ToggleItem setListener(@MarkerTag Consumer<Boolean> toggleListener) {
        this.toggleListener = toggleListener;
        return this;
    }

    public ToggleItem setStateSupplier(@MarkerTag Supplier<Boolean> stateSupplier) {
        this.stateSupplier = stateSupplier;
        return this;
    }

    @Override @ShapeMarker
    public JComponent createComponent() {
        return switch (displayMode) {
            case ICON -> new IconToggleView(this);
            case NONE -> new NoneToggleView(this);
            default -> new DefaultToggleView(this);
        };
    }

    final boolean isStateOn() {
        return stateSupplier != null && stateSupplier.get();
    }

    public ToggleItem setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        return this;
    }
}
