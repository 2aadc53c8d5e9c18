package unnamed;

/** An editor that registers with the application's registry once it is shown. */
public interface RegistrableEditor {
}
