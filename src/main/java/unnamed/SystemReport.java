/*
 * Writes a diagnostic report through the shared Log logger. writeReport attaches a log destination
 * under a path built from the profile, defaults and pack, then logs build details, a timestamp,
 * JVM memory figures, two groups of system properties, an environment variable, the target
 * location and the profile and pack fields. The labels and lookup keys come from the strings
 * table, which the static initializer fills once at class load by decoding two embedded blobs.
 * captureProcessOutput runs an external command with a file path as its last argument, waits for
 * it to exit, then reads that file and returns marked blocks of its lines.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

/**
 * Holds only static members, so strings is already filled by the static initializer before either
 * method can read it.
 */
public class SystemReport {
    private SystemReport() {}

    /**
     * Returns the path from Log.attach once that call has run, or Lookup.root if an exception is
     * thrown inside the try before it. Exceptions inside the try are logged at error level and
     * swallowed, so the caller gets a path even from a partial report. The calls made before the
     * try (obtainForm and the BuildInfo getters) are not covered and can propagate.
     */
    public static Path writeReport(Profile profile, Defaults defaults, Pack pack, Level level) {

      // Read once here and used only to decide whether the strings[39] line is logged near the
      // end.
      String prefixlist = AppState.getDirectory();

        // Fallback return value, kept when attaching the log destination fails or never runs.
        Path root = Lookup.root;
        // Directory under which the log file named by strings[60] is resolved.
        Path report = profile.obtainForm(defaults.getRoot(), pack).toPath();
        String version = BuildInfo.getVersion();
        String date = BuildInfo.getBuildTime();
        String build = BuildInfo.getClassifier();

        try {
            // One instant feeds the timestamp line, formatted with the pattern held in
            // strings[11].
            Date d = new Date();
            String rfc1 = ((new SimpleDateFormat(strings[11]).format(d)).replace("","")).replace("","");
            // Attaching first sends every later logger call in this method into the report at the
            // given level; if this call throws, root keeps its fallback.
            root = Log.attach(report.resolve(strings[60]), level);

            Log.logger.info(strings[83]);
            Log.logger.info(strings[96] + rfc1);

            Log.logger.info(strings[5] + version + strings[59] + date);
            Log.logger.info(strings[61] + build);
            Log.logger.info(strings[31]);
            Log.logger.info(strings[74]);

            Log.logger.info(strings[48] + Durations.format(Durations.startTicks()) + strings[95]);
            Log.logger.info(strings[51] + Durations.format(Durations.endTicks()) + strings[8]);

            // Memory figures are divided by 1024*1024, so they appear as whole mebibytes rounded
            // down: 536870912 free bytes gives 512, and 1048575 gives 0.
            String memoryinfo = strings[87] + strings[54] + Runtime.getRuntime().freeMemory()/(1024*1024);

            long l = Runtime.getRuntime().maxMemory()/(1024*1024);
            String maxmemory = ((l==Long.MAX_VALUE)?strings[81]:Long.toString(l));

            // Max and total memory are appended to the free figure, so all three go out as one log
            // line.
            memoryinfo += strings[23]+maxmemory;
            memoryinfo += strings[1]+ Runtime.getRuntime().totalMemory()/(1024*1024);
            Log.logger.info(memoryinfo);

            Log.logger.info(strings[9]);

            Log.logger.info(strings[30]);
            
            // Each line pairs a label entry with System.getProperty of a key entry; an unset
            // property is concatenated as the text null.
            Log.logger.info(strings[44] + System.getProperty(strings[32]));    
            Log.logger.info(strings[52] + System.getProperty(strings[12]));
            Log.logger.info(strings[56] + System.getProperty(strings[92]));
            Log.logger.info(strings[35] + System.getProperty(strings[47]));
            Log.logger.info(strings[2] + System.getProperty(strings[65]));
            Log.logger.info(strings[49] + System.getProperty(strings[79]));
            Log.logger.info(strings[97] + System.getProperty(strings[24]));
            Log.logger.info(strings[46] + System.getProperty(strings[34]));
            Log.logger.info(strings[78] + System.getProperty(strings[7]));
            Log.logger.info(strings[10] + System.getProperty(strings[33]));
            
            // System.getenv also yields null for an unset variable, which appears as the text
            // null.
            Log.logger.info(strings[6] + System.getenv(strings[42]));
            Log.logger.info(strings[63] + defaults.getRoot());

            Log.logger.info(strings[9]);
            Log.logger.info(strings[84]);

            Log.logger.info(strings[20] + System.getProperty(strings[66]));
            Log.logger.info(strings[16] + System.getProperty(strings[41]));
            Log.logger.info(strings[73] + System.getProperty(strings[18]));
            Log.logger.info(strings[75] + System.getProperty(strings[64]));
            Log.logger.info(strings[19] + System.getProperty(strings[86]));
            Log.logger.info(strings[38] + System.getProperty(strings[28]));
            Log.logger.info(strings[55] + System.getProperty(strings[27]));
            Log.logger.info(strings[14] + System.getProperty(strings[72]));
            Log.logger.info(strings[58] + System.getProperty(strings[53]));
            Log.logger.info(strings[0] + System.getProperty(strings[22]));
          
            if (false) {
                String procListing = captureProcessOutput();

                Log.logger.info(strings[9]);

                Log.logger.info(strings[45]);
                Log.logger.info(strings[91]);

                Log.logger.info(procListing);
                Log.logger.info(strings[9]);
            }
            // This section is logged only when the defaults ask for verbose output, and it adds
            // fixed lines only.
            if (defaults.isVerbose()) {
                Log.logger.info(strings[9]);
                Log.logger.info(strings[90]);

                Log.logger.info(strings[57]);
                Log.logger.info(strings[94]);
            }

            // FileResolver combines the defaults target with the profile location for this pack;
            // only the absolute path of the result is logged.
            File destination = FileResolver.resolve(defaults.getTarget(),profile.getLocation(pack));

            Log.logger.info(strings[9]);
            Log.logger.info(strings[29]);

            Log.logger.info(strings[80] + destination.getAbsolutePath());

            // The status begins with strings[4] for an external profile and strings[26] otherwise,
            // then the folder, the strings[36] separator and the name; folder A and name B give
            // prefix, A, separator, B.
            String status = (profile.getExternal() ? strings[4] : strings[26]);
            status += profile.getFolder()+strings[36]+profile.getName()+"";
            Log.logger.info(status);

            // The pack is optional, and its ten fields are logged only when it is present.
            if (pack != null) {
                Log.logger.info(strings[77] + pack.getSource());
                Log.logger.info(strings[50] + pack.getLabel());
                Log.logger.info(strings[43] + pack.getSourceFile());
                Log.logger.info(strings[76] + pack.getVersion());
                Log.logger.info(strings[70] + pack.getAuthor());
                Log.logger.info(strings[25] + pack.getTargetFile());
                Log.logger.info(strings[40] + pack.getDate());
                Log.logger.info(strings[93] + pack.getDescriptor());
                Log.logger.info(strings[37] + pack.getNotes());
                Log.logger.info(strings[85] + pack.getFlags());
            }
            // Logged when either the pack or the directory read at the start is missing; both
            // cases share one message.
            if (pack == null || prefixlist == null) {
                Log.logger.info(strings[39]);
            }


            Log.logger.info(strings[9]);
            Log.logger.info(strings[69]);
        } catch (Exception e) {
            // The exception is logged as text from Log.describe, and the method still returns
            // root.
            Log.logger.error(Log.describe(e));
        }
        return root;
    }

