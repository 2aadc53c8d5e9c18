package unnamed;

import java.awt.EventQueue;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;

/** Asks the user whether a page that cannot be exported as it is should be exported anyway. */
public class Checker {

	private final String title;

	public Checker(String title) {
		this.title = title;
	}

	/** Completes with the user's answer, asked on the event thread. */
	public CompletableFuture<Boolean> check(PageExporter exporter) {
		CompletableFuture<Boolean> answer = new CompletableFuture<>();
		EventQueue.invokeLater(() -> {
			String name = exporter.getProject() != null ? exporter.getProject().getName() : "";
			int r = JOptionPane.showConfirmDialog(null, name, title, JOptionPane.YES_NO_OPTION);
			answer.complete(Boolean.valueOf(r == JOptionPane.YES_OPTION));
		});
		return answer;
	}
}
