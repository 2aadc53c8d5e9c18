package unnamed;

import geometry.Dimensions;

public class Table {
    
    final LayerBase schema;
    final double[][] values;
    public final int sampleCount;
    public int cursor;

    public Table(LayerBase schema, int sampleCount) {
        this.schema = schema;
        this.sampleCount = sampleCount;
        this.values = new double[this.schema.fieldNames.size()][sampleCount];
    }

    public Number getValue(int row, String indexId) {
        return this.values[this.schema.fieldNames.indexOf(indexId)][row];
    }

    public Number getValueAt(int row, int col) {
        return this.values[col][row];
    }

    /** The point of each row whose x, y and z are the named field and the two after it, transformed if given. */
    public java.util.List<geometry.Point33> getColumn(String name, geometry.Matrix42 transform) {
        java.util.List<geometry.Point33> points = new java.util.ArrayList<>();
        int col = this.schema.fieldNames.indexOf(name);
        if (col < 0 || col + 2 >= this.values.length) return points;
        for (int row = 0; row < this.sampleCount; row++) {
            geometry.Point33 p = new geometry.Point33((float) this.values[col][row], (float) this.values[col + 1][row], (float) this.values[col + 2][row]);
            if (transform != null) transform.transform(p);
            points.add(p);
        }
        return points;
    }

    /** The vector of the row whose x, y and z are the named field and the two after it, rotated if given; null if none. */
    public geometry.MutableVector3 getCell(String name, int row, geometry.Matrix42 transform) {
        int col = this.schema.fieldNames.indexOf(name);
        if (col < 0 || col + 2 >= this.values.length || row < 0 || row >= this.sampleCount) return null;
        geometry.MutableVector3 v = new geometry.MutableVector3((float) this.values[col][row], (float) this.values[col + 1][row], (float) this.values[col + 2][row]);
        if (transform != null) transform.transform(v);
        return v;
    }

    public void fillVector(int row, int[] keys, boolean includeW, Dimensions result) {
        int[] guard = Diagnostics.check();
        if (includeW) {
            result.set(this.getValueAt(row, keys[0]).doubleValue(), this.getValueAt(row, keys[1]).doubleValue(), this.getValueAt(row, keys[2]).doubleValue());
            if (guard != null) return;
        }
        double magnitude = this.getValueAt(row, keys[0]).doubleValue();
        AxisAngleConverter.fromComponents(this.getValueAt(row, keys[1]).doubleValue(), this.getValueAt(row, keys[2]).doubleValue(), result);
        result.scale(magnitude);
    }

    public void visitRow(int row, RowVisitor rowVisitor) {
        int[] guard = Diagnostics.check();
        int i = 0;
        // without a guard the first field is visited before the bound is checked
        boolean checkBound = guard != null;
        while (true) {
            if (checkBound) {
                if (i >= this.schema.fieldNames.size()) return;
            }
            rowVisitor.visit(this.schema.fieldNames.get(i), this.getValueAt(row, i));
            i++;
            checkBound = true;
        }
    }
}
