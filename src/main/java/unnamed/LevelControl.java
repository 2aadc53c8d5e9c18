/*
 * Contract for a component with a level, an upper bound and an enabled switch.
 */
package unnamed;

public interface LevelControl {
    int getLevel();

    int getMaxLevel();

    boolean isEnabled();

    void setLevel(int i);

    void setMaxLevel(int i);

    void setEnabled(boolean b);

    /**
     * Returns this same instance, typed as the interface.
     */
    default LevelControl self() { return this; }
}
