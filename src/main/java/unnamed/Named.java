package unnamed;

public interface Named {

    String getLabel();

    String getDescription();
}
