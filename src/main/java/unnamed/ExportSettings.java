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


	public void setBasis(Basis basis) {
		this.basis = basis;
	}

	/** The frame the exported model is shown in, and the coordinate map it is given in. */
	private Basis displayBasis;
	private ColorMap displayMap;
	/** Whether the layers, groups, parts and meshes of the model are written. */
	public boolean emitLayers;
	public boolean emitGroups;
	public boolean emitParts;
	public boolean emitMeshes;

	public void setDisplayBasis(Basis basis, ColorMap map) {
		this.displayBasis = basis;
		this.displayMap = map;
	}



	public void setLayers(boolean emit) {
		this.emitLayers = emit;
	}

	public void setGroups(boolean emit) {
		this.emitGroups = emit;
	}

	public void setParts(boolean emit) {
		this.emitParts = emit;
	}

	public void setMeshes(boolean emit) {
		this.emitMeshes = emit;
	}
}
