/*
 * Wraps a Group2 with a weight fixed at construction, a rank, an inclusion state and a category.
 * Sorting puts higher weights first and breaks ties by item id, while equality and hashing use the
 * item and category.
 */
package unnamed;

public class WeightedItem implements Comparable<WeightedItem> {

	final Group2 item;

	public Group2 getItem() {
		return item;
	}

	final double weight;
	private int rank;

	public WeightedItem(final Group2 item, double initialWeight) {
		this(item, initialWeight, 1.0);
	}

	public WeightedItem(final Group2 item, double initialWeight, double max) {
		this.item = item;
		// The weight is passed through MathUtils.clamp with bounds 0.0 and max, and the
		// two-argument constructor uses 1.0 as max.
		weight = MathUtils.clamp(initialWeight, 0.0, max);
	}

	public void setRank(final int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	@Override
	public int compareTo(final WeightedItem other) {
		if (other.weight == weight) {
			return Long.compare(item.getId(), other.item.getId());
		}

		// Descending order: with weights 0.8 and 0.5, Double.compare(0.5, 0.8) is negative, so 0.8
		// sorts first.
		return Double.compare(other.weight, weight);
	}

	@Override
	public int hashCode() {
		return item.hashCode() ^ category.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof WeightedItem) {
			final WeightedItem p = (WeightedItem)object;
			final boolean a = category.equals(p.category);

			return (p.item != null ? p.item.equals(item)
			                       : item == null) && a;
		}
		// A bare Group2 argument is compared only with the wrapped item, without regard to
		// category.
		if (object instanceof Group2) {
			return ((Group2)object).equals(item);
		}
		return false;
	}

	private InclusionState inclusion = InclusionState.INCLUDED;
	Item category;

	public Item getCategory() {
		return category;
	}

	public InclusionState getInclusion() {
		return inclusion;
	}

	public void setInclusion(final InclusionState inclusion) {
		this.inclusion = inclusion;
	}

	public void setCategory(Item category) {
		this.category = category;
	}
}
