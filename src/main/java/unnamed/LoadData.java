package unnamed;

/** What an import hands back beside the number of entries read; the document keeps it while it loads. */
public class LoadData {
}
