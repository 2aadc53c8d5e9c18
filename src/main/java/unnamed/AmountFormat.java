package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geometry.Matrix42;

/** Formats the amounts shown in the editors: coordinates and angles, durations and yes/no states. */
public final class AmountFormat {
    private static final DecimalFormat NUMBER = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private AmountFormat() {
    }

    /** A number with at most three decimals. */
    public static String format(double value) {
        synchronized (NUMBER) {
            return NUMBER.format(value);
        }
    }

    /** A duration in milliseconds, in the largest unit it fills. */
    public static String format(long millis) {
        DurationUnit unit = unitFor(millis);
        return format(millis / (double) unit.getMillis()) + " " + unit.name().toLowerCase(Locale.ROOT);
    }

    public static String format(boolean state) {
        return state ? "✓" : "";
    }

    /** The largest unit of which the duration is at least one. */
    public static DurationUnit unitFor(long millis) {
        DurationUnit result = DurationUnit.MILLISECONDS;
        for (DurationUnit u : DurationUnit.values()) {
            if (Math.abs(millis) >= u.getMillis()) {
                result = u;
            }
        }
        return result;
    }

    public static DurationUnit valueOf(long millis) {
        return unitFor(millis);
    }

    public static DurationUnit convert(long millis) {
        return unitFor(millis);
    }

    /** The entity of the current application that a placed object stands for: the object itself or the item of the same id. */
    public static Entity2 toEntity(Document4 document) {
        if (document == null) {
            return null;
        }
        if (document instanceof Entity2 entity) {
            return entity;
        }
        App app = App.getCurrent();
        if (app != null) {
            String id = String.valueOf(document.getId());
            for (Entity2 entity : app.getItems()) {
                if (id.equals(entity.getId())) {
                    return entity;
                }
            }
        }
        return null;
    }

    public static Entity2 entityOf(Document4 document) {
        return toEntity(document);
    }

    /**
     * Adds a row of x, y and z fields to a form panel, filled from the translation of the transform, at the row the
     * counter gives (then moved on); with labels under the fields if asked.
     */
    public static DeltaPanel createDeltaPanel(JPanel panel, String title, String prefix, Matrix42 transform, AtomicInteger row, boolean showLabels) {
        DeltaPanel result = new DeltaPanel();
        result.prefix = prefix;
        result.showLabels = showLabels;
        int r = row.getAndIncrement();
        result.titleLabel = new JLabel(title);
        panel.add(result.titleLabel, "cell 0 " + r);
        result.xField = new JTextField(8);
        result.yField = new JTextField(8);
        result.zField = new JTextField(8);
        panel.add(result.xField, "cell 1 " + r + ",growx");
        panel.add(result.yField, "cell 2 " + r + ",growx");
        panel.add(result.zField, "cell 3 " + r + ",growx");
        if (showLabels) {
            r = row.getAndIncrement();
            result.xLabel = new JLabel(prefix);
            result.yLabel = new JLabel(prefix);
            result.zLabel = new JLabel(prefix);
            panel.add(result.xLabel, "cell 1 " + r);
            panel.add(result.yLabel, "cell 2 " + r);
            panel.add(result.zLabel, "cell 3 " + r);
        }
        Matrix42 baseline = transform;
        if (baseline == null) {
            baseline = new Matrix42();
            baseline.setIdentity();
        }
        result.setValues(baseline, prefix);
        return result;
    }

    /** The row of x, y and z fields of {@link #createDeltaPanel}. */
    public static DeltaPanel createField(JPanel panel, String title, String prefix, Matrix42 transform, AtomicInteger row, boolean showLabels) {
        return createDeltaPanel(panel, title, prefix, transform, row, showLabels);
    }

    /**
     * Adds a row to a form panel: a check box with the title, a second check box and three text fields with the given
     * texts, at the given row.
     */
    public static CheckBoxForm createCheckBoxForm(JPanel panel, String title, int row, String first, String second, String third, boolean checked, boolean enabled) {
        CheckBoxForm form = new CheckBoxForm();
        form.title = title;
        form.selectBox = new JCheckBox(title, checked);
        form.altSelectBox = new JCheckBox("", checked);
        form.firstField = new JTextField(first, 6);
        form.secondField = new JTextField(second, 6);
        form.thirdField = new JTextField(third, 6);
        panel.add(form.selectBox, "cell 0 " + row);
        panel.add(form.altSelectBox, "cell 1 " + row);
        panel.add(form.firstField, "cell 2 " + row + ",growx");
        panel.add(form.secondField, "cell 3 " + row + ",growx");
        panel.add(form.thirdField, "cell 4 " + row + ",growx");
        form.selectBox.setEnabled(enabled);
        form.altSelectBox.setEnabled(enabled);
        form.firstField.setEnabled(enabled);
        form.secondField.setEnabled(enabled);
        form.thirdField.setEnabled(enabled);
        return form;
    }

    /** Shows a slider range in a form row: set, shown, bounds and tick spacing. */
    public static void fillEditor(SliderRange range, CheckBoxForm form) {
        form.selectBox.setSelected(range.valid);
        form.altSelectBox.setSelected(range.visible);
        form.firstField.setText(format(range.min));
        form.secondField.setText(format(range.max));
        form.thirdField.setText(format(range.tickSpacing));
    }

    /** Stores a form row in a slider range; a field that holds no number leaves its value as it was. */
    public static void storeEditor(CheckBoxForm form, SliderRange range) {
        range.valid = form.selectBox.isSelected();
        range.visible = form.altSelectBox.isSelected();
        range.label = form.title;
        range.min = parse(form.firstField, range.min);
        range.max = parse(form.secondField, range.max);
        range.tickSpacing = parse(form.thirdField, range.tickSpacing);
    }

    private static double parse(JTextField field, double value) {
        try {
            return Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** The matrix the model rests at under the bindings (see {@link TransformUtil#getRestMatrix}); the identity when there is none. */
    public static org.jogamp.vecmath.Matrix4d compute(Settings bindings, Document4 model) {
        Matrix42 m = TransformUtil.getBindMatrix(bindings, model);
        if (m == null && model != null) m = model.getMatrix();
        org.jogamp.vecmath.Matrix4d result = new org.jogamp.vecmath.Matrix4d();
        if (m != null) result.set(m); else result.setIdentity();
        return result;
    }
}
