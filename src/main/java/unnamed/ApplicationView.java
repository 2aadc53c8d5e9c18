package unnamed;

public interface ApplicationView {
    Object getRoot();

    WidgetFactory getTray();
}
