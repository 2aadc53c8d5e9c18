/*
 * Calls applyFilter on the owning dialog for all three DocumentListener events (insert, remove and
 * attribute change), so the dialog refilters after every edit of the watched document.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {

    final ItemFilterDialog owner;

    DocumentChangeListener(ItemFilterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        owner.applyFilter();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.applyFilter();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.applyFilter();
    }
}
