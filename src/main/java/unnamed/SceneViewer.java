package unnamed;

/** The viewer of a 3D view's scene: the {@link View3D} that culls and draws the scene's points, once one is made. */
public class SceneViewer {
	private View3D view;

	public View3D getView() {
		return view;
	}

	public void setView(View3D view) {
		this.view = view;
	}
}
