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
