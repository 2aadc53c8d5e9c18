/*
 * Holds a dialog reference and a three-state flag that starts unset, as null, until something
 * assigns it.
 */
package unnamed;

final class CachedFlagState {
    final PreferencesDialog2 owner;
    Boolean flag;

    CachedFlagState(PreferencesDialog2 dialog2) {
        owner = dialog2;
        flag = null;
    }
}
