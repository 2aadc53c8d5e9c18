package unnamed;

public class EntryTable extends javax.swing.JTable {
}
