package unnamed;

public class CheckBoxToggleListener {
}
