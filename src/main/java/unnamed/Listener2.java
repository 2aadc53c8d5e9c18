package unnamed;

/** Told when a slot changes. */
public interface Listener2 {

    void onChange(Slot slot);
}
