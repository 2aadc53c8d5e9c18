package unnamed;

public enum CryptlexLicense {
	HOSTED,
	ON_PREMISE;
}
