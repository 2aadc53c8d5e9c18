package unnamed;

public enum ChangeKind {
	MODIFY;
}
