package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class NameResolver {
    private static int index;
    private static String salt;
    private static String charset;
    private static MessageDigest digest;
    private static ConcurrentHashMap hashToName;
    private static ConcurrentHashMap classNameOverrides;
    private static final boolean verbose = false;
    private static String separator;
    private static ConcurrentHashMap resultCache;
    private static ConcurrentHashMap hierarchyCache;
    private static final String[] encodedStrings = { "", "" };
    private static final String[] decodedStrings = new String[2];

    /**
     * The keys 23067 and 23066 XOR 0x5a1b select table slots 0 and 1.
     */
    private static void initMappings(ConcurrentHashMap map) {
        // Load the encoded mapping data
        loadEntries(map, decodeString(23067, 30911));
        loadEntries(map, decodeString(23066, 18270));
    }

    private static void reserveSlotB(ConcurrentHashMap map) {}
    private static void reserveSlotC(ConcurrentHashMap map) {}
    private static void reserveSlotD(ConcurrentHashMap map) {}
    private static void reserveSlotE(ConcurrentHashMap map) {}
    private static void reserveSlotF(ConcurrentHashMap map) {}
    private static void reserveSlotG(ConcurrentHashMap map) {}
    private static void reserveSlotH(ConcurrentHashMap map) {}
    private static void reserveSlotI(ConcurrentHashMap map) {}
    private static void reserveSlotJ(ConcurrentHashMap map) {}
    private static void reserveSlotK(ConcurrentHashMap map) {}

    /**
     * Each record is a length char, that many value chars, a length char, then that many base-36
     * key digits. A single char holds each length, so a part cannot exceed 65535 chars. The
     * do-while reads at least one record, so data must hold at least one.
     */
    private static void loadEntries(ConcurrentHashMap map, String data) {
        int length = data.length();
        int pos = 0;
        do {
            char valueLength = data.charAt(pos++);
            String value = data.substring(pos, pos + valueLength);
            pos += value.length();
            char keyLength = data.charAt(pos++);
            String digits = data.substring(pos, pos + keyLength);
            pos += digits.length();
            map.put(new BigInteger(digits, 36), value);
        } while (pos < length);
    }

    public static String remapDescriptor(String descriptor) {
        // Without a digest nothing can be looked up, so each resolver method returns its input
        // unchanged.
        if (digest == null) {
            return descriptor;
        }
        try {
            // dims counts the leading '[' characters: "[[Ljava/lang/String;" gives 2, leaving
            // element "Ljava/lang/String;".
            int dims = descriptor.lastIndexOf("[") + 1;
            String element = descriptor.substring(dims);
            // Primitive array elements such as "[I" have no class name to map.
            if (dims > 0 && element.length() == 1) {
                return descriptor;
            }
            boolean wrapped = false;
            if (element.charAt(0) == 'L' && element.charAt(element.length() - 1) == ';') {
                wrapped = true;
                element = element.substring(1, element.length() - 1);
            }
            // 46 is '.'; dotted names are looked up in slash form and converted back, so callers
            // get the same form they passed in.
            boolean dotted = element.indexOf(46) > -1;
            if (dotted) {
                element = element.replace('.', '/');
            }
            // Class keys are the internal name followed by separator; member keys put the
            // separator after the owner instead.
            String mapped = lookupMapping(new StringBuilder().append(element).append(separator).toString());
            if (mapped == null) {
                return descriptor;
            }
            if (dotted) {
                mapped = mapped.replace('/', '.');
            }
            StringBuilder builder = new StringBuilder();
            for (int dim = 0; dim < dims; dim++) {
                builder.append('[');
            }
            if (wrapped) {
                builder.append('L');
            }
            builder.append(mapped);
            if (wrapped) {
                builder.append(';');
            }
            return builder.toString();
        } catch (Throwable e) {
            return descriptor;
        }
    }

    public static String mapMethod(String name, Class owner, Class[] params) {
        // A null owner has no key to build, so the name passes through unchanged.
        if (digest == null || owner == null) {
            return name;
        }
        try {
            String ownerName = owner.getName().replace('.', '/');
            StringBuilder builder = new StringBuilder();
            builder.append(separator);
            builder.append(name);
            builder.append(separator);
            // Key layout is owner, separator, name, separator, then each parameter type followed
            // by separator; m(int, String) on a/B gives a/B + sep + m + sep + int + sep +
            // java/lang/String + sep. A method without parameters ends right after the name's
            // separator.
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    // Overridden parameter types contribute their override name, so the key uses
                    // the same names as the stored entries.
                    builder.append(getInternalName(params[i]));
                    builder.append(separator);
                }
            }
            String suffix = builder.toString();
            String mapped = lookupMapping(new StringBuilder().append(ownerName).append(suffix).toString());
            if (mapped != null) {
                return mapped;
            }
            // Falls back to ancestors in getHierarchy order; the first ancestor with a mapping
            // wins, so superclasses take precedence over interfaces.
            String found = findInHierarchy(owner, suffix);
            return found == null ? name : found;
        } catch (Throwable e) {
            return name;
        }
    }

    public static String mapField(Class owner, String name) {
        if (digest == null || owner == null) {
            return name;
        }
        try {
            String ownerName = owner.getName().replace('.', '/');
            StringBuilder builder = new StringBuilder();
            builder.append(separator);
            builder.append(name);
            // Field keys end with the name and have no trailing separator, so they cannot collide
            // with method keys.
            String suffix = builder.toString();
            String mapped = lookupMapping(new StringBuilder().append(ownerName).append(suffix).toString());
            if (mapped != null) {
                return mapped;
            }
            String found = findInHierarchy(owner, suffix);
            return found == null ? name : found;
        } catch (Throwable e) {
            return name;
        }
    }

    private static String lookupMapping(String key) {
        String mapped = (String) resultCache.get(key);
        // A miss is cached as the literal "" so later calls skip hashing; only a missing cache
        // entry leads to a digest lookup.
        if (mapped == null && mapped != "") {
            digest.reset();
            try {
                digest.update(key.getBytes(charset));
            } catch (UnsupportedEncodingException e) {}
            byte[] hash = digest.digest();
            // The digest is read as a signed two's-complement number, so the base-36 keys loaded
            // into hashToName must use the same signed form, including a leading minus.
            BigInteger hashKey = new BigInteger(hash);
            mapped = (String) hashToName.get(hashKey);
            if (mapped != null) {
                // The stored value is XOR-encoded with a key derived from the lookup key, so it
                // decodes correctly only for the exact key that matched.
                mapped = decryptString(key, mapped);
                resultCache.put(key, mapped);
            } else {
                resultCache.put(key, "");
            }
        }
        // Reference comparison against the same literal turns the cached miss marker back into
        // null for callers.
        return mapped == "" ? null : mapped;
    }

    private static String decryptString(String name, String encoded) {
        digest.reset();
        byte[] keyBytes = null;
        try {
            // The salt is appended to the name, so stored values decode only with the same salt
            // and charset.
            keyBytes = new StringBuilder().append(name).append(salt).toString().getBytes(charset);
        } catch (UnsupportedEncodingException e) {}
        digest.update(keyBytes);
        byte[] digestBytes = digest.digest();
        char[] chars = encoded.toCharArray();
        StringBuilder builder = new StringBuilder(chars.length);
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            byte keyByte;
            // Either branch picks byte i modulo the digest length; with a 20-byte digest, char 21
            // reuses byte 1.
            if (i < digestBytes.length - 1) {
                keyByte = digestBytes[i];
            } else {
                keyByte = digestBytes[i % digestBytes.length];
            }
            // A byte is sign-extended when cast to char, so a key byte of -1 XORs with 0xFFFF and
            // flips the high bits too; encoded values must be built the same way to round-trip.
            builder.append((char)(ch ^ (char) keyByte));
        }
        return builder.toString();
    }

    private static String findInHierarchy(Class owner, String suffix) {
        ArrayList ancestors = getHierarchy(owner);
        int size = ancestors.size();
        for (int i = 0; i < size; i++) {
            String ancestor = (String) ancestors.get(i);
            String found = lookupMapping(new StringBuilder().append(ancestor).append(suffix).toString());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String getInternalName(Class type) {
        if (classNameOverrides.containsKey(type)) {
            return (String) classNameOverrides.get(type);
        }
        return type.getName().replace('.', '/');
    }

    /**
     * Cached by class name, so classes that share a name also share one list, and callers must not
     * modify it.
     */
    private static ArrayList getHierarchy(Class type) {
        String name = type.getName();
        ArrayList cached = (ArrayList) hierarchyCache.get(name);
        if (cached != null) {
            return cached;
        }
        ArrayList result = new ArrayList();
        collectSupertypes(type, result, new ConcurrentHashMap());
        hierarchyCache.put(name, result);
        return result;
    }

    /**
     * Superclass chain first, depth-first, then the interfaces of each level. For C extends B
     * implements I, with B extending Object, the order is B, Object, I. The map records visited
     * types so an interface reachable by several paths is listed once.
     */
    private static void collectSupertypes(Class c, ArrayList list, ConcurrentHashMap map) {
        Class superclass = c.getSuperclass();
        if (superclass != null && !map.containsKey(superclass)) {
            list.add(toInternalName(superclass));
            map.put(superclass, superclass);
            collectSupertypes(superclass, list, map);
        }
        Class[] interfaces = c.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Class iface = interfaces[i];
            if (!map.containsKey(iface)) {
                list.add(toInternalName(iface));
                map.put(iface, iface);
                collectSupertypes(iface, list, map);
            }
        }
    }

    private static String toInternalName(Class c) {
        return c.getName().replace('.', '/');
    }

    // Decodes an entry of the encoded string table once and caches the result
    private static String decodeString(int key, int seed) {
        // XOR with 0x5a1b maps the key to a slot; the result must fall inside encodedStrings.
        int index = (key ^ 0x5a1b) & 0xFFFF;
        if (decodedStrings[index] == null) {
            // Decoding works on the copy from toCharArray, so encodedStrings keeps its encoded
            // form.
            char[] chars = NameResolver.encodedStrings[index].toCharArray();
            
            int shift;
            // The first char, masked to a byte, selects the base offset; only 255 reaches the
            // default case.
            switch (chars[0] & 0xFF) {
                case 0: shift = 218; break;
                case 1: shift = 5; break;
                case 2: shift = 63; break;
                case 3: shift = 19; break;
                case 4: shift = 197; break;
                case 5: shift = 143; break;
                case 6: shift = 245; break;
                case 7: shift = 130; break;
                case 8: shift = 41; break;
                case 9: shift = 210; break;
                case 10: shift = 219; break;
                case 11: shift = 13; break;
                case 12: shift = 84; break;
                case 13: shift = 203; break;
                case 14: shift = 207; break;
                case 15: shift = 87; break;
                case 16: shift = 155; break;
                case 17: shift = 213; break;
                case 18: shift = 17; break;
                case 19: shift = 172; break;
                case 20: shift = 121; break;
                case 21: shift = 88; break;
                case 22: shift = 249; break;
                case 23: shift = 97; break;
                case 24: shift = 12; break;
                case 25: shift = 124; break;
                case 26: shift = 68; break;
                case 27: shift = 211; break;
                case 28: shift = 116; break;
                case 29: shift = 185; break;
                case 30: shift = 64; break;
                case 31: shift = 90; break;
                case 32: shift = 159; break;
                case 33: shift = 6; break;
                case 34: shift = 153; break;
                case 35: shift = 31; break;
                case 36: shift = 152; break;
                case 37: shift = 161; break;
                case 38: shift = 189; break;
                case 39: shift = 61; break;
                case 40: shift = 108; break;
                case 41: shift = 53; break;
                case 42: shift = 223; break;
                case 43: shift = 252; break;
                case 44: shift = 77; break;
                case 45: shift = 70; break;
                case 46: shift = 132; break;
                case 47: shift = 247; break;
                case 48: shift = 160; break;
                case 49: shift = 209; break;
                case 50: shift = 66; break;
                case 51: shift = 179; break;
                case 52: shift = 178; break;
                case 53: shift = 142; break;
                case 54: shift = 231; break;
                case 55: shift = 242; break;
                case 56: shift = 149; break;
                case 57: shift = 34; break;
                case 58: shift = 50; break;
                case 59: shift = 173; break;
                case 60: shift = 133; break;
                case 61: shift = 177; break;
                case 62: shift = 55; break;
                case 63: shift = 71; break;
                case 64: shift = 60; break;
                case 65: shift = 227; break;
                case 66: shift = 144; break;
                case 67: shift = 127; break;
                case 68: shift = 56; break;
                case 69: shift = 52; break;
                case 70: shift = 44; break;
                case 71: shift = 93; break;
                case 72: shift = 198; break;
                case 73: shift = 67; break;
                case 74: shift = 85; break;
                case 75: shift = 240; break;
                case 76: shift = 229; break;
                case 77: shift = 59; break;
                case 78: shift = 82; break;
                case 79: shift = 201; break;
                case 80: shift = 180; break;
                case 81: shift = 62; break;
                case 82: shift = 99; break;
                case 83: shift = 188; break;
                case 84: shift = 151; break;
                case 85: shift = 26; break;
                case 86: shift = 57; break;
                case 87: shift = 58; break;
                case 88: shift = 216; break;
                case 89: shift = 18; break;
                case 90: shift = 137; break;
                case 91: shift = 21; break;
                case 92: shift = 148; break;
                case 93: shift = 35; break;
                case 94: shift = 255; break;
                case 95: shift = 106; break;
                case 96: shift = 65; break;
                case 97: shift = 78; break;
                case 98: shift = 222; break;
                case 99: shift = 139; break;
                case 100: shift = 140; break;
                case 101: shift = 233; break;
                case 102: shift = 135; break;
                case 103: shift = 30; break;
                case 104: shift = 212; break;
                case 105: shift = 138; break;
                case 106: shift = 171; break;
                case 107: shift = 102; break;
                case 108: shift = 162; break;
                case 109: shift = 181; break;
                case 110: shift = 195; break;
                case 111: shift = 192; break;
                case 112: shift = 94; break;
                case 113: shift = 251; break;
                case 114: shift = 191; break;
                case 115: shift = 119; break;
                case 116: shift = 169; break;
                case 117: shift = 217; break;
                case 118: shift = 168; break;
                case 119: shift = 100; break;
                case 120: shift = 170; break;
                case 121: shift = 164; break;
                case 122: shift = 253; break;
                case 123: shift = 184; break;
                case 124: shift = 145; break;
                case 125: shift = 194; break;
                case 126: shift = 196; break;
                case 127: shift = 157; break;
                case 128: shift = 11; break;
                case 129: shift = 37; break;
                case 130: shift = 0; break;
                case 131: shift = 39; break;
                case 132: shift = 81; break;
                case 133: shift = 45; break;
                case 134: shift = 248; break;
                case 135: shift = 73; break;
                case 136: shift = 96; break;
                case 137: shift = 204; break;
                case 138: shift = 129; break;
                case 139: shift = 38; break;
                case 140: shift = 36; break;
                case 141: shift = 101; break;
                case 142: shift = 46; break;
                case 143: shift = 74; break;
                case 144: shift = 226; break;
                case 145: shift = 134; break;
                case 146: shift = 47; break;
                case 147: shift = 33; break;
                case 148: shift = 28; break;
                case 149: shift = 7; break;
                case 150: shift = 190; break;
                case 151: shift = 154; break;
                case 152: shift = 131; break;
                case 153: shift = 234; break;
                case 154: shift = 40; break;
                case 155: shift = 24; break;
                case 156: shift = 112; break;
                case 157: shift = 193; break;
                case 158: shift = 22; break;
                case 159: shift = 206; break;
                case 160: shift = 230; break;
                case 161: shift = 156; break;
                case 162: shift = 107; break;
                case 163: shift = 128; break;
                case 164: shift = 228; break;
                case 165: shift = 115; break;
                case 166: shift = 75; break;
                case 167: shift = 86; break;
                case 168: shift = 208; break;
                case 169: shift = 76; break;
                case 170: shift = 80; break;
                case 171: shift = 167; break;
                case 172: shift = 232; break;
                case 173: shift = 166; break;
                case 174: shift = 141; break;
                case 175: shift = 175; break;
                case 176: shift = 114; break;
                case 177: shift = 224; break;
                case 178: shift = 27; break;
                case 179: shift = 117; break;
                case 180: shift = 92; break;
                case 181: shift = 214; break;
                case 182: shift = 182; break;
                case 183: shift = 125; break;
                case 184: shift = 122; break;
                case 185: shift = 235; break;
                case 186: shift = 136; break;
                case 187: shift = 25; break;
                case 188: shift = 48; break;
                case 189: shift = 243; break;
                case 190: shift = 15; break;
                case 191: shift = 120; break;
                case 192: shift = 79; break;
                case 193: shift = 104; break;
                case 194: shift = 239; break;
                case 195: shift = 9; break;
                case 196: shift = 221; break;
                case 197: shift = 183; break;
                case 198: shift = 163; break;
                case 199: shift = 72; break;
                case 200: shift = 111; break;
                case 201: shift = 109; break;
                case 202: shift = 225; break;
                case 203: shift = 98; break;
                case 204: shift = 237; break;
                case 205: shift = 32; break;
                case 206: shift = 236; break;
                case 207: shift = 23; break;
                case 208: shift = 83; break;
                case 209: shift = 14; break;
                case 210: shift = 254; break;
                case 211: shift = 158; break;
                case 212: shift = 147; break;
                case 213: shift = 244; break;
                case 214: shift = 174; break;
                case 215: shift = 241; break;
                case 216: shift = 126; break;
                case 217: shift = 2; break;
                case 218: shift = 165; break;
                case 219: shift = 10; break;
                case 220: shift = 1; break;
                case 221: shift = 176; break;
                case 222: shift = 215; break;
                case 223: shift = 16; break;
                case 224: shift = 103; break;
                case 225: shift = 29; break;
                case 226: shift = 42; break;
                case 227: shift = 250; break;
                case 228: shift = 150; break;
                case 229: shift = 4; break;
                case 230: shift = 187; break;
                case 231: shift = 200; break;
                case 232: shift = 220; break;
                case 233: shift = 89; break;
                case 234: shift = 51; break;
                case 235: shift = 186; break;
                case 236: shift = 146; break;
                case 237: shift = 205; break;
                case 238: shift = 105; break;
                case 239: shift = 202; break;
                case 240: shift = 43; break;
                case 241: shift = 91; break;
                case 242: shift = 3; break;
                case 243: shift = 54; break;
                case 244: shift = 238; break;
                case 245: shift = 123; break;
                case 246: shift = 95; break;
                case 247: shift = 110; break;
                case 248: shift = 49; break;
                case 249: shift = 8; break;
                case 250: shift = 199; break;
                case 251: shift = 113; break;
                case 252: shift = 118; break;
                case 253: shift = 246; break;
                case 254: shift = 20; break;
                default: shift = 69; break;
            }
            // lo and hi start from the low and high seed bytes minus base, modulo 256; seed 0x1234
            // with base 5 gives lo 0x2F and hi 0x0D.
            int base = shift;
            int lo = (seed & 255) - base;
            if (lo < 0) lo += 256;
            int hi = ((seed & 65535) >>> 8) - base;
            if (hi < 0) hi += 256;
            
            // Even positions use lo and odd positions use hi. After each char, that key is rotated
            // right by 3 within 8 bits and mixed with the decoded char, so chars must be decoded
            // strictly in order.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int idx = pos;
                char ch = chars[idx];
                if (parity == 0) {
                    chars[idx] = (char)(ch ^ lo);
                    lo = ((lo >>> 3 | lo << 5) ^ chars[pos]) & 255;
                } else {
                    chars[idx] = (char)(ch ^ hi);
                    hi = ((hi >>> 3 | hi << 5) ^ chars[pos]) & 255;
                }
            }
            // Concurrent calls each decode their own copy to the same result, so a race can only
            // repeat the work.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
