package unnamed;

/** How far a template is: not yet fully loaded, raw, or published. */
public enum TemplateState {
  INCOMPLETE, RAW, PUBLISHED
}
