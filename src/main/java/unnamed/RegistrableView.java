package unnamed;

/** A view that registers with the application's registry once it is shown. */
public interface RegistrableView {
}
