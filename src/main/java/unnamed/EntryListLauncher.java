package unnamed;

import javax.swing.JFrame;

/** Opens an entry list on its own in a window. */
public class EntryListLauncher implements Runnable {

	@Override
	public void run() {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(new EntryList(null, null));
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
