package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A face of a mesh group: the indices of its vertices and of their normals, in order. */
public class FilterEntry {
	private final List<Integer> vertices = new ArrayList<>();
	private final List<Integer> normals = new ArrayList<>();

	public void add(int vertexIndex) {
		vertices.add(vertexIndex);
	}

	public void addVertex(int index) {
		vertices.add(index);
	}

	public void addNormal(int index) {
		normals.add(index);
	}


}