    /**
     * Returns the collected text, an empty string when the file holds no marked block, or null
     * when starting, waiting or reading fails. The process's own output streams are not read; the
     * method reads the file at findPath after the process exits.
     */
    public static String captureProcessOutput() {
      
           // A null directory enables the filtered copy of the third line of each block.
           String prefixlist = AppState.getDirectory();   
        
           // The same path is both the last command argument and the file read afterwards.
           String findPath = strings[68];

        try {
            ProcessBuilder pb = new ProcessBuilder(strings[82], strings[13], strings[88], strings[71], findPath);

            System.out.println(strings[3]);
            // waitFor blocks until the process exits; its exit code is ignored and the file is
            // read either way.
            pb.start().waitFor();
        } catch (InterruptedException ie) {
            // Restores the interrupt flag cleared when InterruptedException was thrown, so callers
            // can still see the interrupt.
            Thread.currentThread().interrupt();
            return null;
        } catch (IOException ioError) {
            Log.logger.debug(Log.describe(ioError));
            return null;
        }
        
        String targetPath = "";
        boolean isOutput = false;

        // try-with-resources closes the reader on both normal exit and IOException.
        try (BufferedReader plReader = new BufferedReader(new FileReader(findPath))) {
            System.out.println(String.format(strings[62], findPath));

            String line;
            
            while ((line = plReader.readLine()) != null) {

                // A line whose trimmed text starts with strings[15] opens a block; that marker
                // line and the line after it are copied without filtering.
                if (line.trim().startsWith(strings[15])) {
                    
                    targetPath += line + "\n";
                    // readLine returns null at end of file, and concatenation then adds the text
                    // null.
                    targetPath += plReader.readLine()+"\n";
                    String read = plReader.readLine();
                    
                    isOutput = true;

                    // the line read above is only taken into the output when no directory is set
                    if (prefixlist == null) {
                        if (!read.trim().startsWith(strings[67]) && !read.trim().startsWith(strings[17])) {
                            targetPath += read + "\n";
                        }
                    }
                    
                    // Copies lines until end of file or a line starting with strings[89]. That end
                    // line is not copied, and the outer loop then resumes scanning for the next
                    // block.
                    while (isOutput) {
                        
                        if (((read = plReader.readLine()) == null) || read.trim().startsWith(strings[89])) {
                            isOutput = false;
                            System.out.println(strings[21]);
                           
                        } else if (read.trim().startsWith(strings[67])) {
                            // continue re-tests isOutput, which is still true, so lines starting
                            // with strings[67] or strings[17] are dropped without ending the
                            // block.
                            continue;
                        } else if (read.trim().startsWith(strings[17])) {
                            continue;
                        } else {
                        targetPath += read + "\n";
                       
                        }
                    }
                     
                }
            }
            
        } catch (IOException ioError) {
            Log.logger.debug(Log.describe(ioError));
            return null;
        }
        // Lines keep file order, each followed by a newline. With no directory set, lines M, X, Y,
        // Z, E (M the marker, E the end marker) give "M\nX\nY\nZ\n"; with a directory set, Y is
        // dropped.
        return targetPath;
    } // captureProcessOutput()


