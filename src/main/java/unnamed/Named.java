package unnamed;

public interface Named extends Item {

    String getLabel();

    String getDescription();
}
