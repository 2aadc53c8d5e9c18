package unnamed;

import annotations2.MarkerTag;
import geometry.Camera;
import geometry.Dimensions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jogamp.java3d.Transform3D;

@Deprecated
public class SceneObject
{
	public static final String DEFAULT_LABEL;
	
	public int[] indices;
	
	public Object owner;
	
	public boolean visible;
	
	@MarkerTag
	private Entity2 parent;
	
	public Object userData;
	
	public Group2 group;
	
	public Transform3D transform;
	
	public Dimensions position;
	
	@MarkerTag
	private Handle bounds;
	
	public Dimensions pivot;
	
	public String name;
	
	public Object extra;
	
	public Camera normal;
	
	public Probe material;
	
	public double rotationX;
	
	public double rotationY;
	
	public double scale;
	
	public boolean pickable;
	
	public boolean enabled;
	
	public boolean selected;
	
	public Entity2 child;
	
	public Element2 mesh;
	
	private Sides front;
	
	private Sides back;
	
	private static final String[] strings;
	
	public SceneObject()
	{
		indices = null;
		owner = null;
		visible = false;
		parent = null;
		userData = null;
		group = null;
		transform = new Transform3D();
		position = new Dimensions();
		bounds = null;
		pivot = null;
		name = null;
		extra = null;
		normal = null;
		material = new Probe();
		rotationX = 0d;
		rotationY = 0d;
		scale = 1d;
		pickable = false;
		enabled = true;
		selected = false;
		mesh = null;
		front = new Sides();
		back = new Sides();
	}
	
	public Sides getFront() {
		return front;
	}
	
	public Sides getBack() {
		return back;
	}
	
	@MarkerTag
	public Entity2 getParent() {
		return parent;
	}
	
	@MarkerTag
	public Dimensions getBoundsPosition() {
		if (getBounds() != null) return getBounds().getRow().getPoint();
		return null;
	}
	
	@MarkerTag
	public Handle getBounds() {
		return bounds;
	}
	
	public SceneObject setBounds(Handle b) {
		if ((AudioDevice.debug) && (b != null)) Log.logger.debug(strings[20] +
				b);
		bounds = (b != null ? new Handle(b) : null);
		return this;
	}
	
	@Override
	public String toString()
	{
		String[] keys = { strings[7],
				strings[13],
				strings[12],
				strings[0],
				strings[16],
				strings[19],
				strings[3],
				strings[10],
				strings[22] };
		StringBuilder sb = new StringBuilder();
		List<String> values = describe(keys);
		Iterator<String> iter = values.iterator();
		
		while (iter.hasNext()) {
			String value = iter.next();
			sb.append(strings[23]);
			sb.append(value);
		}
		
		return sb.toString();
	}
	
	public List<String> describe(String[] keys)
	{
		List<String> syndrome = new ArrayList<>();
		
		for (String key : keys) {
			// value used when the key is unknown or the property is unset
			String value = strings[24];
			
			if (key.equals(strings[1])) {
				if (group != null) {
					value = group.getInfo().getTitle();
				}
			} else if (key.equals(strings[21])) {
				if (mesh != null) {
					value = mesh.getElementName();
				}
			} else if (key.equals(strings[25])) {
				value = Boolean.toString(pickable);
			} else if (key.equals(strings[2])) {
				value = Boolean.toString(selected);
			} else if (key.equals(strings[5])) {
				if (child != null) {
					value = child.getDisplayName();
				}
			} else if (key.equals(strings[9])) {
				if (getBounds() != null) {
					value = getBounds().toString();
				}
			} else if (key.equals(strings[18])) {
				if (front != null) {
					value = front.toString();
				}
			} else if (key.equals(strings[14])) {
				if (back != null) {
					value = back.toString();
				}
			} else if (key.equals(strings[8])) {
				if (material != null) {
					value = material.toString();
				}
			} else if (key.equals(strings[11])) {
				value = position.toString();
			} else if (key.equals(strings[4])) {
				Entity2 parent = getParent();
				if (parent != null) {
					value = parent.getDisplayName();
				}
			}
			
			syndrome.add(String.join(" ", key, "", value));
		}
		
		return syndrome;
	}
	
	public boolean isLit() {
		if (material == null) return false;
		return material.isLit();
	}
	
	public boolean hasParent()
	{
		if (parent != null) return true;
		return false;
	}
	
	public void setParent(@MarkerTag Entity2 p) {
		parent = p;
		if (AudioDevice.debug) {
			if (parent != null) {
				if (((Object) parent instanceof Group2)) {
					Group2 parentGroup = (Group2) (Object) parent;
					Log.logger.error(strings[17] + parentGroup.getInfo().getTitle());
					return;
				}
				Log.logger.error(strings[15] + parent.getDescription());
				return;
			}
			Log.logger.error(strings[6]);
		}
	}
	
	// Decodes the string table from two encoded blobs made of length-prefixed chunks.
	static
	{
		String[] decoded = new String[26];
		int count = 0;
		String blob = "Pav^\023\034oN\005G|jB\027\bSkiR\004\001eD\bSkiR\004\001eD\006PowR\t\001\005Cfl[\003\016powR\t\001 Cb`V\025\020d\005G|jB\027\bMoqR\025\034aL\006BapY\003\006\bPgf\\\006\027lE\bPav^\023\034oN\006PowR\t\001";
		int blobLength = blob.length();
		char chunkLength = '\b';
		int pos = -1;
		int salt = 53;
		boolean lastBlob = false;
		
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 2;
					break;
				case 4:
					key = 82;
					break;
				case 5:
					key = 64;
					break;
				default:
					key = 53;
					break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			
			pos += chunkLength;
			if (pos < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "\002$9\020\004\r )\023\016? 8\035FNo\034$>X\\Uo\006\r.?\026LI\024? 8\035FNo\034$>X\\Uo\b3%\rX\032\b\002 >\035ZS.\003\005\t3%\026\\\016-.?\026LIo\034$>X\\Uo\004\002$9\020\005\f)#\024L\001e\004\001.$\035\b\037()\023IX#\n";
			blobLength = blob.length();
			chunkLength = '\u0004';
			pos = -1;
			salt = 122;
			lastBlob = true;
		}
		
		strings = decoded;
		DEFAULT_LABEL = strings[7];
	}
}
