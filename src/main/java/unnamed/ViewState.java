package unnamed;

/** The interaction state of a view; DEFAULT is the state it returns to when an interaction ends. */
public enum ViewState {
    DEFAULT
}
