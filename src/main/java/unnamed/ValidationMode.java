package unnamed;

/** How files are validated: DEFAULT, SILENT, VALIDATION or MANDATORYVALIDATION. */
public enum ValidationMode {
    DEFAULT, SILENT, VALIDATION, MANDATORYVALIDATION
}
