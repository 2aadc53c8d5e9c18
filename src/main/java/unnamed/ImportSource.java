package unnamed;

public class ImportSource {

}
