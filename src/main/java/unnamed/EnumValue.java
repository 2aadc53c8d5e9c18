package unnamed;

/** A constant of an enum that can be shown with a label. */
public interface EnumValue {
	String getLabel();
}
