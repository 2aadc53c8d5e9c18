package unnamed;

import geometry.Matrix42;
import geometry.Point3;

import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A row of the time chart (an entry of the schedule): a named entry of a container with its start and end dates, its row position and layout,
 * its transform relative to the container, the entries it follows and precedes, and the conflicts found for it.
 */
public abstract class Item6 extends Entry3 implements Named {

	/** The number of bars drawn while the diagnostics are on. */
	private static int counter;

	protected String name = "";
	protected String description = "";
	protected Calendar startDate = Calendar.getInstance();
	protected Calendar endDate = Calendar.getInstance();
	protected Matrix42 inputMatrix = identity();
	protected Matrix42 displayMatrix = identity();
	protected ContainerIndex container;
	protected Workspace controller;
	protected TextStore errors = new TextStore();
	protected int yPosition;
	protected boolean valid;
	protected boolean selected;
	protected ArrayList<Item6> predecessors = new ArrayList<Item6>();
	protected ArrayList<Item6> successors = new ArrayList<Item6>();
	private RowLayout layout = new RowLayout(30, 200, 20);

	public Item6(ContainerIndex container, Workspace controller) {
		this.container = container;
		this.controller = controller;
	}

	private static Matrix42 identity() {
		Matrix42 m = new Matrix42();
		m.setIdentity();
		return m;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}


	public ContainerIndex getContainer() {
		return container;
	}

	public ContainerIndex getContainerIndex() {
		return container;
	}

	/** The timeline (container) this entry runs in. */
	public ContainerIndex getParentTimeline() {
		return container;
	}

	/** The view (container) this entry is shown in. */
	public ContainerIndex getView() {
		return container;
	}


	public Calendar getStartDate() {
		return startDate;
	}

	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}

	public Calendar getEndDate() {
		return endDate;
	}

	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}

	@Override
	public Calendar getStart() {
		return startDate;
	}

	@Override
	public void setStart(Calendar start) {
		setStartDate(start);
	}

	/** The time from the start to the end date. */
	@Override
	public long getDuration() {
		Calendar end = getEndDate();
		return end != null && startDate != null ? end.getTimeInMillis() - startDate.getTimeInMillis() : 0;
	}

	public void addLinkedEntry(Entry3 entry) {
		link(entry);
	}

	public void removeLinkedEntry(Entry3 entry) {
		unlink(entry);
	}

	/** The earliest start this entry can have: the latest end of the entries it follows, else its own start. */
	public Calendar getEarliestStart() {
		Calendar earliest = null;
		for (Item6 other : successors) {
			Calendar end = other.getEndDate();
			if (end != null && (earliest == null || end.compareTo(earliest) > 0)) {
				earliest = end;
			}
		}
		return (Calendar) (earliest != null ? earliest : startDate).clone();
	}

	public ArrayList<Item6> getPredecessors() {
		return predecessors;
	}

	public ArrayList<Item6> getSuccessors() {
		return successors;
	}

	/** The transform of this entry in the world: the container's transform followed by this entry's own. */
	public Matrix42 computeMatrix() {
		Matrix42 m = container != null ? new Matrix42(container.getGlobalMatrix()) : identity();
		m.mul(inputMatrix);
		displayMatrix = m;
		return new Matrix42(m);
	}

	/** The transform of this entry in the world (the container's transform followed by its own). */
	public Matrix42 getMatrix() {
		return displayMatrix;
	}

	/** The entry's own transform, relative to its container. */
	public Matrix42 getOffsetMatrix() {
		return inputMatrix;
	}

	public RowLayout getLayout() {
		return layout;
	}


	public int getYPosition() {
		return yPosition;
	}

	public boolean setYPosition(int yPosition) {
		this.yPosition = yPosition;
		return true;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}


	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isConflicting() {
		return !errors.isEmpty();
	}

	public TextStore getConflictInfo() {
		return errors;
	}

	public String getStatusText() {
		return isConflicting() ? "Conflict" : "OK";
	}

	/** Writes the common header: name, description, start and end dates and row position. */
	public void writeHeader(DataOutputStream dos, String prefixStream, boolean projectActive, Path auxFilePath) throws IOException {
		dos.writeUTF(name != null ? name : "");
		dos.writeUTF(description != null ? description : "");
		dos.writeLong(startDate != null ? startDate.getTimeInMillis() : 0);
		dos.writeLong(endDate != null ? endDate.getTimeInMillis() : 0);
		dos.writeInt(yPosition);
	}

	public void writeToStream(DataOutputStream dos, String prefixStream, boolean projectActive, Path auxFilePath) {
		try {
			writeHeader(dos, prefixStream, projectActive, auxFilePath);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Reads what {@link #writeToStream} wrote. */
	public void readFromStream(DataInputStream dis, String prefixStream) {
		if (dis == null) return;
		try {
			name = dis.readUTF();
			description = dis.readUTF();
			startDate.setTimeInMillis(dis.readLong());
			endDate.setTimeInMillis(dis.readLong());
			yPosition = dis.readInt();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public abstract boolean drawLabel(boolean enableOutput, Point3 topLeft, Graphics2D g2, Calendar sD, DateRange date_range, RenderContext ctx, int level);

	public abstract boolean drawBar(boolean enableOutput, Point3 topLeft, Graphics2D g2, Calendar sD, DateRange date_range, RenderContext ctx, int level);

	public abstract boolean writeMarker(DataOutputStream dos);

	public abstract String getPositionText();

	public abstract String describe();

	public abstract List<MenuEntry> buildMenuItems(ContextEvent event);

	public String getLabel() {
		return getName();
	}

	@Override
	public String toString() {
		return getName();
	}

	/** The entry's context menu on a table's row: the items the entry builds, the table being the event's source. */
	@Override
	public List<MenuItem2> build(ContextEvent2 event) {
		return new ArrayList<>(buildMenuItems(new ContextEvent(null, null, event.component, this)));
	}

	public abstract String getCategory();
}
