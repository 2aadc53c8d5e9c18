/*
 * Discovers, loads and registers Plugin2 implementations from jar files, folders and the loader's
 * own class path, keyed by plugin id. installPlugin passes a jar to loadFromJar, which reads a
 * class name from the jar manifest, loads it in a new URLClassLoader and builds it through
 * instantiatePlugin. The plugin is then validated, matching jar entries are copied into the plugin
 * directory, and registerPlugin stores and initializes it. The constructor scans start and watch
 * paths and registers the watch paths with a WatchService whose events processWatchEvents polls.
 * collect and collectInto then ask every registered plugin to add menu items for a given room.
 */
package unnamed;

import annotations2.MarkerTag;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginLoader {
    /**
     * Shared instance built at the end of the static initializer with a null host and no paths, so
     * it starts with an empty plugin map and an empty watch-key array.
     */
    public static final PluginLoader instance;
    @MarkerTag
    private AppContext3 host;
    /**
     * Registered plugins by getId(); a later registration with the same id replaces the earlier
     * entry. Written only by registerPlugin and read by isLoaded and collectInto.
     */
    private final Map<String,Plugin2>plugins;
    /**
     * One key per watch path at the same index. A slot stays null if registration threw before
     * reaching it, and the array is empty when watching failed with anything other than
     * NoSuchFileException.
     */
    private final WatchKey[]watchKeys;
    /**
     * Filled once by the static initializer and read by position throughout the class, so the
     * order in which entries are produced fixes every index.
     */
    private static final String[]strings;
    // decodes the packed string table (two blocks with different keys)
    static{
        // count is the next free slot and is shared across both blocks, so the second block's
        // entries follow the first block's.
        String[]as=new String[57];
        int count=0;
        String string="?<z#3\tC\020<l *\nO\f<~ f\031K\n\u007fbo/\035\n\020s~o2\006O\fy\031=s\u007f#\"ND\021h*#)\017N^hb*f\036F\013{c!";
        int i=string.length();
        // c is the length of the next chunk: a preset length for the first chunk of each block,
        // and after that the character stored just before each chunk.
        char c='%';
        // k points at the length character before the current chunk, so starting at -1 makes the
        // first chunk begin at index 0.
        int k=-1;
        int key=94;
        boolean secondBlock=false;
        for(;;){
            int l=++k;
            // Takes the c characters that start right after the length character.
            char[]cs=string.substring(l,l+c).toCharArray();
            int j=0;
            do{
                // Each character is XORed with the block key and one of seven mask values picked
                // by j % 7, so the mask repeats every seven positions.
                cs[j]^=key^(j%7==0?32:j%7==1?66:j%7==2?84:j%7==3?17:j%7==4?24:j%7==5?48:116);
                j++;
            }while(j<cs.length);
            // intern() makes equal entries share one String instance.
            as[count++]=new String(cs).intern();
            // Steps past the chunk; if characters remain, the character at k gives the next length
            // and the next pass's ++k moves past it.
            if((k+=c)<i){
                c=string.charAt(k);
                continue;
            }
            // Stops once the second block is used up; otherwise it switches to the second block
            // with its own key and first length.
            if(secondBlock)break;
            string=";RW/\001_P\007\000/%2_D\023\032al\"\023K\017\035ad\"@L\007\007 g=V\036@\0005vqZK\024\f3c0P@\023S&\022\\P\f\rak>G\005\t\0072q0]Q\t\b5`qGM\005I1i$TL\016I\"i0@V7\001_P\007\000/%2_D\023\032am0@\005\016\006ap\"RG\f\faf>]V\024\0334f%\\W[I(q\"\023L\016\035$w7RF\005\032{\n\034\\F\0139-p6ZK\f\002FU\005\033\"i0@VZI*\022\\P\f\rak>G\005\005\0215w0PQ@\035)`qVK\024\033(`\"\023J\006I1i$TL\016Idv\026\001_P\007\000/%2_D\023\032ak>G\005\006\0064k5\t*\003X@A:4,\032\035\022\\P\f\rak>G\005\022\f aqGM\005I1i$TL\016I+d#\036\001_P\007\000/%2_D\023\032al\"\023K\017\035ad2P@\023\032(g=V\001j\004q\023\b@(\022\\P\f\rak>G\005\003\0061|qGM\005I-l3AD\022\000$vq\\C@L2%%\\\005E\032$\037\\\005\020\0054b8]\005\003\033$d%VA[I%`2_D\022\f%%<VQ\b\006%vk\003*\003X\004\u007fWI\f\030t@\005\t\032ak>G\005\001I1i$TL\016I\"i0@V\024\035\\D\004\f%%!_P\007\000/%2_D\023\032a%\037\\\005\020\0054b8]\005\t\0072q0]F\005Raa4PI\001\033$aq^@\024\001.a\"\t$\005[@@\031-p6ZK@\003 wq]D\r\f2%?\\\005\020\0054b8]\005\003\005 v\"\f\001_P\007\000/(\022_D\023\032\025\037RQ\t\037$%=ZG\022\b3|qCD\024\001{%\027\006RQ\003\001(k6\023U\f\034&l?\023C\017\005%`#\023\017<\\F\013D1i$TL\016G+d#\f\002FU\005\033\"i0@VZI\003+ZU\004\u007fYD\022\035\005[@@\031-p6ZK@\000/%t@\005\t\032ak>G\005\026\b-l5\033\001_P\007\000/%t@\005\t\032ad=A@\001\r8%=\\D\004\f%\t;RWZ\017(i4\t\007!_P\007\000/v\007!_P\007\000/v\021;RS\001G-l3AD\022\020ou0GM\003;RW\004\u007fWI\f\036\002VF\025\033(q(\023@\030\n$u%ZJ\016I'j#\023U\f\034&l?\023\013q\023\b@\004$q9\\A@\030\022\\P\f\rak>G\005\t\0077j:V\005\020\0054b8]\005\023\030]L\024\000 i8I@\004I1i$TL\016I\004=ZGO\r\037\\\005\023\0341`#PI\001\0322\b!_P\007\000/v~\r\037\\\005\023\0341`#PI\001\0322\027\030]V\024\b-i8]B@\031-p6ZK@\0173j<\023*t@\005\004\006$vq]J\024I(h!_@\r\f/qqGM\005I1i$TL\016I(k%VW\006\b\"`\035\022\\P\f\rak>G\005\t\0072q0]Q\t\b5`qCI\025\016(kq\030\001_P\007\000/%2_D\023\032ak>G\005\006\0064k5\t\005\035\001_P\007\000/%2_D\023\032ak>G\005\001\n\"`\"@L\002\005$?q\002p\034'\004]@\030\031$f%VA@\f3w>A\005\027\001(i4\023I\017\b%l?T\005\001I1i$TL\016\003%^U\027\004@@@9-p6ZK,\006 a4A\013\003\033$d%V\b2_D\023\032$v~\027\002PD\016\007(k6\023U\f\034&l?\023C\017\005%`#\023";
            i=string.length();
            c=3;
            k=-1;
            key=113;
            secondBlock=true;
        }
        // The table is assigned before instance is built, so any lookup made during construction
        // sees the filled array.
        strings=as;
        instance=new PluginLoader(null,new File[0],new File[0]);
    }

    /**
     * Chooses the filter used by scanPath. In debug mode a name passes when its extension equals
     * either of two table entries, otherwise only one entry is accepted. getExtension takes the
     * text after the last dot, and equals makes the match case-sensitive.
     */
    private FilenameFilter createFileFilter(){
        return Setting.DebugMode.isEnabled()?((dir,name)->strings[28].equals(FilenameUtils.getExtension(name))||strings[2].equals(FilenameUtils.getExtension(name))):((dir,name)->strings[36].equals(FilenameUtils.getExtension(name)));
    }

    /**
     * Always throws IllegalAccessError, so instances come only from the public constructor.
     */
    private PluginLoader(){
        throw new IllegalAccessError(strings[54]);
    }

    /**
     * Scans every start path, then scans every watch path and registers it for create and modify
     * events. A missing watch directory logs a warning and keeps the keys registered so far; any
     * other failure logs the stack trace and leaves an empty key array.
     */
    public PluginLoader(@MarkerTag final AppContext3 host,final File[]startPaths,final File[]watchPaths){
        // Must exist before scanning, because scanPath reaches registerPlugin, which writes into
        // this map.
        plugins=new HashMap<>();
        // Set before scanning, since registerPlugin passes host to each plugin's initialize.
        this.host=host;
        for(final File f:startPaths){
            Log.logger.debug(new StringBuilder(strings[56]).append(f).toString());
            scanPath(f);
        }
        WatchKey[]watchKeys2;
        watchKeys2=new WatchKey[watchPaths.length];
        try{
            if(watchPaths.length>0){
                // One WatchService serves all watch paths and is opened only when at least one is
                // given.
                final WatchService watcher=FileSystems.getDefault().newWatchService();
                for(int i=0;i<watchPaths.length;i++){
                    final File f=watchPaths[i];
                    Log.logger.debug(new StringBuilder(strings[25]).append(f).toString());
                    scanPath(f);
                    watchKeys2[i]=f.toPath().register(watcher,StandardWatchEventKinds.ENTRY_CREATE,StandardWatchEventKinds.ENTRY_MODIFY);
                    // Queues processWatchEvents through Scheduler with 500L as the argument, once
                    // for each watch path.
                    Scheduler.schedule(this::processWatchEvents,500L);
                }
            }
        }catch(NoSuchFileException ex){
            Log.logger.warn(strings[0]);
        }catch(Exception e){
            Log.logger.error(Log.stackTrace(e));
            watchKeys2=new WatchKey[0];
        }
        // The final field is assigned once here; the local lets the catch blocks replace the array
        // first.
        watchKeys=watchKeys2;
        if(FeatureFlags.isDevelopment()){
            for(String element:new String[0]){
                // Each element is split into a folder, a plugin class path and an optional third
                // part that holds a comma-separated library list; loadPlugin receives null when
                // the third part is absent.
                final String[]parts=element.split(strings[13]);
                final String folder=parts[0];
                final String pluginPackagePath=parts[1];
                final Path xmlDescriptorPath=Paths.get(new StringBuilder(strings[44]).append(folder).toString());
                String librariesList;
                librariesList=null;
                if(parts.length==3)librariesList=parts[2];
                loadPlugin(xmlDescriptorPath,pluginPackagePath,librariesList);
            }
        }
    }

    /**
     * Drains pending events from each non-null key. The event context is relative to the watched
     * directory, so it is resolved against key.watchable() to get a full path. A created file is
     * installed; a delete event unloads the id read from that file.
     */
    private void processWatchEvents(){
        if(watchKeys==null)return;
        for(WatchKey key:watchKeys){
            if(key==null)continue;
            for(WatchEvent<?>event:key.pollEvents()){
                final Path changed=((Path)key.watchable()).resolve((Path)event.context());
                if(event.kind()==StandardWatchEventKinds.ENTRY_CREATE)installPlugin(changed.toAbsolutePath().toFile());
                if(event.kind()==StandardWatchEventKinds.ENTRY_DELETE)unload(loadPluginId(changed.toAbsolutePath().toFile()));
            }
        }
    }

    /**
     * True when className is already a registered id, or when the loader's own class loader can
     * load, instantiate and register it under that same id and the plugin reports itself enabled.
     * Registration happens as a side effect even when the answer is false because the plugin is
     * disabled. Each caught failure is logged at debug level and answered with false.
     */
    public boolean isPlugin(final String className){
        if(isLoaded(className))return true;
        final ClassLoader cl=getClass().getClassLoader();
        try{
            final Class<?>cls=cl.loadClass(NameResolver.remapDescriptor(className));
            if(cls==null)return false;
            final Plugin2 plugin=instantiatePlugin(cls,cl);
            // A null plugin registers as a null id, which never equals className, so that case
            // also gives false.
            if(!className.equals(registerPlugin(plugin,cl)))return false;
            if(plugin.isEnabled())return true;
        }catch(ClassNotFoundException e){
            Log.logger.debug(new StringBuilder(strings[49]).append(className).toString());
            return false;
        }catch(InstantiationException e){
            Log.logger.debug(new StringBuilder(strings[48]).append(className).toString());
            return false;
        }catch(IllegalAccessException e){
            Log.logger.debug(new StringBuilder(strings[50]).append(className).toString());
            return false;
        }catch(SecurityException e){
            Log.logger.debug(new StringBuilder(strings[38]).append(className).toString());
            return false;
        }catch(IllegalArgumentException | InvocationTargetException e){
            Log.logger.debug(new StringBuilder(strings[40]).append(className).toString());
            return false;
        }
        return false;
    }

    /**
     * Loads the class named by a manifest main attribute through a new URLClassLoader whose URL
     * wraps the jar's absolute path between two table entries and whose parent is the thread's
     * context loader. A missing attribute returns null at once. Every caught failure logs its own
     * message plus one shared line and then returns null.
     */
    private Plugin2 loadFromJar(final File jar){
    	try(JarFile jarFile=new JarFile(jar)){
    		final String className=jarFile.getManifest().getMainAttributes().getValue(strings[23]);
            if(className==null)return null;
            Class<?>pluginClass;
            URLClassLoader classLoader;
            classLoader=URLClassLoader.newInstance(new URL[]{new URL(new StringBuilder(strings[32]).append(jar.getAbsolutePath()).append(strings[51]).toString())},Thread.currentThread().getContextClassLoader());
            if(className!=null){
                pluginClass=classLoader.loadClass(NameResolver.remapDescriptor(className));
                Log.logger.debug(new StringBuilder(strings[20]).append(describeClass(pluginClass)).toString());
                final Plugin2 plugin=instantiatePlugin(pluginClass,classLoader);
                return plugin;
            }else Log.logger.error(String.format(strings[22]));
        }catch(final ClassNotFoundException e){
            Log.logger.error(String.format(strings[9]));
        }catch(final IOException e){
            Log.logger.error(String.format(strings[11]));
        }catch(final InstantiationException e){
            Log.logger.error(String.format(strings[4]));
            Log.logger.error(Log.stackTrace(e));
        }catch(final IllegalAccessException e){
            Log.logger.error(String.format(strings[12]));
            Log.logger.error(Log.stackTrace(e));
        }catch(final Exception e){
            Log.logger.error(String.format(strings[52]));
            Log.logger.error(Log.stackTrace(e));
        }
        Log.logger.error(String.format(strings[1]));
        return null;
    }

    /**
     * Builds a class loader from one resource under xmlDescriptorPath plus the library URLs of
     * each comma-separated folder in librariesList, then loads, instantiates and registers
     * pluginClassPath. A checked failure prints its stack trace and yields null.
     */
    private Plugin2 loadPlugin(final Path xmlDescriptorPath,final String pluginClassPath,final String librariesList){
        try{
            final List<URL>resources=new ArrayList<>();
            resources.add(xmlDescriptorPath.resolve(strings[55]).toUri().toURL());
            // Each library folder and the second table entry are both resolved against
            // xmlDescriptorPath.
            if(librariesList!=null)for(final String p:librariesList.split(","))resources.addAll(listLibraryUrls(xmlDescriptorPath.resolve(p).toFile(),xmlDescriptorPath.resolve(strings[53]).toFile()));
            final URL[]url=new URL[resources.size()];
            for(int i=0;i<resources.size();i++)url[i]=resources.get(i);
            final ClassLoader cl=URLClassLoader.newInstance(url,Thread.currentThread().getContextClassLoader());
            final Class<?>cls=cl.loadClass(NameResolver.remapDescriptor(pluginClassPath));
            final Plugin2 plugin=instantiatePlugin(cls,cl);
            registerPlugin(plugin,cl);
            return plugin;
        }catch(final MalformedURLException e){
            e.printStackTrace(System.err);
        }catch(final ClassNotFoundException e){
            e.printStackTrace(System.err);
        }catch(final InstantiationException e){
            e.printStackTrace(System.err);
        }catch(final IllegalAccessException e){
            e.printStackTrace(System.err);
        }catch(final IOException e){
            e.printStackTrace(System.err);
        }catch(final SecurityException e){
            e.printStackTrace(System.err);
        }catch(final IllegalArgumentException e){
            e.printStackTrace(System.err);
        }catch(final InvocationTargetException e){
            e.printStackTrace(System.err);
        }
        return null;
    }

    /**
     * Copies files in dir whose lower-cased names end with one table suffix into the plugin
     * directory, then returns URLs for files in dir ending with another suffix. When dir is not a
     * directory, an empty list is returned and nothing is copied.
     */
    public Collection<?extends URL>listLibraryUrls(File dir,File tmpDir)throws IOException{
        List<URL>urls=new ArrayList<>();
        if(dir.isDirectory()){
            String[]children=dir.list((d,name)->name.toLowerCase().endsWith(strings[37]));
            Path tempStorage=getPluginDir();
            // Creates the plugin directory and any missing parents before anything is copied into
            // it.
            if(!tempStorage.toFile().exists())tempStorage.toFile().mkdirs();
            Path jarTempStorage=dir.toPath();
            for(String token:children){
                File jar=jarTempStorage.resolve(token).toFile();
                File nativeDll=tempStorage.resolve(token).toFile();
                // An existing copy is left in place, so a changed source file with the same name
                // is not copied again.
                if(!nativeDll.exists())FileUtils.copyFile(jar,nativeDll);
            }
            children=dir.list((d,name)->name.toLowerCase().endsWith(strings[29]));
            tmpDir.toPath();
            for(String token:children)urls.add(jarTempStorage.resolve(token).toUri().toURL());
        }
        return urls;
    }

    /**
     * Creates cls through its no-argument constructor while cl is the thread's context loader, and
     * restores the previous loader on both the normal and the throwing path. In development mode
     * it first copies library files from each folder listed in a PluginLibraries annotation. A
     * non-Plugin2 instance gives null after its methods, interfaces and superclasses are logged; a
     * throwable is logged the same way and rethrown.
     */
    private Plugin2 instantiatePlugin(Class<?>cls,final ClassLoader cl)throws InstantiationException,IllegalAccessException,SecurityException,IllegalArgumentException,InvocationTargetException{
        Plugin2 plugin=null;
        final ClassLoader current=Thread.currentThread().getContextClassLoader();
        try{
            if(FeatureFlags.isDevelopment()){
                if(cls.isAnnotationPresent(PluginLibraries.class)){
                    File tmpDir=getPluginDir().toFile();
                    for(String jarDllFolder:cls.getAnnotation(PluginLibraries.class).folders()){
                        File jarDllPath=Paths.get(new StringBuilder(strings[42]).append(jarDllFolder).toString()).toFile();
                        try{
                            listLibraryUrls(jarDllPath,tmpDir);
                        }catch(IOException ex){
                            Log.logger.debug(String.format(strings[15],jarDllPath,tmpDir));
                        }
                    }
                }
            }
            Class<?>pluginClass=Plugin2.class;
            // A class not assignable to Plugin2 is only logged here; it is still instantiated and
            // then rejected by the isInstance check below.
            if(!pluginClass.isAssignableFrom(cls))Log.logger.error(String.format(strings[19],describeClass(cls)));
            // Code run by the constructor sees the plugin's own loader as the context loader.
            Thread.currentThread().setContextClassLoader(cl);
            Object obj=cls.newInstance();
            if(pluginClass.isInstance(obj))plugin=(Plugin2)pluginClass.cast(obj);
            else Log.logger.warn(String.format(strings[47],describeClass(cls)));
        }catch(Throwable e){
            Thread.currentThread().setContextClassLoader(current);
            if(plugin==null){
                Log.logger.debug(strings[16]);
                for(Method m:cls.getDeclaredMethods()){
                    Log.logger.debug(new StringBuilder(strings[39]).append(describeMethod(m)).toString());
                }
                Log.logger.debug(strings[3]);
                for(Class<?>iface:cls.getInterfaces()){
                    Log.logger.debug(new StringBuilder(strings[14]).append(describeClass(iface)).toString());
                }
                // Logs each superclass up to and including Object; for A extends B it logs B, then
                // Object, then stops.
                while(cls!=null&&!cls.equals(Object.class)){
                    cls=cls.getSuperclass();
                    Log.logger.debug(new StringBuilder(strings[27]).append(describeClass(cls)).toString());
                }
            }else{
                Log.logger.debug(strings[45]);
            }
            throw e;
        }
        Thread.currentThread().setContextClassLoader(current);
        if(plugin==null){
            Log.logger.debug(strings[21]);
            for(final Method m:cls.getDeclaredMethods()){
                Log.logger.debug(new StringBuilder(strings[14]).append(describeMethod(m)).toString());
            }
            Log.logger.debug(strings[5]);
            for(final Class<?>iface:cls.getInterfaces()){
                Log.logger.debug(new StringBuilder(strings[14]).append(describeClass(iface)).toString());
            }
            while(cls!=null&&!cls.equals(Object.class)){
                cls=cls.getSuperclass();
                Log.logger.debug(new StringBuilder(strings[7]).append(describeClass(cls)).toString());
            }
        }else{
            Log.logger.debug(strings[43]);
        }
        return plugin;
    }

    /**
     * Formats the method's generic signature into a table pattern with MessageFormat.
     */
    private static String describeMethod(final Method m){
        return MessageFormat.format(strings[17],m.toGenericString());
    }

    /**
     * Fills a table pattern with the simple name, canonical name and toString form of cls as
     * arguments 0, 1 and 2.
     */
    private static String describeClass(final Class<?>cls){
        return MessageFormat.format(strings[10],cls.getSimpleName(),cls.getCanonicalName(),cls);
    }

    /**
     * Loads the jar again only to read its id; a jar that fails to load gives null.
     */
    private String loadPluginId(final File jar){
        final Plugin2 plugin=loadFromJar(jar);
        return plugin!=null?plugin.getId():null;
    }

    /**
     * In development mode this is a fixed path from the table; otherwise it is a sub-folder, named
     * by a table entry, of the application's data directory.
     */
    private Path getPluginDir(){
        if(FeatureFlags.isDevelopment())return new File(strings[34]).toPath();
        return Paths.get(AppContext.getInstance().getDataDir()).resolve(strings[33]);
    }

    public void unload(final String id){}

    /**
     * Puts the plugin in the map, gives it cl and then calls initialize, so by the time initialize
     * runs the plugin has its loader and is already listed. Returns the id, or null for a null
     * plugin, which is never stored.
     */
    private String registerPlugin(final Plugin2 plugin,final ClassLoader cl){
        if(plugin==null)return null;
        plugins.put(plugin.getId(),plugin);
        plugin.setClassLoader(cl);
        plugin.initialize(host,this);
        Log.logger.debug(new StringBuilder(strings[41]).append(plugin.getClass().getSimpleName()).toString());
        return plugin.getId();
    }

    /**
     * Invalid or unloadable jars give null. An id that is already registered is logged and
     * returned without registering the new instance, and failed extraction gives null. Otherwise
     * the plugin is registered with the loader that defined its class.
     */
    public String installPlugin(final File jar){
        Log.logger.debug(new StringBuilder(strings[46]).append(jar).toString());
        final Plugin2 plugin=loadFromJar(jar);
        if(!isValidPlugin(plugin)){
            Log.logger.error(String.format(strings[30],jar.toString()));
            return null;
        }
        if(isLoaded(plugin.getId())){
            Log.logger.error(String.format(strings[31],plugin.getId()));
            return plugin.getId();
        }
        if(!extractEntries(jar)){
            Log.logger.error(String.format(strings[8],plugin.getId()));
            return null;
        }
        return registerPlugin(plugin,plugin.getClass().getClassLoader());
    }

    /**
     * True only when a non-null plugin is stored under id.
     */
    private boolean isLoaded(final String id){
        return plugins.getOrDefault(id,null)!=null?true:false;
    }

    /**
     * Copies each entry whose name ends with a table suffix into the plugin directory under its
     * bare file name. For example, entries a/x and b/x both map to x, and only the first is
     * written because existing files are skipped. A failed entry copy is logged and skipped; only
     * failure to open the jar returns false.
     */
    private boolean extractEntries(final File jar){
        try(JarFile jf=new JarFile(jar)){
            final Enumeration<JarEntry>enu=jf.entries();
            final Path dstMainFolder=getPluginDir();
            File adstMainFolder=dstMainFolder.toFile();
            if(!adstMainFolder.exists())adstMainFolder.mkdir();
            while(enu.hasMoreElements()){
                final JarEntry jarEntry=enu.nextElement();
                String name=jarEntry.getName();
                if(name.endsWith(strings[18])){
                    File file=dstMainFolder.resolve(FilenameUtils.getName(name)).toFile();
                    if(!file.exists())try(InputStream entryStream=jf.getInputStream(jarEntry)){
                        file.createNewFile();
                        BufferedOutputStream fos=new BufferedOutputStream(new FileOutputStream(file),4096);
                        IOUtils.copy(entryStream,fos);
                        fos.close();
                    }catch(Exception e){
                        Log.logger.debug(Log.stackTrace(e));
                    }
                }
            }
            // Prints a table entry followed by a system property whose name is another table
            // entry.
            System.out.println(new StringBuilder(strings[24]).append(System.getProperty(strings[35])).toString());
        }catch(final IOException e){
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
        return true;
    }

    private boolean isValidPlugin(final Plugin2 p){
        // Rejects null and any plugin whose isValid() is false.
        if(p==null||!p.isValid())return false;
        return true;
    }

    /**
     * A missing path is ignored. A directory installs each file that passes createFileFilter, and
     * any other existing path is installed directly as one jar.
     */
    public void scanPath(final File folder){
        if(!folder.exists())return;
        if(folder.isDirectory())for(final File f:folder.listFiles(createFileFilter()))installPlugin(f);
        else installPlugin(folder);
    }

    /**
     * Both path arrays are empty, so the new loader scans nothing and watches nothing.
     */
    static PluginLoader create(final AppContext3 host){
        final File[]virtualPluginDir=new File[0];
        final File[]virtualPluginJar=new File[0];
        return new PluginLoader(host,virtualPluginJar,virtualPluginDir);
    }

    /**
     * Prints a table entry, builds a loader with a null host, and installs one jar whose path is
     * another table entry.
     */
    public static void main(String[] args){
        String mockerPlugin=strings[6];
        System.out.println(mockerPlugin);
        final File mockJar=new File(strings[26]);
        final PluginLoader loader=create((AppContext3)null);
        loader.installPlugin(mockJar);
    }

    /**
     * Returns a new list filled by collectInto.
     */
    public List<MenuItem2>collect(final Object room){
        final List<MenuItem2>items=new ArrayList<>();
        collectInto(room,items);
        return items;
    }

    /**
     * Items follow HashMap iteration order over plugins, not registration order, and every plugin
     * appends to the same list.
     */
    public void collectInto(final Object room,final List<MenuItem2>items){
        for(Map.Entry<String,Plugin2>e:plugins.entrySet()){
            final Plugin2 plugin=e.getValue();
            plugin.addMenuItems(room,items);
        }
    }

    /**
     * Runs listLibraryUrls on src for its copying and discards the returned URLs.
     */
    public void loadFromPath(String src)throws IOException{
        listLibraryUrls(new File(src),new File(""));
    }
}
