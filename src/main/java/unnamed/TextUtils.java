package unnamed;

import annotations2.MarkerTag;
import annotations2.ReadEntry;
import annotations2.ShapeMarker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

public class TextUtils
{

	public static final String EMPTY = "";

	private static final String[] labels;

	static {
		setCachedValue(null);
		// dwa bloki segmentów poprzedzonych długością, każdy blok z własnym kluczem XOR
		String[] decoded = new String[12];
		int count = 0;
		String[] blocks = { "k\023|yS\003G", "\021i\002\r*xf\023\007\b5TDci*\006\005(\033\002#$\006\0214\033\00323\002\017d\003p\033J\007\0210\025\0003h=\003\003hZ\002qd\t\021g//\002LWl\035\001\017" };
		char[] firstLengths = { '\u0007', '\b' };
		int[] keys = { 37, 95 };
		int[] mask = { 114, 25, 43, 51, 25, 82, 92 };
		for ( int block = 0; block < blocks.length; block++ ) {
			String data = blocks[block];
			int length = firstLengths[block];
			int pos = 0;
			while ( true ) {
				char[] chars = data.substring(pos, pos + length).toCharArray();
				int j = 0;
				do {
					chars[j] = (char) (chars[j] ^ (keys[block] ^ mask[j % 7]));
					j++;
				} while ( j < chars.length );
				decoded[count++] = new String(chars).intern();
				pos += length;
				if ( pos >= data.length() ) {
					break;
				}
				length = data.charAt(pos);
				pos++;
			}
		}
		labels = decoded;
	}

	protected TextUtils() {
	}

	/**
	 * <p>
	 * Dzieli ciąg tekstowy na fragmenty co najwyżej dwuelementowe. Jeśli drugi
	 * argument nie jest pustym ciągiem tekstowym, to jego wystąpienie zostanie ustalone
	 * na podstawie czego dla pierwszego tekstu funkcja podzieli go na dwa elementy,
	 * którymi może być całość (elementem będzie wtedy pierwotny tekst) lub dwa
	 * podciągi bez lub z uwzględnieniem argumentu wg parametru.
	 * </p>
	 * <p>
	 * Jeśli drugi argument jest pustym ciągiem tekstowym, to elementem przetwarzanym
	 * będzie cały input.
	 * </p>
	 * 
	 * @param cutContent jeśli zachowany jest argument wtedy wycięta zostanie
	 *            wyłącznie część tekstu do tyłu podziału, gdy brak argumentu, to
	 *            wyodrębniona zostanie tylko i wyłącznie ta część która znajduje się
	 *            po argumencie podziału (bez argumentu)
	 */
	/** Whether the text is null or empty. */
	public static boolean e(String text) {
		return Checks.isEmpty(text);
	}

	public static String[] splitOnce(String content, String argument, boolean cutContent) {
		String cached = getCachedValue();
		// ograniczenia walidacji dają zawsze dwuelementową listę, jak nic nie wykryto
		// jest to jeden element i drugi puste
		String[] result = new String[2];
		result[0] = EMPTY;
		result[1] = EMPTY;
		if ( Checks.isEmpty(content) ) {
			// dla pustego parametru sprawdzanego nie zmieniam wartości
			return result;
		}
		result[0] = content;
		if ( Checks.isEmpty(argument) ) {
			// dla pustego argumentu nie przetważam
			return result;
		}
		// przetwożenie odbywa się w conajwyżej dwóch krokach, jak nic nie wykryto
		// to zwraca całość w jednej skrajnej
		int loc = content.indexOf(argument, 0);
		if ( loc == -1 ) {
			// dla braku natrafienia rezultat staje się całym parametrem, wcześniej argument
			// był ustawiony domyślnie
			result[0] = content;
			return result;
		}
		result[0] = content.substring(0, loc);
		result[1] = content.substring(loc);
		if ( cutContent ) {
			// najpierw sprawdzimy czy coś jest z tyłu
			if ( loc + argument.length() < content.length() ) {
				result[1] = content.substring(loc + argument.length());
				if ( cached == null ) {
					return result;
				}
			}
			// nie ma zawartości po szukanym ciągu
			result[1] = EMPTY;
		}
		return result;
	}

