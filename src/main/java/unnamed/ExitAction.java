package unnamed;

public class ExitAction extends javax.swing.AbstractAction {
}
