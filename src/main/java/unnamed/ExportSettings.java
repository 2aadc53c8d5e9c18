package unnamed;

/** Settings of a model export: what to write and where. */
public class ExportSettings {

	public boolean enabled;
	public boolean emitEnabled;
	public boolean emitLabels;
	public boolean emitColors;
	public boolean emitNormals;
	public boolean emitTextures;
	public int normalMode;
	public String filePrefix;
	public java.nio.file.Path workDirectory;
	public java.nio.file.Path outputDirectory;
	private Basis basis;

	public Basis getBasis() {
		return basis;
	}

	public void setBasis(Basis basis) {
		this.basis = basis;
	}
}
