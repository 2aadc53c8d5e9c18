/*
 * Bundles a list of plugin classes with a Messages provider and a name. Every constructor routes
 * through configure, which stores the arguments by reference without copying them. The getters and
 * setters then read or replace the list and the provider.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class PluginGroup {
    protected List<Class<? extends Plugin>> PluginClasses;
    protected Messages provider;
    protected String name;

    PluginGroup(List<Class<? extends Plugin>> PluginClasses, Messages provider, String name) {        
        configure(PluginClasses, provider, name);
    }

    /**
     * Wraps the single class in a fresh mutable list, so the group holds the same shape as one
     * built from a list.
     */
    PluginGroup(Class<? extends Plugin> modelClass, Messages provider, String name) {
        List<Class<? extends Plugin>> PluginClasses = new ArrayList<>();
        PluginClasses.add(modelClass);
        configure(PluginClasses, provider, name);
    }

    /**
     * The name stays null for groups built this way.
     */
    PluginGroup(List<Class<? extends Plugin>> PluginClasses, Messages provider) {
        configure(PluginClasses, provider, null);
    }

    public void configure(List<Class<? extends Plugin>> PluginClasses, Messages provider, String name) {
        this.PluginClasses = PluginClasses;
        this.provider = provider;
        this.name = name;
    }

    public List<Class<? extends Plugin>> getPluginClasses() {
        return PluginClasses;
    }

    public void setPluginClasses(List<Class<? extends Plugin>> PluginClasses) {
        this.PluginClasses = PluginClasses;
    }

    public Messages getProvider() {
        return provider;
    }

    public void setProvider(Messages provider) {
        this.provider = provider;
    }
}
