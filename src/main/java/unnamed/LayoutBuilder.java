package unnamed;

import net.miginfocom.swing.MigLayout;

/** Collects the layout, column and row constraints of a MigLayout and builds it. */
public class LayoutBuilder {

    private String layoutConstraints = "";
    private String columnConstraints = "";
    private String rowConstraints = "";
    private String componentConstraints = "";

    public LayoutBuilder() {
    }

    public LayoutBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
        this.layoutConstraints = layoutConstraints;
        this.columnConstraints = columnConstraints;
        this.rowConstraints = rowConstraints;
    }

    public LayoutBuilder layoutConstraints(String constraints) {
        this.layoutConstraints = constraints;
        return this;
    }

    public LayoutBuilder columnConstraints(String constraints) {
        this.columnConstraints = constraints;
        return this;
    }

    public LayoutBuilder rowConstraints(String constraints) {
        this.rowConstraints = constraints;
        return this;
    }

    public LayoutBuilder setLayoutConstraints(String constraints) {
        return layoutConstraints(constraints);
    }

    public LayoutBuilder setColumnConstraints(String constraints) {
        return columnConstraints(constraints);
    }

    public LayoutBuilder setRowConstraints(String constraints) {
        return rowConstraints(constraints);
    }

    public LayoutBuilder columns(String constraints) {
        return columnConstraints(constraints);
    }

    public LayoutBuilder rows(String constraints) {
        return rowConstraints(constraints);
    }

    public LayoutBuilder withFirst(String constraints) {
        return columnConstraints(constraints);
    }

    public LayoutBuilder withSecond(String constraints) {
        return rowConstraints(constraints);
    }

    /** Constraints for the components added under this layout. */
    public LayoutBuilder setComponentConstraints(String constraints) {
        this.componentConstraints = constraints;
        return this;
    }


    /** Makes the layout fill its container. */
    public LayoutBuilder setFill(boolean fill) {
        if (fill && !layoutConstraints.contains("fill")) {
            layoutConstraints = layoutConstraints.isEmpty() ? "fill" : layoutConstraints + ", fill";
        }
        return this;
    }

    public MigLayout createLayout() {
        return build();
    }

    public MigLayout build() {
        return new MigLayout(layoutConstraints, columnConstraints, rowConstraints);
    }
}
