package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

public class SystemReport {
    private SystemReport() {}

    public static Path writeReport(Profile profile, Defaults defaults, Pack pack, Level level) {

      String prefixlist = AppState.getDirectory();

        Path root = Lookup.root;
        Path report = profile.obtainForm(defaults.getRoot(), pack).toPath();
        String version = BuildInfo.getVersion();
        String date = BuildInfo.getBuildTime();
        String build = BuildInfo.getClassifier();

        try {
            Date d = new Date();
            String rfc1 = ((new SimpleDateFormat(strings[11]).format(d)).replace("","")).replace("","");
            root = Log.attach(report.resolve(strings[60]), level);

            Log.logger.info(strings[83]);
            Log.logger.info(strings[96] + rfc1);

            Log.logger.info(strings[5] + version + strings[59] + date);
            Log.logger.info(strings[61] + build);
            Log.logger.info(strings[31]);
            Log.logger.info(strings[74]);

            Log.logger.info(strings[48] + Durations.format(Durations.startTicks()) + strings[95]);
            Log.logger.info(strings[51] + Durations.format(Durations.endTicks()) + strings[8]);

            String memoryinfo = strings[87] + strings[54] + Runtime.getRuntime().freeMemory()/(1024*1024);

            long l = Runtime.getRuntime().maxMemory()/(1024*1024);
            String maxmemory = ((l==Long.MAX_VALUE)?strings[81]:Long.toString(l));

            memoryinfo += strings[23]+maxmemory;
            memoryinfo += strings[1]+ Runtime.getRuntime().totalMemory()/(1024*1024);
            Log.logger.info(memoryinfo);

            Log.logger.info(strings[9]);

            Log.logger.info(strings[30]);
            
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
            if (defaults.isVerbose()) {
                Log.logger.info(strings[9]);
                Log.logger.info(strings[90]);

                Log.logger.info(strings[57]);
                Log.logger.info(strings[94]);
            }

            File destination = FileResolver.resolve(defaults.getTarget(),profile.getLocation(pack));

            Log.logger.info(strings[9]);
            Log.logger.info(strings[29]);

            Log.logger.info(strings[80] + destination.getAbsolutePath());

            String status = (profile.getExternal() ? strings[4] : strings[26]);
            status += profile.getFolder()+strings[36]+profile.getName()+"";
            Log.logger.info(status);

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
            if (pack == null || prefixlist == null) {
                Log.logger.info(strings[39]);
            }


            Log.logger.info(strings[9]);
            Log.logger.info(strings[69]);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
        return root;
    }

    public static String captureProcessOutput() {
      
           String prefixlist = AppState.getDirectory();   
        
           String findPath = strings[68];

        try {
            ProcessBuilder pb = new ProcessBuilder(strings[82], strings[13], strings[88], strings[71], findPath);

            System.out.println(strings[3]);
            pb.start().waitFor();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            return null;
        } catch (IOException ioError) {
            Log.logger.debug(Log.describe(ioError));
            return null;
        }
        
        String targetPath = "";
        boolean isOutput = false;

        try (BufferedReader plReader = new BufferedReader(new FileReader(findPath))) {
            System.out.println(String.format(strings[62], findPath));

            String line;
            
            while ((line = plReader.readLine()) != null) {

                if (line.trim().startsWith(strings[15])) {
                    
                    targetPath += line + "\n";
                    targetPath += plReader.readLine()+"\n";
                    String read = plReader.readLine();
                    
                    isOutput = true;

                    // the line read above is only taken into the output when no directory is set
                    if (prefixlist == null) {
                        if (!read.trim().startsWith(strings[67]) && !read.trim().startsWith(strings[17])) {
                            targetPath += read + "\n";
                        }
                    }
                    
                    while (isOutput) {
                        
                        if (((read = plReader.readLine()) == null) || read.trim().startsWith(strings[89])) {
                            isOutput = false;
                            System.out.println(strings[21]);
                           
                        } else if (read.trim().startsWith(strings[67])) {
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
        return targetPath;
    } // captureProcessOutput()


    private static final String[] strings;
    // Decodes the string table: entries of the first blob use key 22, those of the second key 46
    static {
        String[] outVar = new String[98];
        int count = 0;
        String altered = "";
        int scale = "".length();
        char offset = '\u0016';
        int initValue = -1;
        outer:
        while (true) {
            int key = 22;
            String varName = altered.substring(++initValue, initValue + offset);
            int mode = -1;
            while (true) {
                char[] defValue = varName.toCharArray();
                int i = 0;
                do {
                    int modulus;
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
                String decoded = new String(defValue).intern();
                switch (mode) {
                    case 0:
                        outVar[count++] = decoded;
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
                        altered = "";
                        scale = "".length();
                        offset = '\u0014';
                        initValue = -1;
                        break;
                }
                key = 46;
                varName = altered.substring(++initValue, initValue + offset);
                mode = 0;
            }
        }
        strings = outVar;
    }
}
