package unnamed;

public final class IntFlags {

}
