package unnamed;

/** The comparison operators of script conditions, each with the word or symbol that names it in a script. */
public enum OperatorKind {
	UNDEFINED(""),
	EQUALS("=="),
	CONTAINS("contains"),
	IN("in"),
	NOT("not");

	private final String symbol;

	OperatorKind(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}

	/** The operator named by the token (its symbol or its name, case ignored); UNDEFINED for any other token. */
	public static OperatorKind parse(String token) {
		if (token != null && !token.isEmpty())
			for (OperatorKind k : values())
				if (k != UNDEFINED && (k.symbol.equalsIgnoreCase(token) || k.name().equalsIgnoreCase(token)))
					return k;
		return UNDEFINED;
	}
}
