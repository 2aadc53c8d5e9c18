/*
 * Keeps a named profile of ProjectInfo forms in a map keyed by each form's uppercased full name,
 * filled from XML files found under a directory or built on demand from Defaults. Lookups try the
 * raw key first and then a derived key that is either uppercased or pack-suffixed. save writes
 * either every form, newest first, or one looked-up form into a new XML document, then writes it
 * to a file named from the profile name and the pack suffix. The shared FeatureFlags switches
 * change how the load and save loops start and which error reports appear, and appendForm can flip
 * one of them. Element names, attributes, the file extension and messages all come from a string
 * table unpacked once in the static initializer.
 */
package unnamed;

import geometry.FeatureFlags;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class Profile implements Registry
{
    /**
     * Orders forms by getDate descending, so the most recent form comes first.
     */
    private final static Comparator<ProjectInfo> ordering = Comparator.comparing(ProjectInfo::getDate).reversed();

    /**
     * Copies the map's values into a new list before sorting, so the sort never reorders or
     * touches the backing map.
     */
    public List<ProjectInfo> getSortedForms()
    {
        List<ProjectInfo> l = new ArrayList<>(forms.values());
        l.sort(ordering);
        return l;
    }

    /**
     * The seven-argument constructor gets the first table string as both name and folder, the
     * second as code and the third as label, with empty author and notes. Entries 10 to 14 use the
     * same arguments as 5 to 9, but every instance still gets its own random UUID and empty form
     * map.
     */
    private static Profile[] defaultProfiles()
    {
        Profile profiles[] = new Profile[0xf];
        profiles[0] = new Profile(STRINGS[42], STRINGS[21], STRINGS[5], "", "", false, EdfMode.EDFSTANDARD);
        profiles[1] = new Profile(STRINGS[24], STRINGS[22], STRINGS[51], "", "", false, EdfMode.EDFSTANDARD);
        profiles[2] = new Profile(STRINGS[19], STRINGS[39], STRINGS[29], "", "", true, EdfMode.EDFAVANCEE);
        profiles[3] = new Profile(STRINGS[10], STRINGS[34], STRINGS[28], "", "", false, EdfMode.EDFAVANCEE);
        profiles[4] = new Profile(STRINGS[40], STRINGS[48], STRINGS[25], "", "", false, EdfMode.EDFSTANDARD);
        profiles[5] = new Profile(STRINGS[45], STRINGS[46], STRINGS[37], "", "", false, EdfMode.EDFSTANDARD);
        profiles[6] = new Profile(STRINGS[12], STRINGS[41], STRINGS[18], "", "", false, EdfMode.EDFSTANDARD);
        profiles[7] = new Profile(STRINGS[47], STRINGS[30], STRINGS[1], "", "", true, EdfMode.EDFAVANCEE);
        profiles[8] = new Profile(STRINGS[32], STRINGS[38], STRINGS[49], "", "", false, EdfMode.EDFAVANCEE);
        profiles[9] = new Profile(STRINGS[17], STRINGS[31], STRINGS[26], "", "", false, EdfMode.EDFSTANDARD);
        profiles[10] = new Profile(STRINGS[45], STRINGS[46], STRINGS[37], "", "", false, EdfMode.EDFSTANDARD);
        profiles[11] = new Profile(STRINGS[12], STRINGS[41], STRINGS[18], "", "", false, EdfMode.EDFSTANDARD);
        profiles[12] = new Profile(STRINGS[47], STRINGS[30], STRINGS[1], "", "", true, EdfMode.EDFAVANCEE);
        profiles[13] = new Profile(STRINGS[32], STRINGS[38], STRINGS[49], "", "", false, EdfMode.EDFAVANCEE);
        profiles[14] = new Profile(STRINGS[17], STRINGS[31], STRINGS[26], "", "", false, EdfMode.EDFSTANDARD);
        return profiles;
    }

    /**
     * The second argument serves as both folder and code; label, author and notes are empty, the
     * profile is disabled and the regime is UNDEFINED.
     */
    public Profile(String s, String s1)
    {
        this(s, s1, s1, "", "", "", false, EdfMode.UNDEFINED);
    }

    private Profile(String s, String s1, String s2, String s3, String s4, boolean flag, EdfMode pe)
    {
        this(s, s, s1, s2, s3, s4, flag, pe);
    }

    /**
     * Field initializers have already run, so the random UUID and the new empty map replace the
     * null uuid and the unset forms map.
     */
    private Profile(String s, String s1, String s2, String s3, String s4, String s5, boolean flag, EdfMode pe)
    {
        setFolder(s1);
        setName(s);
        setCode(s2);
        setLabel(s3);
        setAuthor(s4);
        setNotes(s5);
        setEnabled(flag);
        setRegime(pe);
        uuid = UUID.randomUUID();
        forms = new HashMap<>();
    }

    public String getActivePath()
    {
        return activePath;
    }

    public void setActivePath(String path)
    {
        activePath = path;
    }

    public void setExternal(boolean flag)
    {
        external = flag;
    }

    public boolean getExternal()
    {
        return external;
    }

    public void setHidden(boolean flag)
    {
        hidden = flag;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String s)
    {
        name = s;
    }

    public String getFolder()
    {
        return folder;
    }

    public void setFolder(String s)
    {
        // The folder is stored after Defaults.cleanName, so getFolder may return a different
        // string than the one passed in.
        folder = Defaults.cleanName(s);
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String s)
    {
        code = s;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String s)
    {
        label = s;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String s)
    {
        author = s;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String s)
    {
        notes = s;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public EdfMode getRegime()
    {
        return regime;
    }

    public void setRegime(EdfMode pe)
    {
        regime = pe;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean flag)
    {
        active = flag;
    }

    public UUID getUuid()
    {
        return uuid;
    }

    public void setUuid(UUID uuid1)
    {
        uuid = uuid1;
    }

    /**
     * The location comes from the profile name, not its folder.
     */
    public String getLocation(Pack j)
    {
        return fileName(name, j);
    }

    /**
     * Joins the cleaned name, the pack's suffix and a fixed trailing string from the table; the
     * pack must be non-null because its suffix is read directly.
     */
    public static String fileName(String s, Pack j)
    {
        String s1 = Defaults.cleanName(s);
        return (new StringBuilder()).append(s1).append("").append(j.getSuffix(true)).append(STRINGS[15]).toString();
    }

    /**
     * Only checks whether the resolved file exists; it says nothing about whether that file can be
     * read or parsed.
     */
    public static boolean exists(Path path, String s, Pack j)
    {
        File file = path.resolve(fileName(s, j)).toFile();
        return file.exists();
    }

    /**
     * The first lookup uses s exactly as given. A hit on the derived key then overrides it: the
     * uppercased s without a pack, or s in its original case plus the pack suffix. For example,
     * with no pack, "ab" misses under "ab", then finds a form stored by addForm under "AB".
     */
    public ProjectInfo findForm(String s, Pack pva)
    {
        String s1 = s.toUpperCase();
        if(pva != null)
        {
            s1 = (new StringBuilder()).append(s).append("").append(pva.getSuffix(true)).toString();
        }
        ProjectInfo mt = forms.get(s);
        mt = forms.getOrDefault(s1, mt);
        return mt;
    }

    /**
     * Returns an existing form unchanged. Otherwise it builds one from the Defaults entry for this
     * pack and stores it through addForm, so later calls with the same key and pack can find it.
     */
    public ProjectInfo obtainForm(Defaults k, Pack pa)
    {
        ProjectInfo mt = findForm(k.getKey(), pa);
        if(mt == null)
        {
            String s = k.getKey();
            mt = new ProjectInfo(s, pa);
            mt.setSourcePath(k.sourcePathFor(pa, true));
            mt.setNote(k.noteFor(pa));
            mt.setName(s);
            mt.setPath(k.pathFor(pa));
            addForm(mt);
        }
        return mt;
    }

    /**
     * A form whose uppercased full name is already a key replaces the earlier entry.
     */
    public ProjectInfo addForm(ProjectInfo mt)
    {
        forms.put(mt.getFullName().toUpperCase(), mt);
        return mt;
    }

    /**
     * Always passes false as the flag to Lookup.findFiles.
     */
    public void importFrom(Defaults k)
    {
        Path path = k.getDirectory();
        loadDirectory(path, false);
    }

    public void loadDirectory(Path path, boolean flag)
    {
        // The flag is read once at entry, so a change made by appendForm during the loop does not
        // affect this call.
        boolean flag1 = FeatureFlags.isOn();
        if(Checks.isAbsent(path))
        {
            return;
        }
        // Each matched file goes through loadFile, so the loaded forms get a null root.
        Iterator<File> iterator = Lookup.findFiles(path.toFile(), matcher, flag).iterator();
        // while the flag is set, the first file is taken before the loop's hasNext check, when there is one
        boolean first = flag1 && iterator.hasNext();
        while(first || iterator.hasNext())
        {
            first = false;
            File file = iterator.next();
            loadFile(file);
        }
    }

    public void loadFile(File file)
    {
        loadFileWith(file, null);
    }

    /**
     * A parse or I/O failure is logged at debug level and leaves the profile untouched, because
     * the list stays null.
     */
    public void loadFileWith(File file, Pack pva)
    {
        boolean flag = FeatureFlags.isAlternate();
        List<ProjectInfo> list = null;
        try
        {
            list = ProjectInfo.loadAll(file, null);
        }
        catch(SAXException | IOException | ParserConfigurationException saxexception)
        {
            Log.logger.debug(Log.describe(saxexception));
        }
        if(list == null)
        {
            return;
        }
        // The profile's folder is overwritten by the first form's folder name, after cleaning in
        // setFolder.
        if(!Checks.isEmpty(list))
        {
            setFolder(list.get(0).getFolderName());
        }
        Iterator<ProjectInfo> iterator = list.iterator();
        // unless the flag is set, the first form is taken without a hasNext check
        boolean first = !flag;
        while(first || iterator.hasNext())
        {
            first = false;
            ProjectInfo mt = iterator.next();
            // Every form loaded here is tagged with the given pack as its root before it joins the
            // map.
            mt.setRoot(pva);
            addForm(mt);
        }
    }

    /**
     * pva must be non-null: the report messages and the output file name both read its suffix.
     * When flag is true every form is written; otherwise only the form found by findForm(s, pva)
     * is. Parser and transformer failures are only logged at debug level, so the caller gets no
     * sign that nothing was written.
     */
    public void save(Pack pva, boolean flag, String s, Path path)
    {
        // Read once at the start, so appendForm flipping the shared flag inside the loop does not
        // change the rest of this save.
        boolean flag1 = FeatureFlags.isOn();
        try
        {
            DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
            Document document = documentbuilder.newDocument();
            // The root element carries the build version and build time as attributes, taken from
            // BuildInfo.
            Element element = document.createElement(STRINGS[50]);
            document.appendChild(element);
            element.setAttribute(STRINGS[8], BuildInfo.getVersion());
            element.setAttribute(STRINGS[27], BuildInfo.getBuildTime());
            if(flag)
            {
                Iterator<ProjectInfo> iterator = getSortedForms().iterator();
                boolean first = flag1;
                while(first || iterator.hasNext())
                {
                    first = false;
                    ProjectInfo mt = iterator.next();
                    appendForm(document, element, mt, "");
                }
            }
            // while the flag is set, the single form lookup and both reports run as well
            if(!flag || flag1)
            {
                ProjectInfo mt1 = findForm(s, pva);
                if(mt1 != null)
                {
                    appendForm(document, element, mt1, "");
                }
                if(mt1 == null || flag1)
                {
                    // With the flag off, a present logger suppresses the stderr line; with the
                    // flag on, both the logger and stderr report; with no logger, only stderr
                    // reports.
                    boolean reported = false;
                    if(Log.logger != null)
                    {
                        Log.logger.error((new StringBuilder()).append(STRINGS[14]).append(pva.getSuffix(true)).append(STRINGS[16]).toString());
                        reported = !flag1;
                    }
                    if(!reported)
                    {
                        System.err.println((new StringBuilder()).append(STRINGS[44]).append(pva.getSuffix(true)).append(STRINGS[7]).toString());
                    }
                }
            }
            TransformerFactory transformerfactory = TransformerFactory.newInstance();
            Transformer transformer = transformerfactory.newTransformer();
            // Output property names and values come from the string table.
            transformer.setOutputProperty(STRINGS[0], STRINGS[4]);
            transformer.setOutputProperty(STRINGS[11], "");
            DOMSource domsource = new DOMSource(document);
            // The file name comes from this profile's name and the pack, and FileResolver places
            // it relative to path.
            String s1 = getLocation(pva);
            File file = FileResolver.resolve(path, s1);
            StreamResult streamresult = new StreamResult(file);
            transformer.transform(domsource, streamresult);
        }
        catch(ParserConfigurationException parserconfigurationexception)
        {
            Log.logger.debug(Log.describe(parserconfigurationexception));
        }
        catch(TransformerException transformerexception)
        {
            Log.logger.debug(Log.describe(transformerexception));
        }
    }

    /**
     * Builds a child element holding one text node and attaches it under the given parent.
     */
    private void appendElement(Document document, Element element, String s, String s1)
    {
        Element ele = document.createElement(s);
        ele.appendChild(document.createTextNode(s1));
        element.appendChild(ele);
    }

    /**
     * Adds one child per form, with two attributes and text children. The folder child is the
     * profile's folder, not the form's. sourcePath and path are turned into strings, so both must
     * be non-null.
     */
    protected void appendForm(Document document, Element element, ProjectInfo mt, String s)
    {
        Element element1 = document.createElement(STRINGS[6]);
        boolean flag = FeatureFlags.isAlternate();
        element.appendChild(element1);
        element1.setAttribute(STRINGS[20], mt.getName());
        element1.setAttribute(STRINGS[13], mt.getLabel());
        appendElement(document, element1, STRINGS[35], getFolder());
        appendElement(document, element1, STRINGS[36], mt.getNote());
        appendElement(document, element1, STRINGS[2], mt.getSourcePath().toString());
        appendElement(document, element1, STRINGS[43], String.valueOf(mt.isEnabled()));
        appendElement(document, element1, STRINGS[23], mt.getPath().toString());
        appendElement(document, element1, STRINGS[33], mt.getFormattedDate());
        // A null or empty label falls back to the current user label from Defaults.
        if(s == null || s.equals(""))
        {
            s = Defaults.current().getUserLabel();
        }
        appendElement(document, element1, STRINGS[3], s);
        // When ObservableBase has flags, the shared on-switch is set to the opposite of the
        // alternate switch read at entry; later loadDirectory and save calls read this new value.
        if(ObservableBase.getFlags() != null)
        {
            FeatureFlags.setOn(!flag);
        }
    }

    /**
     * Keys are uppercased full names from addForm; findForm also tries raw and suffixed keys
     * against them.
     */
    private Map<String, ProjectInfo> forms;
    private String folder = "";
    private String name = "";
    private String code = "";
    private String label = "";
    private String author = "";
    private String notes = "";
    private boolean active = false;
    private boolean enabled = false;
    private EdfMode regime;
    private UUID uuid = null;
    private boolean external;
    private String activePath;
    private boolean hidden;
    /**
     * Selects files by a fixed extension from the string table; it is built only after STRINGS is
     * assigned.
     */
    public static final FileMatcher matcher;
    private static final String[] STRINGS;

    static
    {
        // The second decode call continues at the index returned by the first, so together the two
        // calls fill the 52-slot table in order.
        String[] table = new String[52];
        int count = decode("lZ;\017a8\rQA1\004j >vA-\034j5\006v[*\030l)\004pG:\030\003|Q,\021VA=\031{-jl[1J|9lsQ&\004c[-\007\017%]1J{${%D-\005i%r`\007sQ-\031f#p\005c[-\007|\013U[(\017}lniU1\036\024jY6\036\"4si\031;\017l \u007fwU+\003`\"\004W[>\016\005iU=\017c\035K[\u007f\f`>s%R0\037a(>c[-J{${%G*\fi%f%\006+R0\030b?\017%]1J{${%D-\005i%r`\004V]+\017\013W[>\016/?kwB:\023\021PZ;\017}+ljA1\016//\u007fgX:\004kU2\017\003Va\035\003J|\023\004uU+\002\rJB:\030g)\u007fa\0243\003a)\017GA6\006k%pb\024,\037}:{|\023BQ1\017}-r%G6\036jlmpF)\017v\005gA6\006k\022U[(\017}lniU1\036/?kwB:\023\030PZ;\017}+ljA1\016//\u007fgX:J|9lsQ&\003Qa\021\004V}\013/\006GF6\016h)\004aU+\017\005Ux\036$[\006c[3\016j>\004k[+\017\017U]/\017c%p`\024,\037}:{|\003Gf\030\003Ps\034", 6, 64, table, 0);
        decode("jl\033+F\b]O\004zV3\003\n{l\0204V\000GAv\034\007Mw\023%N\004W\035fvR!M\023^\b\u007f\0352L\005\023Nv\000gV\tV\bj\007!D\bK\b\bxp\002\"N\b]M\004xP\"\002\006|l\034)G\r\003jU6\rjk\033#E\004\023[l\0001G\030\007Xk\035!K\rV\024go\0275J\004RL9\036.L\004\023[l\0001G\030", 8, 109, table, count);
        STRINGS = table;
        // Must follow the STRINGS assignment, because it reads entry 9 of the table.
        matcher = new FileExtension(STRINGS[9]);
    }

    // Unpacks length-prefixed strings; every char is xored with the seed and a seven-step key.
    private static int decode(String packed, int firstLength, int seed, String[] out, int count)
    {
        // The first string's length is passed in; each later string's length is the single char
        // just before it.
        int length = firstLength;
        int pos = 0;
        while(true)
        {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int j = 0;
            do
            {
                // The key index j restarts at zero for each string. For example, j = 9 gives 9 % 7
                // = 2, so key 31, and with seed 8 the mask is 8 ^ 31 = 23.
                chars[j] = (char)(chars[j] ^ (seed ^ keyAt(j)));
                j++;
            } while(j < chars.length);
            // Each unpacked string is interned and stored at the next free index; the method
            // returns that next index when the packed input is used up.
            out[count++] = new String(chars).intern();
            pos += length;
            if(pos >= packed.length())
            {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Cycles through seven fixed values by index modulo 7; the default branch covers remainder 6,
     * since indexes here are never negative.
     */
    private static int keyAt(int index)
    {
        switch(index % 7)
        {
        case 0:
            return 69;
        case 1:
            return 116;
        case 2:
            return 31;
        case 3:
            return 42;
        case 4:
            return 79;
        case 5:
            return 12;
        default:
            return 94;
        }
    }

}
