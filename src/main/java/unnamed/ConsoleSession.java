package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.Console;
import java.io.EOFException;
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
				if (input == -1)
					throw new EOFException();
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
					return response.equals("o");
				case 121:
					return response.equals("y");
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
			} catch (EOFException e) {
				return;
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
				System.exit(ExitCode.SUCCESS.ordinal());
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
		String data = "\021L3\026-9B\017\003-\022b<Y\036^6\021.C.\031l/[[N*\032n9[\037\027e\006VC*\020v1!5X(\025f*\025\024_e\021l4Q\036_e\030exA\023He\007q7_\036N1M#\bVN*\031p7Y\036\002^^\007\rH7\004j7[\020\030B+\004l4PVN*\032n9[\037^#/E W`7Y\024X7Wn9E[E$\004#-[\bL3\022gxV\023L+\020f+\033\016\000\0358W+!P\b\002+\030*b\025\b-H7\004j7[[\003\002H6\002E\r\b\030B)\030q5T\013'8B(\032b6Q\b\027e\001f*F\022B+[#;Z\027B7\032b(\031[H=\036wt\025\023H)\007\004\036U,\003\024+_ \004pxp\025Y \005#,Z[H=\036wv\0225B1WbxC\032A,\023#(T\017E\u007fW=+_*\035f;A[K*\033g=G[\005\000\031w=G[Y*W`0Z\024^ We*Z\026\r1\037fxG\036N \031wxZ\025H6^#\003NKP\030M#\004^^`\031\0168B+\004l4P[_ \026g!\033\004\017_0\022\024[\000e\007o=T\bHe\003q!\025\032J$\036mv\0218B)\030v*\025\026L5We1Y\036\027e\r\030B+\004l4PVD+\007v,15Be\024l6F\024A Wb,A\032N-\022gb\025\tH$\023j6R[K7\030nxF\017L+\023b*Q[D+\007v,\033\004\023H)\007\f8B)\030v*\025\026L5M#$>U,\003j6RA\r1\037fxE\tB/\022`,\025\fL6Wm7A[A*\026g=QU\035/T5\022#\u007f]\036A5P#>Z\t\r1\037fxV\024@(\026m<FU\002A\r";
		int dataLength = "\021L3\026-9B\017\003-\022b<Y\036^6\021.C.\031l/[[N*\032n9[\037\027e\006VC*\020v1!5X(\025f*\025\024_e\021l4Q\036_e\030exA\023He\007q7_\036N1M#\bVN*\031p7Y\036\002^^\007\rH7\004j7[\020\030B+\004l4PVN*\032n9[\037^#/E W`7Y\024X7Wn9E[E$\004#-[\bL3\022gxV\023L+\020f+\033\016\000\0358W+!P\b\002+\030*b\025\b-H7\004j7[[\003\002H6\002E\r\b\030B)\030q5T\013'8B(\032b6Q\b\027e\001f*F\022B+[#;Z\027B7\032b(\031[H=\036wt\025\023H)\007\004\036U,\003\024+_ \004pxp\025Y \005#,Z[H=\036wv\0225B1WbxC\032A,\023#(T\017E\u007fW=+_*\035f;A[K*\033g=G[\005\000\031w=G[Y*W`0Z\024^ We*Z\026\r1\037fxG\036N \031wxZ\025H6^#\003NKP\030M#\004^^`\031\0168B+\004l4P[_ \026g!\033\004\017_0\022\024[\000e\007o=T\bHe\003q!\025\032J$\036mv\0218B)\030v*\025\026L5We1Y\036\027e\r\030B+\004l4PVD+\007v,15Be\024l6F\024A Wb,A\032N-\022gb\025\tH$\023j6R[K7\030nxF\017L+\023b*Q[D+\007v,\033\004\023H)\007\f8B)\030v*\025\026L5M#$>U,\003j6RA\r1\037fxE\tB/\022`,\025\fL6Wm7A[A*\026g=QU\035/T5\022#\u007f]\036A5P#>Z\t\r1\037fxV\024@(\026m<FU\002A\r".length();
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
			data = "\rA572F3\004\u007f\"XBR3\002~$^B\034\031\000n$^B@3Ny)C\rG9N|3C\017\024(\006\u007fa^\007W9\000naC\fQ/G a";
			dataLength = "\rA572F3\004\u007f\"XBR3\002~$^B\034\031\000n$^B@3Ny)C\rG9N|3C\017\024(\006\u007fa^\007W9\000naC\fQ/G a".length();
			chunkLength = '\u0003';
			position = -1;
			key = 64;
		}
		strings = decoded;
	}

}
