package unnamed;

public class ExtendedCheckListener implements java.awt.event.ActionListener {
}
