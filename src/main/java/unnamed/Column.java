package unnamed;

public enum Column {
	COMMENT,
	FILEEXT,
	FILENAME,
	FILEPATH,
	FILETYPE,
	ID,
	OUTPUTNAME,
	POSITION,
	STATE,
	STATUS;
}
