package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class Dialog2 extends JDialog {
    private final DefaultListModel<Entity> model = new DefaultListModel<>();
    private final JList<Entity> list = new JList<>(model);
    private final JButton closeButton = new JButton("OK");

    public Dialog2(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new SelectionChangeListener(this));
        closeButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        reload();
    }

    public void reload() {
        model.clear();
        for (Entity entity : App.getEntities(true)) model.addElement(entity);
        onSelectionChanged();
    }

    void onSelectionChanged() {
        closeButton.setEnabled(list.getSelectedValue() != null || model.isEmpty());
    }


    public void display() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
