package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Parses the text forms of grouped and nested values kept in settings. */
public final class ValueParser {

    private ValueParser() {
    }

    /** "a,b;c,d" -> {{a, b}, {c, d}}; values are trimmed. */
    public static String[][] parseGroups(String text) {
        String[] groups = text.split(";", -1);
        String[][] result = new String[groups.length][];
        for (int i = 0; i < groups.length; i++) {
            String[] values = groups[i].split(",", -1);
            for (int j = 0; j < values.length; j++) values[j] = values[j].trim();
            result[i] = values;
        }
        return result;
    }

    /** "a, [b, [c]], d" -> [a, [b, [c]], d]: a list of strings and nested lists; null text gives an empty list. */
    public static List<Object> parseTree(String text) {
        List<Object> root = new ArrayList<>();
        if (text == null) return root;
        List<List<Object>> stack = new ArrayList<>();
        stack.add(root);
        StringBuilder token = new StringBuilder();
        for (char c : text.toCharArray()) {
            List<Object> current = stack.get(stack.size() - 1);
            if (c == '[' || c == '(') {
                List<Object> child = new ArrayList<>();
                current.add(child);
                stack.add(child);
            } else if (c == ']' || c == ')' || c == ',') {
                if (token.toString().trim().length() > 0) current.add(token.toString().trim());
                token.setLength(0);
                if (c != ',' && stack.size() > 1) stack.remove(stack.size() - 1);
            } else {
                token.append(c);
            }
        }
        if (token.toString().trim().length() > 0) stack.get(stack.size() - 1).add(token.toString().trim());
        return root;
    }
}
