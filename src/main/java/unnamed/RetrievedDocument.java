package unnamed;

public class RetrievedDocument {
}
