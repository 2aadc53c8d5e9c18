package unnamed;

public class EntryListLauncher implements Runnable {
}
