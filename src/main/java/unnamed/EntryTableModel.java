package unnamed;

public class EntryTableModel extends javax.swing.table.AbstractTableModel {
}
