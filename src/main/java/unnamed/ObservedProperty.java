package unnamed;

/** The properties of a document model that observers can follow. */
public enum ObservedProperty {
	IMAGE_PATH
}
