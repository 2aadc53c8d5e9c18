package unnamed;

/** The state captured when an element is selected for editing (its outline, normal, transforms), by key. */
public class SelectionResult extends Settings {
}
