package unnamed;

/** The kind of value a property or setting holds, which decides the editor shown for it. */
public enum FieldType {
	STRING, STRING_LOG, PATH, LENGTH, POSITION3;
}
