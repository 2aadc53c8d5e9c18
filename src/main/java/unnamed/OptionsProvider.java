package unnamed;

import javax.swing.JComponent;

/** Builds the options tree of a model, the component showing it, and a text description of it. */
public interface OptionsProvider {

	JComponent createComponent(Model4 model);

	OptionNode[] createSections(Model4 model);

	String describe(Model4 model);

	OptionGroup createPanel(Model4 model);

	OptionNode createCreatorRow(Model4 model);

	java.util.List<OptionNode> createFooter(Model4 model);
}
