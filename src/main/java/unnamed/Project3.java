package unnamed;

import imaging.Bindings;
import imaging.ComparisonResult;

import java.util.concurrent.CompletableFuture;

/**
 * A view that loads the textures of a viewpoint, with the window size and the texture limits shared by all views.
 */
public abstract class Project3 {

	/** Creates the layer tasks of the textures. */
	public static final Bindings LAYERS = Bindings.INSTANCE;

	private static int width = 1280;
	private static int height = 720;
	private static int limit = 2048;
	private static int secondaryLimit = 4096;

	private final State state = new State();
	private Controller controller;

	/** The window width, or with {@code true} its height. */
	public static int getDimension(boolean vertical) {
		return vertical ? height : width;
	}

	public static void setDimension(boolean vertical, int value) {
		if (vertical) {
			height = value;
		} else {
			width = value;
		}
	}

	/** The texture size limit of the primary layers, or with {@code true} of the secondary ones. */
	public static int getLimit(boolean secondary) {
		return secondary ? secondaryLimit : limit;
	}

	public static void setLimit(boolean secondary, int value) {
		if (secondary) {
			secondaryLimit = value;
		} else {
			limit = value;
		}
	}

	public State getState() {
		return state;
	}

	public Controller getController() {
		return controller;
	}


	/** Starts loading the texture of the given data. */
	public abstract CompletableFuture<?> loadTexture(ComparisonResult data);

	/** Shows the loaded textures for the viewpoint; returns whether they were shown. */
	public abstract boolean applyComparison(Viewpoint viewpoint, ImageFormat2 request, ProgressListener listener, ImageSource source);

	/** Whether this view can show the given image. */
	public abstract boolean accepts(ComparisonResult result);

	/** Loading state of the view's layers. */
	public static class State {
		private boolean ready;
		private boolean secondaryLoaded;

		public boolean isReady() {
			return ready;
		}

		/** Called once the primary layer of the owner has loaded. */
		public void refresh(Project3 owner) {
			ready = true;
		}

		public void setSecondaryLoaded(boolean loaded) {
			secondaryLoaded = loaded;
		}
	}

	/** Drives a view; a view leaves it before it loads new layers. */
	public interface Controller {
		void detach(Project3 view);
	}
}
