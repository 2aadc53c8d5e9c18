package unnamed;

public class ILevel {

}
