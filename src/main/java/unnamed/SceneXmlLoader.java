/*
 * Loads a scene described in an XML file into a project's layer tree. parseScene builds a tree of
 * TreeNode2 nodes from the group elements, under a root node chosen by the requested type. It then
 * turns each item element into a FormField factory with a 4x4 transform and hangs that factory on
 * its group node. loadScene removes subtrees that hold no factories and calls buildItems to create
 * one container layer per group node and one entity per factory. It then reports entities whose id
 * collides with a newly built one and fires a structure-modified event. Every XML tag, attribute
 * and data key is read from the static string table that is filled once when the class loads.
 */
package unnamed;

import geometry.Matrix4;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SceneXmlLoader {
	/**
	 * Context handed to each DocumentInfo and created entity, and used to post the id-collision
	 * message.
	 */
	private AppContext3 appContext;
	
	/**
	 * Copied into each factory as it is parsed, so a later setTextStore does not reach factories
	 * that were already built.
	 */
	private TextStore textStore = null;
	
	/** A loader for the application's window: it loads into the application's context. */
	public SceneXmlLoader(App app, TextStore ts) {
		this(AppContext3.getInstance(), ts);
	}

	public SceneXmlLoader(AppContext3 appContext, TextStore ts) {
		this.appContext = appContext;
		this.setTextStore(ts);
		if (getPool() == null) {
			StateHolder.setState(new int[2]);
		}
	}
	public void setTextStore(TextStore ts) {
		this.textStore = ts;
	}

	/**
	 * True for the root, for a node with at least one list item, or for a node with any descendant
	 * that has one. An empty leaf, or a branch whose leaves are all empty, gives false.
	 */
	private static boolean needsItem(TreeNode2 node) {
		if (node == null)
			return false;
		
		if (node.getParent() == null)	// root
			return true;
		
		List<FormField> items = null;
		items = node.getListItems();
		if (items != null && items.size() > 0)
			return true;
		
		if (node.getChildren() != null && node.getChildren().size() != 0) {
			for (TreeNode2 child : node.getChildren()) {
				if (needsItem(child))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Walks the whole tree depth-first. It records each node that needs no item together with its
	 * parent, so the caller can detach those nodes afterwards. Removing them during this walk
	 * would change the child lists while they are being iterated.
	 */
	private void collectNodes(TreeNode2 root, List<PropertyMap> dataList) {
		if (root == null)
			return;
		
		// A rejected node is recorded, but its children are still visited. They are rejected too,
		// so the whole subtree is listed.
		if (!needsItem(root)) {
			PropertyMap data = new PropertyMap();
			data.putValue(strings[5], root.getParent());
			data.putValue(strings[22], root);
			
			dataList.add(data);
		}
		
		if (root.getChildren() != null) {
			for (TreeNode2 child : root.getChildren()) {
				collectNodes(child,  dataList);
			}
		}
	}
	
	/** Same as {@link #loadScene(String, Layer, String)}. */
	public boolean load(String xmlPath, Layer rootLayer, String type) {
		return loadScene(xmlPath, rootLayer, type);
	}

	/**
	 * Returns false only when parseScene gives no tree; otherwise it always returns true, after
	 * marking state dirty and firing STRUCTURE_MODIFIED on rootLayer.
	 */
	public boolean loadScene(String xmlPath, Layer rootLayer, String type) {
		TreeNode2 root = parseScene(xmlPath, type);
		if (root == null)
			return false;
		
		List<PropertyMap> dataList = new ArrayList<PropertyMap>();
		collectNodes(root, dataList);
		
		// Detaches each recorded empty node from its parent. After this, every remaining node has
		// items somewhere below it, and buildItems creates no empty containers.
		for (PropertyMap data : dataList) {
			TreeNode2 parent = (TreeNode2)data.getValue(strings[39]);
			TreeNode2 node = (TreeNode2)data.getValue(strings[11]);
			if (parent != null && node != null){
				parent.removeChild(node);	
			}
		}

		// create containers & items
		if (root.getChildren() != null) {
			HashMap<String /*entity-id*/, Entity2> allItems = new HashMap<String, Entity2>();
			
			for (TreeNode2 node: root.getChildren()) {
				buildItems(node, rootLayer, allItems);
			}
			
			// 여기서 잘못된 것이 발생할 수 있다.
			ArrayList<Entity2> invalidItems = new ArrayList<Entity2>();
			// Every entity under rootLayer is checked, including the ones just built. Only an
			// entity that shares an id with a new item but is a different object is flagged.
			rootLayer
			.forEachEntity(
				e->{
					Entity2 found = allItems.get(e.getId());
					if (found != null && e!= found) {
						invalidItems.add(e);
					}
				}
			);
			// The flagged entities go out in a single message, together with a true flag, and only
			// when at least one was found.
			if (Checks.isEmpty(invalidItems) == false) {
				PropertyMap message = new PropertyMap();
				message.putValue(strings[40], invalidItems);
				message.putValue(strings[4], true);
				this.appContext
				.postMessage(message);
			}
		}
		
		Tuning.markDirty();
		rootLayer
		.getEvents()
		.fire(ArtifactEvent.STRUCTURE_MODIFIED, rootLayer, false, null);
		
		return true;
	}
	
	/**
	 * Mirrors the node tree as layers. The node's name picks or creates a container under
	 * parentLayer. Each factory becomes an entity in that container, and the children recurse with
	 * the container as their parent layer. allItems is shared across the whole recursion, so a
	 * repeated id keeps the entity built last.
	 */
	public void buildItems(TreeNode2 node, Layer parentLayer, Map<String/*entity-id*/, Entity2> allItems) {
		if (node == null)
			return;
		
		// The project is looked up once per node and supplies the content manager used for both
		// containers and entities.
		Project project = AppContext4.findAncestor(parentLayer, Project.class);
		
		// One timestamp per node, so a container and its items get the same created and modified
		// time.
		Date now = new Date();
		
		// create a container for child items
		String name = (String)node.getData().getValue(strings[15]);
		
		Layer parentLayer2 = null;
		
		List<FormField> items = null;
		items = node.getListItems();
		
		Layer existingContainer = parentLayer.findChild(name, null);
		
		// A same-named child layer is reused only when it has info; otherwise a new container is
		// added, even if a layer with that name exists.
		if (existingContainer != null && existingContainer.getInfo() != null) {
			// reuse it
			parentLayer2 = existingContainer;
		}
		else {
			DocumentInfo di = new DocumentInfo(this.appContext);
			di.setName(name, false);
			di.setCreated(now);
			di.setModified(now,  false);
			
			parentLayer2 = project.getContentManager().addContainer(di, parentLayer, true);
		}

		// create items in the container
		if (items != null) {
			for (int itemIdx = 0; itemIdx < items.size(); itemIdx++) {
				FormField elementFactory = items.get(itemIdx);
				
				Entity2 item = 
				elementFactory.createEntity(
					true,
					this.appContext,
					project,
					false,
					false
				);
				// A factory that returns null is skipped. It is neither added to the layer nor
				// recorded in allItems.
				if (item != null) {
					item.setCreated(now);
					item.setModified(now);
					project.getContentManager().addEntity(item, parentLayer2, new InsertOptions(false, false, false), true, -1, null);
					allItems.put(item.getId(), item);
				}
			}
		}
		
		// handle child nodes
		if (node.getChildren() != null) {
			for (TreeNode2 child: node.getChildren()) {
				buildItems(child, parentLayer2, allItems);
			}
		}
	}
	
	/**
	 * Returns null when the file cannot be parsed. If a later step throws, for example on a
	 * malformed number, the error is logged and the partly filled tree is still returned.
	 */
	public TreeNode2 parseScene(String xmlPath, String type) {
		
		TreeNode2 scene = null;
		
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			try {
				docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (ParserConfigurationException ex) {
				// the parser does not support these features
			}
			 DocumentBuilder docBuilder;
			
			Document doc = null;
			
			File xmlFile = new File(xmlPath);
			
			try {
				docBuilder = docFactory.newDocumentBuilder();
				doc = docBuilder.parse(xmlFile);
			}
			catch(Exception ex) {
				Log.logger.error(strings[23] + xmlPath);
			}
			if (doc == null) {
				return null;
			}
			
			doc.getDocumentElement().normalize();
			Element rootElement = doc.getDocumentElement();
			
			PropertyMap groups = new PropertyMap();
			NodeList nList = rootElement.getElementsByTagName(strings[49]);
			
			// First pass: each group element becomes a node named by its key, with its display
			// name and parent key kept in its data. Groups are linked only after all of them
			// exist, so a child may appear before its parent in the file.
			if (nList != null && nList.getLength() > 0) {
				for (int i=0; i < nList.getLength(); i++) {
					Element xmlElement = (Element)nList.item(i);
					
					String key = XmlUtil.getAttribute(xmlElement, strings[13]);
					String name = XmlUtil.getAttribute(xmlElement, strings[0]);
					String parentKey = XmlUtil.getAttribute(xmlElement, strings[6]);
					
					TreeNode2 node = new TreeNode2();
				
					PropertyMap data = new PropertyMap();
					node.setName(key);
					data.putValue((Object) strings[12], (Object) name);
					data.putValue((Object) strings[10], (Object) parentKey);
					node.setData(data);
					
					groups.putValue(key, node);
				}
			}
			
			PropertyMap data = new PropertyMap();
			
			// The scene root's name and label depend on type. A null type and any unmatched type
			// each get a fixed root, and a null type later lets every item kind through.
			if (type == null) {
				scene = new TreeNode2();
				scene.setName(strings[31]);
				data.putValue((Object) strings[15], (Object) strings[3]);
				scene.setData(data);
			}
			else if (type.equals(strings[1])) {
				scene = new TreeNode2();
				scene.setName(strings[34]);
				data.putValue((Object) strings[15], (Object) strings[27]);
				scene.setData(data);
			}
			else if (type.equals(strings[35])) {
				scene = new TreeNode2();
				scene.setName(strings[18]);
				data.putValue((Object) strings[15], (Object) strings[16]);
				scene.setData(data);
			}
			else if (type.equals(strings[25])) {
				scene = new TreeNode2();
				scene.setName(strings[44]);
				data.putValue((Object) strings[15], (Object) strings[24]);
				scene.setData(data);
			}
			else if (type.equals(strings[48])) {
				scene = new TreeNode2();
				scene.setName(strings[26]);
				data.putValue((Object) strings[15], (Object) strings[2]);
				scene.setData(data);
			}
			else if (type.equals(strings[45])) {
				scene = new TreeNode2();
				scene.setName(strings[14]);
				data.putValue((Object) strings[15], (Object) strings[46]);
				scene.setData(data);
			}
			else {
				scene = new TreeNode2();
				scene.setName(strings[3]);
				data.putValue((Object) strings[15], (Object) strings[3]);
				scene.setData(data);
				
			}
			
			// finalize the top level nodes
			for (int i=0; i < groups.size(); i++) {
				TreeNode2 node2 = (TreeNode2)groups.getValue((String)groups.keyAt(i));
				data = (PropertyMap)node2.getData();
				
				String parentNodeKey = (String)data.getValue(strings[47]);
				TreeNode2 parentNode2 = (TreeNode2)groups.getValue(parentNodeKey);
				if (parentNode2 == null) {
					scene.addChild(node2);
				}
				else {
					parentNode2.addChild(node2);
				}
			}
			
			nList = rootElement.getElementsByTagName(strings[17]);
			
			if (nList != null && nList.getLength() > 0) {
				for (int i=0; i < nList.getLength(); i++) {
					Element xmlElement = (Element)nList.item(i);
					
					String type2 = XmlUtil.getAttribute(xmlElement, strings[28]);
					String id = XmlUtil.getAttribute(xmlElement, strings[32]);
					String groupId = XmlUtil.getAttribute(xmlElement, strings[7]);
					
					double startAngle = 0.0;
					double endAngle = 0.0;
					double startDist = 0.0;
					double endDist = 0.0;
					
					Matrix4 m = new Matrix4();
					// Each of the four tags holds three space-separated numbers that fill one
					// column of rows 0 to 2. For example, "1 0 0" in the first tag sets m00=1,
					// m10=0 and m20=0. The fourth tag supplies the translation column, and m33 is
					// set to 1.
					String[] values = XmlUtil.getTagValue(xmlElement, strings[38]).trim().split(" ");
					m.m00 = Double.parseDouble(values[0].trim());
					m.m10 = Double.parseDouble(values[1].trim());
					m.m20 = Double.parseDouble(values[2].trim());
					values = XmlUtil.getTagValue(xmlElement, strings[19]).trim().split(" ");
					m.m01 = Double.parseDouble(values[0].trim());
					m.m11 = Double.parseDouble(values[1].trim());
					m.m21 = Double.parseDouble(values[2].trim());
					values = XmlUtil.getTagValue(xmlElement, strings[20]).trim().split(" ");
					m.m02 = Double.parseDouble(values[0].trim());
					m.m12 = Double.parseDouble(values[1].trim());
					m.m22 = Double.parseDouble(values[2].trim());
					values = XmlUtil.getTagValue(xmlElement, strings[9]).trim().split(" ");
					m.m03 = Double.parseDouble(values[0].trim());
					m.m13 = Double.parseDouble(values[1].trim());
					m.m23 = Double.parseDouble(values[2].trim());
					m.m33 = 1;
					
					// The two angles and two distances are optional; any missing tag leaves its
					// value at 0.0.
					String tmp = XmlUtil.getTagValue(xmlElement, strings[30]);
					if (tmp != null)
						startAngle = Double.parseDouble(tmp);
					
					tmp = XmlUtil.getTagValue(xmlElement, strings[43]);
					if (tmp != null)
						endAngle = Double.parseDouble(tmp);
					
					tmp = XmlUtil.getTagValue(xmlElement, strings[50]);
					if (tmp != null)
						startDist = Double.parseDouble(tmp);
					
					tmp = XmlUtil.getTagValue(xmlElement, strings[51]);
					if (tmp != null)
						endDist = Double.parseDouble(tmp);
					
					
					XmlUtil sa = new XmlUtil();
					sa.setElement(xmlElement);
					
					FormField elementFactory = null;
					
					// an element is only created when the scene type allows it
					if (type2.equals(strings[33])) {
						if (type == null || type.equals(strings[33]))	{
							LightElementFactory light = new LightElementFactory();
							light.first = startAngle;
							light.second = endAngle;
							light.third = startDist;
							light.fourth = endDist;
							
							elementFactory = light;
						}
					}
					else if (type2.equals(strings[29]) || type2.equals(strings[21]) || type2.equals(strings[37])) {
						// For the box kinds, a non-null type must equal this item's own kind.
						// Light and mesh items instead compare type against one fixed kind.
						if (type == null || type.equals(type2))	{
							BoxElementFactory box = new BoxElementFactory();
							box.first = startAngle;
							box.second = endAngle;
							box.third = startDist;
							box.fourth = endDist;
							
							elementFactory = box;
						}
					}
					else if (type2.equals(strings[41]) || type2.equals(strings[36])) {
						if (type == null || type.equals(strings[36]))	{
							MeshElementFactory mesh = new MeshElementFactory();
							mesh.first = startAngle;
							mesh.second = endAngle;
							mesh.third = startDist;
							mesh.fourth = endDist;
							mesh.key = type2;
							
							elementFactory = mesh;
						}
					}
					
					if (elementFactory != null) {
						// Spaces are stripped from the id, so "a b 1" becomes "ab1".
						elementFactory.setId(id.replace(" ", ""));
						elementFactory.setTransform(m);
						elementFactory.attributes.putAll(sa.getAttributes());
						// Written after the element's attributes are copied, so this value
						// replaces any attribute stored under the same key.
						elementFactory.attributes.put(strings[8], (Object) type2);
						elementFactory.textStore = this.textStore;

						attachItem(elementFactory, groupId, groups, scene);
					}
				}
			}	// item
		}
		catch (Exception e) {
			Log.logger.error(strings[42] + e.getMessage());
		}
		
		if (StateHolder.getState() != null) {
			setPool(new String[4]);
		}
		return scene;
	}

	/**
	 * Adds the factory to the list of the group named by groupId, creating the list on first use.
	 * An unknown group id sends the item to the scene root.
	 */
	private void attachItem(FormField elementFactory, String groupId, 
			PropertyMap groups, TreeNode2 scene) {
		TreeNode2 groupNode = (TreeNode2)groups.getValue(groupId);
		if (groupNode == null)
			groupNode = scene; 
		
		List<FormField> items = null;
		items = groupNode.getListItems();
		if (items == null) {
			items = new ArrayList<FormField>();
			groupNode.setListItems(items);
		}
		
		items.add(elementFactory);
	}

	static {
		setPool(new String[3]);
		
		// decodes the length-prefixed, xor-encoded string table
		String[] decodedStrings = new String[52];
		int index = 0;
		String tmp = "\n]va\005\bU|lo\0077LsaimK\0057_~j~\013\027TtsLiJ\nUuc\006\024]iau|\006\024]iau|\005\003Ntqk\013\001P~i~fL0Eka\006\013Nrcrf\t\024]iau|s\001E\004\nS\u007fa\004\n]va\002\rX\006)Yhl~{\004\n]va\005&Scah\004\rH~i\005&Scah\005\035}cmh\005\036}cmh\b\007Ewmul]\026\004\nS\u007fa\037'Snh\u007f(V\013H;tzzK\001\034ol~(K\007Yua;nQ\bY;\t'Ewmul]\026O\b\007Ewmul]\026\0077LsaimK\006(U|lo{\004\020Eka\003\006Sc";
		int tmpLen = tmp.length();
		char partLen = 4;
		int pos = -1;
		int key = 14;
		boolean secondPart = false;
		
		while (true) {
			String decoded = tmp.substring(++pos, pos + partLen);
			char[] chars = decoded.toCharArray();
			
			int j = 0;
			do {
				int mask;
				
				switch (j % 7) {
				case 0: mask = 0x6a; break;
				case 1: mask = 0x32; break;
				case 2: mask = 0x15; break;
				case 3: mask = 0x0a; break;
				case 4: mask = 0x15; break;
				case 5: mask = 0x06; break;
				default: mask = 0x36; break;
				}
				
				chars[j] = (char)(chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			
			decodedStrings[index++] = new String(chars).intern();
			
			if ((pos += partLen) < tmpLen) {
				partLen = tmp.charAt(pos);
				continue;
			}
			// When the first block is used up, the loop switches to the second block with its own
			// key and first length. It stops after the second block ends.
			if (secondPart) {
				break;
			}
			
			tmp = "i6\004\b\0217(}.\000\005I!\000\024\000\002s&\005v+\002\022\021\006V+\002\022\021\005\003x-\035\004w'\026\022\006i2\r\037\027\023\005b\003\035\023\026\006j#\027\037\013\002\fs,\023\033\t\037\"S6\000\027\026\005w-\001\037\t\032Y-\020\026\001V(u6E\026\n\027\":6\r\037E\005%\u007f,\000@E\b\u007f,\001;\013\021*\u007f\tY;\t\023\013\022#h1\004w'\026\022\006W'\026\022\000\005\tj#\027\037\013\002\r\u007f;\006i2\r\037\027\023\005}0\n\017\025\ri6\004\b\0212/i6\004\024\006\023\013\u007f,\001>\f\0052{,\006\037";
			tmpLen = tmp.length();
			partLen = 10;
			pos = -1;
			key = 112;
			secondPart = true;
		}
		
		strings = decodedStrings;
	}
	private static String[] pool;
	/**
	 * Assigned only once the decoding above has finished, so no static use of the table can happen
	 * before it is complete.
	 */
	private static final String[] strings;
	
	public static void setPool(String[] pool) {
		SceneXmlLoader.pool = pool;
	}
	public static String[] getPool() {
		return pool;
	}
}
