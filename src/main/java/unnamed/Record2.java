package unnamed;

import geometry.Matrix42;
import geometry.Point33;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;

/**
 * A relation of an item to a target item over a time range: while active, the item is attached to the target's
 * timeline at a segment (index and parameter along it, origin, direction), and may be bound to it by a bind and an
 * attach transform.
 */
public class Record2 {
	private String name = "";
	/** The item this relation links to (resolved by name after reading). */
	Item4 target;
	private String targetName = "";
	private long startTime = Long.MIN_VALUE;
	private long endTime = Long.MAX_VALUE;
	private boolean attached;
	private int segmentIndex;
	private float parameter;
	private Point33 origin = new Point33();
	private boolean forward = true;
	private boolean bound;
	private Matrix42 bindTransform = identity();
	private Matrix42 attachTransform = identity();

	private static Matrix42 identity() {
		Matrix42 m = new Matrix42();
		m.setIdentity();
		return m;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}






	/** Whether the relation holds at the given time (between its start and end, both included) and has a target. */
	public boolean isActive(long time) {
		return target != null && time >= startTime && time <= endTime;
	}

	public boolean isAttached() {
		return attached;
	}


	public int getSegmentIndex() {
		return segmentIndex;
	}

	public float getParameter() {
		return parameter;
	}

	public Point33 getOrigin() {
		return origin;
	}

	public boolean isForward() {
		return forward;
	}

	public boolean isBound() {
		return bound;
	}


	public Matrix42 getBindTransform() {
		return bindTransform;
	}

	public Matrix42 getAttachTransform() {
		return attachTransform;
	}

	/** Writes the relation as stored in a project file. */
	public void writeData(DataOutputStream dos, String prefix, boolean projectActive, Path auxFile) throws IOException {
		writeToStream(dos, prefix, projectActive, auxFile);
	}

	/** Writes name, target name, time range, attachment and binding. */
	public void writeToStream(DataOutputStream dos, String prefix, boolean projectActive, Path auxFile) throws IOException {
		dos.writeUTF(name != null ? name : "");
		dos.writeUTF(targetName != null ? targetName : "");
		dos.writeLong(startTime);
		dos.writeLong(endTime);
		dos.writeBoolean(attached);
		dos.writeInt(segmentIndex);
		dos.writeFloat(parameter);
		dos.writeFloat(origin.x);
		dos.writeFloat(origin.y);
		dos.writeFloat(origin.z);
		dos.writeBoolean(forward);
		dos.writeBoolean(bound);
		writeMatrix(dos, bindTransform);
		writeMatrix(dos, attachTransform);
	}

	public void readFromStream(DataInputStream dis, String prefix) throws IOException {
		name = dis.readUTF();
		targetName = dis.readUTF();
		startTime = dis.readLong();
		endTime = dis.readLong();
		attached = dis.readBoolean();
		segmentIndex = dis.readInt();
		parameter = dis.readFloat();
		origin = new Point33(dis.readFloat(), dis.readFloat(), dis.readFloat());
		forward = dis.readBoolean();
		bound = dis.readBoolean();
		bindTransform = readMatrix(dis);
		attachTransform = readMatrix(dis);
	}

	private static void writeMatrix(DataOutputStream dos, Matrix42 m) throws IOException {
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				dos.writeFloat(m.getElement(row, col));
			}
		}
	}

	private static Matrix42 readMatrix(DataInputStream dis) throws IOException {
		Matrix42 m = new Matrix42();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				m.setElement(row, col, dis.readFloat());
			}
		}
		return m;
	}

	/** Whether the item follows its target: it is bound to it. */
	public boolean isEnabled() {
		return bound;
	}

	/** Binds the item to its target (with the transforms it has) or releases it. */
	public void setEnabled(boolean enabled) {
		this.bound = enabled;
	}
}
