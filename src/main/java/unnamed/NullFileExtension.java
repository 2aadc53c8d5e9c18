/*
 * An Extension that stands for having no extension: its name and dotted name are empty, and it has
 * no category. Only toString gives text, which comes from the static text field, set once when the
 * class loads. Because getCategory returns null, callers asking for a category get null rather
 * than a filter.
 */
package unnamed;

class NullFileExtension implements Extension {

    /**
     * Assigned only in the static block below, before any instance method can run.
     */
    private static final String text;
    
    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getDottedName() {
        return "";
    }

    @Override
    public ChoiceFileFilter getCategory() {
        // There is no filter for this case, so null is returned.
        return null;
    }

    @Override
    public String toString() {
        return NullFileExtension.text;
    }
    
    /**
     * Static class constructor to initialize the text variable
     */
    static {
        char[] chars = "\"\020\035\004\016)~\002\fT\016\030".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 51;
                break;
            case 1:
                key = 32;
                break;
            case 2:
                key = 98;
                break;
            case 3:
                key = 62;
                break;
            case 4:
                key = 41;
                break;
            case 5:
                key = 2;
                break;
            default:
                key = 68;
                break;
            }
            chars[i] = (char) (chars[i] ^ (95 ^ key));
        }
        text = new String(chars).intern();
    }
}
