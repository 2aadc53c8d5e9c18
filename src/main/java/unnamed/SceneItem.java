package unnamed;

/** An item of the scene built from an indicator's mesh: it keeps the indicator and whether it is drawn in colour. */
public class SceneItem extends Entity2 {
	private final Indicator indicator;
	private final boolean colored;

	public SceneItem(Indicator indicator, boolean colored, AppContext3 context, Project project) {
		super(context, project);
		this.indicator = indicator;
		this.colored = colored;
	}



	public void setProperty(String name, boolean value) {
		setProperty(name, String.valueOf(value), false);
	}
}
