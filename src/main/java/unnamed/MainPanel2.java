/*
 * Builds the main panel by adding a NavPanel, a FilterPanel and a StatusPanel, then the shared
 * NotificationTray's button. All three children get the same Settings in their constructors, and
 * setSettings later pushes a replacement to each of them. The constructor also saves FilterPanel's
 * shared suppression flag before the children are built and may write that value back afterwards.
 * Layout constraints come from a label table decoded by the static block when the class loads.
 */
package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MainPanel2 extends JPanel {

	private static final long serialVersionUID = 1L;

	private Settings settings = null;	

   private NavPanel navPanel;   
	private FilterPanel controlPanel;       
	private StatusPanel statusPanel;         
	
	public NavPanel getNavPanel() {
   	return navPanel;
   }
	
	public FilterPanel getControlPanel() {
   	return controlPanel;
   }
	
	public StatusPanel getStatusPanel() {
   	return statusPanel;
   }
	
	/**
	 * Relies on the constructor having created all three children, since it calls straight through
	 * their getters.
	 */
	public void setSettings(Settings settings) {	
  	 this.settings = settings;
     
     getNavPanel().setSettings(this.settings);
     getControlPanel().setSettings(this.settings);
     getStatusPanel().setSettings(this.settings);   
  } 
	
	public MainPanel2(Settings settings) { 
		
		this.settings = settings;
		
		setLayout( new MigLayout( labels[4], labels[2], labels[1]) );

		navPanel = new NavPanel(this.settings);
		
		// Reading the flag can load FilterPanel for the first time, and its static block sets
		// suppression to true first, so the saved value reflects that.
		boolean notSuppressed = FilterPanel.isNotSuppressed();
		
		add(navPanel, labels[6]);  
		
		controlPanel = new FilterPanel(this.settings);     
		add(controlPanel, labels[0]);  
		
		statusPanel = new StatusPanel(this.settings);			
		statusPanel.setBorder(null);		
		add(statusPanel, labels[5]);  
				
	   // The tray is one shared instance; it watches this panel for hover and checks directories
	   // through the main controller before its button is added.
	   NotificationTray tray = NotificationTray.getInstance();		
		tray.attachHoverListener(this);
		tray.checkDirectories(MainController.getInstance());
		
		add( tray.getButton(), labels[3]);
		

		// Only when ObservableBase has flags, this writes back the suppression value saved before
		// the children were built, undoing any change made while building them.
		if(ObservableBase.getFlags() != null) {
			FilterPanel.setSuppressEvents(!notSuppressed);
		}

	}
	
	private static final String[] labels;
	static {
    
    // Sized for the seven entries across both encoded parts; more entries would overflow the index
    // during class loading.
    String[] decoded = new String[7];
    int ndx = 0;
    String enc_str = "\\\006\bUKZ\036\016CV\031ZFYM\f\023\025\n\006WX\r\035\031\037\005N\nd>?^\031\005Ib89\bd\004\026V\0347eb\025\\\006\bUK[\036\rO\005U\002\rPGC\026P\f\002J\rV\r\027\\\037\031\036\017O\002P\007\006"; 
    int length = "\\\006\bUKZ\036\016CV\031ZFYM\f\023\025\n\006WX\r\035\031\037\005N\nd>?^\031\005Ib89\bd\004\026V\0347eb\025\\\006\bUK[\036\rO\005U\002\rPGC\026P\f\002J\rV\r\027\\\037\031\036\017O\002P\007\006".length();
    char enc_chr = 28;
    int pos = -1;
    int key_chr = 56;
    boolean lastPart = false;

    // decodes the label table from two encoded parts, each with its own key
    while (true) {
      // As in FilterPanel, the pre-increment skips the length character, and the substring takes
      // the next enc_chr characters.
      char[] chars = enc_str.substring(++pos, pos + enc_chr).toCharArray();

      int key = 0;
      do {
        int mask;
        switch (key % 7) {
        case 0:  mask = 7;  break;   
        case 1:  mask = 91; break;   
        case 2:  mask = 92; break;   
        case 3:  mask = 1;  break; 
        case 4:  mask = 83; break;
        case 5:  mask = 82; break; 
        default: mask = 6;  break; 
        }
        // Each character is XORed with key_chr combined with the mask picked by its position
        // modulo 7.
        chars[key] = (char) (chars[key] ^ (key_chr ^ mask));
      } while (++key < chars.length);        
        
      decoded[ndx++] = new String(chars).intern();

      if ((pos += enc_chr) < length) {
        enc_chr = enc_str.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The second part starts with its own first-entry length and key; lastPart makes the loop
      // stop when this part runs out.
      enc_str = ")s} >/kx:v>qh3fw}%yq2jt~8jp&\022)s} >/kz6#l/3,8yf4";
      length = ")s} >/kx:v>qh3fw}%yq2jt~8jp&\022)s} >/kz6#l/3,8yf4".length();
      enc_chr = 28;
      pos = -1;
      key_chr = 77;
      lastPart = true;
    }
    labels = decoded;
  }
}
