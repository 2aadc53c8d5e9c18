/*
 * Keeps a level-type mission group whose projects are ordered by their position in the inherited
 * item list, pairing each project with a DocumentModel found under its coordinate format's source
 * whose name equals the group name. The constructor fills both the list and the sorted map; build,
 * getProperty and hasMatch then read only projects that have a paired model.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TreeMap;

public class SortedMissionGroup extends MissionGroup{

	private final SortedMap<Project,DocumentModel> sortedObjectives;
	private final static String[] messages;

	/*
	 * Decodifica as mensagens da classe
	 */
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "+@gBO|\u007f\006[.[H6s\026\017+HKb:\fAgYEs:\026@5YHr:\bF4^DytEH5BXf!E@%GHun\fY\"^\rfh\000\\\"CY,:\022\036R}\rXxq\013@0C\r}\u007f\034\017<P";
		int packedLength = packed.length();
		char chunkLength = 'F';
		int offset = -1;
		// Each pass XORs one chunk with a mask chosen by character position and a fixed seed, then
		// reads the next chunk's length from the character just after it; the loop stops once that
		// position passes the string's end.
		while(true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask = switch(index % 7) {
				case 0 -> 18;
				case 1 -> 88;
				case 2 -> 48;
				case 3 -> 90;
				case 4 -> 90;
				case 5 -> 97;
				default -> 109;
				};
				chars[index] = (char) (chars[index] ^ (119 ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if(offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		messages = decoded;
	}
	/*
	 * Campanha possui uma lista ordenada
	 */
	public DocumentModel getFirst(){
		return sortedObjectives.values()
				.stream()
				.findFirst()
				.orElseThrow(() -> new NoSuchElementException(messages[0]+sortedObjectives.values()));
	}

	public SortedMissionGroup(String tag, List<Project> items) {
	
		super(tag, GroupType.LEVEL, items);
		// Keys sort by their index in items, so a project must already be in items before it is
		// put in the map; addObjective keeps this by adding the project first.
		sortedObjectives = new TreeMap<>(Comparator.comparingInt(this.items::indexOf));
		if(!Checks.isNullOrEmpty(this.items)) {
			for(ColorMap answer : this.items) {
				CoordinateFormat pipeline = answer.getCoordinateFormat();
				if((pipeline != null) && (pipeline.getSource() != null) ) {
					pipeline.getSource()
					.visit(model -> {
						if(this.name.equals(model.getName())) {
							addObjective(model);
							return false;
						}else {
							return true;
						}});	
				}
			}
		}
	}
	private void addObjective(@ShapeMarker DocumentModel model) {
		Project project = model.getProject();
		if(!items.contains(project)) items.add(project);
		sortedObjectives.put(project,model);
	}
	@Override
	public Document3 build(boolean track) {
		Document3 dc;
		dc = new Document3();
		dc.add(new EntityTransferable(this));
		// Walking items rather than the map keeps list order and skips projects that have no
		// paired model.
		for(Project set : items) {
			DocumentModel obj = sortedObjectives.get(set);
			if(obj != null) {
				dc.add(new ObjectiveEntry(set.getTitle(),obj).build(false));
			}
		}
		if(track) dc.finish();
		return dc;
	}
	@Override
	public Object getProperty(AttributeKey key) {
		GroupProperty property = key.as(GroupProperty.class);
		if(property == null) return super.getProperty(key);
		switch(property) {
		case NUM_CAMPAIGNS:
			return sortedObjectives.size();
		case CAMPAIGN_LIST:
			// An empty map yields null, not an empty list.
			return (sortedObjectives.size() > 0) ? sortedObjectives.keySet()
					.stream()
					.toList() : null;
		default:
			Log.logger.error(messages[1], getClass().getSimpleName(), key);
			return null;
		}
	}
	public boolean hasMatch(Element4 fs) {
		// A null element or an empty map returns false without scanning any model.
		if(fs == null || this.sortedObjectives.isEmpty()) return false;
		else {
			return this.sortedObjectives.values()
					.stream()
					.anyMatch((model) -> model.matches(fs));
		}
	}
}
