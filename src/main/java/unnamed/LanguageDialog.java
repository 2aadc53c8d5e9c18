package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Modal dialog shown at the first start: the user picks the language of the program, preselected from the system's. */
public class LanguageDialog extends JDialog {

    public boolean confirmed;
    public String selectedLanguage;

    public LanguageDialog(Frame owner, Icon icon, String preselected) {
        super(owner, "Language", true);
        LanguageSelector selector = new LanguageSelector();
        selector.preselect(preselected);
        selectedLanguage = selector.getSelection();
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        if (icon != null) {
            panel.add(new JLabel(icon), BorderLayout.NORTH);
        }
        panel.add(selector, BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            selectedLanguage = selector.getSelection();
            confirmed = true;
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        panel.add(buttons, BorderLayout.SOUTH);
        setContentPane(panel);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }
}
