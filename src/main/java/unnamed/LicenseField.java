package unnamed;

public enum LicenseField {
    USER_NAME,
    USER_MAIL,
    USER_COMPANY,
    PROJECTID,
    LICCODE,
    LICDNS,
    LICHWID,
    KEYSTRING,
    TITLE,
    REGION,
    LOCALE,
    VARIANT,
    FLAGGED
}
