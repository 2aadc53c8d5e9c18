/*
 * Builds a Swing toolbar panel whose three toggle buttons mirror and drive the hovered, pressed
 * and dragging flags of the shared HandleOverlay. Each toggle is paired with a read-only text
 * field that gets a colored border while the toggle is selected. The constructor lays out the
 * toggles and fields, an icon button that opens a Dialog2, and an Entity combo box; initChooser
 * must then be called to fill the combo box and listen on it. refresh pulls overlay state into the
 * toggles, while onToggleChanged pushes a user click back into the overlay. A static flag, set
 * true while the class loads and shared by every instance, suppresses parts of this work.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class FilterPanel extends JPanel  {

	private static final long serialVersionUID = 1L;

	private static final Color redColor;
	private static final Color greenColor;
	private static final Color blueColor;
	private static final Color grayColor;
	
	private static final Border matteBorder;
	private static final Border emptyBorder;

	/**
	 * Both fonts take their family name from labels, so they are assigned only at the end of the
	 * static block, after that table has been filled.
	 */
	private static final Font valueFont;
	private static final Font selectedFont;
	
	/**
	 * May be null; refresh and onToggleChanged do nothing while it is, and showDialog reads the
	 * owning frame through it.
	 */
	private Settings settings = null;
	
	private DataStore dataStore = Defaults.getDataStore();
	
	public DataStore getDataStore() {
   	return dataStore;
   }

	public void setDataStore(DataStore dataStore) {
   	this.dataStore = dataStore;
   }

	private JToggleButton firstToggle;
	private JToggleButton secondToggle;
	private JToggleButton thirdToggle;

	
	/**
	 * Package-private and left without items by the constructor; initChooser and reloadItems
	 * install its model.
	 */
	JComboBox<Entity> chooser;
		
	private JButton iconButton;	
	
	private JPanel optionPanel;
	private JTextField firstField;
	private JTextField secondField;
	private JTextField thirdField;

	private JPanel togglePanel;

	/**
	 * Holds a dialog only while showDialog is inside display(); that is the only window in which
	 * reloadItems can reach it and reload it.
	 */
	private Dialog2 dialog;
	
  public JToggleButton getFirstToggle() {
		return firstToggle;
	}
  
  public JToggleButton getSecondToggle() {
		return secondToggle;
	}
  
  public JToggleButton getThirdToggle() {
		return thirdToggle;
	}
  
  public void setSettings(Settings settings) {	
 	 this.settings = settings;
    } 
  
  public JTextField getFirstField() {
		return firstField;
	}

	public JTextField getSecondField() {
		return secondField;
	}

	public JTextField getThirdField() {
		return thirdField;
	}
  
  /**
   * Flips the toggle only when it is enabled, so a disabled toggle keeps its state.
   * JToggleButton.setSelected does not fire action events, so this path does not reach
   * onToggleChanged and leaves the overlay flags as they were.
   */
  public void toggleFirst() {
		if(firstToggle.isEnabled()) {
			firstToggle.setSelected(!firstToggle.isSelected());
		}
	}
	
	public void toggleSecond() {
		if(secondToggle.isEnabled()) {
			secondToggle.setSelected(!secondToggle.isSelected());
		}
	}
	
	public void toggleThird() {
		if(thirdToggle.isEnabled()) {
			thirdToggle.setSelected(!thirdToggle.isSelected());
		}
	}
	
	public void setFirstText(String text) {
		firstToggle.setText(text);
	}
	
	public void setSecondText(String text) {
		secondToggle.setText(text);
	}
	
	public void setThirdText(String text) {
		thirdToggle.setText(text);
	}

	/**
	 * Any exception while building is logged and swallowed, so a failure leaves the components
	 * after it null and the panel only partly built.
	 */
	public FilterPanel(Settings settings) {
	
		this.settings = settings;			
	  		
		String description;
		List<String> iconNames;
		
		try {  	
		
  		setLayout(new MigLayout(labels[33], labels[23], labels[11]));
  		setPreferredSize(new Dimension(465, 48));
  		
  		togglePanel = new JPanel();
  		togglePanel.setLayout(new MigLayout(labels[16], labels[5], labels[8]));
  				
  		// All three toggles share one description, and the second and third also share the same
  		// Messages key.
  		description = labels[26];
  		
  		iconNames = ButtonFactory.listIcons(
  				labels[14], labels[24]);
  		
  		firstToggle = ButtonFactory.createToggleButton(
	  		Messages.defaults, iconNames, description, new Messages(labels[27], ""), 20, true);
  		// Each listener passes its own button so onToggleChanged can tell which branch to run.
  		firstToggle.addActionListener(event -> {
  			onToggleChanged(firstToggle);
  		});
  		togglePanel.add(firstToggle, labels[20]);
  				
  		iconNames = ButtonFactory.listIcons(
  				labels[4], labels[17]);
  		
  		secondToggle = ButtonFactory.createToggleButton(
	  		Messages.defaults, iconNames, description, new Messages(labels[13], ""), 20, true);
  		secondToggle.addActionListener(event -> {
  			onToggleChanged(secondToggle);
  		});
  		togglePanel.add(secondToggle, labels[12]);
			
  		iconNames = ButtonFactory.listIcons(
  				labels[6], labels[32]);
  		
  		thirdToggle = ButtonFactory.createToggleButton(
	  		Messages.defaults, iconNames, description, new Messages(labels[13], ""), 20, true);
  		thirdToggle.addActionListener(event -> {
  			onToggleChanged(thirdToggle);
  		});
  		togglePanel.add(thirdToggle, labels[29]);
			
  		// The option panel, holding the dialog button and the chooser, is added to this panel
  		// before the toggle panel, which is added last.
  		optionPanel = new JPanel();
  		add(optionPanel, labels[1]);
  		optionPanel.setLayout(new MigLayout("", labels[22], labels[2]));
    	
	    String dir = labels[18];
	    		
			iconButton = new JButton();
      iconButton.addActionListener( event -> {
      	showDialog();
      });
	    
	    // Three icon states are loaded from the same directory at size 20: normal, selected and
	    // rollover.
	    iconButton.setIcon(IconLoader.loadIcon(dir, labels[25], 20));
	    iconButton.setSelectedIcon(IconLoader.loadIcon(dir, labels[7], 20));
	    iconButton.setRolloverIcon(IconLoader.loadIcon(dir, labels[19], 20));
	    
		   optionPanel.add(iconButton, labels[15]);

			chooser = new JComboBox<Entity>(); 
			chooser.setEditable(false);		 
			
			optionPanel.add(chooser, labels[9]);
			
			chooser.setRenderer(new ItemRenderer());
				
			// All three fields start with the same text and are made read-only below, so they only
			// show values set by other code.
			String ss = labels[34];
			
			firstField = new JTextField(ss);
			styleField(firstField);
			togglePanel.add(firstField, labels[28]);
			
			secondField = new JTextField(ss);
			styleField(secondField);
			togglePanel.add(secondField, labels[10]);
			
			thirdField = new JTextField(ss);
			styleField(thirdField);
			togglePanel.add(thirdField, labels[30]);
		
			firstField.setEditable(false);
			secondField.setEditable(false);	
			thirdField.setEditable(false);	
			
			add(togglePanel, labels[0]);
	  		
		} catch (Exception ex) {
			Log.logger.error(ex);
		}
		
	}

  /**
   * Looks up the owning frame through settings, so it needs settings set and a view that has a
   * frame.
   */
  private void showDialog() {
	  
	java.awt.Frame frame = this.settings.getView().getFrame();
	
	dialog = new Dialog2(frame, 
		Messages.format(labels[31], new Object[0]), 
		true);
	  
	dialog.display();
	dialog = null;
  }
  
	/**
	 * Gives a field the plain value font, right alignment and a gray one-pixel border inside an
	 * empty border; this is the unselected look that applyFieldStyle also uses.
	 */
	private void styleField(JTextField field) {
	
		field.setFont(valueFont);
		
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.setMargin(new Insets(20, 0, 0, 30));
		field.setBorder(new CompoundBorder(emptyBorder, matteBorder));
	}
	
	/**
	 * While the overlay is active, all three toggles are cleared and disabled. Otherwise each
	 * toggle copies one overlay flag, its field is restyled, and a toggle stays enabled unless
	 * both of the others are selected. For example, with hovered and pressed set, the third toggle
	 * is disabled, so the user cannot switch on a third one.
	 */
	public void refresh() {
			
		if (settings == null) return;

		HandleOverlay overlay = 
			HandleOverlay.getInstance();
		
		if (overlay.isActive()) {

			firstToggle.setSelected(false);
			secondToggle.setSelected(false);
			thirdToggle.setSelected(false);
		
			firstToggle.setEnabled(false);
			secondToggle.setEnabled(false);
			thirdToggle.setEnabled(false);		
			
		} 
		else {			
		
			firstToggle.setSelected(overlay.isHovered());
			secondToggle.setSelected(overlay.isPressed());
			thirdToggle.setSelected(overlay.isDragging());
			
			// Fields are styled from selection alone, before enabled states are worked out, so
			// enabling has no effect on the look.
			applyFieldStyle(firstField, firstToggle.isSelected(), redColor);
			applyFieldStyle(secondField, secondToggle.isSelected(), greenColor);
			applyFieldStyle(thirdField, thirdToggle.isSelected(), blueColor);
					
			firstToggle.setEnabled(
					!secondToggle.isSelected() ||
					!thirdToggle.isSelected());
				
			secondToggle.setEnabled(
					!firstToggle.isSelected() ||
					!thirdToggle.isSelected());
				
			thirdToggle.setEnabled(
					!firstToggle.isSelected() ||
					!secondToggle.isSelected());
		
		}
	}
	
	/**
	 * Runs on a user click. When the overlay is active, the click is undone: all toggles are
	 * cleared and disabled and the three overlay flags are reset, so the panel and overlay agree.
	 * Otherwise only the branch for the clicked button runs. It enables or disables the other two
	 * by the same rule as refresh (disabled only when both others are selected), writes the
	 * button's state to its overlay flag, and restyles its field.
	 */
	private void onToggleChanged(JToggleButton button) {
	
			if (settings == null) return;		
			
			HandleOverlay overlay = HandleOverlay.getInstance();
			
			if(overlay.isActive()) {
				
				firstToggle.setSelected(false);
				secondToggle.setSelected(false);
				thirdToggle.setSelected(false);
			
				firstToggle.setEnabled(false);
				secondToggle.setEnabled(false);
				thirdToggle.setEnabled(false);
				
				overlay.setHovered(false);
				overlay.setPressed(false);
				overlay.setDragging(false);
				
				return;
			}
			
			if (button == firstToggle) {
				thirdToggle.setEnabled(
					!firstToggle.isSelected() ||
					!secondToggle.isSelected());
												
				secondToggle.setEnabled(
						!firstToggle.isSelected() || 
						!thirdToggle.isSelected());

				// The overlay flag is written before the suppression check that follows, so
				// suppression never stops the overlay from being updated.
				overlay.setHovered(firstToggle.isSelected());
				
				applyFieldStyle(firstField, firstToggle.isSelected(), redColor);
				
				if (isSuppressEvents()) return;
			}			
			
			if (button == secondToggle) {
				thirdToggle.setEnabled(
					!secondToggle.isSelected() ||
					!firstToggle.isSelected());
					
				firstToggle.setEnabled(
					!secondToggle.isSelected() ||
					!thirdToggle.isSelected());
				
				overlay.setPressed(secondToggle.isSelected());
				
				applyFieldStyle(secondField, secondToggle.isSelected(), greenColor);
				
				if (isSuppressEvents()) return;			
			}	
			
			if (button == thirdToggle) {			
				firstToggle.setEnabled(
					!thirdToggle.isSelected() ||
					!secondToggle.isSelected());
			
				secondToggle.setEnabled(
					!thirdToggle.isSelected() || 
					!firstToggle.isSelected());
				
				overlay.setDragging(thirdToggle.isSelected());
				
				applyFieldStyle(thirdField, thirdToggle.isSelected(), blueColor);
			}
	
	}

	/**
	 * A selected field gets the bold font and a two-pixel border in the given color; the plain
	 * font and gray border are the same unselected look that styleField sets.
	 */
	private void applyFieldStyle(
			JTextField field, 
			boolean selected, 
			Color color) {
		
			if (selected) {
				field.setFont(selectedFont);

				field.setBorder(new CompoundBorder(emptyBorder, 
						BorderFactory.createMatteBorder(2, 2, 2, 2, color)));
										
				if (isSuppressEvents()) return;
			}
							
			field.setFont(valueFont);		
			field.setBorder(new CompoundBorder(emptyBorder, matteBorder));
	}
	
	/**
	 * Attaches a ChooserListener, fills the model with entities, and selects the last item that
	 * equals its owner's master, falling back to index 0. For example, with items a, b and c where
	 * only b is its owner's master, index becomes 1. Each call adds one more listener, and the
	 * suppression state is read once on entry.
	 */
	public void initChooser(AppContext3 appContext) {  
		
		boolean notSuppressed = isNotSuppressed();
		
		chooser.addActionListener(new ChooserListener(this));
		
		Entity[] items = App.getEntities(true);		
		chooser.setModel( new DefaultComboBoxModel<>(items) );
		
		Entity item;
		Entity master;
		
		int index = 0;
		// without suppression the first item is read before the bounds check
		for(int i = 0; (notSuppressed && i == 0) || i < chooser.getItemCount(); i++) {
					
			item = chooser.getItemAt(i);
			
			// Items without an owner get a null master and so are never chosen.
			master = (item.getOwner() != null) ? 
				item.getOwner().getMaster() : null;
			
			if (master != null && item.equals(master)) {
						index = i;
			}	
		}		

		// The listener is attached before this call, so it is already in place when the selection
		// changes here.
		chooser.setSelectedIndex(index);

	}
	
	/**
	 * Replaces the model with a fresh entity list, reloads the dialog if one is showing, then
	 * selects the application's current entity against the new model's selection.
	 */
	public void reloadItems() {		
		Entity[] items = App.getEntities(true);
		chooser.setModel( new DefaultComboBoxModel<>(items) );
		
		if(dialog != null) {
			dialog.reload();
		}
		
		selectCurrent();
	}

	/**
	 * Selects the item that matches the application's current entity. If the match is the item
	 * selected on entry, it returns without change. When events are suppressed, the first match is
	 * kept; otherwise the loop goes on, and a later match can replace an earlier one.
	 */
	public void selectCurrent() {		
		
		Entity current = App.getInstance().getCurrentEntity();
		
		Entity item;		
				
		int activeIndx = -1;
		
		int selectedIndx = chooser.getSelectedIndex();
		
		boolean suppressed = isSuppressEvents();
		
		int i = 0;		
		// without suppression the first item is read before the bounds check
		for(i = 0; (!suppressed && i == 0) || i < chooser.getItemCount(); i++) {
	
			item = chooser.getItemAt(i);
			
	   	if( current.matches(item)) {
	   		
	   		if(selectedIndx == i) {
	   			return;
	   		}
	   		
	   		activeIndx = i;
	   		chooser.setSelectedIndex(activeIndx);				
	   		
	   		if(suppressed) {
	   			return;
	   		}
	   	}
		}	
	}
	
	/**
	 * Static, so one flag governs every FilterPanel; the static block sets it true during class
	 * loading, and it stays true until setSuppressEvents changes it.
	 */
	private static boolean suppressEvents;
	
	public static void setSuppressEvents(boolean suppressEvents) {
   	FilterPanel.suppressEvents = suppressEvents;
   }

	public static boolean isSuppressEvents() {
   	return suppressEvents;
   }

	public static boolean isNotSuppressed() {
   	return !isSuppressEvents();
   }

	/**
	 * Holds the strings used by index as layout constraints, icon names and directory, message
	 * keys, field text and font names.
	 */
	private static final String[] labels;
	static {
    
    // Sized for the total number of entries in both encoded parts; if they yield more entries, the
    // index overflows and class loading fails.
    String[] decoded = new String[35];
    int ndx = 0;
        
    // Set before anything else in class loading, so the first read of the flag by any caller sees
    // true.
    setSuppressEvents(true);	  	
    
    String enc_str = "\034J<Q\021R\025O\0037O^\024MSN<TV\rL_L5SE\006G\b\034J<Q\021S\025O\002$r\006;F1Q^\004\f\026L?SBLT\007F#bH\030$r\013ZC\fB\"t\rfV\021Z\br\013`j\004G\020X\r\f\026L?SBLT\007F#bK\b\fJ$IX\rR\f\002$r\017\034J<Q\021R\025O\003'\035\000Q\005^\016\034J<Q\021P\025O\0037O^\024M\002$r\b\034J<Q\021Q\025O\025-J#IC\nV\013\017$R\021\027]\026\\p\\I\nF\f\026L?SBLT\007F#bI\b\034J<Q\021S\025O\b\026A#XE\020\025O\021\026L?SBLT\007F#bH<Z\tJ\""; 
    int length = "\034J<Q\021R\025O\0037O^\024MSN<TV\rL_L5SE\006G\b\034J<Q\021S\025O\002$r\006;F1Q^\004\f\026L?SBLT\007F#bH\030$r\013ZC\fB\"t\rfV\021Z\br\013`j\004G\020X\r\f\026L?SBLT\007F#bK\b\fJ$IX\rR\f\002$r\017\034J<Q\021R\025O\003'\035\000Q\005^\016\034J<Q\021P\025O\0037O^\024M\002$r\b\034J<Q\021Q\025O\025-J#IC\nV\013\017$R\021\027]\026\\p\\I\nF\f\026L?SBLT\007F#bI\b\034J<Q\021S\025O\b\026A#XE\020\025O\021\026L?SBLT\007F#bH<Z\tJ\"".length();
    char enc_chr = 28;
    int pos = -1;
    int key_chr = 72;
    boolean lastPart = false;

    // decodes the label table from two encoded parts, each with its own key
    while (true) {
      // pos sits on the length character before each entry, so the pre-increment skips it and the
      // substring takes the next enc_chr characters; enc_chr starts as the length of the first
      // entry.
      char[] chars = enc_str.substring(++pos, pos + enc_chr).toCharArray();

      int key = 0;
      do {
        int mask;
        // Each character is XORed with key_chr combined with one of seven masks, picked by its
        // position modulo 7; applying the same XOR again gives back the input.
        switch (key % 7) {
        case 0:  mask = 55;  break;   
        case 1:  mask = 103; break;   
        case 2:  mask = 24;  break;   
        case 3:  mask = 117; break; 
        case 4:  mask = 121; break;
        case 5:  mask = 43;  break; 
        default: mask = 125; break; 
        }
        chars[key] = (char) (chars[key] ^ (key_chr ^ mask));
      } while (++key < chars.length);        
        
      decoded[ndx++] = new String(chars).intern();

      // After an entry, pos lands on the next entry's length character. Once it passes the end of
      // the current part, the loop either stops or switches to the second part, which has its own
      // first length and key.
      if ((pos += enc_chr) < length) {
        enc_chr = enc_str.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      enc_str = "/u\006j{\b5s\035pa4k5\b%s\005h(j,v\006\002\u007f\bhg=\004\035K2Y\b\035K2cz5{\033\021/u\006j{um>\u007f\032[p\005c0s\033\b5s\035pa4k5\022/u\006j{um>\u007f\032[x(i5e\f`\026\024s\032pz3o26\035k(.d#61$i\"e5\016%s\005h(k,v:\016vg-t\b%s\005h(n,v\016%s\005h(o,v:\016vg-t\017\000\u007f\005pm(,5s\035pa4k5\021/u\006j{um>\u007f\032[r\005c0s\033\b/x\032a|),v\003v8Y";
      length = "/u\006j{\b5s\035pa4k5\b%s\005h(j,v\006\002\u007f\bhg=\004\035K2Y\b\035K2cz5{\033\021/u\006j{um>\u007f\032[p\005c0s\033\b5s\035pa4k5\022/u\006j{um>\u007f\032[x(i5e\f`\026\024s\032pz3o26\035k(.d#61$i\"e5\016%s\005h(k,v:\016vg-t\b%s\005h(n,v\016%s\005h(o,v:\016vg-t\017\000\u007f\005pm(,5s\035pa4k5\021/u\006j{um>\u007f\032[r\005c0s\033\b/x\032a|),v\003v8Y".length();
      enc_chr = 5;
      pos = -1;
      key_chr = 113;
      lastPart = true;
    }
    labels = decoded;
    
	  	redColor = Color.RED;
		greenColor = Color.GREEN;
		blueColor = Color.BLUE;
		grayColor = Color.GRAY;
		matteBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, grayColor);
		emptyBorder = new EmptyBorder(0, 0, 0, 0);
		valueFont = new Font(labels[21], Font.PLAIN, 11);
		selectedFont = new Font(labels[3], Font.BOLD, 11);	
	}
}
