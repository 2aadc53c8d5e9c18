package unnamed;

public class CryptlexActivationDialog {
}
