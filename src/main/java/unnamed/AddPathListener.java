package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.JFileChooser;

/** Lets the user choose a folder and adds it to the path field (paths separated by the path separator). */
class AddPathListener implements ActionListener {
    final FieldSet fieldSet;

    AddPathListener(FieldSet fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(fieldSet) != JFileChooser.APPROVE_OPTION || fieldSet.pathField == null) {
            return;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        String text = fieldSet.pathField.getText();
        fieldSet.pathField.setText(text == null || text.isEmpty() ? path : text + File.pathSeparator + path);
    }
}
