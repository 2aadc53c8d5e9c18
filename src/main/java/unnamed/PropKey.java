package unnamed;

/** The common properties of a model, read and written through its attributes. */
public final class PropKey {

	private enum Key implements AttributeKey {
		NAME, CREATOR, DATE_CREATED, EXPORT
	}

	public static final Property<Model4, Object> NAME = create(Key.NAME);
	public static final Property<Model4, Object> CREATOR = create(Key.CREATOR);
	public static final Property<Model4, Object> DATE_CREATED = create(Key.DATE_CREATED);
	public static final Property<Model4, Object> EXPORT = create(Key.EXPORT);

	private static Property<Model4, Object> create(Key key) {
		return new Property<>(FieldType.STRING, key.getLabel(),
				model -> key == Key.NAME && model.getValue(key) == null ? model.getTitle() : model.getValue(key),
				(model, value) -> model.setValue(key, value, true),
				model -> model.getStatus(key, model.getValue(key)));
	}

	private PropKey() {
	}
}
