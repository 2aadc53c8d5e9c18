package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

class DetailPanel {
    final NotificationTray tray;
    final JWindow window;
    final JPanel view;
    private final JPanel list = new JPanel();
    JPopupMenu popupMenu;

    DetailPanel(NotificationTray tray) {
        this.tray = tray;
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        view = new JPanel(new BorderLayout());
        view.add(new JScrollPane(list), BorderLayout.CENTER);
        window = new JWindow(SwingUtilities.getWindowAncestor(tray.getButton()));
        window.getContentPane().add(view);
        filter(tray.searchText);
        window.setSize(new Dimension(320, 400));
        if (tray.getButton().isShowing()) {
            Point p = tray.getButton().getLocationOnScreen();
            window.setLocation(p.x, p.y + tray.getButton().getHeight());
        }
        window.setVisible(true);
    }

    static NotificationTray getView(DetailPanel panel) {
        return panel.tray;
    }

    void filter(String text) {
        list.removeAll();
        String needle = text == null ? "" : text.toLowerCase();
        for (ItemPanel item : tray.itemsById.values()) {
            String itemText = item.getText();
            if (needle.isEmpty() || (itemText != null && itemText.toLowerCase().contains(needle))) {
                Component component = item.getComponent(DisplayMode.LIST);
                if (component != null) list.add(component);
            }
        }
        list.revalidate();
        list.repaint();
    }
}
