package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A labeled {@link JSlider} paired with a {@link JSpinner} or a {@link JComboBox}.
 */
public class SliderField extends JPanel
{

	private static final long serialVersionUID = 1L;

	private JSlider slider;
	private JSpinner spinner;
	private JLabel label;
	private boolean updating;
	private boolean settingValue;
	private int value;
	private JComboBox<String> comboBox;
	private JComponent activeComponent;

	private final List<ActionListener> actionListeners = new ArrayList<>();
	private static final String[] strings;

	static
	{
		// decodes the string table, read in two parts with different keys
		String[] decoded = new String[8];
		int index = 0;
		String data = "\003tX\\#W$D\b\003tX\\#W*D\002T=";
		int size = data.length();
		char interval = 8;
		int offset = -1;
		int key = 74;
		boolean lastPart = false;
		while (true)
		{
			offset++;
			char[] chars = data.substring(offset, offset + interval).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 62;
						break;
					case 1:
						mask = 87;
						break;
					case 2:
						mask = 118;
						break;
					case 3:
						mask = 98;
						break;
					case 4:
						mask = 1;
						break;
					case 5:
						mask = 61;
						break;
					default:
						mask = 86;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[index++] = new String(chars).intern();
			if ((offset += interval) < size)
			{
				interval = data.charAt(offset);
				continue;
			}
			if (lastPart)
				break;
			data = "E+\027\025g\\d\034iD\027r_d\030\r_)\r\024v]\007D$\n\027vK\005K7\013\007k\nw\030?\027a@3q\0369\002w\030";
			size = data.length();
			interval = 15;
			offset = -1;
			key = 18;
			lastPart = true;
		}
		strings = decoded;
	}

	/**
	 * Creates a slider with a combo box that selects one of the given names by index.
	 *
	 * @param labelName
	 * 		the label text shown beside the slider
	 * @param names
	 * 		the entries of the combo box
	 * @param currentValue
	 * 		the index selected at the start
	 */
	public SliderField(String labelName, String[] names, int currentValue)
	{
		initSlider(labelName, 0, names.length - 1, currentValue);

		comboBox = new JComboBox<>(names);
		comboBox.setSelectedIndex(currentValue);
		comboBox.addActionListener(e ->
		{
			int index = comboBox.getSelectedIndex();
			if (index < names.length && index >= 0)
				if (!settingValue)
				{
					updating = true;
					slider.setValue(index);
					updating = false;
				}
		});
		String longest = "";
		for (String str : names)
			if (str.length() > longest.length())
				longest = str;
		comboBox.setPrototypeDisplayValue(longest + strings[2]);
		spinner = null;
		add(comboBox, strings[0]);
		activeComponent = comboBox;
	}

	/**
	 * Creates a spinner and a slider from minimum to maximum.
	 *
	 * @param name
	 * 		the label text shown beside the spinner and slider
	 * @param minimum
	 * 		the minimum value for the slider and spinner to function as
	 * @param maximum
	 * 		the maximum value for the slider and spinner to function as
	 * @param currentValue
	 * 		the value the slider and spinner will take on at the start
	 */
	public SliderField(String name, int minimum, int maximum, int currentValue)
	{
		initSlider(name, minimum, maximum, currentValue);
		int min = minimum, max = maximum;
		SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, 1);
		spinner = new JSpinner(model);
		spinner.addChangeListener(e ->
		{
			int spinnerValue = (Integer) spinner.getValue();
			if (spinnerValue <= max && spinnerValue >= min)
				if (!settingValue)
				{
					updating = true;
					slider.setValue(spinnerValue);
					updating = false;
				}
		});
		spinner.setAlignmentY(Component.CENTER_ALIGNMENT);
		comboBox = null;
		add(spinner, strings[1]);
		activeComponent = spinner;
	}

	private void initSlider(String name, int minimum, int maximum, int currentValue)
	{
		if (currentValue > maximum)
			currentValue = maximum;
		if (currentValue < minimum)
			currentValue = minimum;
		value = currentValue;
		slider = new JSlider(minimum, maximum, currentValue);
		slider.addChangeListener(e ->
		{
			int sliderValue = slider.getValue();
			if (!updating)
			{
				updating = true;
				if (spinner != null)
					spinner.setValue(sliderValue);
				if (comboBox != null)
					comboBox.setSelectedIndex(sliderValue);
				updating = false;
			}
			if (!settingValue && sliderValue != value)
			{
				value = sliderValue;
				if (actionListeners.size() > 0)
				{
					// the slider value is passed in the modifiers field
					ActionEvent actionEvent = new ActionEvent(this, 0, strings[4], sliderValue);
					Iterator<ActionListener> iter = actionListeners.iterator();
					while (iter.hasNext())
						iter.next().actionPerformed(actionEvent);
				}
			}
		});
		label = new JLabel(name);
		setLayout(new GroupInfo(strings[3], strings[6], strings[7]).createLayout());
		add(label);
		add(slider, strings[5]);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		activeComponent.setEnabled(enabled);
		slider.setEnabled(enabled);
		label.setEnabled(enabled);
	}

	public Integer getMaximum()
	{
		return slider.getMaximum();
	}

	public Integer getMinimum()
	{
		return slider.getMinimum();
	}

	public Integer getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		settingValue = true;
		if (spinner != null)
			spinner.setValue(value);
		if (comboBox != null)
			comboBox.setSelectedIndex(value);
		slider.setValue(value);
		settingValue = false;
	}

	public void setSliderValue(int value)
	{
		slider.setValue(value);
	}

	public void setMaximum(int maximum)
	{
		slider.setMaximum(maximum);
	}

	public void setMinimum(int minimum)
	{
		slider.setMinimum(minimum);
	}

	public void addActionListener(ActionListener listener)
	{
		if (!actionListeners.contains(listener))
			actionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener)
	{
		actionListeners.remove(listener);
	}

}
