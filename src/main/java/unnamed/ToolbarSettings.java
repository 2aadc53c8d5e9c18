package unnamed;

import geometry.Camera;
import geometry.Dimensions;

import java.util.List;

import javax.swing.JToolBar;

public class ToolbarSettings extends BaseTool
{

	private static final String[] labels;

	static {
		// dwa bloki segmentów poprzedzonych długością, każdy blok z własnym kluczem XOR
		String[] decoded = new String[7];
		int count = 0;
		String[] blocks = { "Y[j<.\ngFFf$\020\ry[j<^\025{\\[{\"\021\013", "4\025%$GC>\027]0kBC/\t\022.$PD?@\t!vVO/@\0205wE\n?\t\033&aC\004\n\026\024%seK)\007\0304\0136\024%s\021^:\022\032%p\006#\034-aCK\006#\034-aCK" };
		char[] firstLengths = { '\f', ')' };
		int[] keys = { 25, 86 };
		int[] mask = { 54, 43, 22, 82, 103, 124, 13 };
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

	public ToolbarSettings() {
	}

	public ToolbarSettings(List<MenuItem2> parent, int id) {
		super(parent, id);
	}

	public ToolbarSettings(JToolBar parent, int id) {
		super(parent, id);
	}

	@Override
	public List<PluginGroup> buildItems() {
		return Checks.listOf(
				new PluginGroup(Handle.class, new Messages(labels[1]), labels[0]),
				new PluginGroup(Handle.class, new Messages(labels[4]), labels[3]));
	}

	@Override
	protected boolean isAlwaysVisible() {
		return true;
	}

	@Override
	public Messages getKey() {
		return new Messages(labels[5]);
	}

	@Override
	public String getLabel() {
		return labels[6];
	}

	@Override
	public Plugin getSettings() {
		return App.getInstance().getSettingsPlugin();
	}

	/**
	 * Sprawdza, czy ramka o zadanym kształcie jest w istocie poprawna ze
	 * względu na wewnętrzne reguły walidacji oraz odpowiednie ustawienia.
	 */
	@Override
	public boolean isValid(Object object) {
		if ( !super.isValid(object) ) {
			return false;
		}

		// jeśli liczba elementów jest różna od 1, to uznajemy, że ramka jest poprawna
		if ( count != 1 ) {
			return true;
		}
		// nie zezwalamy na włączenie tej samej wartości dwukrotnie
		// jesli podobna wartosc sie nie powtarza to uznajemy ramkę za poprawną
		if ( !getItemValue(0).equals(RowFormatter.dimensionsOf(object)) ) {
			return true;
		}
		// ramka powtarza się: zgłaszamy błąd i unieważniamy ramkę
		Log.logger.error(labels[2]);
		return false;
	}

	@Override
	public Object createCopy() {
		return new Camera(Geom.combine(getItemValue(0), getItemValue(1)));
	}

	/**
	 * Zwraca tryb walidacji <b>SILENT</b>.
	 */
	@Override
	protected ValidationMode getValidationMode(Object object) {
		return ValidationMode.SILENT;
	}

	public Dimensions getItemValue(int index) {
		return RowFormatter.pluginDimensions((Plugin) entries.get(index));
	}
}
