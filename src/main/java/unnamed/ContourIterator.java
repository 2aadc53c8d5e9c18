package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Walks the connected cells of a cluster outwards from a start cell, a batch at a time (breadth first). */
public class ContourIterator {

	private final Cluster cluster;
	private final Deque<Matcher2> queue = new ArrayDeque<>();
	private final Set<Matcher2> seen = new HashSet<>();
	private boolean done;

	public ContourIterator(Cluster cluster, Matcher2 start) {
		this.cluster = cluster;
		queue.add(start);
		seen.add(start);
	}

	/** The next cells reached, at most {@code max}; none (and done) once every connected cell was returned. */
	public List<Matcher2> nextBatch(int max) {
		List<Matcher2> batch = new ArrayList<>();
		if (queue.isEmpty()) {
			done = true;
			return batch;
		}
		while (!queue.isEmpty() && batch.size() < max) {
			Matcher2 cell = queue.poll();
			batch.add(cell);
			for (Matcher2 n : cluster.neighbours(cell))
				if (seen.add(n))
					queue.add(n);
		}
		return batch;
	}

	public boolean isDone() {
		return done;
	}
}
