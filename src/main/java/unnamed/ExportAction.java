package unnamed;

public class ExportAction extends javax.swing.AbstractAction {
}
