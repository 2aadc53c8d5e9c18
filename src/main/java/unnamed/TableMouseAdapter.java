package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

import geometry.Point3;

class TableMouseAdapter implements MouseListener {

    final CameraPathPanel owner;

    TableMouseAdapter(CameraPathPanel panel) {
        owner = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Diagnostics[] unlock = CameraPathPanel.getDiagnostics();
        Point3 point = new Point3(e.getX(), e.getY());
        switch (e.getButton()) {
        case MouseEvent.BUTTON1:
            if (unlock == null) {
                break;
            }
            return;
        case MouseEvent.BUTTON3:
            break;
        default:
            return;
        }
        int row = owner.table.rowAtPoint(e.getPoint());
        int column = owner.table.columnAtPoint(e.getPoint());
        if (row < 0) {
            return;
        }
        if (column == 0) {
            String name = (String) owner.tableModel.getValueAt(row, column);
            Item4 task = owner.sequence.findLink(name);
            String message = messages[0];
            String question = messages[1];
            int choice = JOptionPane.showConfirmDialog(owner, message, question, JOptionPane.YES_NO_OPTION);
            if (choice != JOptionPane.YES_OPTION) {
                return;
            }
            owner.tableModel.removeRow(row);
            owner.sequence.setPrevious(task);
            if (unlock != null) {
                return;
            }
        }
        if (column == 2) {
            String name = (String) owner.table.getValueAt(row, column);
            Document4 scenery = (Document4) owner.entryList.getItemsByName().get(name);
            ContextEvent2 menuEvent = new ContextEvent2(e.getComponent(), scenery, (int) point.x, (int) point.y);
            ContextMenu menu = new ContextMenu(menuEvent);
            menu.show();
            if (unlock != null) {
                return;
            }
        }
        if (column == 3) {
            String name = (String) owner.table.getValueAt(row, column);
            Registration group = (Registration) owner.entryList.getGroupsByName().get(name);
            ContextEvent2 menuEvent = new ContextEvent2(e.getComponent(), group, (int) point.x, (int) point.y);
            ContextMenu menu = new ContextMenu(menuEvent);
            menu.show();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    private static final String[] messages;

    // messages are packed as length-prefixed chunks of an XOR-encoded string
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "p\0078u6KcV\n0:4O0IB3h/CcV\n0:3K2W\007;y%\021\013p\0078u6KcV\003&q";
        int length = packed.length();
        int chunkLength = '"';
        int index = -1;
        do {
            index++;
            decoded[count++] = decode(packed.substring(index, index + chunkLength), 13);
            index += chunkLength;
            if (index < length) {
                chunkLength = packed.charAt(index);
            }
        } while (index < length);
        messages = decoded;
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 47;
                break;
            case 1:
                mask = 111;
                break;
            case 2:
                mask = 88;
                break;
            case 3:
                mask = 23;
                break;
            case 4:
                mask = 77;
                break;
            case 5:
                mask = 35;
                break;
            default:
                mask = 78;
                break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
