package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tiles loaded for a monitored context.
 */
public abstract class BaseMonitor {

    protected final MonitorContext context;
    protected final List<TileSource> tiles = new ArrayList<>();

    protected BaseMonitor(MonitorContext context) {
        this.context = context;
    }


    public DataFilter getDevice() { return null; }

    public void onLoad(TileSource who) {
        if (!tiles.contains(who)) tiles.add(who);
    }
}
