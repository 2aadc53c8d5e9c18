package unnamed;

import java.util.Objects;

/** Identifies an item of a given type by its id; used to map the items of one computation to another's. */
public final class ItemKey {
	private final int typeId;
	private final String id;

	public ItemKey(int typeId, String id) {
		this.typeId = typeId;
		this.id = id;
	}



	@Override
	public boolean equals(Object o) {
		return o instanceof ItemKey k && k.typeId == typeId && Objects.equals(k.id, id);
	}

	@Override
	public int hashCode() {
		return 31 * typeId + Objects.hashCode(id);
	}

	@Override
	public String toString() {
		return typeId + ":" + id;
	}
}
