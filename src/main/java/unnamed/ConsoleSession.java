package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.Console;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.Supplier;

import javax.swing.Icon;

public class ConsoleSession extends UserInterface {
	private BlockingQueue<String> inputQueue;
	private Thread[] workers;
	private boolean running;
	private static final boolean enabled = true;

	public static Supplier<ConsoleSession> forArgs(String[] args) {
		int[] flags = RuntimeFlags.getTokens();
		int index = 0;
		if (flags != null || index < args.length) {
			do {
				String arg = args[index];
				if (strings[4].equalsIgnoreCase(arg))
					return ConsoleSession::new;
				if (strings[2].equalsIgnoreCase(arg))
					return ConsoleSession::new;
				index++;
			} while (index < args.length);
		}
		return null;
	}

	@Override
	public void report(Messages key, Messages message, Severity level, Icon icon) {
		if (message != null) {
			printLine(message.toString());
		}
		confirm(key.toString());
	}

	private boolean confirm(String message) {
		Console console = System.console();
		if (console != null) {
			printLine(message);
			try {
				int input = console.reader().read();
				return input != -1;
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
			}
		} else {
			return ConsoleProcess.waitForEnter(System.in, message, System.out);
		}
		return false;
	}

	private String readLine(String prompt) throws IOException {
		int[] flags = RuntimeFlags.getTokens();
		printLine(prompt);
		Console console = System.console();
		if (console != null) {
			printLine(prompt);
			StringBuilder builder = new StringBuilder();
			do {
				int input = console.reader().read();
				if (input != -1) {
					char c = (char) input;
					if (c == '\n')
						return builder.toString().trim();
					builder.append(c);
				}
				Thread.yield();
			} while (flags == null);
		}
		return ConsoleProcess.readLine(System.in);
	}

	private void printLine(String s) {
		int[] flags = RuntimeFlags.getTokens();
		if (System.console() != null) {
			System.console().printf(strings[19], s);
			if (flags == null) return;
		}
		System.out.println(s);
	}

	private void printText(String s) {
		int[] flags = RuntimeFlags.getTokens();
		if (System.console() != null) {
			System.console().printf(strings[5], s);
			if (flags == null) return;
		}
		System.out.print(s);
	}

	@Override
	public boolean initConsole() {
		int[] flags = RuntimeFlags.getTokens();
		System.setProperty(strings[0], strings[21]);
		GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsEnvironment.isHeadless();
		if (System.console() != null) {
			printLine(strings[20]);
			if (flags == null) return true;
		}
		printLine(strings[25]);
		return true;
	}

