package unnamed;

/** How files are validated: DEFAULT, SILENT (no validation), VALIDATION or MANDATORYVALIDATION. */
public enum ValidationMode {
    DEFAULT, SILENT, VALIDATION, MANDATORYVALIDATION;

    /** Whether files go through validation in this mode. */
    public boolean isValidationEnabled() {
        // DEFAULT and SILENT both skip validation; only the two validation modes enable it.
        return this == VALIDATION || this == MANDATORYVALIDATION;
    }
}
