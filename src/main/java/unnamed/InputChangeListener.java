/*
 * Enables or disables the key dialog's OK button as the key field's text changes. Each document
 * event, whether insert, remove or attribute change, leads to refreshState. That method reads the
 * field and asks LicenseValidator2 to classify the text.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InputChangeListener implements DocumentListener {

    final KeyEntryDialog owner;

    InputChangeListener(KeyEntryDialog owner) {
        this.owner = owner;
    }
    private static final String hintText;

    static {
        char[] chars = "/5\032l\\\u007fS\0327\013h]:\n\020,\r-Cs\020\0327\034h\017q\026\006".toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (99 ^ (new char[] { 28, 58, 28, 110, 76, 121, 16 })[index % 7]));
            index++;
        } while (index < chars.length);
        hintText = new String(chars).intern();
    }

    public void changedUpdate(DocumentEvent documentEvent) {
        refreshState();
    }

    public void removeUpdate(DocumentEvent documentEvent) {
        refreshState();
    }

    public void insertUpdate(DocumentEvent documentEvent) {
        refreshState();
    }

    public void refreshState() {
        int[] flags = RuntimeFlags.getFlags();
        String value = this.owner.enterKeyField.getText();
        // A dialog without an OK button has nothing to update.
        if (this.owner.okButton != null) {
            // Empty text, or text equal to hintText, counts as no key, so the button is turned
            // off.
            if (value.equals("") || value.equals(hintText)) {

                this.owner.okButton.setEnabled(!true);
                if (flags == null) return;

            }
            this.owner.okButton.setEnabled(LicenseValidator2.classify(value) != LicenseValidator2.UNDEFINED);
        }
    }
}