	/**
	 * <p>
	 * Dzieli ciąg tekstowy na fragmenty co najwyżej dwuelementowe. Jeśli drugi
	 * argument nie jest pustym ciągiem tekstowym, to jego wystąpienie zostanie ustalone
	 * na podstawie czego dla pierwszego tekstu funkcja podzieli go na dwa elementy,
	 * którymi może być całość (elementem będzie wtedy pierwotny tekst) lub dwa
	 * podciągi bez lub z uwzględnieniem argumentu wg parametru.
	 * </p>
	 * <p>
	 * Jeśli drugi argument jest pustym ciągiem tekstowym, to elementem przetwarzanym
	 * będzie cały input.
	 * </p>
	 * 
	 * @param cutContent jeśli zachowany jest argument wtedy wycięta zostanie
	 *            wyłącznie część tekstu do tyłu podziału, gdy brak argumentu, to
	 *            wyodrębniona zostanie tylko i wyłącznie ta część która znajduje się
	 *            po argumencie podziału (bez argumentu)
	 */
	public static String[] splitOnceIgnoreCase(String content, String argument, boolean cutContent) {
		String cached = getCachedValue();

		// ograniczenia walidacji dają zawsze dwuelementową listę, jak nic nie wykryto
		// jest to jeden element i drugi puste
		String[] result = { EMPTY, EMPTY };

		if ( Checks.isEmpty(content) ) {
			// dla pustego parametru sprawdzanego nie zmieniam wartości
			return result;
		}
		// zamieniam zawartość i szukany ciąg na małe litery
		String lowercase = content.toLowerCase();

		result[0] = content;
		if ( Checks.isEmpty(argument) ) {
			// dla pustego argumentu nie przetważam
			return result;
		}
		// przetwożenie odbywa się w conajwyżej dwóch krokach, jak nic nie wykryto
		// to zwraca całość w jednej skrajnej
		int loc = lowercase.indexOf(argument.toLowerCase());
		if ( loc == -1 ) {
			// dla braku natrafienia rezultat staje się całym parametrem, wcześniej argument
			// był ustawiony domyślnie
			result[0] = content;
			return result;
		}
		result[0] = content.substring(0, loc);
		result[1] = content.substring(loc);
		if ( cutContent ) {
			// najpierw sprawdzimy czy coś jest z tyłu
			if ( loc + argument.length() < content.length() ) {
				result[1] = content.substring(loc + argument.length());
				if ( cached == null ) {
					return result;
				}
			}
			// nie ma zawartości po szukanym ciągu
			result[1] = EMPTY;
		}
		return result;
	}

	/**
	 * Wycina argument z przekazanego ciągu wejściowego.
	 * 
	 * @return zawsze zwraca co najwyżej jedno pole.
	 */
	public static String trimArgument(String input) {
		if ( Checks.isEmpty(input) ) {
			return labels[5];
		}
		String value = input.trim();
		if ( !value.contains(" ") ) {

			// nie znaleziono spacji
			return value;
		}
		if ( value.startsWith("\"") && value.endsWith("\"") ) {
			return value;
		}
		if ( value.contains("\"") ) {
			value = value.replace(labels[11], "").replace("\"", labels[9]);
		}
		if ( !value.startsWith("\"") || !value.endsWith("\"") ) {
			value = "\"" + value + "\"";
		}
		return value;
	}

	/**
	 * Składa tekst z wartości wejściowej otoczonej stałymi fragmentami, z których
	 * większość jest poprzedzona separatorem wiersza. Jeśli wskazano, to wartość
	 * zostanie dodatkowo otoczona fragmentami zabezpieczającymi.
	 * 
	 * @param protect czy uwzględnić zabezpieczenie
	 * @return złożony tekst
	 */
	public static String wrapValue(String value, boolean protect) {
		String cached = getCachedValue();
		String lineBreak = AppContext.lineBreak;
		StringBuilder sb = new StringBuilder();
		sb.append(labels[4]);
		sb.append(lineBreak + labels[7]);

		if ( protect ) {
			sb.append(lineBreak + labels[10]);
		}
		sb.append(value);
		if ( protect ) {
			sb.append(labels[6]);
		}
		sb.append(lineBreak + labels[1]);
		sb.append(lineBreak + labels[0]);
		String result = sb.toString();
		if ( cached != null ) {
			RuntimeState.update(new int[4]);
		}
		return result;
	}