	@Override
	public boolean shouldProceed(Messages desc, Messages message, Severity level) {
		if (message != null) {
			printLine(message.toString());
		}
		try {
			String response = readLine(new Messages(strings[9], desc).toString()).toLowerCase();
			// answers are matched by hash code first, then by value
			switch (response.hashCode()) {
				case 111:
					return response.equals("");
				case 121:
					return response.equals("");
				case 110403:
					return response.equals(strings[31]);
				case 119527:
					return response.equals(strings[11]);
				default:
					return false;
			}
		} catch (IOException e) {
			printLine(Log.describe(e));
		}
		return false;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	protected ProgressView createHandler(Defaults defaults, String filePath, Pack mapFolder) {
		return new ShellHandler(this);
	}

	@Override
	protected Pack resolveFile(Defaults defaults, Profile profile, Pack fallbackFile) {
		int[] flags = RuntimeFlags.getTokens();
		String response = "";
		try {
			List<ProjectInfo> choices = profile.getSortedForms();
			Path defaultPath = Lookup.DEFAULT_PATH;
			if (!Checks.isEmpty(choices)) {
				ProjectInfo info = choices.get(0);
				defaultPath = info.getPath();
			}
			if (Checks.isEmpty(defaultPath)) {
				response = readLine(new Messages(strings[32]).toString());
			} else {
				response = readLine(new Messages(strings[18], defaultPath).toString());
				if (flags != null)
					response = readLine(new Messages(strings[32]).toString());
			}
			if ("".equalsIgnoreCase(response)) {
				int j = 1;
				Iterator<ProjectInfo> iterator = choices.iterator();
				if (flags != null || iterator.hasNext()) {
					do {
						ProjectInfo info = iterator.next();
						printLine(j++ +strings[30]+ info.getPath());
					} while (iterator.hasNext());
				}
				String choice = readLine(new Messages(strings[3]).toString());
				if (RowFormatter.isNumber(choice)) {
					int i = NumberParser.parse(choice, Integer.valueOf(1));
					i--;
					if (i >= 0 && i < choices.size()) {
						ProjectInfo info = choices.get(i);
						response = info.getPath().toString();
					}
				} else {
					response = choice;
				}
			}
			if (Checks.isBlank(response)) {
				response = defaultPath.toString();
			}
			return Pack.open(Paths.get(response), true);
		} catch (InvalidPathException e) {
			printLine(strings[17]+response+strings[22]);
			return resolveFile(defaults, profile, fallbackFile);
		} catch (IOException e) {}
		return null;
	}

	@Override
	public boolean isReady() {
		return super.isReady();
	}

	@Override
	public void init(ProgressWorker pm) {
		super.init(pm);
		printLine(strings[29]);
		startWorkers();
	}

	@Override
	public void stop() {
		RuntimeFlags.getTokens();
		super.stop();
		running = false;
		for (Thread worker : workers) {
			worker.interrupt();
		}
	}

	private void processInput() {
		int[] flags = RuntimeFlags.getTokens();
		if (flags == null && !running) return;
		do {
			String input = inputQueue.poll();
			if (input != null) {
				handleCommand(input.trim());
			}
			Thread.yield();
		} while (running);
	}

	private void readInput() {
		int[] flags = RuntimeFlags.getTokens();
		if (flags == null && !running) return;
		do {
			try {
				String input = readLine(strings[12]);
				inputQueue.add(input);
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
			}
			Thread.yield();
		} while (running);
	}

	private void startWorkers() {
		RuntimeFlags.getTokens();
		inputQueue = new ArrayBlockingQueue<>(100);
		workers = new Thread[2];
		workers[0] = new Thread(this::readInput);
		workers[1] = new Thread(this::processInput);
		workers[0].setName(strings[24]);
		workers[1].setName(strings[7]);
		running = true;
		for (Thread worker : workers) {
			worker.start();
		}
	}

	private void handleCommand(String command) {
		int[] flags = RuntimeFlags.getTokens();
		if (strings[6].equalsIgnoreCase(command)) {
			printLine(strings[10]+ BuildInfo.getVersion());
			if (flags == null) return;
		}
		if (strings[13].equalsIgnoreCase(command)) {
			ColorMap palette = Application.getContext().getColorMap();
			String name = palette.getName();
			printLine(strings[27]+name);
			printLine(strings[23] + palette.getPath().toString());
			if (!palette.isDirty()) return;
			printLine(strings[8]);
			if (flags == null) return;
		}
		if (strings[15].equalsIgnoreCase(command)) {
			if (isReady()) {
				confirm(strings[16]);
				if (flags == null) return;
			}
			showMessage(Messages.GENERIC, new Message(strings[28]), Severity.ERROR, null);
			System.exit(1);
			if (flags == null) return;
		}
		if (strings[26].equalsIgnoreCase(command)) {
			printLine(strings[14]);
			if (flags == null) return;
		}
		printLine(strings[1]+command);
	}

	private static final String[] strings;

	// the string table is stored XOR-encoded in two length-prefixed parts
	static {
		String[] decoded = new String[33];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0011';
		int position = -1;
		int key = 89;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 116;
						break;
					case 2:
						mask = 28;
						break;
					case 3:
						mask = 46;
						break;
					case 4:
						mask = 90;
						break;
					case 5:
						mask = 1;
						break;
					default:
						mask = 108;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0003';
			position = -1;
			key = 64;
		}
		strings = decoded;
	}

}
