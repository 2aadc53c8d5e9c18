/*
 * Holds one Number per field of a LayerBase schema, read by index or by field name, and prints as
 * the schema name followed by name and value pairs. The separators come from a small string table
 * built when the class loads.
 */
package unnamed;

public class Record {
    
    final LayerBase schema;
    /**
     * Sized to the schema's field names at construction; slots stay null until filled.
     */
    final Number[] values;

    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        int count = 0;
        // This data yields one segment, and the second data three more, filling all four slots.
        String data = "\027}";
        int dataLength = data.length();
        int segmentLength = 2;
        int pos = -1;
        int key = 79;
        boolean secondPart = false;
        // each segment is XOR-encoded and followed by the length of the next one
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 94;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 27;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the second part is decoded with its own key
            data = "#\030\003/C-\0012";
            dataLength = data.length();
            segmentLength = 2;
            pos = -1;
            key = 119;
            secondPart = true;
        }
        strings = decoded;
    }

    public Record(LayerBase schema) {
        this.schema = schema;
        values = new Number[schema.fieldNames.size()];
    }

    public Number getByName(String name) {
        // indexOf returns -1 for an unknown name, so the array access throws
        // ArrayIndexOutOfBoundsException.
        return this.values[this.schema.fieldNames.indexOf(name)];
    }

    public Number get(int index) {
        return this.values[index];
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(schema.name);
        int[] guard = Diagnostics.check();
        // An opening separator follows the schema name, and a closing one is added once every
        // field is written.
        sb.append(strings[2]);
        int i = 0;
        // without a guard the first field is written before the bound is checked
        boolean checkBound = guard != null;
        while (true) {
            if (checkBound) {
                // The loop ends only here, when the index reaches the schema's field count.
                if (i >= this.schema.fieldCount()) {
                    sb.append(strings[0]);
                    return sb.toString();
                }
            }
            // The separator goes only between fields, never before the first.
            if (i > 0) {
                sb.append(strings[1]);
            }
            sb.append(this.schema.fieldNames.get(i));
            // This separator goes between each field name and its value; a null value prints as
            // "null".
            sb.append(strings[3]);
            sb.append(this.values[i]);
            i++;
            checkBound = true;
        }
    }

}
