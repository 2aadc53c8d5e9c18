/*
 * Selects all text in the key entry field of the focus listener's owner.
 */
package unnamed;

class SelectAllRunnable implements Runnable {

    final TextHintFocusListener owner;

    SelectAllRunnable(TextHintFocusListener owner) {
        this.owner = owner;
    }

    public void run() {
        TextHintFocusListener.getOwner(this.owner).enterKeyField.selectAll();
    }
}
