package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Lenient parsing of numbers and tokens from text, and small read/write helpers built on it. */
public final class NumberParser {

	private NumberParser() {
	}

	/** Parses a number; integral text gives a Long, other text a Double. Throws NumberFormatException. */
	public static Number parse(String text) {
		String s = text.trim().replace(',', '.');
		try {
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			return Double.valueOf(s);
		}
	}

	/** Parses text as a number of the same type as the default; the default is returned if it can't be parsed. */
	@SuppressWarnings("unchecked")
	public static <T extends Number> T parse(String text, T defaultValue) {
		if (text == null)
			return defaultValue;
		try {
			Number n = parse(text);
			if (defaultValue instanceof Integer)
				return (T) Integer.valueOf(n.intValue());
			if (defaultValue instanceof Long)
				return (T) Long.valueOf(n.longValue());
			if (defaultValue instanceof Float)
				return (T) Float.valueOf(n.floatValue());
			if (defaultValue instanceof Short)
				return (T) Short.valueOf(n.shortValue());
			if (defaultValue instanceof Byte)
				return (T) Byte.valueOf(n.byteValue());
			if (defaultValue instanceof BigDecimal)
				return (T) new BigDecimal(n.toString());
			return (T) Double.valueOf(n.doubleValue());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static <T extends Number> T parseOrDefault(String text, T defaultValue) {
		return parse(text, defaultValue);
	}

	public static int toInt(String text, int defaultValue) {
		return parse(text, Integer.valueOf(defaultValue)).intValue();
	}

	/** Loads the settings kept in the XML file into the given settings; returns the file's path. */
	public static String readInto(File file, Settings settings) {
		try {
			settings.loadXml(file.toURI().toURL());
		} catch (MalformedURLException e) {
			Log.logger.debug(e.getMessage());
		}
		return file.getPath();
	}

	public static TokenReader createReader(Reader reader) {
		TokenReader tr = new TokenReader(reader);
		tr.resetSyntax();
		tr.wordChars(33, 255);
		tr.whitespaceChars(0, ' ');
		tr.quoteChar('"');
		tr.commentChar('#');
		return tr;
	}

	/** Reads the tokens up to the end of the current line. */
	public static List<String> readTokens(StreamTokenizer st) throws IOException {
		List<String> tokens = new ArrayList<>();
		st.eolIsSignificant(true);
		try {
			int t;
			while ((t = st.nextToken()) != StreamTokenizer.TT_EOF && t != StreamTokenizer.TT_EOL) {
				if (t == StreamTokenizer.TT_NUMBER)
					tokens.add(st.nval == Math.rint(st.nval) ? String.valueOf((long) st.nval) : String.valueOf(st.nval));
				else if (st.sval != null)
					tokens.add(st.sval);
				else
					tokens.add(String.valueOf((char) t));
			}
		} finally {
			st.eolIsSignificant(false);
		}
		return tokens;
	}

	/** Appends a child element of the given name holding the value as text. */
	public static Element writeValue(Document doc, Element parent, String name, String value) {
		Element e = doc.createElement(name);
		e.setTextContent(value);
		parent.appendChild(e);
		return e;
	}

	/** Appends a child element of the given name holding the path as text. */
	public static Element writeValue(Document doc, Element parent, String name, java.nio.file.Path value) {
		return writeValue(doc, parent, name, value == null ? "" : value.toString());
	}
}
