package unnamed;

/** How a clause of a script condition joins the clauses before it. */
public enum Combinator {
	AND, OR, ELSE;

	/** The combinator named by the token (case ignored), or null. */
	public static Combinator parse(String token) {
		if (token == null)
			return null;
		for (Combinator c : values())
			if (c.name().equalsIgnoreCase(token.trim()))
				return c;
		return null;
	}
}