	/**
	 * Zwraca unikalną nazwę dla zestawu danych przez dopasowywanie do etykiety zadanej
	 * jako argument i dodawanie odpowiedniego postfixu i zwiększenie jego numeru (jeśli
	 * cyfra), aż do momentu znalezienia etykiety nieprzyporządkowanej.
	 * 
	 * @param label tekst dla którego szukana jest nazwa unikalna
	 * @param names zbiór nazw już zajętych
	 * @return nazwa unikalna dla etykiety wejściowej
	 */
	@ReadEntry
	public static String uniqueName(@MarkerTag String label, Set<String> names) {
		String cached = getCachedValue();
		String result = Checks.isEmpty(label) ? EMPTY : label;

		// generuj etykietę liczbową
		AtomicInteger counter = new AtomicInteger(1);
		String name = stripTrailingNumber(result, counter);
		int digits = counter.get();
		boolean empty = cached == null;

		while ( true ) {
			if ( !empty ) {
				result = String.format(labels[2], name, digits);
				digits++;
				empty = true;
				continue;
			}
			if ( !names.contains(result) ) {
				break;
			}
			empty = false;
		}
		if ( RuntimeState.current() != null ) {
			setCachedValue(EMPTY);
		}
		return result;
	}

	/**
	 * Usuwa z końca podanego ciągu liczbę (o ile jest) i przekazuje jej wartość
	 * w <i>counter</i>.
	 * 
	 * @return ciąg wejściowy bez końcowych cyfr; jeśli ciąg nie kończy się cyframi,
	 *         to niezmieniony ciąg wejściowy.
	 */
	@ReadEntry
	@MarkerTag
	public static String stripTrailingNumber(@ShapeMarker String input, @MarkerTag AtomicInteger counter) {
		String cached = getCachedValue();
		if ( input == null ) {
			return null;
		}
		int indexC = input.length();
		boolean check = cached == null;
		while ( true ) {
			if ( check ) {
				if ( indexC > 0 && Character.isDigit(input.charAt(indexC - 1)) ) {
					check = false;
					continue;
				}
				// wykrywam brak podciągów liczbowych albo początek ciągu wejściowego
				String numPart = input.substring(indexC);

				if ( indexC == input.length() ) {
					return input;
				}
				if ( counter != null ) {
					counter.set(new Integer(numPart));
				}
				// utnij tekst przed końcową liczbą
				return input.substring(0, indexC);
			}
			indexC--;
			check = true;
		}
	}

	/**
	 * Pomija wiodący znak podany w <i>value</i>, za pomocą którego należy usunąć te
	 * prefiksy.
	 */
	public static String stripLeading(String input, char value) {
		return StringUtils.stripStart(input, String.valueOf(value));
	}

	/**
	 * Obcina białe znaki we wszystkich elementach listy.
	 */
	public static List<String> trimAll(List<String> values) {
		String cached = getCachedValue();
		List<String> result = new ArrayList<>(values.size());
		int index = 0;
		boolean dataProcessed = cached == null;
		while ( true ) {
			if ( dataProcessed ) {
				if ( index >= values.size() ) {
					return result;
				}
				dataProcessed = false;
				continue;
			}
			String query = values.get(index);
			result.add(query.trim());

			index++;
			dataProcessed = true;
		}
	}

	/**
	 * Wyodrebnia ostatni segment znajdujący się po separatorze
	 * 
	 * @param input tekst z którego należy wyodrębnić segment
	 * @param separator separator segmentów
	 * @return ostatni segment tekstu wejściowego, a w jego braku cały tekst wejściowy
	 */
	public static String lastSegment(@ShapeMarker String input, @ShapeMarker char separator) {
		String[] splitted = splitBy(input, separator);
		if ( splitted.length == 0 ) {
			return input;
		}
		return splitted[splitted.length - 1];
	}

	/**
	 * Wyodrebnia tekst znajdujący się przed separatorem
	 * 
	 * @param text tekst z którego należy wyodrębnić segment
	 * @param value separator w postaci wyrażenia regularnego
	 * @return pierwszy segment tekstu wejściowego bez białych znaków na krańcach, a w
	 *         braku separatora cały tekst wejściowy
	 */
	public static String substringBefore(@ShapeMarker String text, @ShapeMarker String value) {
		String result = text;
		if ( text.contains(value) ) {
			String[] splitted = text.split(value);
			result = splitted[0].trim();
		}
		return result;
	}

	/**
	 * Dzieli ciąg tekstowy na tablicę ciągów tekstowych, wykorzystując jako
	 * separator znak podany jako argument.
	 */
	public static String[] splitBy(String text, char value) {
		return splitWithLimit(text, value, 0);
	}

