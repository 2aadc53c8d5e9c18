package unnamed;

/** Something an event filter is asked to accept or refuse. */
public interface FilterCandidate {
}
