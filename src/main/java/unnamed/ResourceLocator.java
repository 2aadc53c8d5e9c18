package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ResourceLocator {

    public static URL findResource(String name) throws IOException {
        URL sysResource = ClassLoader.getSystemResource(name);
        if (sysResource == null) {
            return new URL(resourceNames[0], resourceNames[1], name);
        }
        return sysResource;
    }

    public static URL getBaseResourceUrl(String name) { return ResourceLocator2.getBaseResourceUrl(name); }

    public static InputStream openResource(String name) throws IOException {
        InputStream sysResourceAsStream = ClassLoader.getSystemResourceAsStream(name);
        if (sysResourceAsStream == null) {
            return new FileInputStream(name);
        }
        return sysResourceAsStream;
    }

    /**
     * Protocol and host of the URL used when a resource is not on the class path.
     */
    private static final String[] resourceNames;
    
    /**
     * Decodes the packed strings into resourceNames; each chunk's length
     * precedes it.
     */
    static {
        String[] names = new String[2];
        int count = 0;
        String packed = "\000o\\p\t\niSt=#A\025r";
        int packedLength = "\000o\\p\t\niSt=#A\025r".length();
        char chunkLength = '\u0004';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 49;
                    break;
                case 4:
                    key = 117;
                    break;
                case 5:
                    key = 111;
                    break;
                default:
                    key = 10;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (36 ^ key));
            }
            names[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        resourceNames = names;
    }
}
