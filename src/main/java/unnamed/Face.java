package unnamed;

/** A face of a mesh built vertex by vertex, with a normal for each vertex. */
public class Face extends FilterEntry {
}