    /**
     * Filled once by the static initializer; the code indexes entries 0 to 97.
     */
    private static final String[] strings;
    // Decodes the string table: entries of the first blob use key 22, those of the second key 46
    static {
        // 98 slots; count advances once per decoded entry across both blobs.
        String[] outVar = new String[98];
        int count = 0;
        String altered = "BeJ\005J^\027{p]\b\006R\035(qR\000\017EC(\t$$H\013\036V\0252$\rBeJ\005JA\034f`S\026P\027\031DmO\020\003Y\036(pT\001JE\ffjU\n\r\027\riwW\027\022M|H\001\030Y\030d$L\026\005Q\020da\006D\t^aN\027\003X\0272$\006XeH\fP\027\fbeJ\005DA\034zwU\013\004\006(,Y\n\016\036(%)\021IG\032T%)\021IG\032T%)\021IG\032T%)\021IG\032T%)\021IG\032T%)\021IG\t^I\034\n\013Z\0342$\023q}E\035Gz4%`XD\"\u007fCei\006\027\031\017beJ\005DA\024&rY\026\031^\026f\013'g]\020\017P\026zmY\027\013]wY\026J_\026ea\006D\017SVI\n\004^\027o$h\005\031\\\nU\tGW\034\n\013Z\0342$\004%)\021I\ngw\022\022\017E\nakR\021GW\034\005\030T\021apY\007\036B\013m>\034\013]wY\026JY\030ea\006D";
        // scale is the blob length, and decoding of a blob stops when the next entry position
        // reaches it.
        int scale = "BeJ\005J^\027{p]\b\006R\035(qR\000\017EC(\t$$H\013\036V\0252$\rBeJ\005JA\034f`S\026P\027\031DmO\020\003Y\036(pT\001JE\ffjU\n\r\027\riwW\027\022M|H\001\030Y\030d$L\026\005Q\020da\006D\t^aN\027\003X\0272$\006XeH\fP\027\fbeJ\005DA\034zwU\013\004\006(,Y\n\016\036(%)\021IG\032T%)\021IG\032T%)\021IG\032T%)\021IG\032T%)\021IG\032T%)\021IG\t^I\034\n\013Z\0342$\023q}E\035Gz4%`XD\"\u007fCei\006\027\031\017beJ\005DA\024&rY\026\031^\026f\013'g]\020\017P\026zmY\027\013]wY\026J_\026ea\006D\017SVI\n\004^\027o$h\005\031\\\nU\tGW\034\n\013Z\0342$\004%)\021I\ngw\022\022\017E\nakR\021GW\034\005\030T\021apY\007\036B\013m>\034\013]wY\026JY\030ea\006D".length();
        // Length of the first entry only; each later length is read from the char stored just
        // before its entry.
        char offset = '\u0016';
        int initValue = -1;
        outer:
        while (true) {
            int key = 22;
            // ++initValue moves past the length char, or from -1 to 0 for the first entry, and the
            // entry then spans offset chars; with initValue -1 and offset 22 this takes indices 0
            // to 21.
            String varName = altered.substring(++initValue, initValue + offset);
            int mode = -1;
            while (true) {
                char[] defValue = varName.toCharArray();
                int i = 0;
                do {
                    int modulus;
                    // Each char is XORed with key ^ modulus, and modulus cycles through seven
                    // values by position, so position 7 reuses the value for position 0. XOR with
                    // the same value reverses itself.
                    switch (i % 7) {
                        case 0: modulus = 30;
                            break;
                        case 1: modulus = 18;
                            break;
                        case 2: modulus = 42;
                            break;
                        case 3: modulus = 114;
                            break;
                        case 4: modulus = 124;
                            break;
                        case 5: modulus = 33;
                            break;
                        default: modulus = 111;
                            break;
                    }
                    defValue[i] = (char) (defValue[i] ^ (key ^ modulus));
                    i++;
                } while (i < defValue.length);
                // intern makes equal decoded entries share one String instance.
                String decoded = new String(defValue).intern();
                switch (mode) {
                    case 0:
                        outVar[count++] = decoded;
                        // initValue now points at the length char of the next entry; reading that
                        // char and looping decodes the entry, and reaching scale ends the whole
                        // table.
                        if ((initValue += offset) < scale) {
                            offset = altered.charAt(initValue);
                            break;
                        }
                        break outer;
                    default:
                        outVar[count++] = decoded;
                        if ((initValue += offset) < scale) {
                            offset = altered.charAt(initValue);
                            continue outer;
                        }
                        // Once the first blob is used up, decoding restarts on this second blob at
                        // index -1 with a first length of 20. The break leaves only the switch, so
                        // mode becomes 0 and each later entry takes the case 0 path until this
                        // blob also ends.
                        altered = "uR`|=iaDTa|&n2[\034h5!{\tZ]r=|g.]Y\007\034\034i=*5a\bEOa.|k(B\rd]v;7{aVUh9h/\t`Nk:;c$\n\034\016Z]r=|f.\036Hi,6f3\017Z]r=|l-QOwr\"n5X\007`Nk:;c$\006cEw(7b(\r\0019ao2|\r\0019ao2|\r\0019ao2|\r\0019ao2|\r\0019ao2|\r\0019ao\021Z]r=|}4^Hm17!/QQa\fZ]r=|y,\036Re17\024Z]r=|}4^Hm17!7UNw5=a\027cLa?;i(S]p5=aaFYv/;`/\n\034\001\037\007~Sp9!5a\fsPe/!/1QHlfr\n~S$, `+U_p\016`Nk67l5\020Xe(75a\007_O*23b$\004`}P\024\rcSq.1jaVUh9h/\016bIj(;b$\020Re175a\rbIj2;a&\020He/9|\021bIj(;b$\020Ja.!f.^\006$\032Z]r=||1U_m:;l DUk2|y$BOm3<\007cHe.&5a\016|Uf.3}8\020Le(:5a\007|]f9>5a\005uR`fr\ffq$*7}2YSjfr\fEOa.|l.ERp.+\007\020Zv975a\022dYi,=} BE$:=c%UN>|\017eOa.rc ^[q=5j{\020\030fYv>=|$\020Na,=}5\020Na-'j2DY`\016eOa.rl.ERp.+5a\007\020^q5>{a\nBYt3 {o\\Sc\007rIm065a\035bYe8;a&\020Hl9r{ CW$0;|5\020Zv3?/dC\006bSk(h/\rVUh9|j/SS`5<h\013Z]r=|y$^Xk.\tEOa.|a ]Y\004~]i9\n]Om24`oDDp\021uR`|=iaDTa| j1_Np\bqIp4=}{\020\007\037Na,=}5\tEOa.|g.]Y\f\u007fo$*7}2YSjfr\006dUi5<h\017vUh9rj/SS`5<h{\020\021`Nk67l5\020Ja.!f.^\006$\020`Nk67l5\020Ok) l$\n\034\016z]r=ry$BOm3<5a\021Z]r=|c(RNe.+!1QHl\016`Nk:;c$\020Zm075a\tERh5?f5UX\b]Om24`r\002\rcEw(7baBYt3 {\t`Nk?7|2UO\007vPe;!5a\007_O*= l)\013}Yi3 va\030qFu\022\033oS\031<y\023ERj5<h\025QOo/\001k\007tYp=;c2\017\030Zv3?/,CUj:=<s\031\rEOa.|c ^[q=5j\ftYw? f1DSvfr\022uR`|=iaDTa|6j5QUh/\b\020\024w(3}5\031\006t]p9h/\023gSv7;a&\020Xm.7l5_N}fr";
                        scale = "uR`|=iaDTa|&n2[\034h5!{\tZ]r=|g.]Y\007\034\034i=*5a\bEOa.|k(B\rd]v;7{aVUh9h/\t`Nk:;c$\n\034\016Z]r=|f.\036Hi,6f3\017Z]r=|l-QOwr\"n5X\007`Nk:;c$\006cEw(7b(\r\0019ao2|\r\0019ao2|\r\0019ao2|\r\0019ao2|\r\0019ao2|\r\0019ao\021Z]r=|}4^Hm17!/QQa\fZ]r=|y,\036Re17\024Z]r=|}4^Hm17!7UNw5=a\027cLa?;i(S]p5=aaFYv/;`/\n\034\001\037\007~Sp9!5a\fsPe/!/1QHlfr\n~S$, `+U_p\016`Nk67l5\020Xe(75a\007_O*23b$\004`}P\024\rcSq.1jaVUh9h/\016bIj(;b$\020Re175a\rbIj2;a&\020He/9|\021bIj(;b$\020Ja.!f.^\006$\032Z]r=||1U_m:;l DUk2|y$BOm3<\007cHe.&5a\016|Uf.3}8\020Le(:5a\007|]f9>5a\005uR`fr\ffq$*7}2YSjfr\fEOa.|l.ERp.+\007\020Zv975a\022dYi,=} BE$:=c%UN>|\017eOa.rc ^[q=5j{\020\030fYv>=|$\020Na,=}5\020Na-'j2DY`\016eOa.rl.ERp.+5a\007\020^q5>{a\nBYt3 {o\\Sc\007rIm065a\035bYe8;a&\020Hl9r{ CW$0;|5\020Zv3?/dC\006bSk(h/\rVUh9|j/SS`5<h\013Z]r=|y$^Xk.\tEOa.|a ]Y\004~]i9\n]Om24`oDDp\021uR`|=iaDTa| j1_Np\bqIp4=}{\020\007\037Na,=}5\tEOa.|g.]Y\f\u007fo$*7}2YSjfr\006dUi5<h\017vUh9rj/SS`5<h{\020\021`Nk67l5\020Ja.!f.^\006$\020`Nk67l5\020Ok) l$\n\034\016z]r=ry$BOm3<5a\021Z]r=|c(RNe.+!1QHl\016`Nk:;c$\020Zm075a\tERh5?f5UX\b]Om24`r\002\rcEw(7baBYt3 {\t`Nk?7|2UO\007vPe;!5a\007_O*= l)\013}Yi3 va\030qFu\022\033oS\031<y\023ERj5<h\025QOo/\001k\007tYp=;c2\017\030Zv3?/,CUj:=<s\031\rEOa.|c ^[q=5j\ftYw? f1DSvfr\022uR`|=iaDTa|6j5QUh/\b\020\024w(3}5\031\006t]p9h/\023gSv7;a&\020Xm.7l5_N}fr".length();
                        offset = '\u0014';
                        initValue = -1;
                        break;
                }
                key = 46;
                varName = altered.substring(++initValue, initValue + offset);
                mode = 0;
            }
        }
        // The table is assigned once the loop has ended, after both blobs are decoded.
        strings = outVar;
    }
}
