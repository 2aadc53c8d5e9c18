package unnamed;

/** How a licence key is obtained in the key entry dialog: typed in, or queried from the licence server. */
public enum KeyMode {
	ENTER_KEY,
	QUERY_SERVER
}
