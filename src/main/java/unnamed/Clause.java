package unnamed;

import java.util.function.Predicate;

/** A clause of a script condition: a filter on items, how it joins the clauses before it, and its options. */
public class Clause extends ProcessResult {

	public final Combinator combinator;
	private final ProcessResult parent;
	private Predicate<Model4> filter;

	public Clause(ProcessResult parent, Predicate<Model4> filter, Combinator combinator) {
		this.parent = parent;
		this.filter = filter != null ? filter : item -> true;
		this.combinator = combinator;
	}

	public ProcessResult getParent() {
		return parent;
	}

	public Predicate<Model4> getFilter() {
		return filter;
	}

	public void setFilter(Predicate<Model4> filter) {
		this.filter = filter;
	}
}
