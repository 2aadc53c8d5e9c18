package unnamed;

import java.io.File;
import java.io.FileFilter;

class PickerFileFilter implements FileFilter
{
    	
    @Override
    public boolean accept(final File file)
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(PickerFileFilter.suffix);
    }
	
    private static final String suffix;
    
    static {
        char[] chars = "1C\fF6L".toCharArray();
        int key = 28;
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 63;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 53;
                    break;
                default:
                    mask = 115;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        suffix = new String(chars).intern();
    }
}
