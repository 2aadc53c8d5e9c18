package unnamed;

import java.io.File;
import java.io.FileFilter;

class ImageFileFilter implements FileFilter
{
    	
    @Override
    public boolean accept(final File file)
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(ImageFileFilter.suffix);
    }
	
    private static final String suffix;
    
    static {
        char[] chars = "jl'D".toCharArray();
        int key = 102;
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 69;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        suffix = new String(chars).intern();
    }
}
