package unnamed;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** Shows the progress of copying a run's result to the target folder (0 to 1) in the gauges of the frame. */
public class ProgressConsumer implements Consumer<Float> {

	private final MainFrame frame;

	public ProgressConsumer(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void accept(Float fraction) {
		PointCloudPipeline pipeline = frame.getPipeline();
		float input = pipeline != null ? pipeline.getInputProgress() : 1f;
		float output = pipeline != null ? pipeline.getOutputProgress() : 1f;
		SwingUtilities.invokeLater(() -> frame.updateGauges(frame.isCopyEnabled(), input, output, fraction));
	}
}
