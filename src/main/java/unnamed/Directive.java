package unnamed;

public enum Directive {
    IMPORT("import"),
    ALIAS("alias"),
    VERSION("version"),
    UNDEFINED("");

    private final String text;

    Directive(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static Directive parse(String word) {
        if (word != null && !word.isEmpty()) {
            for (Directive directive : values()) {
                if (directive != UNDEFINED && directive.text.equalsIgnoreCase(word)) return directive;
            }
        }
        return UNDEFINED;
    }
}
