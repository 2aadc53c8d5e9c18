package unnamed;

/** The result of importing one entry of a file: its name, whether it succeeded, and the message of the import. */
public class Result {
    private final String name;
    private final boolean success;
    private final String message;

    public Result(String name, boolean success, String message) {
        this.name = name;
        this.success = success;
        this.message = message;
    }




    @Override
    public String toString() {
        return message == null || message.isEmpty() ? name : name + ": " + message;
    }
}
