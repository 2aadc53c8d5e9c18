package unnamed;

/** A marker assigned to an item of the time chart. */
public class Note {
}
