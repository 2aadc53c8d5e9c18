package unnamed;

public class ImportRow {

}
