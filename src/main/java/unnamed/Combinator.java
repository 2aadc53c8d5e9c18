package unnamed;

public enum Combinator {
	AND,
	ELSE,
	OR;
}
