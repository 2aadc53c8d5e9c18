/*
 * Event listener contract of six callbacks: three receive a RefreshEvent, two a ChangeEvent3, and
 * one a ProgressEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ReportListener extends EventListener {
    void onStart(RefreshEvent event);

    void onFinish(RefreshEvent event);

    void onFailure(ChangeEvent3 event);

    void onUpdate(ProgressEvent event);

    void onComplete(RefreshEvent event);

    void onWarning(ChangeEvent3 event);
}
