package unnamed;

public class MainController {
}
