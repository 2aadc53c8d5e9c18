package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

public class MissionGroup extends BaseItem implements Buildable{

	protected final String name;
	protected final List<Project> items;
	protected final GroupType type;
	private static final String[] STRINGS;

	/*
	 * Decodifica as constantes de texto da classe
	 */
	static {
		String[] decoded = new String[15];
		int count = 0;
		String packed = "\bX>7L54\030g<6I\0249Y6,N'4LG/-Q5(\030N}+Op\n#G8,\0017(\003B-\007\b^.2M1#\b\n^1'q1.\004";
		int packedLength = packed.length();
		char chunkLength = '\f';
		int offset = -1;
		int seed = 60;
		boolean lastPart = false;
		while(true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask = switch(index % 7) {
				case 0 -> 80;
				case 1 -> 11;
				case 2 -> 97;
				case 3 -> 126;
				case 4 -> 29;
				case 5 -> 108;
				default -> 102;
				};
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if(offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if(lastPart) {
				break;
			}
			packed = "l8^I\005v0G@*\005n8QI#\013R6ZB;\036Wn6FH\bC,GC#QUf\0028y\nQ1\\[oYFm,C\004v CI\007a8CX&QZ\005N<EI#";
			packedLength = packed.length();
			chunkLength = '\u0004';
			offset = -1;
			seed = 82;
			lastPart = true;
		}
		STRINGS = decoded;
	}
	
/*
 * Construtor do objeto MissionGroup	
 */
	public MissionGroup(String str, GroupType type) {
		this.name = str;
		this.items = new ArrayList<>();
		this.type = type;
	}
/*
 * Cria objetos a partir de uma Tag
 */
	public MissionGroup(String tag, GroupType tipo, List<Project> items) {
		this(tag,tipo);
		if(!Checks.isNullOrEmpty(items)) {
			for(Project project : items) {
				this.addItem(project);
			}
		}
	}
/*
 * Cria objeto a partir de um tipo	
 */
	public MissionGroup(GroupType type, List<Project> items) {
		this(GroupType.nameOf(type), type, items);
	}
/*
 * Adiciona o item a campanha	
 */
	public void addItem(@ShapeMarker Project project) {
		if(!items.contains(project)) {
			items.add(project);
		}
	}
/*
 * Monta o documento	
 */
	@Override
	public Document3 build(boolean zoom) {
		Document3 dc = new Document3();
		dc.add(new EntityTransferable(this));
		for(Project project : items) {
			switch(type) {
			case LEVEL -> {

			}
			case AUTOLOAD -> DocumentModel.appendDetailsTo(dc, project);
			case POINT_CLOUD -> DocumentModel.appendTo(dc, project);
			}
		}
		if(zoom) dc.finish();
		return dc;
	}
/*
 * Pega opções	
 */	
	@Override
	public Object getOption(String key, String...options) {
		if(key.equals(STRINGS[0]) || key.equals(STRINGS[4])) {
			return "";
		}
		if(key.equals(STRINGS[12])) {
			return GroupType.nameOf(type);
		}
		if(key.equals(STRINGS[5]) || key.equals(STRINGS[6]) || key.equals(STRINGS[13])) {
			return getName();
		}
		if(key.equals(STRINGS[7])) {
			return getLabel();
		}
		if(key.equals(STRINGS[3])) {
			return getDisplayValue();
		}
		return "";
	}

/*
 * Cria as opções do menu	
 */
	@Override
	public Collection<MenuItem> collectSources(ContextEvent event) {
		final Collection<MenuItem> pool = new ArrayList<>();
		final var name = getName();
		pool.add(new ActionItem(new Bound(name)));
		final var label = "";
		if(event.target instanceof EventRouter) {
			final var action = STRINGS[2];
		}else if(event.target instanceof ActionTarget) {
			final var action = STRINGS[11];
		}
		return pool;
	}
	public String getDisplayValue() {
		return getName() + " (" + items.size() + ")";
	}
	@Override
	public String getTypeName() {
		return GroupType.nameOf(type);
	}
	@Override
	public String getLabel() {
		if(type == null) {
			return "";
		}
		return switch(type) {
		case AUTOLOAD -> STRINGS[9];
		case LEVEL -> STRINGS[14];
		case POINT_CLOUD -> STRINGS[8];
		default -> "";
		};
	}
	@Override
	public String getIcon() {
		return null;
	}
	@Override
	public String getName() {
		return this.name;
	}
	@Override
	public Stream<AttributeKey> getPropertyKeys() {
		Stream<AttributeKey> s = Stream.of(GroupProperty.values());
		return s;
	}
	@Override
	public Availability getAccess(AttributeKey key, Object value) {
		return Availability.READ_ONLY;
	}
	@Override
	public Object getProperty(AttributeKey key) {
		GroupProperty property = key.as(GroupProperty.class);
		if(property == null) return super.getProperty(key);
		switch(property) {
		case NUM_CAMPAIGNS:
			return this.items.size();
		case CAMPAIGN_LIST:
			return this.items;
		default:
			Log.logger.error(STRINGS[1] + getClass().getSimpleName() + STRINGS[10] + key + "");
			return null;
		}
	}
	
	@Override
	public boolean setProperty(@MarkerTag AttributeKey key,@MarkerTag Object value, boolean event) {
		
		return false;
	}
	@Override
	public long getTimestamp() {
		return 0;
	}

	@Override
	protected boolean hasFlag(String flag, boolean exclusive) {
		return false;
	}
	@Override
	protected Attributes2 createHandler() {
		return null;
	}
	@Override
	protected FileSelection createPanel() {
		return null;
	}
	@Override
	public boolean isEmpty() {
		return false;
	}
	@Override
	public String getDescription() {
		return null;
	}
	@Override
	public void setValueWithFlag(String flag, Object value, boolean exclusive) {
		
	}
	@Override
	protected boolean isExpired(Date date, boolean exclusive) {
		return false;
	}
	@Override
	public void setFlag(String flag, boolean exclusive) {
	
	}
	@Override
	public boolean containsFlag(String flag, boolean exclusive) {
		return false;
	}
	@Override
	public Object getValue(String flag) {
		return null;
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}
	@Override
	public void setVisible(boolean visible, boolean exclusive) {
		
	}
	@Override
	public boolean canEdit(boolean delete, boolean removed) {
		return false;
	}
}
