/*
 * Background thread that redraws a StyledLabel on a timer. In style 3 it advances the label's
 * frame counter, and in style 4 it fades the foreground between the two gradient colours.
 */
package unnamed;

import java.awt.Color;

class GradientAnimator extends Thread {
	GradientAnimator(StyledLabel label) {
		this.panel = label;
	}

	@Override
	public void run() {
		ObservableBase[] observers = ObservableRegistry.current();
		// Without observers the running flag is checked before the first frame
		boolean checkRunning = observers == null;
		while (true) {
			if (checkRunning) {
				if (!panel.animating) {
					return;
				}
				checkRunning = false;
				continue;
			}
			boolean skipGradient = false;
			if (panel.style == 3) {
				panel.frame += 10;
				skipGradient = observers == null;
			}
			if (!skipGradient && panel.style == 4 && panel.gradient != null) {
				// The phase advances by a tenth of pi on each frame, so a full fade out and back
				// takes 20 frames. The weights f1 and f2 always add up to 1; at phase pi, for
				// example, f1 is 0 and the result is exactly colour 2.
				phase += Math.PI / 10.0D;
				double f2 = Math.cos(phase);
				double f1 = (1.0D + f2) / 2.0D;
				f2 = (1.0D - f2) / 2.0D;
				phase %= 2.0D * Math.PI;
				Color c1 = panel.gradient.getColor1();
				Color c2 = panel.gradient.getColor2();
				int red = (int) (c1.getRed() * f1 + c2.getRed() * f2);
				int green = (int) (c1.getGreen() * f1 + c2.getGreen() * f2);
				int blue = (int) (c1.getBlue() * f1 + c2.getBlue() * f2);
				red = Math.min(Math.max(red, 0), 255);
				green = Math.min(Math.max(green, 0), 255);
				blue = Math.min(Math.max(blue, 0), 255);
				panel.setForeground(new Color(red, green, blue));
			}
			panel.repaint();
			try {
				sleep(panel.steps);
			} catch (InterruptedException interrupted) {
				// An interrupt ends the thread only when no observers were found; otherwise the
				// loop carries on with the next frame.
				if (observers == null) {
					return;
				}
			}
			checkRunning = true;
		}
	}

	double phase = 0.0D;
	final StyledLabel panel;
}
