package unnamed;

public class ExtendedButtonListener implements java.awt.event.ActionListener {
}
