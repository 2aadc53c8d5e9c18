package unnamed;

public class Indicator {

}
