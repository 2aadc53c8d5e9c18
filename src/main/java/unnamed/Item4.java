/*
 * Keeps one scheduled entry of a timeline chart. It ties a model to a Registration timeline and
 * places the entry in time from the project range, or from its earliest start, plus a lag. It also
 * draws the entry's row label and bars, and writes and reads its state on data streams.
 * updateSchedule refreshes the per-step segment caches through ensureSegments and rebuildSegments,
 * and computeTransform later hands those caches to the timeline. For a given time, updatePose asks
 * computeWorldTransform for a pose, which chains the parent's world transform, bind matrices, link
 * transforms and the entry's own motion, then hands it to the model. updateActiveLink sets the
 * parent, link, sourceTransform, targetTransform and restTransform that this chain reads, so it
 * changes what later poses return.
 */
package unnamed;

import annotations2.Tag;

import geometry.MutableVector3;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point2;
import geometry.Point3;
import geometry.Point32;
import geometry.Point33;
import geometry.Coordinates;
import geometry.Segment;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orders entries by start date through compareTo; an entry with no start date compares equal to
 * any other.
 */
public class Item4 extends Item6 implements Comparable<Item4>
{
	//-----------------------------------------------------------------------
	public static final long timeStep = 10;		// 10 msec

	// *** simple attributes ***
	private boolean animated = false;
	/**
	 * Poses recorded by updatePose in quick mode, one per call; applyAnimatedPose replays them
	 * only while animated is true, and updateSchedule drops them through clearSamples.
	 */
	private java.util.List<Matrix42> samples = null;

	private Document4 model = null;

	// *** time attributes ***
	private long startTime = -1;
	/**
	 * Read from the stream only for two prefixes, and then as an int.
	 */
	private long endTime = -1;

	private Registration timeline = null;		/// pointer to the Timeline that releases/generates this Item with Relation Entries

	protected String title = "";
	/**
	 * Filled by readFromStream; there is no setter here.
	 */
	private int index = -1;
	/**
	 * Kept in step by the child: setParent and updateActiveLink remove this entry from the old
	 * parent's list, and updateActiveLink adds it to the new one.
	 */
	private ArrayList<Item4> children = new ArrayList<Item4>();
	private Item4 parent = null;			/// Reference to current active parent (may be either previous or item that has linked this)
	private Item4 previous = null;			/// Reference to preceeding item
	/**
	 * Set by updateActiveLink to the parent's world transform times the inverse of the parent's
	 * bind matrix at the moment of linking; computeWorldTransform multiplies on its inverse while
	 * the link is not bound.
	 */
	public Matrix4 sourceTransform = null;	/// bind transformation (if linked)
	/**
	 * Set by updateActiveLink to this entry's own transform at the moment of linking; multiplied
	 * in first when an attached link is not forward.
	 */
	public Matrix4 targetTransform = null;	/// current transformation (if linked)
	/**
	 * Set when the entry leaves a link; its inverse is multiplied onto the own transform when
	 * there is no link or the link is not forward.
	 */
	private Matrix4 restTransform = null;	/// last "normal" transform
	private Record2 link = null;	/// reference to the currently active relation
	/**
	 * Candidate relations; renumberLinks names them by position, and updateActiveLink makes the
	 * first one active at the given time the current link.
	 */
	private ArrayList<Record2> links = new ArrayList<Record2>();
	/**
	 * The entry counts as inside at a time only when one of these contains it; with an empty list
	 * it counts as outside.
	 */
	private ArrayList<Booking> timeFilters = new ArrayList<Booking>();
	private ArrayList<Note> markers = new ArrayList<Note>();		/// array of markers asigned to this item
	/**
	 * Holds the last result of isOutsideFilters rather than plain visibility; see
	 * updateVisibility.
	 */
	private boolean visible = true;
	/**
	 * Milliseconds added to the start time in updateSchedule.
	 */
	private long lag = 0;
	/**
	 * Chooses between two type names in getTypeName and between two icons in drawLabel.
	 */
	private boolean highlighted = false;

	/// binding scatter
	private PropertyMap bindings;
	/**
	 * Written into the bindings by updateBindings and filled from the stream in the two cursor
	 * formats; setBaseMatrix does not touch it, because it stores into the inherited inputMatrix.
	 */
	Matrix42 baseMatrix = new Matrix42();
	/**
	 * Taken from the model when the entry leaves a link; it is the source of the own bind matrix
	 * in computeWorldTransform and is passed to model.applyTransform.
	 */
	private PropertyMap pendingBindings;
	/**
	 * Set by updateSchedule from computeMatrix, and by refreshBindings from the model, or to null
	 * there when there are no bindings.
	 */
	private Matrix42 worldMatrix;

	// *** collections ***
	private boolean changedFlags[] = new boolean[1];

	private Option annotation = new Option();
	private Point32 anchor = new Point32();
	private Point32 position = new Point32();
	private long tickCount = 0;

	/**
	 * Written and read after the links in the stream formats that carry it.
	 */
	private ExtraData extraData = new ExtraData();


	/**
	 * Cumulative rotation per timeline step: index 0 is identity, and index k is the rotation of
	 * step k times the entry at k-1; rebuilt by rebuildSegments.
	 */
	ArrayList<Matrix3> segmentPoints = new ArrayList<Matrix3>();
	/**
	 * Cumulative translation per step, with index 0 at zero; index k sums the per-step
	 * translations, each rotated by the rotations of the later steps.
	 */
	ArrayList<Point33> segmentVectors  = new ArrayList<Point33>();
	// Auxiliary complements for PIR
	ArrayList<Point33> localVectors = new ArrayList<Point33>();
	/**
	 * Per-step rotations; localVectors holds the per-step translations. Index 0 is identity and
	 * zero, and rebuildSegments walks both backwards to build segmentVectors.
	 */
	ArrayList<Matrix3> localPoints = new ArrayList<Matrix3>();
	ArrayList<Point33> spareVectors = new ArrayList<Point33>();
	/**
	 * Cleared and given one zero entry by rebuildSegments; nothing else in this class adds to it.
	 */
	ArrayList<Point33> tangents = new ArrayList<Point33>();
	/**
	 * Running sum of motion durations with index 0 at 0: durations 200 and 300 give 0, 200, 500.
	 */
	ArrayList<Long> accumulatedTimes = new ArrayList<Long>();

	/**
	 * Text table filled once by the static block below; labels, menu texts, error keys and stream
	 * prefixes are looked up here by index.
	 */
	private static final String[] STRINGS;

