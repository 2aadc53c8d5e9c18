package unnamed;

/** The running application and the context of its main window. */
public class MainApplication {

	private static MainApplication instance;

	private final AppContext5 appContext;

	public MainApplication(AppContext5 appContext) {
		this.appContext = appContext;
		instance = this;
	}

	public static MainApplication getInstance() {
		return instance;
	}

	public AppContext5 getAppContext() {
		return appContext;
	}
}