	/**
	 * Splits text apart at the given separator character.
	 * 
	 * @param text tekst z którego należy wyodrębnić segment
	 * @param value the separator splitting text into segments
	 * @param limit limit for output
	 */
	public static String[] splitWithLimit(String text, char value, int limit) {
		List<String> list = new ArrayList<>();
		int index = 0;
		int position = 0;
		while ( position < text.length() ) {
			if ( text.charAt(position) == value ) {
				list.add(text.substring(index, position));
				index = position + 1;

				if ( limit > 0 && limit - 1 == list.size() ) {
					// ograniczam list z uwzględnieniem odcięcia ostatniego obiektu w razie potrzeby
					break;
				}
			}
			position++;
		}
		list.add(text.substring(index));

		// unless the limit is negative, a trailing empty element is dropped
		int size = list.size() - 1;

		if ( limit >= 0 && !list.isEmpty() && list.get(size).isEmpty() ) {

			// if last element is empty string then drop it
			list.remove(size);
		}
		return list.toArray(new String[] {});
	}

	/**
	 * <p>
	 * Shortens a String by cutting out its middle part if it is longer than
	 * a given number of chars.
	 * </p>
	 * <p>
	 * If the given String is not longer than <code>max</code> the string is returned
	 * unchanged.
	 * </p>
	 * 
	 * @param text String to format, may be null
	 * @param max length up to which the String is returned unchanged
	 * @return shortened String
	 */
	public static String abbreviateMiddle(String text, int max) {
		String replacement = labels[8];
		if ( text == null ) {
			return labels[3];
		}
		int length = text.length();
		if ( max >= length ) {
			return text;
		}
		int target = max / 2;
		int temp = target - 2;
		int bigger = Math.max(0, temp);
		String firstPart = text.substring(0, bigger);
		String lastPart = text.substring(length - bigger, length);
		return new StringBuilder(firstPart).append(replacement).append(lastPart).toString();
	}

	/**
	 * Oblicza długość ciągu w bajtach po zakodowaniu w UTF-8.
	 */
	public static int utf8Length(CharSequence text) {
		String cached = getCachedValue();
		int count = 0;

		int index = 0;
		int totalLength = text.length();
		boolean processed = cached == null;
		while ( true ) {
			if ( processed ) {
				if ( index >= totalLength ) {
					return count;
				}
				processed = false;
				continue;
			}
			char ch = text.charAt(index);
			measure: {
				if ( ch <= 0x7F ) {
					count++;
					if ( cached == null ) {
						break measure;
					}
				}
				if ( ch <= 0x7FF ) {
					count += 2;
					if ( cached == null ) {
						break measure;
					}
				}
				if ( Character.isHighSurrogate(ch) ) {
					// para surogatów zajmuje cztery bajty, drugi znak pary jest pomijany
					count += 4;
					index++;
					if ( cached != null ) {
						count += 3;
					}
				}
				else {
					count += 3;
				}
			}

			index++;
			processed = true;
		}
	}

	/**
	 * Computes an indentation for a given text level. Each level takes two spaces.
	 */
	public static String indent(int level) {
		return indentSpaces(level, 2);
	}

	/**
	 * Computes an indentation for a given text level, given number of spaces per level.
	 */
	public static String indentSpaces(int level, int count) {
		if ( level == 0 ) {
			return EMPTY;
		}
		else {
			return " ".repeat(count * level);
		}
	}

	/**
	 * Computes an indentation for a given text level, two spaces per level,
	 * being preceded by a newline sequence.
	 */
	public static String newlineIndent(int level) {
		if ( level == 0 ) {
			return EMPTY;
		}
		return new StringBuilder().append("\n").append(indentSpaces(level, 2)).toString();
	}

	/**
	 * Zapisuje wprowadzony ciąg tekstowy do pliku.
	 * 
	 * @param text tekst do zapisania
	 * @param file plik do którego należy zapisać
	 * @return <b>false</b>, jeśli pliku nie udało się otworzyć
	 */
	public static boolean writeFile(@ShapeMarker String text, @ShapeMarker File file) {
		try ( PrintStream hFile = new PrintStream(new FileOutputStream(file)) ) {
			hFile.print(text);
		}
		catch (FileNotFoundException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
		return true;
	}

	public static void setCachedValue(String value) {
		TextUtils.cachedValue = value;
	}

	public static String getCachedValue() {
		return cachedValue;
	}

	private static String cachedValue;
}
