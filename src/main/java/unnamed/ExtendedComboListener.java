package unnamed;

public class ExtendedComboListener implements java.awt.event.ActionListener {
}
