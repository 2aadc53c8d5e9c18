/*
 * JTable that tints unselected rows green or yellow by matching the text in model column 0 against
 * two stored status names.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class HighlightTable extends JTable {

	private static final long serialVersionUID = 1L;

    final TableOwner owner;

    HighlightTable(TableOwner owner, TableModel dm) {
        super(dm);
        this.owner = owner;
    }


    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
        Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
        if(!isRowSelected(rowIndex)) {
            // Renderer components are reused across cells, so the background is reset first;
            // otherwise a tint would carry over to later rows.
            c.setBackground(getBackground());
            // Converting the view row means sorted or filtered tables read the status from the
            // matching model row. Column 0 must hold a String, or the cast fails.
            int modelRow = convertRowIndexToModel(rowIndex);
            String status = (String) getModel().getValueAt(modelRow, 0);
            if(statusNames[0].equals(status)) {
                c.setBackground(Color.GREEN);
            }
            if(statusNames[1].equals(status)) {
                c.setBackground(Color.YELLOW);
            }
        }
        return c;
    }

    private static final String[] statusNames = new String[]{
        "\u7394\u29b7\u2657" //
        ,"\ub3a5\ubc5c\ueadb\u7ab7\u1070\uf29c\u57a7\uca28" //
    };

}
