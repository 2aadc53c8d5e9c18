package app.export;

/** How a {@link PositionDialog} is used: free editing, or the settings of an import or an export. */
public enum ClassNames
{
	/**
	 * Reordering these changes their ordinal() and the order of values().
	 */
	FREE, IMPORT, EXPORT
}
