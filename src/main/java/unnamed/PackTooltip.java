package unnamed;

import java.text.DateFormat;

/** The tooltip that describes a pack: its name, version, label, date and locale. */
public final class PackTooltip {

	public static String build(Pack pack) {
		StringBuilder sb = new StringBuilder("<html>");
		sb.append("<b>").append(escape(pack.getName())).append("</b>");
		row(sb, "Version", pack.getVersion());
		row(sb, "Label", pack.getLabel());
		if (pack.getDate() != null) {
			row(sb, "Date", DateFormat.getDateInstance().format(pack.getDate()));
		}
		row(sb, "Locale", pack.getLocaleTag());
		return sb.append("</html>").toString();
	}

	private static void row(StringBuilder sb, String key, String value) {
		if (value != null && !value.isEmpty()) {
			sb.append("<br>").append(key).append(": ").append(escape(value));
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private PackTooltip() {
	}
}
