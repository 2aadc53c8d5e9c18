package unnamed;

import annotations2.MarkerTag;
import geometry.Dimensions;

import java.util.Iterator;

public class HandlerLookup
{

	private static int state;

	private static final String message;

	static {
		if ( getState() != 0 ) {
			setState(84);
		}
		// pojedynczy ciąg zakodowany kluczem XOR
		int[] mask = { 71, 25, 86, 15, 46, 116, 118 };
		char[] chars = "1N\034@d#,DY\031M~$".toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ (35 ^ mask[index % 7]));
			index++;
		} while ( index < chars.length );
		message = new String(chars).intern();
	}

	private HandlerLookup() {
		throw new IllegalStateException(message);
	}

	@MarkerTag
	public static DocumentModel findHandler(Dimensions position) {
		int check = checkValue();
		if ( position == null ) {
			return null;
		}
		Project p = App.getActiveProject();
		if ( p.isMultiProject() ) {
			// jak juz jest lista wieloprojektowa, to szukam w niej
			Iterator<?> iterator = AppContext4.getInstance().getProjects().iterator();
			boolean checkNext = check != 0;
			while ( true ) {
				if ( checkNext ) {
					if ( !iterator.hasNext() ) {
						break;
					}
					checkNext = false;
				}
				else {
					DocumentModel tmp = findHandlerIn((ColorMap) iterator.next(), position);
					if ( tmp != null ) {
						return tmp;
					}
					checkNext = true;
				}
			}
		}
		// na końcu wyszukiwanie w aktywnym projekcie
		return findHandlerIn(p, position);
	}

	/**
	 * Wyszukuje handler dla pozycji w zadanym projekcie. Jeśli projekt lub pozycja
	 * jest <b>null</b> albo projekt nie ma konfiguracji współrzędnych, to zwraca
	 * <b>null</b>.
	 */
	@MarkerTag
	public static DocumentModel findHandlerIn(@MarkerTag ColorMap project,
			@MarkerTag Dimensions position) {

		// projekt ani pozycja nie mogą być null-em
		if ( project == null || position == null ) {
			return null;
		}
		// wyszukuję coordinate configuration odpowiedzialna za konwersję pozycji do handlera
		CoordinateFormat cc = project.getCoordinateFormat();
		if ( cc == null ) {
			return null;
		}
		// przeliczam pozycję dla projektu i szukam handlera
		return cc.lookup(ColorMap.toLocal(position, project).getCoordinates());
	}

	public static void setState(int state) {
		HandlerLookup.state = state;
	}

	public static int getState() {
		return state;
	}

	public static int checkValue() {
		int state = getState();
		if ( state == 0 ) {
			return 35;
		}
		return 0;
	}
}
