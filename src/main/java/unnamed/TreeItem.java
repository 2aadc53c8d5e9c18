package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Superklasse für Objekte, die in einen Baum eingebunden sind.
 */
@Deprecated
public abstract class TreeItem extends BaseItem {

    /** The text of the item's value of the property: empty when it has none. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public String getPropertyText(Property property) {
        Object value = property.get(this);
        return value == null ? "" : value.toString();
    }
    @MarkerTag
	protected Project owner;
/**
 * Konstruktor.
 */
protected TreeItem() {
    super();
  }
/**
 * Konstruktor.
 * @param ownr Projekt
 */
protected TreeItem(@MarkerTag Project ownr) {
    super();
    owner = ownr;
  }
/**
 * Übernimmt die Werte eines anderen TreeItems.
 * @param org Quelle
 */
protected void copyFrom(TreeItem org) {
    super.assignFrom(org);
    owner = org.owner;
  }
/**
 * Alle Attributschlüssel des Items, ergänzt um die ActionKey-Werte.
 */
@Override
public Stream<AttributeKey> getAttributeKeys() {
    return Stream.concat(super.getAttributeKeys(),Stream.of(ActionKey.values()));
}
/**
 * Setzen bekannter Attribute.
 */
@Override
public boolean setAttribute(AttributeKey key,Object val,boolean hist) {
	String[] table=BaseItem.getStringTable();
	ActionKey action=key.as(ActionKey.class);
	if (action==null) return super.setAttribute(key,val,hist);
	Object old=getAttribute(key);
	switch (action) {
		case PATH_NAME:
		case PATH_TYPE:
		case PARENT:
			return true;
		case LOCALIZE:
		case FOLLOW_LINK:
			return false;
		case SHOWNAME:
			if (val instanceof Boolean) {
				setChecked(((Boolean)val).booleanValue(),hist);
				if (table!=null) {
					fireAttributeChanged(key,old);
					return true;}
			}
			return false;
		case REMOVE:
			removeItself();
			if (table==null) break;
			fireAttributeChanged(key,old);
			return true;
		default:
			break;
	}
	Log.logger.error(new StringBuilder(messages[6]).append(getClass().getSimpleName()).append(messages[11]).append(key).append("").toString());
	return false;
}
/**
 * Liefert bekannte Attribute.
 */
@Override
public Object getAttribute(final AttributeKey key) {
	ActionKey action=key.as(ActionKey.class);
	if (action==null) return super.getAttribute(key);
	switch (action) {
		case PATH_NAME:
			return getName();
		case PATH_TYPE:
			return getPathByName();
		case PARENT:
			return getParent();
		case LOCALIZE:
			return null;
		case SHOWNAME:
			return isChecked();
		case FOLLOW_LINK:
		case REMOVE:
			return null;
		default:
			Log.logger.error(new StringBuilder(messages[2]).append(getClass().getSimpleName()).append(messages[8]).append(key).append("").toString());
			return null;
	}
}
/**
 * Liefert bekannte Attribute als Text.
 */
@Override
public String getAttributeText(AttributeKey key) {
	ActionKey action=key.as(ActionKey.class);
	if (action==null) return super.getAttributeText(key);
	switch (action) {
		case SHOWNAME:
			return Objects.toString(Boolean.valueOf(isChecked()));
		default:
			Log.logger.error(new StringBuilder(messages[6]).append(getClass().getSimpleName()).append(messages[13]).append(key).append("").toString());
			return null;
	}
}
/**
 * Verwalten Erlaubtseins des Mechanismus.
 */
@Override
public Availability getAvailability(AttributeKey key,Object param) {
	ActionKey action=key.as(ActionKey.class);
	if (action==null) return super.getAvailability(key,param);
	switch (action) {
		case LOCALIZE:
		case SHOWNAME:
		case FOLLOW_LINK:
			return Availability.ENABLED;
		default:
			return getDefaultAvailability();
	}
}
/**
 * Folgt dem Familienweg nach oben, bis ein selektierbares Item gefunden ist, sonst null.
 */
public TreeItem getNearestSelectable() {
	if (this.isSelectable()) return this;
	for (TreeItem p=this.getParent(); p!=null; p=p.getParent())
		if (p.isSelectable()) return p;
	return null;}
/**
 * Steigt nach oben, solange das Elternelement selektierbar ist, und liefert das zuletzt erreichte Item.
 * Null, wenn dabei die Wurzel erreicht wird.
 */
public TreeItem findPreviousSelectable() {
	TreeItem here=this, parent;
	while ((parent=here.getParent())!=null) {
		if (!parent.isSelectable() || DocumentInfo.isBoundary(here)) return here;
		here=parent;}
	return null;}
/**
 * Erfragt das Elternelement.
 * @return null für Wurzelelemente
 */
public abstract TreeItem getParent();
/**
 * Akzeptiert dieses TreeItem das Objekt als Kind?
 * @return logischer Status
 */
public abstract boolean acceptsChild(TreeItem value);
/**
 * Erfragt den Status der Selektierbarkeit.
 * @return logischer Status
 */
public boolean isSelectable() {
	return false;}
/**
 * Erfragt, ob dieses Item oder ein Vorfahr selektierbar ist.
 * @return logischer Status
 */
public boolean hasSelectableAncestor() {
	return this.getNearestSelectable()!=null;}
/**
 * Erfragt das zugehörige Modell.
 * @return Modell oder null
 */
public CoordinateFormat getTreeModel() {
  return owner!=null?owner.getCoordinateFormat():null;}
/**
 * Erfragt das Modell der Voreinstellungen.
 * @return Modell oder null
 */
public DocumentRoot getSettings() {
  return owner!=null?owner.getRoot():null;}
/**
 * Erfragt den zugehörigen Bezugsrahmen.
 * @return Datenobjekt oder null
 */
public Counter3 getScope() {
  return owner!=null?owner.getCounter():null;}
/**
 * Erfragt den Besitzer.
 * @return Objekt
 */
public Project getOwner() {
  return owner;}
/**
 * Erfragt die Kategorie.
 * @return Text
 */
public String getKind() {
  return isContainer()?messages[7]:messages[3];}
/**
 * Erfragt, ob das Item mit einem Häkchen versehen ist.
 */
public abstract boolean isChecked();
/** Ob das Item weitere Items enthalten kann. */
public abstract boolean isContainer();
/**
 * Setzt, ob das Item mit einem Häkchen versehen ist.
 */
public abstract void setChecked(boolean check,boolean hist);
/**
 * Löst dieses TreeItem von seinem Elternobjekt logisch ab.
 * @return Erfolg
 */
protected abstract boolean removeItself();
/**
 * Hängt dieses Item vom bisherigen Elternobjekt unter das angegebene Objekt um.
 * Schlägt das Einfügen fehl, wird es wieder beim bisherigen Elternobjekt eingehängt.
 * @param item neues Elternobjekt
 * @return Erfolgsstatus
 */
public boolean link(TreeItem item) {
  if (item==null) return false;
  TreeItem parnt=this.getParent();
	if (!parnt.checkParentLink(this))
		Log.logger.error(new StringBuilder(messages[4]).append(this.getDescription()).append(messages[10]).append(parnt.getDescription()).toString());
	if (!item.checkChildLink(this)) {Log.logger.error(new StringBuilder(messages[1]).append(this.getDescription()).append(messages[0]).append(item.getDescription()).toString());
	parnt.checkChildLink(this);
	return false;}
  setFlag(true);
  CoordinateFormat tmdl=getTreeModel();
  if (tmdl!=null) {
		tmdl.setModified(true);
	}
  return true;}
/**
 * Verknüpft als Kind, Schutz.
 * @param item einzufügendes Kind
 * @return Erfolg
 */
protected abstract boolean checkChildLink(TreeItem item);
/**
 * Verknüpfungsschritt auf Seite des bisherigen Elternobjekts, Schutz.
 * @param item betroffenes Kind
 * @return Erfolg
 */
protected abstract boolean checkParentLink(TreeItem item);
/**
 * Erfragt die durch geforderte Eigenschaft benannten Vorfahren einschließlich dieses Items.
 * @param nameType erforderliche Eigenschaft
 * @return die Wurzel zuerst.
 */
@ShapeMarker
public List<String> getPathNames(AttributeKey nameType) {
	if (nameType==null) {Log.logger.error(messages[9]);
		return new ArrayList<>();}
	String title=getAttributeText(nameType);
	List<String> names=getParent()==null?new ArrayList<>():getParent().getPathNames(nameType);
	names.add(title);
	return names;}
/**
 * Erfragt alle Vorfahren anhand der über den Symbolschlüssel verfügbaren Eigenschaft.
 * @return die Wurzel zuerst.
 */
private List<String> getPathByName() {
	AttributeKey ak=ItemRegistry.getInstance().findKey(messages[5], this);
	if (ak==null) {Log.logger.error(messages[12]);
		return new ArrayList<>();}
	return getPathNames(ak);}
/**
 * Ob Zugehörigkeit zur angegebenen Gruppe besteht.
 */
@Override
public boolean belongsTo(ItemGroup grp) {
	return isMember(grp,this);}
/** Ob das Item oder einer seiner Vorfahren zu den Besitzern der Gruppe gehört. */
private static boolean isMember(ItemGroup grp, TreeItem item) {
	if (grp==null) return false;
	List<Element7> owners=grp.collectOwners();
	for (TreeItem t=item; t!=null; t=t.getParent()) if (owners.contains(t)) return true;
	return false;}
private static boolean flag;
private static final String[] messages;
// Entschlüsselt die Meldungstexte.
static {
	String[] decoded=new String[14];
	int count=0;
	String data=",e\031\013\\C\033dm\006O\035\f\036,\fOe\004ER\027X`m\004@\035\025Yj\001ER\024\026,e\036_O\n\032yp\017\013R\005X\004Ep\017F\026Nv\005@X\rX|e\030NS\027X`m\004@\035\f\036,\004be\007N\031Yj\031^M\023\027~p\017O\035\002\fxv\003IH\027\035,m\004\013\006Jk\006OX\021\0026$";
	int dataLength=",e\031\013\\C\033dm\006O\035\f\036,\fOe\004ER\027X`m\004@\035\025Yj\001ER\024\026,e\036_O\n\032yp\017\013R\005X\004Ep\017F\026Nv\005@X\rX|e\030NS\027X`m\004@\035\f\036,\004be\007N\031Yj\031^M\023\027~p\017O\035\002\fxv\003IH\027\035,m\004\013\006Jk\006OX\021\0026$".length();
	setStaticFlag(true);
	char chunkLength='\u000f';
	int position=-1;
	outer:
	while (true) {
		int key=95;
		String chunk=data.substring(++position, position+chunkLength);
		int mode=-1;
		while (true) {
			char[] chars=chunk.toCharArray();
			int index=0;
			do {
				int mask;
				switch (index%7) {
					case 0: mask=83; break;
					case 1: mask=91; break;
					case 2: mask=53; break;
					case 3: mask=116; break;
					case 4: mask=98; break;
					case 5: mask=60; break;
					default: mask=39; break;
				}
				chars[index]=(char)(chars[index]^(key^mask));
			} while (++index<chars.length);
			decoded[count++]=new String(chars).intern();
			if ((position+=chunkLength)<dataLength) {
				chunkLength=data.charAt(position);
				if (mode!=0) continue outer;
			} else if (mode==0) {
				break outer;
			} else {
				data="{Q0qf#lTY-k)#$]\020.~}?lVQ3zzw#^\020?q)>8]]~h`#$WE*?hw\"Y];?}.<]\004\030D1?\b\030\030-z}~v\030\037v_~qh:)\030Q*k{>.MD;?`$lJU9vz#)JU:\t\030\030*zq#e\002\020";
				dataLength="{Q0qf#lTY-k)#$]\020.~}?lVQ3zzw#^\020?q)>8]]~h`#$WE*?hw\"Y];?}.<]\004\030D1?\b\030\030-z}~v\030\037v_~qh:)\030Q*k{>.MD;?`$lJU9vz#)JU:\t\030\030*zq#e\002\020".length();
				chunkLength='9';
				position=-1;
			}
			key=107;
			chunk=data.substring(++position, position+chunkLength);
			mode=0;
		}
	}
	messages=decoded;
}
public static void setStaticFlag(boolean value) {
	flag=value;}
public static boolean getStaticFlag() {
	return flag;}
public static boolean isStaticFlagCleared() {
	return !getStaticFlag();}
}
