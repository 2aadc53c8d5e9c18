/*
 * Loads a document tree and its entities from a stream. load reads a header record and then takes
 * one of two paths: a single header-format document, or a list of group records that are linked
 * into a tree under rootGroup, turned into documents by buildTree and filled with entities by
 * processEntry. The load request supplies the context, parent, entity limit and project file. The
 * read counters, the session counter and the latency array are shared by all reads of one load.
 * indexArchive separately groups the entries of a zip file by the path element that follows a
 * marker folder, and all text keys and messages come from the strings table built in the static
 * initializer.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import geometry.Bounds;
import lombok.SneakyThrows;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ArchiveLoader extends Flags3 {
    public static final String versionKey;
    public static final String sizeKey;
    public static final String typeKey;
    public static final String pathKey;
    public static final String flagKey;
    /**
     * Keys and messages indexed by position; filled once by the static initializer before any
     * method can run, so every strings[n] lookup depends on that table's order.
     */
    private static final String[] strings;
    /**
     * Number of entities actually added to a document during the current load; load resets it to
     * zero before reading.
     */
    private AtomicInteger readCount     = new AtomicInteger( 0 );
    /**
     * Number of entities that were read but came back empty or invalid; load also resets it to
     * zero before reading.
     */
    private AtomicInteger totalCount    = new AtomicInteger( 0 );
    public  int[]         counters      = new int[12];
    public  int           mode          = 0;
    private AppContext3      context;
    /**
     * Root of the group tree; in the group-list path every group without a known parent is
     * attached here, and buildTree starts from it.
     */
    protected     TreeNode2          rootGroup     = new TreeNode2();
    /**
     * Name given to the root group; compared against the header's stored name to set the archive
     * flag, and used as the node and document name when the key option is on.
     */
    private       String           expectedName  = "";
    @Override
    public TreeNode2 getGroup() { return rootGroup; }
    private Project settings;
    /**
     * Replaced with a new empty list at the start of every load, so callers holding an earlier
     * list keep the old one.
     */
    private List<Settings> entries  = new ArrayList<>();
    public  List<Settings> getEntries() { return entries; }

    public TreeNode2 getRootGroup() { return rootGroup; }

    public int getReadCount() { return  readCount.get();}
    public int getTotalCount() { return totalCount.get(); }

    /** What the next load opens and where it puts it. */
    private LoadRequest request = new LoadRequest();
    /** The documents read, by key. */
    private final Settings appFrame = new Settings();
    /** The record of the project file the last load wrote, if any. */
    private ArchiveRecord levelStack;
    private String sourcePath;
    /**
     * Set from a flags part of the form key=value; stays at its last value across loads when the
     * flags carry no such part.
     */
    private String entryName = "";
    /** The transform the entities read are placed with; null for none. */
    private Bounds viewPort;
    /** The number of entries prepared for reading. */
    private final AtomicInteger session = new AtomicInteger( 0 );

    public LoadRequest getRequest() { return request; }
    public void setRequest(LoadRequest request) { this.request = request; }
    public Settings getDocuments() { return appFrame; }
    public ArchiveRecord getRecord() { return levelStack; }
    public void setViewPort(Bounds viewPort) { this.viewPort = viewPort; }

    /**
     * This constructor does not pass a log to the superclass, unlike the other constructor.
     */
    public ArchiveLoader(AppContext3 c, Project settings) {
        for( int i = 0; i < counters.length; i++ )
            counters[i] = 0;
        this.context  = c;
        this.settings = settings;
    }
    /**
     * True when there is no project or the project has no importer, so entities cannot go through
     * the importer path of processEntry.
     */
    private boolean ready;
    public ArchiveLoader( AppContext3 c, Project settings, String name, @ShapeMarker ItemSink log) {
        super( log );
        this.expectedName = name;
        log.setProgress( 0f );
        for( int i = 0; i < counters.length; i++ )
            counters[i] = 0;
        this.context  = c;
        this.settings = settings;
        // Same test that processEntry makes before handing an entity to the importer, computed
        // once here.
        ready = this.settings == null || this.settings.getImporter() == null;

        // Replaces the static flag array of Exporter with five zeros whenever this loader has
        // flags; the change affects every user of Exporter.
        if( getFlags() != null )
            Exporter.setFlags( new int[5] );
    }

    @Override
    public DocumentInfo load(StreamReader r) throws Exception
    {
        // Start time in milliseconds; the group-list path reports the elapsed time in minutes and
        // seconds from it.
        final long loadTime = System.currentTimeMillis();
        final Context     openContext         = request.context;
        final DocumentInfo parentDoc          = request.parent;
        final boolean     locked              = request.locked;
        final Color       unitC               = request.color;
        final Options2    options             = request.options;
        final Path        sourcePath_d        = request.source;
        final File        sourceFile          = sourcePath_d != null ? sourcePath_d.toFile() : null;
        final int         verbosities           = request.limit;
        final boolean     unkL                = request.scripts;
        final File        config              = request.projectFile;
        final Path        projectFolder       = config != null ? config.toPath() : null;
        // Without an open context no document can be attached, so the load fails with an error and
        // returns null.
        if( openContext == null )
        {
            getLog().error( strings[18] );
            return null;
        }

        if( !AppContext6.canLoadDocuments( openContext, settings ) )
        {
            getLog().error( strings[19] );
            return null;
        }

        r.available();
        entries = new ArrayList<>();
        readCount.set( 0 );
        totalCount.set( 0 );
        Settings counterDict = new Settings();
        long[] latencies = new long[10];
        // The header record is always read first; a null record ends the load with null before any
        // other state changes.
        Settings entry = Exporter.readConfigEntry( r, getLog() );
        if( entry == null )
            return null;
        sourcePath = entry.a( strings[31], (String) null );

        boolean readIndividualCfg = false;
        boolean useKeys = false;
        boolean uh = false;
        // The flags value is a comma-separated list of key or key=value parts. For example, " A =
        // foo , b" yields the keys "a" (value "foo") and "b", because each key is trimmed and
        // lower-cased while its value is only trimmed.
        String flagsString = (String )entry.getValue( strings[10] );
        if( flagsString != null )
        {
            String[] parts = flagsString.split(",");
            for (String part : parts) {
                String[] kp = part.trim().split("=");
                String key = kp[0].trim().toLowerCase();

                if (key.equals(strings[0])) {
                    readIndividualCfg = true;
                } else if (key.equals(strings[28])) {
                    if (kp.length == 2)
                        entryName = kp[1].trim();
                } else if (key.equals(strings[32])) {
                    useKeys = true;
                } else if (key.equals(strings[41])) {
                    uh = true;
                    getLog().info( strings[35] );
                }
            }
        }

        boolean hasArchive = false;
        // With individual config reading off, hasArchive is true when the stored name differs from
        // expectedName, ignoring case and surrounding spaces; for example "Main " and "main" count
        // as equal, giving false.
        if (!readIndividualCfg) {
            String vault  = (String) entry.getValue( strings[20] );
            hasArchive = !vault.toLowerCase().trim().equals( expectedName.toLowerCase().trim() );
        }

        ReadState counter = new ReadState();
        DocumentInfo rootCtx;
        // Header-format path: two UTF strings must match the expected tag and version ignoring
        // case, otherwise load returns null without reading further.
        if( uh )
        {
            String magic = r.readUTF();
            if( !strings[55].equalsIgnoreCase( magic ) )
                return null;
            String version = r.readUTF();
            if( !strings[49].equalsIgnoreCase( version ) )
                return null;


            if( parentDoc != null )
                parentDoc.setLoader( this );
            // With the key option on, the document is named after expectedName; otherwise
            // readDocument falls back to the source path.
            rootCtx = readDocument( r, sourcePath, entryName, parentDoc, useKeys ? expectedName : null, rootGroup.getAttributes(), unitC, openContext, unkL, locked, readIndividualCfg, projectFolder, viewPort, options, sourceFile, request.archive, getLog(), this.session, latencies, counterDict, this.readCount, this.totalCount, counter );
            appFrame.putValue( strings[15], rootCtx);
        }
        else
        {
            // Group-list path: the root gets fresh data holding the header, a settings record with
            // the header's value, and a flag that is true when the stored name matched
            // expectedName.
            rootGroup.setData( new Settings() );
            rootGroup.setName( expectedName );
            Settings obj = rootGroup.c();
            obj.putValue( strings[37], entry );
            Settings sDict = new Settings();
            sDict.putValue( strings[46], entry.getValue( strings[17] ) );
            obj.putValue( strings[29], sDict );
            obj.putValue( strings[48], !hasArchive );

            List<TreeNode2> eNodes = new ArrayList<>();
            List<TreeNode2> roots = new ArrayList<>();
            Map<Integer,TreeNode2> nodesById = new HashMap<>();
            // First pass: reads gCount group records, makes a node for each and indexes it by id,
            // so that parents can be found in the second pass whatever order the groups were
            // written in.
            int gCount = r.readInt();
            for( int i=0; i<gCount; i++ )
            {
                Settings group = readGroup( r, sourcePath, entryName );
                if( group != null )
                {
                    int gId = (Integer )group.getValue( strings[11] );
                    String gName = (String )group.getValue( strings[25] );
                    TreeNode2 n = new TreeNode2();
                    eNodes.add( n );
                    n.setData( new Settings() );

                    try {
                        Settings ngo = n.c();
                        ngo.putValue( strings[29], group);
                        // A group whose parent id is missing is logged as a root; the parent is
                        // still resolved from the id map in the second pass.
                        int pId = group.containsKey( strings[52] ) ? (Integer)group.getValue( strings[34] ) : Integer.MIN_VALUE;
                        String next = useKeys ? expectedName : gName;
                        n.setName( next );
                        nodesById.put( gId, n );
                        if( Integer.MIN_VALUE == pId ) {
                            getLog().info(strings[33] + n.getName() + strings[47] + gId);
                            roots.add(n);
                        }
                    } catch( Exception e )
                    {
                        throw e;
                    }
                }
            }

            // Second pass: each node is attached to its parent's node; a node whose parent id is
            // absent or unknown goes directly under rootGroup.
            for( TreeNode2 eNode : eNodes )
            {
                Settings tmpObj = eNode.c();
                Settings dict = (Settings)tmpObj.getValue( strings[29] );
                int gId = (Integer )dict.getValue(strings[39]);
                int pId = dict.containsKey( strings[34] ) ? (Integer )dict.getValue( strings[34] ) : Integer.MIN_VALUE;
                TreeNode2 pNode = null;

                try
                {
                    pNode = pId != Integer.MIN_VALUE ? nodesById.get( pId ) : null;
                }
                catch( Exception e )
                {
                    throw e;
                }

                try
                {
                    if( pNode != null)
                    {
                        try {
                            pNode.addChild(eNode);
                        } catch (Exception exception) {
                            throw exception;
                        }
                    }
                    else
                        rootGroup.addChild( eNode );
                }
                catch( Exception e )
                {
                    throw e;
                }
            }

            getLog().info( strings[42] );
            Settings models = new Settings();
            // buildTree turns the linked tree into documents and fills models with each group
            // node's document and context, which processEntry later looks up.
            rootCtx = buildTree( parentDoc, rootGroup, context, openContext, unitC, unkL, locked, getLog(), models );
            try {
                if (rootCtx != null)
                    rootCtx.setLoader(this);
            } catch (Exception e) {
                throw e;
            }
            appFrame.putValue( strings[56], rootCtx );
            // Refreshed only after every node has been attached, so the refresh sees the complete
            // tree.
            rootGroup.refresh( true );
            getLog().info( strings[9] );
            int count = 0;
            // A leading boolean says whether an entity count follows; without it, entities are
            // read until the stream reports no bytes available.
            boolean inf = r.readBoolean();
            try
            {
                count = inf ? r.readInt() : 0;
            }
            catch (Exception exception) {
                throw exception;
            }

            if( inf )
                getLog().a( LogTopics.a, new Messages( strings[16], count ) );
            // with a known record count read exactly that many, otherwise read until the stream is drained
            while( inf ? count-- > 0 : r.available() > 0 )
            {
                // Stops once more entities have been added than the request limit; with a limit of
                // 100 the loop ends after the 101st addition.
                if( readCount.get() > verbosities )
                    break;
                prepareRead(r, counter, this.session, getLog() );
                Entity2 e = processEntry( r, sourcePath, entryName, projectFolder, viewPort, options, sourceFile, request.archive, unkL, locked, null, settings, nodesById, rootGroup, models, getLog(), latencies, counterDict, readCount, totalCount);
                // processEntry returns null when the read fails or yields nothing, and that ends
                // the entity loop; invalid or filtered entities do not end it.
                if( e == null )
                    break;
            }
            getLog().a( LogTopics.a, new Messages( strings[7], readCount ) );

            // counterDict maps each entity type code to the number of entities of that type added,
            // and this loop logs one line per type.
            for( Object item : counterDict.c() )
            {
                Map.Entry<?, ?> v = (Map.Entry<?, ?>) item;
                int k = (Integer) v.getKey();
                int kv = (Integer) v.getValue();
                getLog().a( LogTopics.a, new Messages( strings[6], Entity2.typeName( k ), kv ) );
            }
            getLog().a( LogTopics.a, new Messages( strings[27], getTotalCount() ) );


            // Whole seconds split into minutes and seconds; for example 125 s gives 2 minutes and
            // 5 seconds.
            long endTime = (System.currentTimeMillis() - loadTime)/1000;
            long minutes = endTime/60;
            long seconds = endTime-(minutes*60);
            // Each latency slot holds nanoseconds summed over all entities; dividing by 1E09 and
            // casting truncates to whole seconds, so 2.9e9 ns prints as 2.
            String lats = new StringBuilder(strings[2]).append((int)(latencies[0] /1E09))
                    .append(strings[3]).append((int)(latencies[1] /1E09))
                    .append(strings[45]).append((int)(latencies[2] /1E09))
                    .append( strings[53] ).append((int)(latencies[3] /1E09))
                    .append( strings[1] ).append((int)(latencies[4] /1E09))
                    .append( strings[40] ).append((int)(latencies[5] /1E09))
                    .toString();
            getLog().info( Messages.format( strings[26],
                            minutes , seconds , lats));
        }

        // A kind outside the range of ViewType maps to NULL.
        final ViewType vt = viewTypeOf( openContext.getInfo() );
        final Project cat = rootCtx.getProject();
        // A project record is kept only when the request names a project file; it stores the
        // source, entry and which path was used.
        if( config != null )
        {
            levelStack = new ArchiveRecord( config.toPath(), vt, cat );
            levelStack.format = ExportFormat.MSZ.toString();
            levelStack.source = sourcePath;
            levelStack.entry = entryName;
            levelStack.headerFormat = uh;
        }

        return rootCtx;
    }

    @Override
    public void parseReader(InputStreamReader inputStreamReader) throws Exception {
    }

    /**
     * Returns null for a null file, an archive that cannot be opened, or an archive in which no
     * entry passes through the marker folder; the map is created only on the first match.
     */
    @SneakyThrows
    public static Map<String, List<ArchiveEntry>> indexArchive(@ShapeMarker File sourceFile)
    {
        Map<String, List<ArchiveEntry>> result = null;
        if ( sourceFile == null )
            return null;
        ZipFile zFile = ZipSupport.open( sourceFile );
        if( zFile == null )
            return null;
        Enumeration<? extends ZipEntry> entries = zFile.entries();
        while( entries.hasMoreElements() )
        {
            ZipEntry e = entries.nextElement();
            Path p = Paths.get( e.getName() );
            String groupId = null;
            int os = -1;
            // Only the first occurrence of the marker element counts. For an entry a/M/7/x/y with
            // M at index 1, groupId becomes "7" and the sub-path starts at index 3, giving x/y.
            for( int i = 0; i < p.getNameCount(); i++ )
            {
                if( p.getName( i ).toString().equals( strings[38] ) )
                {
                    if( i < p.getNameCount() - 1 )
                        groupId = p.getName( i + 1 ).toString();
                    os = i+2;
                    break;
                }
            }
            // Entries whose marker element is the last path element get no groupId and are
            // skipped.
            if( os > -1 && groupId != null )
            {
                Path sub = p.subpath( os, p.getNameCount() );
                List<ArchiveEntry> group = result != null ? result.get(groupId) : null;
                if( group == null )
                {
                    if( result == null )
                        result = new HashMap<>();
                    group = new ArrayList<>();
                    result.put( groupId, group );
                }
                group.add( new ArchiveEntry( e, sub ) );
            }
        }
        // A failure to close is only logged, and the index built so far is still returned.
        try { zFile.close(); } catch( IOException e ) { Log.logger.error( strings[44] ); Log.logger.error( Log.stackTrace( e ) ); }
        return result;
    }

    /**
     * Reads one entity and places it: into the given context's document, or into the document of
     * its group taken from the models built by buildTree, or through the project's importer when
     * scripts are forced. It returns null only when reading throws or yields nothing. The
     * durations array accumulates nanoseconds in six slots: read, transform, group lookup,
     * document lookup, group properties and adding.
     */
    @MarkerTag
    @SneakyThrows
    public static Entity2 processEntry(StreamReader r, String source, String context, @MarkerTag Path sourcePath, Bounds viewPort, Options2 programSaves, File file, @MarkerTag Map<String, List<ArchiveEntry>> mapping, boolean forcedScripts, boolean forcedNodes, Context ctx, Project project, Map<Integer,TreeNode2> groupCache, TreeNode2 rg, Settings src, @ShapeMarker ItemSink log, long[] durations, Settings mc, @ShapeMarker AtomicInteger readCount, @ShapeMarker AtomicInteger totalCount )
    {
        long sTime = System.nanoTime();
        Entity2 e;
        try {
            e = EntityReader.read( r, project, source, context, sourcePath );
        } catch (Exception exception) {
            log.error(exception );
            return null;
        }
        // An empty read counts toward totalCount and still returns null, so callers stop reading.
        if (e == null)
        {
            log.error(strings[30]);
            totalCount.incrementAndGet();
            return e;
        }

        // Invalid entities are counted in totalCount and returned without being added, so reading
        // continues.
        if (!e.isValid())
        {
            log.warn(new Messages(strings[58], e.toString()).toString());
            totalCount.incrementAndGet();
            return e;
        }

        // When a type filter is set, entities whose type code is not in it are logged and skipped;
        // they are counted in neither readCount nor totalCount.
        if( AppContext3.l == null || AppContext3.l.contains( e.getTypeCode() ) )
        {

        }
        else
        {
            log.warn( new Messages( strings[57], e.getTypeCode(), e).toString() );
            return e;
        }


        // Early returns above skip this addition, so slot 0 only covers entities that pass every
        // check.
        if( durations != null ) durations[0] += (System.nanoTime() - sTime);
        sTime = System.nanoTime();
        if( viewPort != null )
            e.transform( viewPort );
        if( durations != null ) durations[1] += (System.nanoTime() - sTime);


        sTime = System.nanoTime();
        DocumentInfo vd = null;
        Context nescrCtx = null;
        // The group path is used only without a context; readDocument always passes a context, so
        // its empty group cache is never consulted.
        if( ctx == null )
        {
            // entities without a known group go to the root group, or to its first child when that is configured
            TreeNode2 node = groupCache.get( (int) e.getGroupId() );
            if( node == null )
            {
                node = rg;
                Settings rgo = rg.c();
                // Only the presence of the root's archive flag is checked, not its value. load
                // always sets that flag, so after load any entity with an unknown group goes to
                // the first child whenever the root has one.
                if( rgo != null && rgo.containsKey( strings[48] ) && rg.hasChildren() )
                    node = rg.getChild( 0 );
            }
            if( durations != null ) durations[2] += (System.nanoTime() - sTime);

            long lookupTime = System.nanoTime();
            // Both lookups depend on buildTree having stored this exact node; the value is the
            // document, and the extra is its context.
            vd = (DocumentInfo) src.getValue( node );
            nescrCtx = (Context) src.getExtra( node );
            if( durations != null ) durations[3] += (System.nanoTime() - lookupTime);

            sTime = System.nanoTime();
            String caption = node.c().a( strings[4], "" );
            String objId = node.c().a( strings[43], "" );
            // Empty caption and id values are not copied onto the entity; a caption that is
            // present gets the format's caption suffix appended.
            if( !TextUtils.e( caption ) )
                e.setProperty( strings[21], caption + "" + ArchiveFormat.captionSuffix(), false );
            if( !TextUtils.e( objId ) )
                e.setProperty( strings[51], objId, false );
        }
        else
        {
            vd     = ctx.getInfo();
            nescrCtx = ctx;
        }
        if( durations != null ) durations[4] += (System.nanoTime() - sTime);

        sTime = System.nanoTime();
        int version = (int)ArchiveFormat.version();
        // Counted before the entity is added, so the limit checks in the read loops see this
        // entity.
        readCount.incrementAndGet();
        if( forcedScripts && project != null && project.getImporter() != null )
        {
            project.getImporter().add( e, nescrCtx, programSaves, forcedNodes, version, file, mapping );
        }
        else
            vd.addEntity( e );
        // Called after the entity has been added or imported, whichever path was taken.
        e.finish();
        if( durations != null ) durations[5] += (System.nanoTime() - sTime);

        // Per-type tally: the counter for this entity's type code starts at 0 and is increased by
        // one for each entity.
        if( mc != null )
        {
            mc.putValue( e.getTypeCode(), mc.getInt( e.getTypeCode(), 0 ) + 1 );
        }

        // A debug line every 10,000 added entities, for example at 10,000 and 20,000.
        if( readCount.get() % (1000*10) == 0 ) Log.logger.debug( strings[12] + readCount.get() );
        return e;
    }
    /**
     * Builds documents for a group and its subtree depth first, storing each group's document and
     * context in models, and returns the document of the topmost group built. Children get a null
     * parent, so openGroup places them under their parent's context document.
     */
    public static DocumentInfo buildTree(DocumentInfo parent, TreeNode2 group,
                                         AppContext3 ctx, Context context,
                                         Color c, boolean unkBool, boolean lockedBool, @ShapeMarker ItemSink log, Settings models ) {

        if( group == null || context == null )
            return null;

        // A group marked to collapse is replaced by its first child with the same parent, so the
        // collapsed level gets no document of its own and no models entry.
        boolean collapse = group.c().getBoolean( strings[23], false );
        boolean hasChildren = group.hasChildren();
        if( collapse && hasChildren )
            return buildTree( parent, (TreeNode2 )group.getChildren().get(0), ctx, context, c, unkBool, lockedBool, log, models );

        // For the root alone, the first child's settings gain an extra attribute flag: attributes
        // are read from one key, the flag is added, and the result is written under another key.
        if( hasChildren && group.getParent() == null )
        {
            Settings scme = (Settings)((TreeNode2 )group.getChildren().get(0)).c().getValue( strings[24] );
            String mr = scme != null ? (String)scme.getValue( strings[50] ) : null;
            Attributes2 attrs = new Attributes2();
            if( mr != null )
                attrs.readText( mr );
            attrs.addFlag( strings[36] );
            if( scme != null )
                scme.putValue( strings[54], attrs.toText() );
        }

        Settings sobdi = (Settings )group.c().getValue( strings[29] );
        Context nCtx = openGroup( parent, sobdi, ctx, group.getName(), group.getAttributes(), c, context, unkBool, lockedBool );
        DocumentInfo current = nCtx.getInfo();
        // Keyed by the tree node itself, which is what processEntry looks up when placing
        // entities.
        models.putValueWithExtra( group, current, nCtx );

        if( group.getChildren() != null )
            for( Object child : group.getChildren() )
                ArchiveLoader.buildTree( null, (TreeNode2 )child, ctx, nCtx, c, unkBool, lockedBool, log, models );

        return current;
    }

    /** The view type a document stands for: the one its kind numbers. */
    private static ViewType viewTypeOf( DocumentInfo info )
    {
        // A null document counts as kind 0. For example, kind 2 selects the third constant, and
        // kind -1 gives NULL.
        int kind = info != null ? info.getKind() : 0;
        return kind >= 0 && kind < ViewType.values().length ? ViewType.values()[kind] : ViewType.NULL;
    }

    /** Reads the record of a group: its settings, with the source and entry it was read from. */
    private static Settings readGroup( StreamReader r, String source, String entry ) throws IOException
    {
        // Group records use the same record format as the load header, but are read without a log.
        Settings group = Exporter.readConfigEntry( r, null );
        if( group != null )
        {
            group.putExtra( "source", source );
            group.putExtra( "entry", entry );
        }
        return group;
    }

    /** Counts the entry about to be read and reports the progress of the read every thousand entries. */
    private static void prepareRead( StreamReader r, ReadState counter, AtomicInteger session, ItemSink log ) throws IOException
    {
        counter.increment();
        // The session counter persists across loads of this loader, so the every-thousand report
        // follows the running total, not the count within one load.
        if( session.incrementAndGet() % 1000 == 0 )
            log.logDebug( counter.getCount() + " / " + r.available() );
    }

    /**
     * Opens the document of a group below the parent document (below the context's document without parent), in a
     * context of its own below the given one: named, coloured and locked as asked, with the group's settings as its
     * variables and its attributes.
     */
    private static Context openGroup( DocumentInfo parent, Settings settings, AppContext3 app, String name, Attributes2 attributes,
                                      Color color, Context context, boolean scripts, boolean locked )
    {
        // Without a parent, the new document goes below the given context's document; this is how
        // buildTree places nested groups.
        DocumentInfo info = DocumentInfo.childOf( parent != null ? parent : context.getInfo() );
        info.setName( name, false );
        info.setColor( color );
        info.setProject( context.getProject() );
        info.setLocked( locked );
        // Settings keys are turned into strings with String.valueOf, so non-string keys become
        // their text form.
        if( settings != null )
            for( Map.Entry<Object, Object> v : settings.entrySet() )
                info.getVariables().put( String.valueOf( v.getKey() ), v.getValue() );
        if( attributes != null )
            info.getAttributes().putAll( attributes );
        // The new document is also registered with its parent as a child, which the childOf call
        // alone does not appear to do.
        if( info.getParent() != null )
            info.getParent().addChild( info );
        // The new context shares the given context's root and is attached to it as a child, so
        // repeated calls build a context tree that mirrors the documents.
        Context child = new Context( context.getRoot() );
        child.setInfo( info );
        child.setName( name );
        context.addChild( child );
        return child;
    }

    /**
     * Reads a document written in the header format: its record, then its entries, which all go into the document; a
     * negative limit of the request reads them all.
     */
    private DocumentInfo readDocument( StreamReader r, String source, String entry, DocumentInfo parent, String name, Attributes2 attributes,
                                       Color color, Context context, boolean scripts, boolean locked, boolean individual, Path projectFolder,
                                       Bounds viewPort, Options2 options, File file, Map<String, List<ArchiveEntry>> archive, ItemSink log,
                                       AtomicInteger session, long[] latencies, Settings counts, AtomicInteger readCount,
                                       AtomicInteger totalCount, ReadState counter ) throws IOException
    {
        Settings header = readGroup( r, source, entry );
        Context docContext = openGroup( parent, header, this.context, name != null ? name : source, attributes, color, context, scripts, locked );
        // The number of entities is stored as an int after the document record.
        int n = r.readInt();
        Settings models = new Settings();
        for( int i = 0; i < n; i++ )
        {
            // The same limit test as in load: reading stops once more entities have been added
            // than request.limit.
            if( readCount.get() > request.limit )
                break;
            prepareRead( r, counter, session, log );
            Entity2 e = processEntry( r, source, entry, projectFolder, viewPort, options, file, archive, scripts, locked, docContext,
                    settings, new HashMap<>(), rootGroup, models, log, latencies, counts, readCount, totalCount );
            if( e == null )
                break;
        }
        return docContext.getInfo();
    }

    static {
        // the string table is stored as two XOR-encoded blobs of length-prefixed chunks
        final String[] ee = new String[59];
        int index = 0;
        // Each chunk is preceded by a character holding its length, except the first chunk of each
        // blob, whose length comes from the initial chunkLength.
        String blob = "B\035Rie)f^\022Z_p/lM\032Q\b\007SZi}+q\013\024g\022Be}#kN\000\026(`i8\013\034Fe}`\t\007S^er$gYS\007H\022Ftz/l\004[\022Bh\rPCK:3;3VSDer$\021PCK v.vB\007_e``pN\022R\004X\032Le\032i\006_lw)lLSBhv`fD\020Cmv.v\013\007Dev\005M\037Wg`\002B\027\026n\035Big)gXSDer$\"X\034\026fr28\013\004_\nFe\007]\026Dsz/l\fY\034YtW/a^\036Sng\023y\026Wdz.e\013\b\006}32gH\034Dd`\bX\026Btz.eX\034e\034\026oc%l\013\020Yng%z_SBo32gJ\027\026i}4m";
        int blobLength = blob.length();
        int chunkLength = '\u0011';
        int blobKey = 124;
        boolean secondBlob = false;
        int pos = -1;
        while( true )
        {
            pos++;
            // pos first moves past the length character, or from -1 to 0 at the start of a blob,
            // so the substring covers exactly the chunk.
            char[] chars = blob.substring( pos, pos + chunkLength ).toCharArray();
            int k = 0;
            do
            {
                int mix;
                switch( k % 7 )
                {
                    case 0:
                        mix = 87;
                        break;
                    case 1:
                        mix = 15;
                        break;
                    case 2:
                        mix = 74;
                        break;
                    case 3:
                        mix = 124;
                        break;
                    case 4:
                        mix = 111;
                        break;
                    case 5:
                        mix = 60;
                        break;
                    default:
                        mix = 126;
                        break;
                }
                // Each character is XORed with the blob key combined with a mix that cycles
                // through seven values by position within the chunk, so equal characters at
                // different positions decode differently.
                chars[k] = (char) (chars[k] ^ (blobKey ^ mix));
                k++;
            }
            while( k < chars.length );
            ee[index++] = new String( chars ).intern();
            pos += chunkLength;
            // When characters remain, the one at pos is the next chunk's length; when the blob is
            // exhausted, the second blob is started once, with its own first length and key.
            if( pos < blobLength )
            {
                chunkLength = blob.charAt( pos );
                continue;
            }
            if( secondBlob )
                break;
            secondBlob = true;
            blob = "\023})\037\021E\01638/\016\022N\n4}9K\032RI4p8K\033D\0074}%\037\0056y(\007\f\007#y-\037\021D\007\004&t<\f\t#w1\007\031[\032%|\0063{5\016\025N\004.y0\016\033\022}<\017XB\007`cm\026XF\000.8&Z\005\013\032`0&Y\005\002\025;( K\035E\035)l4\016\013\013\000.8)\004\fJ\005\005%v)\031\001\005'j2\036\b\030\003w(\007\034\013\007/l}\031\035J\r`y3K\035E\035)l$\0063w(\031\033N\0075k8\000\035R\032\013\022w2\037XL\033/m-K\0060y/\016\026_\026\001j>\003\021]\f`p8\n\034N\033`~2\007\024D\0363\006,w>\000\035O\005%v)\031\001\006'j2\036\bX\002)|\tl8;\002\026B\032(8\006(}<\017\035Y\016\022}<\017\021E\016`u2\017\035G\032\b/z7\016\033_ $\033\003w(\007\034\013\007/l}\b\024D\032%8)\003\035\013\b2{5\002\016N\tl8:\031\027^\03138\b3})\037\021E\0163\b`p<\030XB\r`\n3l<\005\034J\005/v8\003q6m\b-y)\016\nB\b,\b/z7\016\033_ $\0060y/\016\026_\013l88\005\fB\035)}.K\n!l)\031\021I\0344}.\007\001J\036#1},\0132w2\037;D\0074}%\037\034\025v6\005\027\\\007`}3\037\021_\020`l$\033\035\013\022pegK\003\032\024\035\003w(\007\034\013\007/l}\031\035J\r`y3K\035E\035)l$QXPY=";
            blobLength = blob.length();
            chunkLength = ' ';
            blobKey = 23;
            pos = -1;
        }
        strings = ee;
        // The public key constants are only aliases into the decoded table, so they must be
        // assigned after it is built.
        versionKey = strings[14];
        sizeKey    = strings[8];
        typeKey    = strings[13];
        pathKey    = strings[5];
        flagKey    = strings[22];
    }
}
