package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/** Application-wide notifications: the display locale, the unit settings and topic observers. */
public final class EventBus {

	/** Told when the display locale changes. */
	public interface LocaleListener {
		void localeChanged(Locale locale);
	}

	private static Locale locale = Locale.getDefault();
	private static final List<LocaleListener> listeners = new CopyOnWriteArrayList<>();
	private static final Map<String, List<Observer>> observers = new HashMap<>();
	private static final Map<EnumSetting, Integer> values = new EnumMap<>(EnumSetting.class);

	private EventBus() {
	}

	public static Locale getLocale() {
		return locale;
	}

	public static Locale currentLocale() {
		return locale;
	}

	/** Records the locale without telling anyone. */
	public static void updateLocale(Locale newLocale) {
		if (newLocale != null) locale = newLocale;
	}

	/** Makes the locale the JVM default as well. */
	public static void applyLocale(Locale newLocale) {
		updateLocale(newLocale);
		Locale.setDefault(locale);
	}

	/** Records the locale and tells the listeners. */
	public static void publishLocale(Locale newLocale) {
		updateLocale(newLocale);
		fireLocaleChanged(locale);
	}

	public static void fireLocaleChanged(Locale newLocale) {
		for (LocaleListener l : listeners) {
			l.localeChanged(newLocale);
		}
	}

	public static void addListener(LocaleListener listener) {
		listeners.add(listener);
	}


	public static synchronized void addObserver(Observer observer, String topic) {
		observers.computeIfAbsent(topic, t -> new ArrayList<>()).add(observer);
	}

	/** Tells the observers of {@code topic} about {@code value}. */
	public static void publish(String topic, Object value) {
		List<Observer> list;
		synchronized (EventBus.class) {
			list = new ArrayList<>(observers.getOrDefault(topic, List.of()));
		}
		for (Observer o : list) {
			o.update((Observable) null, value);
		}
	}

	/** Stores the number of decimals shown for a setting; null for the default. */
	public static void store(EnumSetting setting, Integer value) {
		if (value == null) values.remove(setting);
		else values.put(setting, value);
	}

	/** The stored number of decimals of a setting as text, null when none is stored. */
	public static String valueText(EnumSetting setting) {
		Integer v = setting == null ? null : values.get(setting);
		return v == null ? null : v.toString();
	}

	/** {@code text} when there is one for a known setting, else the empty (default) choice. */
	public static Object valueOrDefault(String text, boolean known) {
		return known && text != null ? text : "";
	}

	/**
	 * Parses a value with an optional unit symbol ("2.5 cm"); the unit is one of {@code kind}'s, the first one when
	 * no symbol is given. Null when the text holds no number.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Measurement parseMeasurement(String text, LengthUnit kind) {
		if (text == null) return null;
		String t = text.trim();
		int end = 0;
		while (end < t.length() && (Character.isDigit(t.charAt(end)) || "+-.,eE".indexOf(t.charAt(end)) >= 0)) end++;
		double value;
		try {
			value = Double.parseDouble(t.substring(0, end).replace(',', '.'));
		} catch (NumberFormatException e) {
			return null;
		}
		String symbol = t.substring(end).trim();
		EnumValue[] units = kind.enumClass().getEnumConstants();
		EnumValue unit = units != null && units.length > 0 ? units[0] : null;
		if (units != null && !symbol.isEmpty()) {
			for (EnumValue u : units) {
				if (symbol.equalsIgnoreCase(u.getLabel()) || symbol.equalsIgnoreCase(u.toString())) {
					unit = u;
					break;
				}
			}
		}
		return new Measurement(unit, value);
	}
}
