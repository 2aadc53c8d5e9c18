package unnamed;

import annotations2.MarkerTag;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLocator2 {
    private static final String basePath;
    
    private static String fileScheme;
    private static final String defaultIconPath;
    private static final String splashPath;
    private static final String logoPath;
    private static final String titlePath;
    private static final String configPath;
    private static final String libraryPath;
    private static final String classPath;
    private static final String pathSeparator;
    private static int counter;
    private static final String[] strings;

    /* Decodes the string table: two encoded blocks, read in length-prefixed parts */
    static {
        String[] values = new String[36];
        int count = 0;
        String encoded = "eL'\u007f!MJkh=\032{vW(\u007fx\017{vK/:-\007pfWkn0\f4aD8\u007fx\001,\b`I*i+\fg, Q@8u-\033wf\005%{5\f4tL?rx\b4aD(q+\005upMq:\024Q@8u-\033wf\005%u,IrlP%~bI\017jF$t+FvvL'~v\031zd\007`J%|1\016;\001,\017jF$t+FvvL'~v\031zd\005#\005*nx\023jF$t+FusU\024v9\033sf\013;t?\037@J>v<IzlQkh=\032{oS.:,\001q#W.i7\034f`@k\020jF$t+FgsI*i0GdmB\n#L8:6\byfAk\0029\005+EL'\u007fx\007un@k~1\017rfW8:>\033{n\005\"n+IwbK$t1\nuo\005%{5\f.#\020EL'\u007fx\007{w\005-u-\007p9\005\016jF$t+FxlB$4(\007s\0029\005\025jF$t+FvvL'~\007\005uqB.4(\007s/Q@8u-\033wf\005%{5\f4gL-|=\033g#C9u5I}wVky9\007{mL({4IzbH. x\030@J>v<IzlQkh=\bp#Q#\u007fx\017}o@k\rjF$t+FusUej6\016\bN\\\030o*\037qz\001,\017jF$t+F`jQ'\u007fv\031zd\004oL)5\004\nD?:\n#L8:6\byfAk\rjF$t+FusUej6\016\rjF$t+FusUej6\016\001_\rjF$t+FusUej6\016";
        int encodedLength = "eL'\u007f!MJkh=\032{vW(\u007fx\017{vK/:-\007pfWkn0\f4aD8\u007fx\001,\b`I*i+\fg, Q@8u-\033wf\005%{5\f4tL?rx\b4aD(q+\005upMq:\024Q@8u-\033wf\005%u,IrlP%~bI\017jF$t+FvvL'~v\031zd\007`J%|1\016;\001,\017jF$t+FvvL'~v\031zd\005#\005*nx\023jF$t+FusU\024v9\033sf\013;t?\037@J>v<IzlQkh=\032{oS.:,\001q#W.i7\034f`@k\020jF$t+FgsI*i0GdmB\n#L8:6\byfAk\0029\005+EL'\u007fx\007un@k~1\017rfW8:>\033{n\005\"n+IwbK$t1\nuo\005%{5\f.#\020EL'\u007fx\007{w\005-u-\007p9\005\016jF$t+FxlB$4(\007s\0029\005\025jF$t+FvvL'~\007\005uqB.4(\007s/Q@8u-\033wf\005%{5\f4gL-|=\033g#C9u5I}wVky9\007{mL({4IzbH. x\030@J>v<IzlQkh=\bp#Q#\u007fx\017}o@k\rjF$t+FusUej6\016\bN\\\030o*\037qz\001,\017jF$t+F`jQ'\u007fv\031zd\004oL)5\004\nD?:\n#L8:6\byfAk\rjF$t+FusUej6\016\rjF$t+FusUej6\016\001_\rjF$t+FusUej6\016"
                .length();
        char partLength = '\u0004';
        int position = -1;
        setCounter( 91 );
        int key = 55;
        boolean lastBlock = false;
        while (true) {
            String part = encoded.substring( ++position, position + partLength );
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            values[count++] = new String( chars ).intern();
            if ((position += partLength) < encodedLength) {
                partLength = encoded.charAt( position );
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "\022;P\b\020\0351S\003\\1\020\004>]\036G0\023\0325";
            encodedLength = "\022;P\b\020\0351S\003\\1\020\004>]\036G0\023\0325"
                    .length();
            partLength = '\u0004';
            position = -1;
            key = 64;
            lastBlock = true;
        }
        strings = values;
        basePath = strings[8];
        libraryPath = strings[27];
        classPath = strings[3];
        logoPath = strings[18];
        titlePath = strings[26];
        configPath = strings[7];
        pathSeparator = strings[25];
        defaultIconPath = strings[30];
        splashPath = strings[35];
        fileScheme = strings[2];
    }

    public static String getBasePath() {
        return fileScheme;
    }

    public static void setBasePath(String basePath) {
        ResourceLocator2.fileScheme = basePath;
    }

    public static URL getDefaultIconUrl() {
        AppContext3 app = AppContext3.current();
        if (app == null) {
            return getBaseResourceUrl( strings[31] );
        }

        return app.isDebugMode()
                ? getBaseResourceUrl( strings[6] )
                : getBaseResourceUrl( strings[23] );
    }

    public static Icon getDefaultIcon() {
        return new ImageIcon( getDefaultIconUrl() );
    }

    public static URL getIconUrl(boolean large) {
        AppContext3 app = AppContext3.current();
        if (app == null || !app.isDebugMode()) {
            return large
                    ? getBaseResourceUrl( strings[11] )
                    : getBaseResourceUrl( strings[33] );
        } else {
            return large
                    ? getBaseResourceUrl( strings[20] )
                    : getBaseResourceUrl( strings[9] );
        }
    }

    public static Icon getIcon(boolean large) {
        return new ImageIcon( getIconUrl( large ) );
    }

    public static URL getSplashUrl() {
        return getBaseResourceUrl( strings[13] );
    }

    public static Icon getSplashIcon() {
        return new ImageIcon( getSplashUrl() );
    }

    public static final String getAppName() {
        return strings[24];
    }

    public static Class<ResourceLocator2> getOwnerClass() {
        return ResourceLocator2.class;
    }

    public static URL getPathUrl(String basePath, String resourceName) {
        return getBaseResourceUrl( basePath + resourceName );
    }

    /**
     * findResourceUrl
     *
     * @param resourceName the name of the resource
     * @return the resource URL, or null if not found
     */
    @MarkerTag
    public static URL findResourceUrl(String resourceName) {
        if (resourceName == null) {
            return null;
        }

        if (FeatureFlags.isDebug() && resourceName.contains( strings[32] )) {
            Log.logger.error( strings[4] + resourceName );
        }

        if (resourceName.startsWith( "" )) {
            resourceName = resourceName.substring( 1 );
        }

        return getOwnerClass().getClassLoader().getResource( resourceName );
    }

    /**
     * getBaseResourceUrl
     *
     * @param relativeName name of the resource relative to the resource base
     * @return the URL, or null if not found
     */
    @MarkerTag
    public static URL getBaseResourceUrl(String relativeName) {
        if (relativeName == null) {
            return null;
        }
        return findResourceUrl( fileScheme + relativeName );
    }

    @MarkerTag
    public static URL getBaseResourceUrl(Path resourcePath) {
        return getBaseResourceUrl( Lookup.toResourceName( resourcePath ) );
    }

    public static URL c(String relativeName) { return getBaseResourceUrl(relativeName); }

    public static URL getResource(String relativeName) { return getBaseResourceUrl(relativeName); }

    @MarkerTag
    public static URL findResourceUrl(Path resourcePath) {
        return findResourceUrl( Lookup.toResourceName( resourcePath ) );
    }

    @Deprecated
    public static URL getResourceUrl(String resourceName) {
        return resolveUrl( resourceName, true );
    }

    @Deprecated
    public static URL resolveUrl(String baseName, boolean throwing) {
        /* the shared counter also steers which branches run */
        int counterValue = getCounter();
        URL url = getBaseResourceUrl( baseName );
        resolved: {
            if (url != null) {
                url = resolveFileUrl( fileScheme, baseName, url, throwing );
                if (counterValue != 0) {
                    break resolved;
                }
            }

            try {
                if (baseName != null) {
                    url = new File( baseName ).toURI().toURL();
                }
            } catch (MalformedURLException ex) {
                Log.logger.debug( Log.toText( ex ) );
            }

            if (url != null) {
                if (!strings[0].equals( url.getProtocol() )) {
                    break resolved;
                }
                url = resolveFileUrl( fileScheme, baseName, url, true );
                if (counterValue != 0) {
                    break resolved;
                }
            }

            url = getBaseUrl();

            if (throwing) {
                if (baseName != null) {
                    Log.logger.error( strings[5] + fileScheme + baseName );
                }
                if (baseName == null || counterValue == 0) {
                    Log.logger.error( strings[1] + fileScheme );
                }
            }

            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

            int index = 0;
            boolean checkBounds = counterValue != 0;
            while (!checkBounds || index < stackTrace.length) {
                String stackFrame = stackTrace[index].toString();
                if (stackFrame.indexOf( "" ) > -1) {
                    stackFrame = stackFrame.substring( stackFrame.indexOf( "" ), stackFrame.length() );
                }
                if (Log.logger != null) {
                    Log.logger.log( Log.level, strings[10] + stackFrame );
                }
                if (Log.logger == null || counterValue == 0) {
                    System.err.println( strings[28] + stackFrame );
                }
                ++index;
                checkBounds = true;
            }
        }

        URL result = url;
        if (RuntimeState.current() != null) {
            counterValue++;
            setCounter( counterValue );
        }
        return result;
    }

    @Deprecated
    private static URL resolveFileUrl(String fileScheme, String baseName, URL url, boolean throwing) {
        URL resultUrl = null;
        try {
            File source = new File( url.getFile() );
            File canonical = new File( url.getFile() ).getCanonicalFile();

            /* / Ensure the resource and canonical names match */
            if (!source.getName().equals( canonical.getName() )) {
                if (throwing) {
                    Log.logger.error( strings[21] + fileScheme + baseName + strings[29] + canonical.getName() );
                }
                resultUrl = getOwnerClass().getClassLoader().getResource( fileScheme + pathSeparator );
            } else {
                resultUrl = url; /* / nominal result */
            }
            return resultUrl;
        } catch (IOException ex) {
            if (throwing) {
                Log.logger.error( strings[12] + fileScheme + baseName + strings[15] + ex.getMessage() );
            }
        }
        resultUrl = getOwnerClass().getClassLoader().getResource( fileScheme + pathSeparator );
        return resultUrl;
    }

    public static URL getBaseUrl() {
        return getOwnerClass().getClassLoader().getResource( fileScheme + pathSeparator );
    }

    @Deprecated
    public static URL getFileUrl(String resourceName) {
        int counterValue = getCounter();
        URL baseUrl = null;
        try {
            if (resourceName != null) {
                baseUrl = new File( resourceName ).toURI().toURL();
            }
        } catch (MalformedURLException ex) {
            Log.logger.debug( Log.toText( ex ) );
        }
        if (baseUrl != null) {
            if (!strings[34].equals( baseUrl.getProtocol() )) {
                return baseUrl;
            }
            try {
                File source = new File( baseUrl.getFile() );
                File canonical = new File( baseUrl.getFile() ).getCanonicalFile();

                /* / Ensure the resource and canonical names match */
                if (!source.getName().equals( canonical.getName() )) {
                    Log.logger.error( strings[16] + resourceName + strings[14] + canonical.getName() );
                    baseUrl = getBaseResourceUrl( fileScheme + pathSeparator );
                }
                return baseUrl;
            } catch (IOException ex) {
                Log.logger.error( strings[22] + resourceName + strings[19] + ex.getMessage() );
                baseUrl = getBaseResourceUrl(
                        fileScheme + pathSeparator
                );
                if (counterValue != 0) {
                    return baseUrl;
                }
                RuntimeState.update( new int[5] );
            }
        }
        baseUrl = getBaseResourceUrl(
                fileScheme + pathSeparator
        );
        if (resourceName != null) {
            Log.logger.error( strings[17] + fileScheme + resourceName );
        }

        return baseUrl;
    }

    public static void setCounter(int counter) {
        ResourceLocator2.counter = counter;
    }

    public static int getCounter() {
        return counter;
    }

    public static int getRetryDelay() {
        return getCounter() == 0
                ? 100
                : 0;
    }
}
