package unnamed;

public class CandidateSearch {
}
