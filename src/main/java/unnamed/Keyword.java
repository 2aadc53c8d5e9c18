package unnamed;

import java.util.List;

/** The block keywords of scripts: the text opening a block, the text closing it, and the words that continue it. */
public enum Keyword {
	UNDEFINED("", "", false),
	PARENTHESIS("(", ")", true),
	ARRAY("[", "]", true),
	CONDITION("if", "endif", false, "else", "elseif"),
	LOOP("for", "endfor", false),
	INSTANTIATE("new", "end", false);

	private final String text;
	private final String endText;
	private final boolean hidden;
	private final List<String> continuations;

	Keyword(String text, String endText, boolean hidden, String... continuations) {
		this.text = text;
		this.endText = endText;
		this.hidden = hidden;
		this.continuations = List.of(continuations);
	}

	public String getText() {
		return text;
	}

	public String getEndText() {
		return endText;
	}

	/** The opening character of a one-character keyword (as the tokenizer's ttype), -1 for words. */
	public int getChar() {
		return text.length() == 1 ? text.charAt(0) : -1;
	}

	public int getEndChar() {
		return endText.length() == 1 ? endText.charAt(0) : -1;
	}

	public List<String> getContinuations() {
		return continuations;
	}

	/** Whether the block is left out of the debug trace (bracket blocks). */
	public boolean isHidden() {
		return hidden;
	}
}
