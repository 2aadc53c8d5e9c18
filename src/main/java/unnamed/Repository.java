package unnamed;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The validation repository of a watched folder: the folder where requests wait for validation, the decisions taken
 * on its documents, and which requests were already notified. Without mandatory validation, pending requests are
 * validated automatically.
 */
public class Repository implements Validator {
	private final FileValidationWatcher watcher;
	private final Flags2 setting;
	private final Path path;
	private final boolean autoValidate;
	private final Map<Path, Group4> decisions = new ConcurrentHashMap<>();
	private final Set<Path> notified = ConcurrentHashMap.newKeySet();

	public Repository(FileValidationWatcher watcher, AppContext app, Flags2 setting, AppContext3 context) {
		this.watcher = watcher;
		this.setting = setting;
		this.path = app.getDataDirectory().resolve("validation");
		this.autoValidate = watcher.getMode() != ValidationMode.MANDATORYVALIDATION;
	}

	/** The folder of the requests waiting for validation. */
	public Path getPath() {
		return path;
	}


	public boolean isEnabled() {
		return watcher.getMode() != null && watcher.getMode().isValidationEnabled();
	}

	public boolean isAutoValidate() {
		return autoValidate;
	}

	/** Whether the request's file lies in the validation folder. */
	public boolean contains(Request request) {
		Path p = request == null ? null : request.getPath();
		return p != null && p.toAbsolutePath().normalize().startsWith(path.toAbsolutePath().normalize());
	}

	/** Whether the request is one of this repository's validation requests. */
	public boolean accepts(Request request) {
		return request != null && request.getGroup() != null && contains(request);
	}

	public boolean isNotified(Request request) {
		return request != null && request.getPath() != null && notified.contains(request.getPath());
	}

	/** Validates a pending request at once and tells its document. */
	public void autoValidate(Request request) {
		request.setGroup(Group4.VALIDATED);
		decisions.put(request.getPath(), Group4.VALIDATED);
		notifyValidation(request);
	}

	/** Tells the request's document that it was refused (once). */
	public void notifyRefusal(Request request) {
		notified.add(request.getPath());
		watcher.onRemoved(request);
	}

	/** Tells the request's document that it was validated (once). */
	public void notifyValidation(Request request) {
		notified.add(request.getPath());
		watcher.onRemoved(request);
	}

	/** Accepts (validates) a document of the repository. */
	public void accept(DocumentEntry document) {
		decisions.put(document.getPath(), Group4.VALIDATED);
	}

	/** Submits a document for validation. */
	public void validate(DocumentEntry document) {
		decisions.put(document.getPath(), Group4.PENDING);
	}

	/** The state of the request against the decision taken here: to update when the decision differs from its group. */
	@Override
	public UpdateState getRemoteState(Request request) {
		Group4 decision = request == null ? null : decisions.get(request.getPath());
		if (decision == null) {
			return UpdateState.NONE;
		}
		return decision == request.getGroup() ? UpdateState.OK : UpdateState.NEEDUPDATE;
	}
}
