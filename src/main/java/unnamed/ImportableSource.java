package unnamed;

public class ImportableSource {

}
