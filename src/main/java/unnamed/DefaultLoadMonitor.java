/*
 * A BaseMonitor built from a monitor context that adds no behaviour of its own.
 */
package unnamed;

public class DefaultLoadMonitor extends BaseMonitor {

    public DefaultLoadMonitor(MonitorContext context) {
        super(context);
    }

}
