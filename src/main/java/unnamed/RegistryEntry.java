package unnamed;

/** An entry of the item registry: the attribute under which a task's result is shown for a document. */
public class RegistryEntry {
	public final AttributeKey attribute;

	public RegistryEntry(AttributeKey attribute) {
		this.attribute = attribute;
	}
}
