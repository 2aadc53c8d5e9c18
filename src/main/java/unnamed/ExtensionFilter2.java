package unnamed;

import java.io.File;
import java.io.FileFilter;

class ExtensionFilter2 implements FileFilter
{
    	
    @Override
    public boolean accept(final File file)
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(ExtensionFilter2.suffix);
    }
	
    private static final String suffix;
    
    static {
        char[] chars = "\031*SV\t@".toCharArray();
        int key = 22;
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 113;
                    break;
                case 5:
                    mask = 51;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        suffix = new String(chars).intern();
    }
}
