package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What PluginLoader's self-check does: install the plugin a jar names, and refuse a jar that is not there. */
class PluginLoaderTest {

    /** The plugin the test jar names. */
    public static class MockPlugin implements Plugin2 {
        /**
         * Static, so the test can see which loader called initialize on the instance the loader
         * made.
         */
        static PluginLoader initializedBy;

        public String getId() { return "mock"; }
        public boolean isEnabled() { return true; }
        public boolean isValid() { return true; }
        public void setClassLoader(ClassLoader classLoader) { }
        public void initialize(AppContext3 host, PluginLoader loader) { initializedBy = loader; }
        /**
         * Adds exactly one entry, so collect returns a list of size 1.
         */
        public void addMenuItems(Object target, List<MenuItem2> items) { items.add(null); }
    }

    @Test
    void pluginNamedByItsJarIsInstalled(@TempDir Path dir) throws Exception {
        // The context is set up on dir before loading; the plugins folder asserted at the end is
        // looked for there.
        new AppContext(dir, dir);
        File jar = dir.resolve("mock-plugin.jar").toFile();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The jar holds only this manifest, so MockPlugin itself has to be found through the test
        // class path.
        manifest.getMainAttributes().putValue("Plugin-Class", MockPlugin.class.getName());
        new JarOutputStream(new FileOutputStream(jar), manifest).close();

        PluginLoader loader = PluginLoader.create(null);
        // A jar that does not exist gives null instead of an exception.
        assertNull(loader.installPlugin(dir.resolve("missing.jar").toFile()));
        // A successful install returns the plugin's id.
        assertEquals("mock", loader.installPlugin(jar));
        assertSame(loader, MockPlugin.initializedBy);
        assertTrue(loader.isPlugin("mock"));
        assertEquals(1, loader.collect(new Object()).size());
        assertTrue(dir.resolve("plugins").toFile().isDirectory());
    }
}
