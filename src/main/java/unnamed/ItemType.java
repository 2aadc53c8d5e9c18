package unnamed;

/** Whether an item comes with the program or was defined by the user. */
public enum ItemType {
	BUILT_IN,
	USER_DEFINED;
}
