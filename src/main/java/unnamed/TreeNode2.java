package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

public class TreeNode2
{

	public static Pattern validPattern ;

	private static final String[] stringData;

	static {
		String[] strings = new String[21];
		int count = 0;
		String encoded = "o8p\\\022Z\0300cOE%,\003|\024h.I8\006@\023\005O6y\\2\001!\005s,q\\a";
		int encodedLength = "o8p\\\022Z\0300cOE%,\003|\024h.I8\006@\023\005O6y\\2\001!\005s,q\\a".length();
		char segmentLength = '\u0004';
		int position = -1;
		// jeder Abschnitt beginnt mit seiner Länge; der erste Teil nutzt Schlüssel 12, der zweite Schlüssel 60
		int key = 12;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] sBytes = encoded.substring(position, position + segmentLength).toCharArray();
			for (int i3 = 0; i3 < sBytes.length; i3++) {
				int mask;
				switch (i3 % 7) {
					case 0:mask = 13;break;
					case 1:mask = 85;break;
					case 2:mask = 17;break;
					case 3:mask = 53;break;
					case 4:mask = 30;break;
					case 5:mask = 18;break;
					default:mask = 104;
				}
				sBytes[i3] ^= (mask ^ key);
			}
			strings[count++] = new String(sBytes).intern();
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (secondPart)
				break;
			encoded = "\u007f\034Ae\002M<X\005I)LA0T\004_\034Ae\004A\bYa\te\033HllA0TI\006\021\007LdG\023\005R\005LzQ\tR\005LzQ`5\\\f\004A\bYa\001\035\n\021\nE`NJ&T\007\020\f\035INaKB0C\fC3\002\002X\r\f\021\bY}PG6D\035Hz\037\tR\005LzQ`5\\\f\001\013\001\f";
			encodedLength = "\u007f\034Ae\002M<X\005I)LA0T\004_\034Ae\004A\bYa\te\033HllA0TI\006\021\007LdG\023\005R\005LzQ\tR\005LzQ`5\\\f\004A\bYa\001\035\n\021\nE`NJ&T\007\020\f\035INaKB0C\fC3\002\002X\r\f\021\bY}PG6D\035Hz\037\tR\005LzQ`5\\\f\001\013\001\f".length();
			segmentLength = '\u000f';
			position = -1;
			key = 60;
			secondPart = true;
		}
		stringData = strings;
		validPattern = Pattern.compile(stringData[1]);
	}

	@ShapeMarker
	private final List<TreeNode2> children = new ArrayList<>();
	private String name = "";

	private Settings data = new Settings();

	private Attributes2 attributes = new Attributes2();

	protected TreeNode2 parent = null;

	public TreeNode2 getChild(int position){
		if(children == null)
			return null;
		return children.get(position);
	}

	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	/** The name, or the value when the node has no name. */
	public String getDisplayName(){
		return name == null || name.isEmpty() ? value : name;
	}
	public Settings c(){
		return data;
	}

	private String value = "";

	@MarkerTag
	private String baseUri = null;

	public void setBaseUri(String baseUri){
		this.baseUri = baseUri;
	}
	public String getBaseUri(){
		return baseUri;
	}

	public void setData(Settings data){
		this.data = data;
	}
	public Settings getData(){
		return this.data;
	}

	public Attributes2 getAttributes(){
		return attributes;
	}

	public void setAttribute(String key, Object value){
		if(attributes == null){
			attributes = new Attributes2();
		}
		attributes.put(key,value);
	}

	public void addAttributes(Attributes2 attributes){
		if(attributes == null) return;
		if(this.attributes == null) this.attributes = new Attributes2();
		this.attributes.putAll(attributes);
	}

	@ShapeMarker
	public List<TreeNode2> getChildren(){
		return children;
	}

	public boolean hasChildren(){
		return !Checks.isEmpty(getChildren());
	}

	public boolean hasSingleChild(){
		if(this.getChildren() != null) if(this.getChildren().size() == 1) return true;
		return false;
	}

	public TreeNode2 getParent(){
		return parent;
	}

	public boolean hasParent(){
		if(parent != null){
			return true;
		}
		return false;
	}

	public TreeNode2 getRoot(){
		return this.parent != null?this.parent.getRoot():this;
	}

	private void setParent(TreeNode2 parent){
		this.parent = parent;
	}

	public void moveTo(@MarkerTag TreeNode2 neuerParent) {
		if(this.getParent() != null) this.getParent().removeChild(this);

		neuerParent.addChild(this);

	}

	protected List<Entity2> rules;

	public List<Entity2> getRules(){
		return rules;
	}
	public void setRules(List<Entity2> rules){
		this.rules = rules;
	}

	private List<FormField> listItems = null;

	public List<FormField> getListItems() {
		return listItems;
	}

	public void setListItems(List<FormField> listItems) {
		this.listItems = listItems;
	}

	public void addChild(TreeNode2 child){
		children.add(child);
		child.setParent(this);
	}

	public void removeChildAt(int position){
		removeChild(children.get(position));
	}

	public void removeAllChildren(){
		for (TreeNode2 child : new ArrayList<>(children))
			removeChild(child);
	}

	public void removeChild(TreeNode2 child){
		child.setParent(null);
		children.remove(child);
	}

	public TreeNode2 findByName(String name, boolean deep)
	{
		for (TreeNode2 child : children)
		{
			if (child.getName().equals(name))
				return child;

			if (deep)
			{
				TreeNode2 deepTreeNode2 = child.findByName(name, true);
				if (deepTreeNode2 != null)
					return deepTreeNode2;
			}
			else
				return null;
		}
		return null;
	}

	public TreeNode2 findByNodeName(String name, boolean deep)
	{
		for (TreeNode2 child : children)
		{
			if (child.getNodeName().equals(name))
				return child;

			if (deep)
			{
				TreeNode2 deepTreeNode2 = child.findByNodeName(name, true);
				if (deepTreeNode2 != null)
					return deepTreeNode2;
			}
			else
				return null;
		}
		return null;
	}

	public List<TreeNode2> getDescendants()
	{
		List<TreeNode2> descendants = new ArrayList<>();
		descendants.addAll(children);
		for (TreeNode2 child : children)
			descendants.addAll(child.getDescendants());
		return descendants;
	}

	public void forEachNode(Consumer<TreeNode2> action)
	{
		this.children.forEach(action2->action2.forEachNode(action));
		action.accept(this);
	}

	public String buildPath(String separator)
	{
		if (parent == null)
			return this.getName();
		else
			return parent.buildPath(separator)+separator+this.getName();
	}

	public String getPath()
	{
		return buildPath("");
	}
	public String getFullPath()
	{
		return buildPath("");
	}
	public List<String> getPathNames()
	{
		List<String> pathNames = new ArrayList<>();
		TreeNode2 node = this;
		while(node.getParent() != null)
		{
			pathNames.add(node.getName());
			node = node.getParent();
		}
		Collections.reverse(pathNames);
		return pathNames;
	}

	public void refresh(boolean deep){
		refreshNode(deep, null, null);
	}

	private void refreshNode(boolean deep, String path, String className){
		if(this.data == null)
			this.setData(new Settings());

		String prefix;
		if(path == null)
			prefix = this.getPath().replaceAll("","");
		else
			prefix = path+this.getName().replace("","");
		this.data.putValue(stringData[7], prefix);

		List<FormField> listItems = this.getListItems();
		List<Entity2> rules = data.getList(stringData[4], Entity2.class);

		if(validPattern.matcher(name).matches())
			className = name;

		this.data.putValue(stringData[18], className);

		if(rules != null)
			for(Entity2 rule : rules){
				rule.setProperty(stringData[12], prefix, false);
				if(validPattern.matcher(rule.getName()).matches()){
					rule.setProperty(stringData[11], rule.getName(), false);
				}else if(className != null){
					rule.setProperty(stringData[11], className, false);
				}
			}


		if(listItems != null)
			for(FormField listItem : listItems){
				listItem.attributes.put(stringData[12], prefix);
				if(validPattern.matcher(listItem.getName()).matches()){
					listItem.attributes.put(stringData[11], listItem.getName());
				}else if(className != null){
					listItem.attributes.put(stringData[11], className);
				}
			}

		if(deep){
			String nextPath = prefix+"";
			for(TreeNode2 child : children){
				child.refreshNode(true, nextPath, className);
			}
		}
	}



	/**
	 * Liefert alle ListItems dieses Nodes und aller Children
	 */
	public List<FormField> getAllListItems()
	{
		List<FormField> descendants = new ArrayList<>();
		List<FormField> listItems = this.getListItems();
		if(listItems != null)
			descendants.addAll(listItems);
		for (TreeNode2 child : children)
			descendants.addAll(child.getAllListItems());
		return descendants;
	}

	public boolean hasListItems(){
		return !this.getListItems().isEmpty();
	}
	public List<TreeNode2> getDescendantsOrSelf(boolean inclusiveSelf)
	{
		List<TreeNode2> descendants = new ArrayList<>();
		if (inclusiveSelf)
			descendants.add(this);
		for (TreeNode2 child : children)
			descendants.addAll(child.getDescendantsOrSelf(true));
		return descendants;
	}

	public void reset(){
		setListItems(getAllListItems());
		children.clear();
	}

	/**
	 * Gibt den Node sowie all seine Kinder aus
	 */
	public void printTree() {
		System.out.println(stringData[2]+attributes.get(stringData[16])+stringData[9]+(getName() == null?"":getName())+stringData[14]+(getChildren() == null? 0: getChildren().size())+stringData[13]+stringData[17]+attributes.keys().length +stringData[19]+describeAttributes());
		if(getChildren() == null) return;
		for (TreeNode2 child : getChildren()) {
			if (child != null)
				child.printTree();
			else
				Log.logger.error(stringData[5]);
		}
	}

	public String describeAttributes(){
		StringBuilder attr = new StringBuilder();
		for (Map.Entry<String, Object> entry : attributes.entrySet()) {
			attr.append(stringData[3]+entry.getKey().toString()+stringData[20]+(entry.getValue()==null?stringData[6]:entry.getValue().toString()));
		}
		return attr.toString();
	}

	@Override
	public String toString(){
		return stringData[8]+this.getName()+stringData[15]+this.children.size();
	}

	@ShapeMarker
	public String getAttribute(String key){
		return attributes != null?(String)attributes.get(key):"";
	}

	public String getNodeName(){
		return getAttribute(stringData[0]);
	}

	public String getClassName(){
		return getAttribute(stringData[10]);
	}
}
