package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The requests of the application's action panel and the choices the user makes on them. */
public class RequestManager {
    private final List<Request> requests = new ArrayList<>();

    public synchronized void add(Request request) {
        if (request != null && !requests.contains(request)) {
            requests.add(request);
        }
    }


    /** Applies the user's choice: an ignored request is hidden, a subscribed one kept, an updated one brought up to date. */
    public synchronized void applyChoice(Request request, ItemChoice choice) {
        add(request);
        switch (choice) {
            case IGNORE:
                request.setHidden(true);
                request.setMarked(false);
                break;
            case SUBSCRIBE:
                request.setHidden(false);
                request.setRetained(true);
                request.changeStatus(SyncStatus.UP_TO_DATE);
                break;
            case UPDATE:
                request.refresh();
                request.updateStatus(SyncStatus.UP_TO_DATE);
                request.setMarked(false);
                break;
        }
    }

    /** Reads the requests' files again and drops the requests whose file is gone. */
    public synchronized void refresh() {
        for (Request request : requests) {
            request.refresh();
        }
        requests.removeIf(r -> r.getSyncStatus() == SyncStatus.DELETED);
    }
}
