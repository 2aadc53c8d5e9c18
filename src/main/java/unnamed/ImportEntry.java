package unnamed;

public class ImportEntry {

}
