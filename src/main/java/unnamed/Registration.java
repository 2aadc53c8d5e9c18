package unnamed;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;

/** A route (track) of a workspace: its number, name and way points (entries), and the tasks linked to its points. */
public class Registration extends Item5 {
	private final Workspace scene;
	private final int number;
	private String name;
	private int type;
	final List<Entry2> entries = new ArrayList<>();
	private final Map<String, Item4> links = new HashMap<>();

	public Registration(Workspace scene, int number, String name) {
		this.scene = scene;
		this.number = number;
		this.name = name;
	}



	public String getName() {
		return name;
	}

	/**
	 * Writes the route to the writer: the header line, then the route (number, name, type) and one line per way point
	 * (number, label, x, y, z, angle, duration), the fields joined by the separator. Way points the filter (a
	 * predicate, if given) refuses are left out unless {@code all}.
	 */
	@SuppressWarnings("unchecked")
	public void export(OutputWriter out, String header, String separator, Object filter, boolean all, Object options) {
		out.println(header);
		out.println(number + separator + name + separator + type);
		for (Entry2 e : entries) {
			if (!all && filter instanceof java.util.function.Predicate
					&& !((java.util.function.Predicate<Object>) filter).test(e))
				continue;
			Point32 p = e.getPosition();
			out.println(e.getIndex() + separator + e.getLabel() + separator + p.x + separator + p.y + separator + p.z
					+ separator + e.getAngle() + separator + e.getDuration());
		}
		out.flush();
	}

	/** The text shown for the route: its name. */
	public String getText() {
		return getName();
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Entry2> getEntries() {
		return entries;
	}

	public void addEntry(Entry2 entry) {
		entries.add(entry);
	}

	public void removeEntry(Entry2 entry) {
		entries.remove(entry);
	}

	/** Numbers the way points again in their order, from 0. */
	public void commit() {
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).setPosition(i);
		}
	}


	/** The task linked to the way point of the given number (as text), or null. */
	public Item4 findLink(String point) {
		return links.get(point);
	}

	@Override
	public String toString() {
		return name;
	}

	public int getType() {
		return type;
	}


	/** The way points as the motions of a timeline. */
	public List<Entry2> getMotions() {
		return entries;
	}

	/** The time the route takes: the durations of its points summed. */
	public long getTotalDuration() {
		long total = 0;
		for (Entry2 e : entries) {
			total += e.getDuration();
		}
		return total;
	}

	public long getDuration() {
		return getTotalDuration();
	}

	/** The last point of the route: the positions of its points (each relative to the previous one) summed. */
	public Point33 getEndPoint() {
		Point32 end = new Point32();
		for (Entry2 e : entries) {
			end.add(e.getPosition());
		}
		return new Point33(end);
	}

	/** The move of one step in the frame of the step: the point's relative position, scaled. */
	public static Point32 computeTransition(Matrix3 rotation, Point33 origin, Matrix42 translation, Entry2 motion, float scale) {
		Point32 move = new Point32(motion.getPosition());
		move.scale(scale);
		return move;
	}

	/**
	 * The transform after the given step: the translation followed by the step's accumulated rotation and offset
	 * (scaled), from the lists of the accumulated rotations and offsets (index 0 holds the start).
	 */
	public Matrix4 getStepTransform(int step, ArrayList<Matrix3> rotations, ArrayList<Point33> offsets, Matrix42 translation, float scale) {
		int i = Math.max(0, Math.min(step + 1, Math.min(rotations.size(), offsets.size()) - 1));
		return buildTransform(rotations.get(i), offsets.get(i), translation, scale);
	}

	/**
	 * The transform at the current time of a run that started at the given time: between the two steps around the
	 * elapsed time (by the accumulated times), the rotations and offsets are interpolated; changed[0] tells whether
	 * the run is under way.
	 */
	public Matrix4 getTransformAt(long start, long current, ArrayList<Long> times, ArrayList<Matrix3> rotations, ArrayList<Point33> offsets, Matrix42 translation, boolean[] changed) {
		int last = Math.min(times.size(), Math.min(rotations.size(), offsets.size())) - 1;
		if (last < 0) {
			return new Matrix4(translation);
		}
		long elapsed = current - start;
		int k = 0;
		while (k < last && times.get(k + 1) <= elapsed) {
			k++;
		}
		Matrix3 rotation = rotations.get(k);
		Point33 offset = offsets.get(k);
		if (k < last && elapsed > times.get(k)) {
			double f = (elapsed - times.get(k)) / (double) (times.get(k + 1) - times.get(k));
			Quat4d q = new Quat4d();
			q.set(rotations.get(k));
			Quat4d q2 = new Quat4d();
			q2.set(rotations.get(k + 1));
			q.interpolate(q2, f);
			rotation = new Matrix3();
			rotation.set(q);
			offset = new Point33();
			offset.interpolate(offsets.get(k), offsets.get(k + 1), (float) f);
		}
		if (changed != null && changed.length > 0) {
			changed[0] = elapsed >= 0 && elapsed <= times.get(last);
		}
		return buildTransform(rotation, offset, translation, 1.0f);
	}

	private static Matrix4 buildTransform(Matrix3 rotation, Point33 offset, Matrix42 translation, float scale) {
		Matrix4 step = new Matrix4();
		step.set(rotation, new Vector3d(offset.x * scale, offset.y * scale, offset.z * scale), 1.0);
		Matrix4 m = new Matrix4(translation);
		m.mul(step);
		return m;
	}

	/** Writes number, type, name and the points (index, position, heading, direction, duration and label). */
	public void writeToStream(DataOutputStream dos, String prefix, boolean projectActive, Path auxFile) {
		try {
			dos.writeInt(number);
			dos.writeInt(type);
			dos.writeUTF(name != null ? name : "");
			dos.writeInt(entries.size());
			for (Entry2 e : entries) {
				dos.writeInt(e.getIndex());
				dos.writeDouble(e.getPosition().x);
				dos.writeDouble(e.getPosition().y);
				dos.writeDouble(e.getPosition().z);
				dos.writeFloat((float) e.getAngle());
				dos.writeUTF(e.getDirection() != null ? e.getDirection() : "");
				dos.writeLong(e.getDuration());
				dos.writeUTF(e.getLabel() != null ? e.getLabel() : "");
			}
		} catch (IOException exc) {
			throw new UncheckedIOException(exc);
		}
	}
}
