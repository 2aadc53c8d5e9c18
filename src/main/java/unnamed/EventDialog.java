package unnamed;

public class EventDialog extends javax.swing.JDialog {
}
