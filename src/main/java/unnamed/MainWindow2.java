package unnamed;

import javax.swing.JFrame;

/** Shows the transform panel in a frame of its own when the class is started on its own. */
class MainWindow2 implements Runnable {

	@Override
	public void run() {
		try {
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.getContentPane().add(new TransformPanel(frame, null, false));
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
