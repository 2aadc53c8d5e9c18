package unnamed;

/** A component that holds other views and is itself no item source. */
public interface Container2 {
}
