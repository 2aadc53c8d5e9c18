package unnamed;

public class IconToggleView {

}
