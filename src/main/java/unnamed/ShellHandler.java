package unnamed;

/** Shows the progress of a console session's job as lines on the console. */
class ShellHandler implements ProgressView {
	final ConsoleSession owner;
	private int lastPercent = -1;

	ShellHandler(ConsoleSession owner) {
		this.owner = owner;
	}

	@Override
	public void setStatus(String text) {
		if (text != null && !text.isEmpty()) {
			print(text);
		}
	}

	/** Prints the progress each time it reaches a further ten percent. */
	@Override
	public void setProgress(double ratio) {
		int percent = (int) Math.round(Math.max(0.0, Math.min(1.0, ratio)) * 100);
		if (percent / 10 != lastPercent / 10) {
			lastPercent = percent;
			print(percent + "%");
		}
	}

	private static void print(String line) {
		if (System.console() != null) {
			System.console().printf("%s%n", line);
		} else {
			System.out.println(line);
		}
	}

	@Override
	public void hideWindow() {
		lastPercent = -1;
	}
}