	/// decode the string table
	static
	{
		// Room for 64 entries; each part of the data becomes one entry, in order.
		String[] decoded = new String[64];
		int count = 0;
		String data = "Xv7G\025,lf9-@A1km93A\023)g(o-K\026\020l}jc,kzq`=\016)\r9et\005dp*E\022\006ex0\\\b=\b\\p)K\r,mm-Ev6KA1kiwdA\017 #jp*J\b+d29+@\r<#|q!\016\007,q{mdG\022ev{| \006im0O\002-\rXk+^\0047wa|7\000Ok\n\\q!\016\0221bzmd\017Gi!@A1km92G\0042fz\004(9i\016\005dp*E\022\006l|0O\002-\001\002\006Lp%B\016\"\032(p7\016\000#wmkdZ\t #xk+D\004&w(|*JA\006kl6]\0167\004Am!C\rXk+^\0047wa|7\000Ok\005Ev K\r\006I} \000Ok\001\002\001$\005Ku!O\023\003(4d\013Kv*H\r,`|j~$\006L|(K\025 \005l|&[\006\030[m%\\\025eam\u007f+\\\004ew`|d^\023*imz0\007Lx0K\022\u007f#\004(9i\016\006ex6E\0047\00229\006|p)K\005w\035(p7\016\003 egk!\016\025-f(i6A\013 `|97Z\0007w(\b\\q!\016\004+g(\nl}jc,kzq`=\025I} \016\025*#|q!\016\002)jx90O\003)f\007^p!YOk-\001\002\005Am!CA\004(9i\016\005|p)K\005\001$\007l|\"O\024)w\003Dx#\nl}jc,kzq`=\007M}-ZOk-\016Xk!J\004&f{j+\\\022\u007f\t\f[l'M\0046pgk7\024k\004am!C\006Im0O\002-\017L|0O\002-#|q!\016\r,mc\017`p#F\r,d`m!J(1fe\020l}jc,kzq`=\016)\r9et\006}w1]\004!\006L|0O\002-\b[m%Z\02469(\001\002";
		int dataLength = data.length();
		// Length of the first part: 26 chars, so the first part covers data positions 0 to 25.
		char partLength = '\u001a';
		// Base value for the first block; each char is XORed with this value XORed with a mask
		// picked by the char's position.
		int key = 49;
		boolean lastBlock = false;
		// Starts one before the data so the increment below lands on the first part.
		int pos = -1;
		while (true)
		{
			// Steps past the length char that precedes each part after the first; for the first
			// part this moves from -1 to 0.
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				// The mask repeats every seven chars of a part, chosen by the char's index within
				// that part.
				switch (j % 7)
				{
					case 0:
						mask = 57;
						break;
					case 1:
						mask = 40;
						break;
					case 2:
						mask = 117;
						break;
					case 3:
						mask = 31;
						break;
					case 4:
						mask = 80;
						break;
					case 5:
						mask = 116;
						break;
					default:
						mask = 50;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			// Interned so equal texts share one String.
			decoded[count++] = new String(chars).intern();

			// After the first part, pos is 0 + 26 = 26, the index of the char that gives the next
			// part's length.
			pos += partLength;
			if (pos < dataLength)
			{
				// The next part's length is stored as a char value in the data itself.
				partLength = data.charAt(pos);
			}
			else if (!lastBlock)
			{
				// Second block, with its own first length and key; pos is reset to -1 so the same
				// increment lands on its start.
				data = "No#T\030<6icqO\03456tx4V\007~y#H\033\"$\n\u007fm\"^91boe)\021pm#P\021\"^tk9W\0357~ii5\025Xb5\033\0256bx~qO\03456m~>Q\0213b";
				dataLength = data.length();
				partLength = '\u0012';
				key = 36;
				pos = -1;
				lastBlock = true;
			}
			else
			{
				// Stops once the second block's data runs out.
				break;
			}
		}
		STRINGS = decoded;
	}

//---------------------------------------------------------------------------------------
/**
 * @return the model
 */
public Document4 getModel()
{
	return this.model;
}

//---------------------------------------------------------------------------------------
/**
 * @param M the model to set
 */
public void setModel(Document4 M)
{
	this.model = M;
}

//---------------------------------------------------------------------------------------
@Tag
public String getModelName()
{
	// Empty text when no model is set, so the tagged column shows a blank.
	return model != null ? model.getName() : "";
}


//---------------------------------------------------------------------------------------
/**
 * @return the startTime
 */
public long getStartTime()
{
	return this.startTime;
}


//---------------------------------------------------------------------------------------
/**
 * @return the endTime
 */
public long getEndTime()
{
	return this.endTime;
}

//---------------------------------------------------------------------------------------
@Tag
public String getTypeName()
{
	// The highlighted flag picks between two table texts.
	return (highlighted ? STRINGS[53] : STRINGS[50]);
}

/**
 * @return the timeline
 */
public Registration getTimeline()
{
	return this.timeline;
}

/**
 * @param timeline the timeline to set
 */
public void setTimeline(Registration timeline)
{
	this.timeline = timeline;
}

//---------------------------------------------------------------------------------------
@Tag
public String getTimelineName()
{
  // The same empty fallback applies when there is no timeline.
  return timeline != null ? timeline.getName() : "";
}


//---------------------------------------------------------------------------------------
/**
 * @return the index
 */
public int getIndex()
{
	return this.index;
}


//---------------------------------------------------------------------------------------

/**
 * @param children the children to set
 */
public void setChildren(ArrayList<Item4> children)
{
	this.children = children;
}


//---------------------------------------------------------------------------------------
/**
 * @return the children
 */
public ArrayList<Item4> getChildren()
{
	return this.children;
}
//---------------------------------------------------------------------------------------
/**
 * @param parent the parent to set
 */
public void setParent(Item4 parent)
{
	// Takes this entry out of the old parent's children list but does not add it to the new
	// parent's list; the caller has to do that.
	if (this.parent != null && this.parent.getChildren() != null)
	{
		this.parent.getChildren().remove(this);
	}
	this.parent = parent;
}


//---------------------------------------------------------------------------------------
/**
 * @return the parent
 */
public Item4 getParent()
{
	return this.parent;
}
//---------------------------------------------------------------------------------------

/**
 * @param previous the previous to set
 */
public void setPrevious(Item4 previous)
{
	this.previous = previous;
}

//---------------------------------------------------------------------------------------
/**
 * @return the previous
 */
public Item4 getPrevious()
{
	return this.previous;
}


//---------------------------------------------------------------------------------------
/**
 * @param sourceTransform the sourceTransform to set
 */
public void setSourceTransform(Matrix4 sourceTransform)
{
	this.sourceTransform = sourceTransform;
}


//---------------------------------------------------------------------------------------
/**
 * @return the sourceTransform
 */
public Matrix4 getSourceTransform()
{
	return this.sourceTransform;
}

//---------------------------------------------------------------------------------------
/**
 * @param targetTransform the targetTransform to set
 */
public void setTargetTransform(Matrix4 targetTransform)
{
	this.targetTransform = targetTransform;
}

//---------------------------------------------------------------------------------------
/**
 * @return the targetTransform
 */
public Matrix4 getTargetTransform()
{
	return this.targetTransform;
}


//---------------------------------------------------------------------------------------
/**
 * @param restTransform the restTransform to set
 */
public void setRestTransform(Matrix4 restTransform)
{
	this.restTransform = restTransform;
}


//---------------------------------------------------------------------------------------
/**
 * @return the restTransform
 */
public Matrix4 getRestTransform()
{
	return this.restTransform;
}

//---------------------------------------------------------------------------------------
/**
 * @return the link
 */
public Record2 getLink()
{
	return this.link;
}


//---------------------------------------------------------------------------------------
public void setLink(Record2 lnk)
{
	this.link = lnk;
}

//---------------------------------------------------------------------------------------
public ArrayList<Record2> getLinks()
{
	return this.links;
}

//---------------------------------------------------------------------------------------
public Record2 findLink(String name)
{
	// Linear search by exact name; returns the first match, or null when there is none.
	for (Record2 lnk : this.links)
	{
		if (lnk.getName().equals(name))
		{
			return lnk;
		}
	}
	return null;
}


//---------------------------------------------------------------------------------------
public void removeLink(Record2 link)
{
	// Renumbering runs only when the link was present: with links named 0, 1 and 2, removing 1
	// leaves two links renamed 0 and 1.
	if (this.links.contains(link))
	{
		this.links.remove(link);
		renumberLinks();
	}
}

//---------------------------------------------------------------------------------------
private void renumberLinks()
{
	int i = 0;
	for (Record2 lnk : this.links)
	{
		// Names become the decimal index, starting at 0.
		lnk.setName("" + i++);
	}
}

//---------------------------------------------------------------------------------------
public ArrayList<Booking> getTimeFilters()
{
	return this.timeFilters;
}

//---------------------------------------------------------------------------------------
public ArrayList<Note> getMarkers()
{
	return this.markers;
}

//---------------------------------------------------------------------------------------
@Tag
public String getDetailText()
{
	return "";
}

//---------------------------------------------------------------------------------------
@Override
public Calendar getEndDate()
{
	// Recomputes into the shared endDate Calendar on each call and returns that same object. The
	// value is start millis plus the timeline's total duration, each taken as 0 when missing:
	// start 1000 and duration 500 give 1500, and with no timeline the end equals the start.
	long duration = timeline != null ? timeline.getTotalDuration() : 0;
	long start = this.startDate != null ? startDate.getTimeInMillis() : 0;
	this.endDate.setTimeInMillis(start + duration);
	return this.endDate;
}

//---------------------------------------------------------------------------------------
public long getLag()								{	return this.lag;						}
public void setLag(long lagMsecs)
{
	this.lag = lagMsecs;
	// Reschedules at once, so a changed lag moves the start and end dates.
	updateSchedule();
}

public void addLag(long lagMsecs)
{
	// Adds to the current lag, so negative values shift the entry earlier; also reschedules.
	this.lag += lagMsecs;
	updateSchedule();
}

public String getLagText()			{	return TransformUtil.formatDuration(this.lag);				}


//---------------------------------------------------------------------------------------
public void setBaseMatrix(Matrix42 matrix)
{
	// Stores into the inherited inputMatrix, not into the baseMatrix field, then refreshes
	// displayMatrix.
	this.inputMatrix = matrix;
	updateMatrix();
}

public void updateMatrix()
{
	// The result is the container's global matrix times the input matrix, as a new object on each
	// call; this needs a container.
	Matrix42 m = new Matrix42(container.getGlobalMatrix());
	m.mul(this.inputMatrix);
	this.displayMatrix = m;
}

/** The transform set with {@link #setBaseMatrix}. */
public Matrix42 getBaseTransform()
{
	return this.inputMatrix;
}

/** Recomputes the cached world transform of the entry. */
public void refreshCache()
{
	updateMatrix();
}

/** The section (model) the entry belongs to. */
public Document4 getSection()
{
	return getModel();
}

public Document4 getDocument()
{
	return getModel();
}

private final ArrayList<EntryRecord> records = new ArrayList<EntryRecord>();

/** The records listed for this entry in the field sets. */
public ArrayList<EntryRecord> getRecords()
{
	return this.records;
}

//---------------------------------------------------------------------------------------
public static Matrix42 buildViewMatrix(MutableVector3 globalX, MutableVector3 globalY, MutableVector3 globalZ, Point33 globalOrigin)
{
	/// standard internal transformer matrix
	Matrix42 txView = new Matrix42();
	// Rows 0 to 2 take the three axes, so the matrix projects a world vector onto those axes.
	txView.setIdentity();
	txView.m00 = globalX.x; txView.m01 = globalX.y; txView.m02 = globalX.z;
	txView.m10 = globalY.x; txView.m11 = globalY.y; txView.m12 = globalY.z;
	txView.m20 = globalZ.x; txView.m21 = globalZ.y; txView.m22 = globalZ.z;
	MutableVector3 org = new MutableVector3(globalOrigin.x, globalOrigin.y, globalOrigin.z);
	// The translation is minus the origin projected on each axis: with identity axes and origin
	// (1, 2, 3), the column holds -1, -2, -3, so the origin maps to zero.
	txView.m03 = -org.dot(globalX);		// translation vector
	txView.m13 = -org.dot(globalY);
	txView.m23 = -org.dot(globalZ);

	return txView;
}


//---------------------------------------------------------------------------------------
/**
 * get access to parent project
 */
public TimedEntry getProject()
{
	// Root node of the container, or null without a container; most scheduling and drawing methods
	// return early when it is null.
	TimedEntry level0Node = container != null ? container.getRoot() : null;	/// could be null
	return level0Node;
}

//---------------------------------------------------------------------------------------
public void setHighlighted(boolean highlighted)	{	this.highlighted = highlighted;	}
public boolean isHighlighted()					{	return this.highlighted;		}

//---------------------------------------------------------------------------------------
public PropertyMap getBindings()					{	return this.bindings;	}

/** The value bound to the entry under the key, or null. */
public Object getValueFor(String key)				{	return this.bindings != null ? this.bindings.getValue(key) : null;	}
/** The text of the value bound to the entry under the key; empty if none. */
public String getTextFor(String key)
{
	Object value = getValueFor(key);
	// A null value gives empty text; other values go through String.valueOf.
	return value != null ? String.valueOf(value) : "";
}
private boolean enabled = true;
public boolean isEnabled()							{	return this.enabled;	}
public void setEnabled(boolean enabled)				{	this.enabled = enabled;	}
/** Clears what the last schedule found for the entry: its conflicts, its validity and its selection. */
public void resetState()
{
	this.errors.clear();
	setValid(false);
	setSelected(false);
}
public String getIdentifier()						{	return getCode();	}
public String getDetail()							{	return getDetailText();	}
/** The container the entry belongs to. */
public ContainerIndex getOwner()					{	return getContainer();	}
public void setBindings(PropertyMap bindings)		{	this.bindings = bindings;	}
/** Takes the bindings as a property map: the same map when they are one, else a copy of them. */
public void setBindings(Settings bindings) {
	// A PropertyMap or null is stored as is and shared with the caller; any other Settings is
	// merged into a new map.
	if (bindings == null || bindings instanceof PropertyMap) { setBindings((PropertyMap) bindings); return; }
	PropertyMap map = new PropertyMap();
	map.mergeFrom(bindings);
	setBindings(map);
}

//---------------------------------------------------------------------------------------
public void updateBindings()				
{ 
	PropertyMap binds = null;
	// Without a base matrix, the bindings are left unchanged.
	if (baseMatrix == null) return;

	// Item and Config models get a fresh one-entry map holding the base matrix under STRINGS[3],
	// which replaces the previous bindings.
	if (getModel() instanceof Item || getModel() instanceof Config)
	{
		binds = new PropertyMap();
		binds.putValue(STRINGS[3], baseMatrix);
		this.bindings = binds;
		return;
	}

	// Otherwise the model's own map is used and stored by reference, so writing the base matrix
	// below changes the model's map too; a null map is stored as null. This path needs a model.
	binds = getModel().getBindings();

	if (binds == null) 
	{
		this.bindings = binds; 
		return;
	}

	Set subsets = binds.entries();
	if (subsets.size() > 1)
	{
		// More than one subset only prints a warning; the loop below still writes into the first
		// one.
		System.err.println(STRINGS[5]);
	}

	for (Object entry : subsets)
	{
		// Values of the subset map are cast to PropertyMap; a null value is skipped but still ends
		// the loop.
		PropertyMap p = (PropertyMap) ((Map.Entry) entry).getValue();
		if (p != null) 
		{
			p.putValue(STRINGS[61], baseMatrix);
		}
		break;	/// process first entry only, it is enough
	}
	this.bindings = binds; 
}

//---------------------------------------------------------------------------------------
public PropertyMap getPendingBindings() 			{	return this.pendingBindings;	}
public void setPendingBindings(PropertyMap pbinds)	{	this.pendingBindings = pbinds; 	}

//---------------------------------------------------------------------------------------
public Matrix42 getWorldMatrix()					{	return this.worldMatrix;	}
public void setWorldMatrix(Matrix42 wm)				{	this.worldMatrix = wm;		}

//---------------------------------------------------------------------------------------
public void setAnnotation(Option text)				{	this.annotation = text;		}
public Option getAnnotation()						{	return this.annotation;		}

//---------------------------------------------------------------------------------------
@Tag
public String getAnnotationText()					{	return this.annotation != null ? this.annotation.getText() : "";		}


//---------------------------------------------------------------------------------------
public void setAnchor(Point32 pos)
{
	// anchor and position become the same Point32 object, so later writes to position's fields, as
	// readFromStream makes, also change the anchor.
	this.anchor = pos;
	setPosition(anchor);				/// always use anchor position as base position:  position = origin + motions
}

public Point32 getAnchor()				{	return this.anchor;	}


//---------------------------------------------------------------------------------------
public void setPosition(Point32 position)	{	this.position = position;	}
public Point32 getPosition() 				{	return this.position;	}

//---------------------------------------------------------------------------------------
public Matrix42 buildTranslationMatrix()
{
	// Identity with the position as translation; fed to the timeline as the base for every step
	// transform.
	Matrix42 txTranslation = new Matrix42();
	txTranslation.setIdentity();
	txTranslation.setTranslation(new MutableVector3(this.position));

	return txTranslation;
}

//---------------------------------------------------------------------------------------
@Override
@Tag
public String getPositionText()
{
	return Coordinates.of(this.position.x, this.position.y, this.position.z).toString();
}

//---------------------------------------------------------------------------------------
/**
 * @param tickCount
 */
public void setTickCount(long tickCount)
{
	this.tickCount = tickCount;
}

/**
 * @return the tickCount
 */
public long getTickCount()
{
	return this.tickCount;
}

//---------------------------------------------------------------------------------------
public ExtraData getExtraData()
{
	return this.extraData;
}


//---------------------------------------------------------------------------------------
/**
 * @return the segmentPoints
 */
public ArrayList<Matrix3> getSegmentPoints()
{
	return this.segmentPoints;
}


//---------------------------------------------------------------------------------------
/**
 * @return the segmentVectors
 */
public ArrayList<Point33> getSegmentVectors()
{
	return this.segmentVectors;
}



//---------------------------------------------------------------------------------------
/**
 * @return the accumulatedTimes
 */
public ArrayList<Long> getAccumulatedTimes()
{
	return this.accumulatedTimes;
}



//---------------------------------------------------------------------------------------

/** The code that numbers the entry in its workspace. */
private String code;

public String getCode()
{
	return code;
}

public void setCode(String code)
{
	this.code = code;
}

/** Places the entry under the node of the workspace's tree. */
public void setChild(Child child)
{
	// Stores the node as the container, which updateMatrix and getProject read.
	this.container = child;
}

public Item4(ContainerIndex parent, Workspace controller)
{
	super(parent, controller);
	changedFlags[0] = false;
	// An identity base matrix makes the first displayMatrix equal to the container's global
	// matrix; updateMatrix reads container here, so it must already be set.
	Matrix42 base = new Matrix42();
	base.setIdentity();
	setBaseMatrix(base);
}

//------------------------------------------------------------------------

public void updateSchedule()
{
	// Without a project nothing is scheduled, and the samples are kept.
	if (getProject() == null) return;

	// Builds the segment caches if both are empty, then drops the recorded samples and turns
	// replay off.
	ensureSegments();
	clearSamples();

	Calendar start = getStartDate();
	// With no successors, the start is the project range start plus lag; otherwise it is the
	// earliest start plus lag. A range start of 10000 ms and a lag of 500 give a start of 10500.
	if (successors.size() == 0)
	{
		start.setTimeInMillis(getProject().getRangeStart().getTimeInMillis() + getLag());
	}
	else
	{
		start.setTimeInMillis(getEarliestStart().getTimeInMillis() + getLag());
	}

	Registration timelineEntry = getTimeline();
	// getEndDate returns the endDate field, so this set writes it directly as earliest start plus
	// lag plus total duration; the timeline must be set. A later getEndDate call recomputes the
	// value from the start date.
	getEndDate().setTimeInMillis(getEarliestStart().getTimeInMillis() + getLag() + timelineEntry.getTotalDuration());

	computeMatrix();
	setStartDate(getStartDate());
	setEndDate(getEndDate());

	// The world matrix is the result of a second computeMatrix call.
	setWorldMatrix(computeMatrix());
}

//---------------------------------------------------------------------------------------
@Override
public boolean setYPosition(int newYpos)
{
	// Accepts any value and reports success.
	this.yPosition = newYpos;

	return true;
}

//---------------------------------------------------------------------------------------
public boolean checkDateRange()
{
	boolean conflict = false;
    // Errors are cleared before the early exits, so an entry with no project, or in a container
    // mode whose ordinal is not 0, ends with no errors and returns false.
    errors.clear();

    if (getProject() == null) return false;
    if (container.getMode().ordinal() != 0) return false;

    /// check item's own integrity - exceeding supplied range
    /// continue only if you have valid interval
    boolean outOfLeftSide = false;
    if (this.startDate != null && getProject() != null)
    {
    	// Left conflict: the start lies before the project range start.
    	outOfLeftSide = (startDate.compareTo(getProject().getRangeStart()) < 0);
    }
    boolean outOfRightSide = false;
    if (getEndDate() != null && getProject() != null)
    {
    	// Right conflict: the end lies after the range end; both can hold at once, which adds two
    	// errors.
    	outOfRightSide = (getEndDate().compareTo(getProject().getRangeEnd()) > 0);
    }
    if (outOfLeftSide)
    {
        // The error text joins fixed table texts with the entry's date and the range date.
        String check = STRINGS[8] + DateFormats.format(startDate.getTime(), STRINGS[1]) + STRINGS[34] + DateFormats.format(getProject().getRangeStart().getTime(), STRINGS[54]);
    	errors.add(STRINGS[28], check);
    	conflict = true;
    }
    if (outOfRightSide)
    {
        String check = STRINGS[35] + DateFormats.format(getEndDate().getTime(), STRINGS[54]) + STRINGS[15] + DateFormats.format(getProject().getRangeEnd().getTime(), STRINGS[54]);
    	errors.add(STRINGS[63], check);
    	conflict = true;
    }

	return conflict;
}


//---------------------------------------------------------------------------------------
/**
 * Draws the row header of this item.
 * @return boolean flag: true, if the header box is hit
 */
@Override
public boolean drawLabel(boolean enableOutput, Point3 topLeft, Graphics2D g2, Calendar sD, DateRange date_range, RenderContext ctx, int level)
{
	boolean hit = false;

	Color fNormalColor = new Color(0, 0, 200);
	Color fShadowColor = new Color(0, 0, 200);
	Stroke fSelectedStroke = new BasicStroke(2);

	Composite fComposite = null;
	Composite fGlueComposite = null;

	AffineTransform textTransform = new AffineTransform();
 	textTransform.setToIdentity();

	RowLayout rowLayout = getLayout();
	int rowHeight = rowLayout.rowHeight;
	int top = rowLayout.top;
	Color fFillColor = new Color(255, 255, 255); 		/// default: white
	// Text color: valid entries are orange; otherwise red when conflicting, else black.
	Color fTextColor = valid ? new Color(200, 100, 0) : (isConflicting() ? new Color(255, 0, 0) : new Color(0, 0, 0));

	int left = 30;

	// The row turns grey when the context's selection is this entry.
	if (ctx.selected == this)
	{
		fFillColor = selected ? new Color(200, 200, 200) : new Color(200, 200, 200);
	}

	// drawBox reports whether the box is hit; a hit marks the entry as hovered, and a single click
	// also selects it.
	if (IconLoader2.drawBox(enableOutput, topLeft, g2, new Point2(left, yPosition), top-left, rowHeight, FillMode.FILLED, fFillColor, fShadowColor, null, fSelectedStroke, fComposite, fGlueComposite))
	{
		hit = true;
		ctx.hovered = this;

		if (ctx.eventCode == MouseEvent.MOUSE_CLICKED && ctx.eventCount == 1)
		{
			ctx.selected = this;
		}
	}

    /// now output left-side label(s)
    int offset = 0;

    // Icon and text are drawn only when output is enabled; the box call above runs either way, so
    // hit testing works without drawing.
    if (enableOutput)
    {
        String text = "";
        float imgSize = rowLayout.iconSize;

        int identLeft = offset;			// start indent here for all icons
        int imgSizeNormal = rowLayout.iconSize;
        int indentMarker = 0;

        // ************ now construct the image for markers  ************

    	String imgPath = "";

		if (getProject() != null)
		{
			// The icon depends on highlighting; when the container shows markers, icon and text
			// shift right by 30 pixels.
			imgPath = highlighted ? STRINGS[62] : STRINGS[31];
        	if (((ContainerIndex) container).showsMarkers())
        	{
        		indentMarker = 30;
        	}
		}

        BufferedImage bufferedImg = null;
        bufferedImg = (imgPath != null) ? LayerSettings.loadImage(imgPath) : null;


        if (bufferedImg != null)
        {
            // The icon is centered in the row: with a row height of 40 and an icon size of 16, its
            // top is at yPosition + 12.
            g2.drawImage(bufferedImg, indentMarker + identLeft, (int) (yPosition + 0.5 * rowHeight - 0.5 * imgSizeNormal), imgSizeNormal, (int) imgSize, null);
        }

         /// now output description text
        text = "" + name;

        Font fnt = new Font(STRINGS[14], Font.PLAIN, 14);
	    float fontSize = IconLoader2.measureText(g2, text, fnt);

	    // The text baseline sits half a measured size below the row center, after the icon indent
	    // plus the 30-pixel left margin.
	    IconLoader2.drawText(g2, text, new Point2(indentMarker + identLeft + left, (yPosition + 0.5 * rowHeight + 0.5 * fontSize)), fnt, false, fTextColor, fTextColor, 2, 0.5f, textTransform);
    }


	return hit;
}


//---------------------------------------------------------------------------------------
/**
 * Draws the time bar of this item.
 * @return boolean flag: true, if the bar is hit
 */
@Override
public boolean drawBar(boolean enableOutput, Point3 topLeft, Graphics2D g2, Calendar sD, DateRange date_range, RenderContext ctx, int level)
{
	// Without a project, nothing is drawn and nothing is hit.
	if (getProject() == null) return false;

	boolean hit = false;

	// The level less the layout's top is passed on as the clip width and scale for the body.
	if (drawBarBody(enableOutput, topLeft, g2, ctx, sD, date_range, level - getLayout().top))
    {
    	hit = true;
		ctx.hovered = this;
		// Hovered on a hit and selected on a single click, as in drawLabel.
		if (ctx.eventCode == MouseEvent.MOUSE_CLICKED && ctx.eventCount == 1)
		{
			ctx.selected = this;
		}
    }

	return hit;
}


//---------------------------------------------------------------------------------------
public boolean drawBarBody(boolean enableOutput, Point3 topLeft, Graphics2D g2, RenderContext ctx, Calendar sD, DateRange date_range, int level)
{
	boolean outCluster = false;

    Color lineNormalColor = new Color(0, 0, 200);
    Color lineShadowColor = new Color(200, 0, 0);
    Stroke fNormalStroke = new BasicStroke(1.0f);
    Stroke lineContourStroke = new BasicStroke(1.0f);
    Stroke lineSelectedStroke = new BasicStroke(2.0f);

    // Hover and selection come from the render context; the inherited selected flag, used below,
    // picks the colors.
    boolean onMouseOver = (ctx.hovered == this);
    boolean isSelected = (ctx.selected == this);


    RowLayout rowLayout = getLayout();
    int rowHeight = rowLayout.rowHeight;
    int top = rowLayout.top;

	// Hover widens the strokes the most, selection less.
	lineContourStroke = onMouseOver ? new BasicStroke(4.0f) : (isSelected ? new BasicStroke(2.0f) : new BasicStroke(1.0f));
	lineSelectedStroke = onMouseOver ? new BasicStroke(8.0f) : (isSelected ? new BasicStroke(4.0f) : new BasicStroke(2.0f));


	/// view fill: hatchedFilled represents items, filled clusters
	/// based on clustering option, items or clusters are drawn now
    Composite fComposite  = (!onMouseOver && !isSelected) ? AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f) : AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
    Composite fGlueComposite = null;

    FillMode fillMode = FillMode.FILLED_AND_HEDGE;


	Color fNormalColor = new Color(0, 0, 255);
    Color fShadowColor = new Color(0, 0, 100);

    // A set selected flag gives blue tones, otherwise grey, with lighter shades under the mouse.
    if (selected)
	{
		fNormalColor = onMouseOver ? new Color(0, 0, 255) : new Color(0, 0, 200);
		fShadowColor = onMouseOver ? new Color(0, 0, 100) : new Color(0, 0, 100);

	}
	else
	{
	   	fNormalColor = onMouseOver ? new Color(120, 120, 120) : new Color(100, 100, 100);
    	fShadowColor = onMouseOver ? new Color(60, 60, 60) : new Color(50, 50, 50);
	}

    /// conflict handling
	if (isConflicting())
	{
    	// A conflict overrides the fill and the outline with red.
    	fNormalColor = onMouseOver ? new Color(255, 0, 0) : new Color(255, 0, 0);
    	lineNormalColor = new Color(255, 0, 0);
	}


   	/// activities to milestones
   	int barThickness = 10;
    // Bar height is the row height less two bar thicknesses, and one and a half times that when
    // hovered or selected: a row of 40 gives 20 or 30.
    int barHeight = (!onMouseOver && !isSelected) ? (rowHeight - 2 * barThickness) : (int) (1.5 * (rowHeight - 2 * barThickness));


    /// output this item into the canvas
    int yPos = (int) (yPosition + 0.5f * rowHeight - 0.5 * barHeight);

    // U and V clip the bar to the span from 0 to level pixels.
    double U = 0;
	double V = level;

    // Start and end are converted to pixels against the chart start and the visible range.
    double t1 = CalendarPanel.toPixel(startDate, sD, date_range.start, level);
    double t2 = CalendarPanel.toPixel(getEndDate(), sD, date_range.start, level);
    double S = 0;
    double E = 0;

    if (getProject() != null)
    {
        S = CalendarPanel.toPixel(getProject().getRangeStart(), sD, date_range.start, level);
        E = CalendarPanel.toPixel(getProject().getRangeEnd(), sD, date_range.start, level);
    }

    // When the clipped end lies left of the clipped start, the bar is entirely outside: t1 = -50
    // and t2 = -10 give x1 = 0 and x2 = -10, so nothing is drawn.
    double x1 = Math.max(t1, U);
    double x2 = Math.min(t2, V);

    // when item is outside range, it should not be drawn!
    if (x2 - x1 < 0)
    {
        return outCluster;
    }

    // The box starts at top + t1 and is t2 - t1 wide; the clip values serve only for the
    // visibility test.
    double length = top + t1 - U;
    double width = top + t2 - U - length;

    if (IconLoader2.drawBox(enableOutput, topLeft, g2, new Point2(length, yPos), (int) (width), barHeight, fillMode, fNormalColor, lineNormalColor, null, lineSelectedStroke, fComposite, fGlueComposite))
    {
    	outCluster = true;
    }

	// When diagnostic flags exist, each call reaching here bumps a shared counter in Item6.
	if (Diagnostics.getFlags() != null)
	{
		int dIter = Item6.getCounter() + 1;
		Item6.setCounter(dIter);
	}
	
    return outCluster;
}

//---------------------------------------------------------------------------------------
/**
 * Draws the interval between start and end for the given segment.
 * @return boolean flag: true, if the range bar is hit
 */
public boolean drawRange(boolean enableOutput, Point3 topLeft, Graphics2D g2, Segment aSegment, RenderContext ctx, Calendar sD, DateRange date_range, int level, Calendar start, Calendar end)
{
	if (getProject() == null) return false;

    boolean covers = false;
    // The range counts as covered when the context lists this segment; covered ranges get a
    // thicker outline, a lighter orange and a taller bar.
    if (ctx.segments != null)
    {
	    covers = ctx.segments.contains(aSegment);
    }

  	boolean hit = false;

    // now draw the timeline entry
    Color lineNormalColor  = new Color(0,0,0);
    Stroke lineStroke = null;
    Stroke lastStroke2 = covers ? new BasicStroke(3.0f) : new BasicStroke(1.0f);

    Composite fComposite  = null;
    Composite fGlueComposite = null;


    Color fNormalColor = covers ? new Color(250,150,0) : new Color(200,100,0);

   	int barThickness = 10;
	RowLayout rowLayout = getLayout();
    int rowHeight = rowLayout.rowHeight;
    int barHeight = covers ? (int) (1.5 * (rowHeight - 2 * barThickness)) : (rowHeight - 2 * barThickness);

    int yPos = (int) (yPosition + 0.5f * rowHeight - 0.5 * barHeight);

    double U = 0;
    // The right clip is the level less the layout's top, the same width drawBar passes to
    // drawBarBody.
    double V = level - getLayout().top;

    double t1 = CalendarPanel.toPixel(start, sD, date_range.start, level - getLayout().top);
    double t2 = CalendarPanel.toPixel(end, sD, date_range.start, level - getLayout().top);

    // Ranges whose clipped end falls before the clipped start are skipped; a drawn box runs
    // unclipped from top + t1 over t2 - t1 pixels.
    double length = Math.max(t1, U) - U;
    double width = Math.min(t2, V) - U;

    if ((width - length) < 0) { return hit;   }


    if (IconLoader2.drawBox(enableOutput, topLeft, g2, new Point2(t1 + getLayout().top - U, yPos), (int) (t2 - t1), barHeight, FillMode.FILLED_AND_HEDGE, fNormalColor, lineNormalColor, lineStroke, lastStroke2, fComposite, fGlueComposite))
    {
    	hit = true;
    }

    return hit;
}

//---------------------------------------------------------------------------------------
@Override
public boolean writeMarker(DataOutputStream dos)
{
	// Invalid entries write nothing and report false. Valid ones report true even if the write
	// fails, since the exception is only logged; writeBytes of an empty string writes no bytes.
	if (!valid) return false;
	try
	{
		dos.writeBytes("");
	}
    catch (Exception exc)
    {
		Log.logger.debug(exc.toString());
    }
	return true;
}


//---------------------------------------------------------------------------------------
public void setCollapsed(boolean onTree)
{
	// true expands an Item model or shows a Collection2 model's layer, and false collapses or
	// hides; other models are ignored.
	if (model instanceof Item)
	{
		Item o = (Item) model;
		if (onTree)
		{
			o.expand();
		}
		else
		{
			o.collapse();
		}
	}
	else if (model instanceof Collection2)
	{
		Layer op = ((Collection2) model).getLayer();
		if (onTree)
		{
			op.show();
		}
		else
		{
			op.hide();
		}
	}
}


//---------------------------------------------------------------------------------------
public void ensureSegments()
{
	// Rebuilds only when both caches are empty; if just one is empty, nothing happens.
	if (CollectionUtil.isEmpty(segmentPoints) && CollectionUtil.isEmpty(segmentVectors))
	{
		rebuildSegments();
	}
}
//---------------------------------------------------------------------------------------
public void writeData(DataOutputStream dos, String prefixStream, boolean projectActive, ArrayList<Item2> forms, Path auxFilePath)
{
  	// Fields are written in a fixed order that a reader must follow: header, model name, timeline
  	// flag and data, lag, the 16 display matrix floats row by row, link count and links, extra
  	// data, then a flag and 12 floats of the bind matrix. Any exception ends writing silently.
  	ensureSegments();

	try	  
    {
		/// level 0: common header data
		super.writeHeader(dos, prefixStream, projectActive, auxFilePath);
		
        // The name is empty when there is no model.
        String U = model != null ? model.getName() : "";
        dos.writeUTF(U);

        // write the timeline via interface
        boolean timelinePresent = (timeline != null);
        dos.writeBoolean(timelinePresent);
        if (timelinePresent)
        {
            timeline.writeToStream(dos, prefixStream, projectActive, auxFilePath);
        }

		dos.writeLong(lag);

		dos.writeFloat(this.displayMatrix.m00);
		dos.writeFloat(this.displayMatrix.m01);
		dos.writeFloat(this.displayMatrix.m02);
		dos.writeFloat(this.displayMatrix.m03);
		dos.writeFloat(this.displayMatrix.m10);
		dos.writeFloat(this.displayMatrix.m11);
		dos.writeFloat(this.displayMatrix.m12);
		dos.writeFloat(this.displayMatrix.m13);
		dos.writeFloat(this.displayMatrix.m20);
		dos.writeFloat(this.displayMatrix.m21);
		dos.writeFloat(this.displayMatrix.m22);
		dos.writeFloat(this.displayMatrix.m23);
		dos.writeFloat(this.displayMatrix.m30);
		dos.writeFloat(this.displayMatrix.m31);
		dos.writeFloat(this.displayMatrix.m32);
		dos.writeFloat(this.displayMatrix.m33);

		// The count is written even when zero, so a reader can loop over it.
		int linkCount = links != null ? links.size() : 0;
		dos.writeInt(linkCount);
	
	  	if (links != null && links.size() > 0)
		{
			Iterator<Record2> linkIt = links.iterator();
            while (linkIt.hasNext())
            {
              Record2 lnk = linkIt.next();
             lnk.writeData(dos, prefixStream, projectActive, auxFilePath);
            }
        }
		
        this.extraData.writeData(dos, prefixStream, projectActive, auxFilePath);
        
	    /// write bind matrix
       	Matrix42 mat = TransformUtil.getBindMatrix(getBindings(), model);
        // Only the top three rows of the bind matrix are written, behind a presence flag.
        boolean writeMat = (mat != null);
        dos.writeBoolean(writeMat);
        if (writeMat)
        {
			dos.writeFloat(mat.m00);
			dos.writeFloat(mat.m01);
			dos.writeFloat(mat.m02);
			dos.writeFloat(mat.m03);
			dos.writeFloat(mat.m10);
			dos.writeFloat(mat.m11);
			dos.writeFloat(mat.m12);
			dos.writeFloat(mat.m13);
			dos.writeFloat(mat.m20);
			dos.writeFloat(mat.m21);
			dos.writeFloat(mat.m22);
			dos.writeFloat(mat.m23);
        }
    }
    catch (Exception exc)
    {
    }
}

//---------------------------------------------------------------------------------------
@Override
public void writeToStream(DataOutputStream dos, String prefixStream, boolean projectActive, Path auxFilePath)
{
  	// The caches are built first, so later use of the segments reflects the current timeline.
  	ensureSegments();		// in case of PIR rebuild - just now!

	super.writeToStream(dos, prefixStream, projectActive, auxFilePath);

    // The section checks below use this trimmed lower-case form, with STRINGS[44] when
    // prefixStream is null; the item-kind check compares prefixStream as given.
    String entryType = (prefixStream != null) ? prefixStream : STRINGS[44];
    entryType = entryType.trim().toLowerCase();

	try	  
	{
        int iType = -1;
        // -1 marks that there is no timeline.
        if (timeline != null) iType = timeline.getType();
        dos.writeInt(iType);
	    
        if (prefixStream.equals(STRINGS[16]) || prefixStream.equals(STRINGS[60]))
        {
	        // Model kind: 0 for Item, 1 for Collection2, 2 for Config, -1 otherwise.
	        int itemFlag = -1;
	        if (model instanceof Item)
	        {
	        	itemFlag = 0;
	        }
	        else if (model instanceof Collection2)
	        {
	        	itemFlag = 1;
	        }
	        else if (model instanceof Config)
	        {
	        	itemFlag = 2;
	        }
	        dos.writeInt(itemFlag);
        }



        // 0 marks that there is no model.
        long ID = (model != null) ? model.getId() : 0;
        dos.writeLong(ID);

		dos.writeLong(lag);

		dos.writeFloat(displayMatrix.m00);
		dos.writeFloat(displayMatrix.m01);
		dos.writeFloat(displayMatrix.m02);
		dos.writeFloat(displayMatrix.m03);
		dos.writeFloat(displayMatrix.m10);
		dos.writeFloat(displayMatrix.m11);
		dos.writeFloat(displayMatrix.m12);
		dos.writeFloat(displayMatrix.m13);
		dos.writeFloat(displayMatrix.m20);
		dos.writeFloat(displayMatrix.m21);
		dos.writeFloat(displayMatrix.m22);
		dos.writeFloat(displayMatrix.m23);
		dos.writeFloat(displayMatrix.m30);
		dos.writeFloat(displayMatrix.m31);
		dos.writeFloat(displayMatrix.m32);
		dos.writeFloat(displayMatrix.m33);
			
        // Position follows the display matrix as three doubles.
        dos.writeDouble(position.x);
		dos.writeDouble(position.y);
		dos.writeDouble(position.z);

	  	// Four entry types carry links; three of them also carry extra data, and the two cursor
	  	// types add the bind matrix.
	  	if (entryType.equals(STRINGS[11]) || entryType.equals(STRINGS[43]) || entryType.equals(STRINGS[16]) || entryType.equals(STRINGS[60]))
        {
        	int linkCount = links != null ? links.size() : 0;
            dos.writeInt(linkCount);
          	if (links != null && links.size() > 0)
          	{
    			Iterator<Record2> linkIt = links.iterator();
                while (linkIt.hasNext())
                {
                  Record2 lnk = linkIt.next();
                  lnk.writeToStream(dos, prefixStream, projectActive, auxFilePath);
                }
            }
        }

	  	if (entryType.equals(STRINGS[43]) || entryType.equals(STRINGS[16]) || entryType.equals(STRINGS[60]))
	  	{
	        this.extraData.writeToStream(dos, prefixStream, projectActive, auxFilePath);
	  	}

	    /// for cursor data transfer use full format
		if (entryType.equals(STRINGS[16]) || entryType.equals(STRINGS[60]))
    	{
	        // The same 12-float bind matrix as in writeData, preceded by a presence flag.
	        Matrix42 MW = TransformUtil.getBindMatrix(getBindings(), model);
		    dos.writeBoolean(MW != null);
		    if (MW != null)
		    {
			    dos.writeFloat(MW.m00);
			    dos.writeFloat(MW.m01);
			    dos.writeFloat(MW.m02);
			    dos.writeFloat(MW.m03);
			    dos.writeFloat(MW.m10);
			    dos.writeFloat(MW.m11);
			    dos.writeFloat(MW.m12);
			    dos.writeFloat(MW.m13);
			    dos.writeFloat(MW.m20);
			    dos.writeFloat(MW.m21);
			    dos.writeFloat(MW.m22);
			    dos.writeFloat(MW.m23);
		    }
    	}

    }
    catch (Exception exc)
    {
    }
}


//---------------------------------------------------------------------------------------
@Override
public void readFromStream(DataInputStream dis, String prefixStream)
{
	// The superclass reads its part first; with a null stream, only that runs.
	super.readFromStream(dis, prefixStream);

    if (dis == null) return;		/// level:  this entry contains binary zeros

  	// A read error stops reading silently and leaves the fields read so far in place.
  	try	  
	{
	  	// Field order: index, end time for two prefixes, start time, lag, 16 display matrix
	  	// floats, position, then the optional sections chosen by prefix.
	  	index = dis.readInt();

	  	if (prefixStream.equals(STRINGS[42]) || prefixStream.equals(STRINGS[33]))
	  	{
	    	// Stored as an int on the stream and widened into the long field.
	    	endTime = dis.readInt();
	  	}

	  	startTime = dis.readLong();
		lag = dis.readLong();

		displayMatrix.m00 = dis.readFloat();
		displayMatrix.m01 = dis.readFloat();
		displayMatrix.m02 = dis.readFloat();
		displayMatrix.m03 = dis.readFloat();
		displayMatrix.m10 = dis.readFloat();
		displayMatrix.m11 = dis.readFloat();
		displayMatrix.m12 = dis.readFloat();
		displayMatrix.m13 = dis.readFloat();
		displayMatrix.m20 = dis.readFloat();
		displayMatrix.m21 = dis.readFloat();
		displayMatrix.m22 = dis.readFloat();
		displayMatrix.m23 = dis.readFloat();
		displayMatrix.m30 = dis.readFloat();
		displayMatrix.m31 = dis.readFloat();
		displayMatrix.m32 = dis.readFloat();
		displayMatrix.m33 = dis.readFloat();

		position.x = dis.readDouble();
		position.y = dis.readDouble();
		position.z = dis.readDouble();

	  	if (prefixStream.equals(STRINGS[2]) || prefixStream.equals(STRINGS[22]) || 
	  		prefixStream.equals(STRINGS[16]) || prefixStream.equals(STRINGS[60]))
	  	{
        	// Read links are appended to the existing list rather than replacing it.
        	int linkCount = dis.readInt();
	   	  	for (int iL = 0; iL < linkCount; iL++)
	        {
	        	Record2 lnk = new Record2();
	        	lnk.readFromStream(dis, prefixStream);
	            links.add(lnk);
	        }
	  	}

	  	if (prefixStream.equals(STRINGS[43]) || prefixStream.equals(STRINGS[16]) || prefixStream.equals(STRINGS[60]))
	  	{
	        this.extraData.readFromStream(dis, prefixStream);
	  	}
	  	
 		/** cursor data interchange */
	  	if (prefixStream.equals(STRINGS[16]) || prefixStream.equals(STRINGS[60]))
    	{
		    // A flag precedes 12 floats that go into baseMatrix row by row; the bottom row is then
		    // set to 0, 0, 0, 1, so the matrix stays affine.
		    boolean matLoaded = dis.readBoolean();
		    if (matLoaded)
		    {
			    baseMatrix.m00 = dis.readFloat();
			    baseMatrix.m01 = dis.readFloat();
			    baseMatrix.m02 = dis.readFloat();
			    baseMatrix.m03 = dis.readFloat();
			    baseMatrix.m10 = dis.readFloat();
			    baseMatrix.m11 = dis.readFloat();
			    baseMatrix.m12 = dis.readFloat();
			    baseMatrix.m13 = dis.readFloat();
			    baseMatrix.m20 = dis.readFloat();
			    baseMatrix.m21 = dis.readFloat();
			    baseMatrix.m22 = dis.readFloat();
			    baseMatrix.m23 = dis.readFloat();
			    baseMatrix.m30 = 0.0f;
			    baseMatrix.m31 = 0.0f;
			    baseMatrix.m32 = 0.0f;
			    baseMatrix.m33 = 1.0f;
		    }
    	}
    }
    catch (Exception exc)
    {
    }
}

//---------------------------------------------------------------------------------------
@Override
public String describe()
{
	// Builds a text report from table texts: name, dates when both exist, status, predecessor and
	// successor names, model and timeline names, lag, position, and conflict details when there
	// are any.
	String check = STRINGS[40] + name + STRINGS[58];
	check += STRINGS[39];

    if (getEndDate() != null && startDate != null)
    {
        // Start and end use different table formats.
        check += STRINGS[29] + DateFormats.format(startDate.getTime(), STRINGS[46]) + STRINGS[24] + DateFormats.format(getEndDate().getTime(), STRINGS[36]) + STRINGS[13];
    }

	check += STRINGS[57] + getStatusText() + STRINGS[21];

    if (predecessors != null && predecessors.size() > 0)
    {
        check += STRINGS[48];
        Iterator iP = getPredecessors().iterator();
        while (iP.hasNext())
        {
        	Item6 ant = (Item6) iP.next();
            check += STRINGS[10] + ant.name + STRINGS[21];                  
        }
    }
    if (successors != null && successors.size() > 0)
    {
        check += STRINGS[49];
        Iterator iF = getSuccessors().iterator();
        while (iF.hasNext())
        {
        	Item6 succ = (Item6) iF.next();
            check += STRINGS[30] + succ.name + STRINGS[21];                  
        }
    }

    if (model != null)
    {
    	check += STRINGS[19];
    	check += STRINGS[32] + model.getName() + STRINGS[21];
    }
    if (timeline != null)
    {
	    check += STRINGS[4];
    	check += STRINGS[32] + timeline.getName() + STRINGS[21];
    }
    
    check += STRINGS[45];
    check += STRINGS[32] + TransformUtil.formatDuration(lag) + STRINGS[21];
    check += STRINGS[0];

    check += STRINGS[32] + position.toString() + STRINGS[21];
    
    if (isConflicting())
    {
        check += STRINGS[25] + getConflictInfo().format(STRINGS[41], true);
    }

	return check;
}

//---------------------------------------------------------------------------------------
@Override
public List<MenuEntry> buildMenuItems(ContextEvent event)
{
	// The menu actions capture the container's source and its controller, and they run when the
	// entry is chosen.
	ItemSource destinations = getContainer().getSource();
	Workspace controller = destinations.getController();

	List<MenuEntry> result = null;
	// With the extended feature on and the event coming from an ExtendedTable, only the extended
	// list is offered.
	if (CheckStatus.MY4D_EXTENDED.isEnabled() && event.source instanceof ExtendedTable)
	{
		result = buildExtendedMenuItems();
		return result;
	}
	
	result = new ArrayList<MenuEntry>();

    String iconImage = "";

    result.add(MenuItemFactory.createItem(STRINGS[37], iconImage, true, false, () ->
    	destinations.getClipTable().add(destinations, this)
    ));
    
    result.add(MenuItemFactory.createItem(STRINGS[59], iconImage, true, false, () ->    	
    	EntryActions.scrollToItem(destinations, this)
    ));
    
    result.add(MenuItemFactory.createItem(STRINGS[52], iconImage, true, false, () ->    	
    	EntryActions.detachLink(destinations, this)
    ));
    
    

    /// -------------  connector actions -----------------

    result.add(MenuItemFactory.createItem(STRINGS[9], iconImage, true, false, () ->
    	Dialogs2.openViewer(controller, timeline)
    ));
    
    result.add(MenuItemFactory.createItem(STRINGS[20], iconImage, true, false, () -> 
    	EntryActions.showAddDialog(destinations, this)
    ));
    
    result.add(MenuItemFactory.createItem(STRINGS[26], iconImage, true, false, () ->    
    	EntryActions.confirmDelete(destinations, this)
    ));
    
    result.add(MenuItemFactory.createItem(STRINGS[18], iconImage, true, false, () ->    
    	EntryActions.showPropertiesDialog(destinations, this)
    ));

    // Two more editor entries appear when the feature is on and the model is an Item or a
    // Collection2.
    if (CheckStatus.MY4D_EXTENDED.isEnabled()  && (model instanceof Item || model instanceof Collection2))
    {
        result.add(MenuItemFactory.createItem(STRINGS[47], iconImage, true, false, () -> 
        	EntryActions.showEditorDialog(destinations, this)
        ));
        
        result.add(MenuItemFactory.createItem(STRINGS[38], iconImage, true, false, () ->        
        	EntryActions.showViewDialog(destinations, this)
        ));        
    }
    

	return result;
}

//---------------------------------------------------------------------------------------
private List<MenuEntry> buildExtendedMenuItems()
{
	// Four entries: attach and detach on the extended table, properties, and clear.
	List<MenuEntry> items = new ArrayList<MenuEntry>();
	ItemSource destinations = getContainer().getSource();
    ExtendedTable table = destinations.getExtendedTable();
    
    String iconImage = "";

    String text = STRINGS[51];
    PropertyMap slots = new PropertyMap();
    slots.putValue(STRINGS[6], this);
    items.add(MenuItemFactory.createItem(text, iconImage, true, false,  () -> 
    	table.attach(destinations, this)
    ));
    
    text = STRINGS[56];
    slots = new PropertyMap();
    slots.putValue(STRINGS[12], this);
    items.add(MenuItemFactory.createItem(text, iconImage, true, false,  () -> 
    	table.detach(destinations, this)
    ));

    text = STRINGS[7];
    items.add(MenuItemFactory.createItem(text, iconImage, true, false,  () -> 
    	EntryActions.showPropertiesDialog(destinations, this)
    ));
    
    text = STRINGS[23];
    items.add(MenuItemFactory.createItem(text, iconImage, true, false,  () -> 
    	EntryActions.confirmClear(destinations, this)
    ));
    

	return items;
}
//---------------------------------------------------------------------------------------
@Override
public int compareTo(Item4 o)
{
	// An entry without a start date, on either side, compares equal to any other.
	if (this.startDate == null || o.getStartDate() == null) return 0;
	return this.startDate.compareTo(o.getStartDate());
}

//---------------------------------------------------------------------------------------
public void refreshBindings()
{
	// Bindings come from the model by reference; the world matrix is the model's matrix at the
	// position, or null when there are no bindings.
	this.bindings = model != null ? model.getBindings() : null;
	this.worldMatrix = bindings != null ? model.getMatrixAt(position) : null;
}

//---------------------------------------------------------------------------------------
@Override
public String getCategory()
{
	return STRINGS[17];
}


//=====================================================================
// Timed Update of Item Section
//=====================================================================


/**
 * Method calculates transform matrix for current moment
 * @param currenttime
 * @param changedFlags
 * @return
 */
private Matrix4 computeTransform(long currenttime, boolean[] changedFlags)
{
	// Three cases, checked in order. Past the entry's end but not past the container's end, the
	// result is the last motion step's transform at scale 1. With an attached link, it is a matrix
	// built from the link's segment, parameter and origin and the parent timeline's end point.
	// Otherwise the timeline computes it from the start date, the time, accumulated times and the
	// segment caches.
	Matrix4 transform = null;
	if (currenttime >= endDate.getTimeInMillis() && currenttime <= this.container.getEndDate().getTimeInMillis())		// time window passed. Use last available transform
	{
		// The index of the last motion is the motion count less one.
		int iStep = timeline.getMotions().size();
		transform = timeline.getStepTransform(iStep - 1, this.getSegmentPoints(), this.getSegmentVectors(), this.buildTranslationMatrix(), 1.0f);
		return transform;
	}

	if (link != null && link.isAttached())
	{
		int iSeg = link.getSegmentIndex();
		float U = link.getParameter();
		// Fixed axes: X lies along world z and Y along world y.
		MutableVector3 globalX = new MutableVector3(0, 0, 1);
		MutableVector3 globalY = new MutableVector3(0, 1, 0);
		Point33 globalOrigin = link.getOrigin();
		// Needs a parent with a timeline while the link is attached.
		Point33 parentAnchor = parent.getTimeline().getEndPoint();
		boolean jforward = link.isForward();
		
		Matrix42 attachTransform = TransformUtil.buildAttachMatrix(iSeg, U, globalX, globalY, globalOrigin, parentAnchor, jforward);
		
		transform = new Matrix4(attachTransform);
		return transform;
	}

	/// use already-stored segment data
	transform = timeline.getTransformAt(getStartDate().getTimeInMillis(), currenttime, this.getAccumulatedTimes(), this.getSegmentPoints(), this.getSegmentVectors(), this.buildTranslationMatrix(), changedFlags);	/// scale=1!
	
	return transform;
}


//---------------------------------------------------------------------------------------
/**
 * Method calculates the world transformation of the current parent
 * @param currenttime
 * @param changedFlags
 */
private Matrix4 computeParentTransform(long currenttime, boolean[] changedFlags)
{
	// Without a parent, there is no parent transform.
	if (this.parent == null)
	{
		return null;
	}

	Matrix4 globalTransform = new Matrix4();
	globalTransform.setIdentity();

	// Recurses up the parent chain until it reaches an entry without a parent; each level's result
	// already holds that of its own parent.
	Matrix4 parentTransform = parent.computeWorldTransform(currenttime, changedFlags);
	if (parentTransform != null)
	{
		Matrix4 tx = new Matrix4(parentTransform);
		globalTransform.mul(tx);
	}
	
	return globalTransform;
}

//---------------------------------------------------------------------------------------
/**
 * @param currenttime
 * @param changedFlags
 */
public Matrix4 computeWorldTransform(long currenttime, boolean[] changedFlags)
{
	Matrix4 globalTransform = new Matrix4();
	globalTransform.setIdentity();

	Matrix4 ownTransform = null;
	Matrix4 globalParentTransform = null;
	Matrix42 bindReference = null;
	Matrix42 ownBinds = null;

	// Parent and own transforms are computed first. The rest multiplies factors onto
	// globalTransform in a fixed order: the parent part, then the link's bind or the removal of
	// the parent bind and source, then the own binds, and last the own motion with its link and
	// rest corrections.
	Matrix4 parentTransform = computeParentTransform(currenttime, changedFlags);		// returns chain-modified transform, including parent own transform, but not binds!
	ownTransform = computeTransform(currenttime, changedFlags);

	if (this.parent != null)
	{
		// The parent's bind matrix, from its bindings and model.
		bindReference = TransformUtil.getBindMatrix(parent.getBindings(), parent.getModel());
	}
	// Own binds come from pendingBindings, not from bindings.
	ownBinds = TransformUtil.getBindMatrix(getPendingBindings(), model);

    Matrix42 bindLinkedChild = null;
    Matrix42 attachChild = null;
    // A bound link supplies the child's bind and attach transforms used further down.
    if (link != null && link.isBound())
    {
    	bindLinkedChild = link.getBindTransform();
    	attachChild = link.getAttachTransform();
    }


	if (parentTransform != null)
	{
		Matrix4 tx = new Matrix4(parentTransform);
		Matrix4 inverse = null;
		// The parent transform is multiplied by the inverse of the parent's bind matrix, when
		// there is one.
		if (bindReference != null)		/// remove bind children transform from body (if link does not exist)
		{
			inverse = new Matrix4(bindReference);
			inverse.invert();
			if (inverse != null)
			{
				tx.mul(inverse);
			}
		}

		/// orientation mode: joint-0 expectancy with link >> add nothing more
		if (link != null && link.isAttached())
		{
			Matrix4 tj = new Matrix4();
			tj.setIdentity();			/// link control to environment only
			globalTransform.mul(new Matrix4(tx));
		}
		else
		{
			globalTransform.mul(new Matrix4(tx));
		}
		
		// The bind matrix itself is then multiplied back on.
		if (bindReference != null)
		{
			globalTransform.mul(new Matrix4(bindReference));
		}
	}


	/// special case: set Parent to Object Transform: if you have link, 
	/// in this case: borrow attach point and bindTransform from Link
	if (link != null && link.isBound())
	{
		// With a bound link, the link's bind transform follows the parent part.
		if (bindLinkedChild != null)
		{
			globalTransform.mul(new Matrix4(bindLinkedChild));
		}
	}
	else if (link != null && !link.isBound())
	{
		// With an unbound link, the inverses of the parent's bind matrix and of sourceTransform
		// are multiplied on.
		if (bindReference != null)		/// remove bind children transform from irrelevant parent body (if link does not exist)
		{
			Matrix4 inverse = new Matrix4(bindReference);
			inverse.invert();
			globalTransform.mul(inverse);		/// remove parent's bindTransform
		}

		if (sourceTransform != null)
		{
			Matrix4 inverse = new Matrix4(sourceTransform);
			inverse.invert();
			globalTransform.mul(inverse);		/// remove parent's attachTransform
		}
	}


    /// add for piece bindTransform, if exists
    if (link == null || (!link.isBound()))
    {
    	// The own bind matrix applies only without a bound link.
    	if (ownBinds != null)
    	{
    		Matrix4 tx = new Matrix4(ownBinds);
    		globalTransform.mul(tx);		/// add piece's bindTransform
    	}
    }


	// The own part is the attach matrix when a link is attached, preceded by targetTransform when
	// that link is not forward; otherwise it is the own transform.
	if (ownTransform != null)
	{
		Matrix4 tx = new Matrix4();
		tx.setIdentity();

		
		/// orientation mode: joint-0 expectancy with link >> add nothing more
		if (link != null && link.isAttached())
		{
			int iSeg = link.getSegmentIndex();
			float U = link.getParameter();
			MutableVector3 globalX = new MutableVector3(0, 0, 1);
			MutableVector3 globalY = new MutableVector3(0, 1, 0);
			Point33 globalOrigin = link.getOrigin();
			Point33 parentAnchor = parent.getTimeline().getEndPoint();
			boolean jforward = link.isForward();
			Matrix42 attachTransform = TransformUtil.buildAttachMatrix(iSeg, U, globalX, globalY, globalOrigin, parentAnchor, jforward);

			if (targetTransform != null && ! link.isForward())
			{
				tx.mul(targetTransform);
			}

			tx.mul(new Matrix4(attachTransform));
		}
		else
		{
			tx.mul(ownTransform);
		}
		

		/// remove rest transform (when "no link" or bifurcation goes forward)
		if (link == null || (link != null && !link.isForward()))
		{
			// Without a link, or with a link that is not forward, the inverse of restTransform
			// follows.
			if (restTransform != null)
			{
				Matrix4 inverse = new Matrix4(restTransform);
				inverse.invert();
				tx.mul(inverse);
			}
		}


		/// special case : add parent attach child & bind transform here
		if (link != null && link.isBound())
		{
			// A bound link adds its attach transform last, before the own part joins the global
			// one.
			if (attachChild != null)
			{
				tx.mul(new Matrix4(attachChild));
			}
		}

		globalTransform.mul(new Matrix4(tx));
	}
	
	return globalTransform;
}

//---------------------------------------------------------------------------------------
public void rebuildSegments()
{
	// All six caches are cleared and rebuilt together so their indices stay aligned: entry k
	// belongs to motion step k, and entry 0 to the start.
	segmentPoints.clear();
	segmentVectors.clear();
	localPoints.clear();
	localVectors.clear();
	tangents.clear();
	accumulatedTimes.clear();

    Matrix3 origin = new Matrix3();
    origin.setIdentity();

	segmentPoints.add(origin);
    segmentVectors.add(new Point33());


    // add entry for null-index: use initial vector as origin!
    localVectors.add(new Point33());

    Matrix3 alpha = new Matrix3();
    alpha.setIdentity();
    // **** local cached values for PIR (Point Integration Rule) at quaternion level
    localPoints.add(alpha);
    tangents.add(new Point33());
    accumulatedTimes.add((long) 0);

    long accumulatedTime = 0;
    int stepCount = 1;
    // With no motions, only the index-0 entries exist; this needs a timeline.
    boolean done = stepCount > this.getTimeline().getMotions().size();

    while (!done)
    {
    	   Entry2 motion = (Entry2) this.getTimeline().getMotions().get(stepCount - 1);

    	   Matrix3 localTransform = motion.getLocalTransform(1.0f);			/// scale = 1 (no scaling)

       	   // The step's own rotation at scale 1.
       	   localPoints.add(localTransform);		/// always set value as old basis

    	   Matrix3 rotationTransform = new Matrix3(localTransform);
    	   Matrix3 cumulativeRotationTransform = this.segmentPoints.get(stepCount - 1);
    	   // The cumulative rotation of step k is the step's rotation times the cumulative
    	   // rotation of step k-1.
    	   rotationTransform.mul(cumulativeRotationTransform);
    	   segmentPoints.add(rotationTransform);

    	   	Point33 originVector = this.segmentVectors.get(stepCount - 1);
    	   	// The step translation is computed from the previous cumulative rotation and
    	   	// translation.
    	   	Point32 localTransition = Registration.computeTransition(cumulativeRotationTransform, originVector, buildTranslationMatrix(), motion, 1.0f);

    	   	localVectors.add(new Point33(localTransition));		/// always set value as old basis vector

    	   	Point32 transition = new Point32();
    	   	Matrix3 sumRotation = new Matrix3();
    	   	sumRotation.setIdentity();

    	    // Walks from step k back to step 1, rotating each earlier translation by the product
    	    // of the later rotations: for k = 2, the sum is v2 + L2 v1, where L2 is step 2's
    	    // rotation.
    	    for (int iRev = 0; iRev < stepCount; iRev++)
    	    {
    	    	Point32 localVector = new Point32(this.localVectors.get(stepCount - iRev));
    	    	sumRotation.transform(localVector);
    	    	transition.add(localVector);
    	    	Matrix3 rot = this.localPoints.get(stepCount - iRev);
    	    	sumRotation.mul(rot);
    	    }

    	   	segmentVectors.add(new Point33(transition));
    	    // Time cache: durations 200 and 300 give 200, then 500.
    	    accumulatedTime += motion.getDuration();
    	    accumulatedTimes.add(accumulatedTime);

    	    stepCount++;
    	    done = stepCount > this.getTimeline().getMotions().size();
	}
}

//---------------------------------------------------------------------------------------
/**
 * apply saved animation data to a model
 * @param currenttime
 * @return
 */
public boolean applyAnimatedPose(long currenttime)
{
	// Replay runs only when samples exist and the animated flag is set; it returns false when the
	// parent timeline or its start date is missing.
	if (samples != null && animated)
	{
		int R = samples.size();
		ContainerIndex parent = (ContainerIndex) this.getParentTimeline();
		if (parent == null || parent.getStartDate() == null) return false;

		// Elapsed time since the parent's start, in sample steps: 1234 ms gives 123.4, so k1 = 123
		// and k2 = 124.
		double dFrac = (currenttime - parent.getStartDate().getTimeInMillis()) / (double) timeStep;
		int k1 = (int) dFrac;
		double frac = dFrac - k1;
		int k2 = k1 + 1;
		// Times before the start clamp to the first sample, and times past the end clamp to the
		// last.
		if (k1 < 0)
		{
			k1 = 0;
			k2 = 0;
			double frac2 = 0;
		}
		if (k1 >= R)
		{
			k1 = R - 1;
			k2 = R - 1;
			double frac2 = 0;
		}
		if (k2 >= R)
		{
			k2 = R - 1;
		}
		Matrix42 m1 = samples.get(k1);
		Matrix42 m2 = samples.get(k2);
		// The sample at k1 becomes the pose and is applied with the pending bindings.
		Matrix4 anim = new Matrix4(m1);
		model.applyTransform(anim, this.pendingBindings, false, true, true, true);
		return true;
	}

	return false;
}

//---------------------------------------------------------------------------------------
/**
 * Method calculates all current absolute transformation positions over the whole track
 * @param currenttime
 * @param projectStart
 */
public boolean updatePose(long currenttime, long projectStart, DataOutputStream anim, boolean quick)
{
	// Needs both a timeline and a model.
	if (timeline == null || model == null) return false;
	if (!quick)
	{
		// A normal update with replay on applies the recorded sample instead of computing a pose.
		if (animated)
		{
			return applyAnimatedPose(projectStart);
		}
	}

	// Visibility, the world transform and replay all use projectStart as the time.
	updateVisibility(projectStart);

	Matrix42 matrix = null;
	Matrix4 transform = computeWorldTransform(projectStart, changedFlags);
	if (link != null && link.isBound())
	{
		matrix = model.applyTransform(transform, this.pendingBindings, false, true, true, true);
	}
	else
	{
		matrix = model.applyTransform(transform, this.pendingBindings, false, true, true, true);
	}

	// Falls back to the model's current matrix when applyTransform returns none.
	matrix = (matrix != null) ? matrix : model.getMatrix();

	if (anim != null)
	{
		// The resulting matrix is written to the animation stream when one is given.
		LeashInt.writeMatrix(matrix, anim, STRINGS[43], "");
	}

	if (quick)
	{
		// Quick runs record each pose; after enableAnimation, normal runs replay them.
		addSample(matrix);		// record pose for later replay
	}
	
	return true;
}


//---------------------------------------------------------------------------------------
private boolean isOutsideFilters(long projectStart)
{
	// Stops at the first filter that contains the time; the result is true when none does,
	// including when there are no filters.
	boolean flt = false;
	for (Booking fr : timeFilters)
	{
		flt = fr.contains(projectStart);
		if (flt) break;
	}
	return !flt;
}


//---------------------------------------------------------------------------------------
/**
 * @param projectStart
 */
private void updateVisibility(long projectStart)
{
	// Only ChainedModel models are filtered.
	if (!(model instanceof ChainedModel)) return;
	boolean invisible = isOutsideFilters(projectStart);

	// visible ends up holding the last value of invisible, so setFiltered runs only when that
	// value changes. visible starts true, so a first call that finds the entry outside all filters
	// makes no call. A first call that finds it inside calls setFiltered(false, true) and sets
	// visible to false.
	if (visible == !invisible)
	{
		((ChainedModel) model).setFiltered(invisible, true);
		visible = invisible;
	}	
}


//---------------------------------------------------------------------------------------
/**
 * method that updates active assembly data for this item
 * @param projectStart
 * @param currentTime
 * @return
 */
public boolean updateActiveLink(long projectStart, long currentTime)
{
	/// no links available?
	if (links.size() == 0) 
	{
		// With no links, the entry leaves its parent's children and drops both parent and link.
		if (parent != null)
		{
			parent.getChildren().remove(this);
			parent = null;
			link = null;
		}
		return false;	
	}
	
	/// check existing link whether it fits to date range
	if (link != null && link.isActive(currentTime))
	{
		// If the current link is still active, everything stays as it is.
		return true;
	}

	/// relocate transformation pattern after detaching keeping actual world transform 
	if (link != null)
	{
		// Leaving the current link keeps the own transform at this time as restTransform and takes
		// the model's bindings as the pending ones.
		this.restTransform = computeTransform(currentTime, changedFlags);
		this.pendingBindings = this.getModel().getBindings();
	}
	
	/// check other live links
	for (Record2 lnk : links)
	{
		// The first active link wins.
		if (lnk.isActive(currentTime))
		{
			if (name.equals(STRINGS[27]))
			{
				System.out.println("");
			}
			if (parent != null)
			{
				parent.getChildren().remove(this);		// detach from current parent
			}
			link = lnk;
			parent = link.target;
			// previous follows the new parent.
			previous = parent;

			Matrix42 pBinds = TransformUtil.getBindMatrix(parent.getBindings(), parent.getModel());
        	Matrix42 mbInversed = new Matrix42(pBinds);
        	mbInversed.invert();

			// The source is the parent's world transform times the inverse of the parent's bind
			// matrix, and the target is the entry's own transform now; computeWorldTransform reads
			// both later.
			this.sourceTransform = parent.computeWorldTransform(currentTime, changedFlags);
			this.sourceTransform.mul(new Matrix4(mbInversed));
			this.targetTransform = computeTransform(currentTime, changedFlags);

			// Joins the new parent's children, the counterpart of the removal above.
			parent.getChildren().add(this);
			return true;
		}
	}
	
	// With no active link, a former child clears source and target and keeps its current own
	// transform as rest; the entry then stands as a root.
	if (parent != null)
	{
		this.sourceTransform = null;
		this.targetTransform = null;
		this.restTransform = computeTransform(currentTime, changedFlags);
		this.pendingBindings = this.getModel().getBindings();
	}
	parent = null;		/// install as the root element
	link = null;
	return false;	
}


//---------------------------------------------------------------------------------------
/**
 * simple option to clear the animated attribute
 */
public void clearSamples()
{
	// Drops the recorded samples and turns replay off.
	samples = null;
	animated = false;
}


//---------------------------------------------------------------------------------------
/**
 * simple option to add animation data to asset for repeated replay
 */
public void addSample(Matrix42 sample)
{
	// The list is created on the first sample, and samples are stored by reference.
	if (samples == null)
	{
		samples = new ArrayList<Matrix42>();
	}
	samples.add(sample);
}


//---------------------------------------------------------------------------------------
/**
 * simple option to enable replay of animation when needed
 */
public void enableAnimation()
{
	// Replay uses whatever samples exist when updatePose runs.
	animated = true;
}


//---------------------------------------------------------------------------------------

/** Drops the recorded pose samples: the pose is worked out again from the timeline. */
public void resetPose()
{
	// Empties the list but keeps the list object and the animated flag.
	if (samples != null) samples.clear();
}
}
