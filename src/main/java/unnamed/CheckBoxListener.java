package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class CheckBoxListener implements ActionListener {

    final CameraPathPanel owner;

    private final JPanel panel;

    CheckBoxListener(CameraPathPanel panel, JPanel parent) {
        owner = panel;
        this.panel = parent;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        JCheckBox checkBox = (JCheckBox) ev.getSource();
        Diagnostics[] strings = CameraPathPanel.getDiagnostics();
        boolean checked = checkBox.isSelected();
        if (!checked) {
            panel.remove(owner.cameraPanel);
            if (strings == null) {
                panel.add(owner.cameraPanel, constraint);
            }
        } else {
            panel.add(owner.cameraPanel, constraint);
        }
        panel.validate();
        panel.repaint(50);
        panel.getParent().validate();
        panel.getParent().repaint(50);
    }

    private static final String constraint = decode("!<I(_S7puB6\020\024o", 22);

    // XOR-decodes the layout constraint
    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 84;
                break;
            case 1:
                mask = 79;
                break;
            case 2:
                mask = 51;
                break;
            case 3:
                mask = 82;
                break;
            case 4:
                mask = 105;
                break;
            case 5:
                mask = 117;
                break;
            default:
                mask = 1;
                break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
