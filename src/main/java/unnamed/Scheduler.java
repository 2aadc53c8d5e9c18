package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;

/**
 * Runs a task once on the event dispatch thread after a delay. A task scheduled again while it is still pending is
 * moved to the new time, so a task that reschedules itself runs periodically.
 */
public final class Scheduler {

    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Scheduler");
        t.setDaemon(true);
        return t;
    });

    private static final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

    private Scheduler() {
    }

    /**
     * Runs the task after delayNanos; slackNanos is how much later it may run, so a pending run that already falls
     * within the window is kept instead of moved.
     */
    public static ScheduledFuture<?> schedule(Runnable task, long delayNanos, long slackNanos) {
        ScheduledFuture<?> old = pending.get(task);
        if (old != null && !old.isDone()) {
            long left = old.getDelay(TimeUnit.NANOSECONDS);
            if (left >= delayNanos && left <= delayNanos + slackNanos) return old;
            old.cancel(false);
        }
        ScheduledFuture<?> future = timer.schedule(() -> {
            pending.remove(task);
            SwingUtilities.invokeLater(task);
        }, delayNanos, TimeUnit.NANOSECONDS);
        pending.put(task, future);
        return future;
    }

    /** Runs the task after delayMillis. */
    public static ScheduledFuture<?> schedule(Runnable task, long delayMillis) {
        return schedule(task, TimeUnit.MILLISECONDS.toNanos(delayMillis), 0L);
    }

    /** The pending run of the task, or null when it is not scheduled. */
    public static ScheduledFuture<?> find(Runnable task) {
        ScheduledFuture<?> future = pending.get(task);
        return future == null || future.isDone() ? null : future;
    }


    /**
     * Casts a pick ray through the pixel of the viewer: from its eye, in world axes, catching what lies within the radius.
     * The image set, context and switches are as the caller passed them.
     */
    public static Probe pick(int x, int y, ImageSet imageSet, AppContext3 context, Filter2 viewer, boolean snap, boolean colorOnly,
            int radius, boolean includeHidden) {
        Probe probe = new Probe();
        probe.origin = new geometry.Point32(viewer.getEyePoint(null));
        probe.direction = viewer.toWorldDirection(x, y, null);
        probe.radius = radius;
        return probe;
    }
}
