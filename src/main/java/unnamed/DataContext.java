package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DataContext {
    private final Settings settings = new Settings();
    private final List<AudioDevice> devices = new ArrayList<>();
    private final List<KeyHandler> keyHandlers = new ArrayList<>();
    private QualityLevel qualityLevel;
    private HtmlPageView activePageView;

    public Settings getSettings() {
        return settings;
    }

    public List<AudioDevice> getDevices() {
        return devices;
    }

    public QualityLevel getQualityLevel() {
        return qualityLevel;
    }


    public HtmlPageView getActivePageView() {
        return activePageView;
    }

    public void setActivePageView(HtmlPageView view) {
        this.activePageView = view;
    }


    public void addKeyHandler(KeyHandler handler) {
        if (!keyHandlers.contains(handler)) keyHandlers.add(handler);
        ListenerRegistry.getInstance().register(handler);
    }

    public void removeKeyHandler(KeyHandler handler) {
        keyHandlers.remove(handler);
        ListenerRegistry.getInstance().unregister(handler);
    }

    public void setScale(double value, boolean apply) {
        setValue("scale", value, apply);
    }

    public void setDefaultScale(double value, boolean apply) {
        setValue("defaultScale", value, apply);
    }

    public void setDistance(double value, boolean apply) {
        setValue("distance", value, apply);
    }

    public void setAltitude(double value, boolean apply) {
        setValue("altitude", value, apply);
    }

    public void setRange(double value, boolean apply) {
        setValue("range", value, apply);
    }

    private void setValue(String key, double value, boolean apply) {
        settings.putValue(key, Double.valueOf(value));
        if (apply) {
            for (AudioDevice device : devices) device.setUpToDate(false);
        }
    }
}
