package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.function.Function;
import java.util.stream.Collectors;

public class BenchmarkRunner {
	private static volatile int[] statusOrdinals;
	private static final String[] messages;

	public static void main(String[] args) throws IOException {
		try {
			final String[] messages = BenchmarkRunner.messages;
			Log.init(Paths.get(System.getenv(messages[3]), messages[15], messages[2], messages[22]));
			final PrintStream out = System.out;
			final InputStream in = System.in;
			defaultArguments: {
				try {
					if (false) {
						throw (IOException) null;
					}
					if (args.length != 0 || !FeatureFlags.isEnabled()) {
						break defaultArguments;
					}
				}
				catch (IOException ex) {
					throw wrapException(ex);
				}
				final String[] defaults = new String[3];
				final String[] strings = BenchmarkRunner.messages;
				defaults[0] = strings[10];
				defaults[1] = strings[19];
				defaults[2] = strings[9];
				args = defaults;
			}
			final int runBenchmark = runBenchmark(out, in, ArgumentProcessor.parseArguments(args, out));
			ConsoleProcess.waitForEnter(in, BenchmarkRunner.messages[1]);
			System.exit(runBenchmark);
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static int runBenchmark(final PrintStream printStream, final InputStream inputStream, final ArgumentProcessor argumentProcessor) {
		try {
			final int[] keyTable = PageExporter.getKeyTable();
			try {
				if (false) {
					throw (InterruptedException) null;
				}
				if (argumentProcessor == null) {
					printStream.println(messages[5]);
					return 1;
				}
			}
			catch (InterruptedException ex) {
				throw wrapException(ex);
			}
			invalid: {
				run: {
					try {
						if (false) {
							throw (InterruptedException) null;
						}
						switch (getStatusOrdinals()[argumentProcessor.collectInput(printStream, inputStream).ordinal()]) {
							case 1:
								printStream.println(messages[20]);
								return 0;
							case 2:
								break invalid;
							case 3:
								break;
							default:
								break run;
						}
					}
					catch (InterruptedException ex) {
						throw wrapException(ex);
					}
					Log.logger.info(messages[0]);
				}
				final long gigabyte = 1073741824L;
				final Runtime runtime = Runtime.getRuntime();
				final long maxMemory = runtime.maxMemory();
				int max;
				if (argumentProcessor.verboseMode) {
					final long perTask = 2L * gigabyte;
					final long reserved = 3L * gigabyte;
					final int byMemory = (int) ((maxMemory - reserved) / perTask);
					max = Math.min(runtime.availableProcessors(), byMemory);
					final String message = MessageFormat.format(messages[16], Checks.formatBytes(perTask), Checks.formatBytes(reserved), Integer.valueOf(Math.max(max, 1)));
					Log.logger.info(message);
					if (keyTable != null) {
						max = 1;
						Log.logger.info(messages[14]);
					}
				}
				else {
					max = 1;
					Log.logger.info(messages[14]);
				}
				final List<PageExporter> entries = argumentProcessor.entries;
				final Function<PageExporter, Long> task = createTaskFunction(printStream, argumentProcessor);
				final long startTime = System.currentTimeMillis();
				int parallelFlag;
				try {
					if (false) {
						throw (InterruptedException) null;
					}
					parallelFlag = max > 1 ? 1 : 0;
				}
				catch (InterruptedException ex) {
					throw wrapException(ex);
				}
				final int useParallel = parallelFlag;
				List<Long> list;
				if (useParallel != 0) {
					try {
						final ForkJoinPool pool = new ForkJoinPool(max);
						list = pool.submit(() -> entries.parallelStream().map(task)
								.collect(Collectors.toList())).get();
						pool.shutdown();
					}
					catch (InterruptedException ex) {
						Log.logger.error(messages[13]);
						Log.logger.error(Log.stackTrace(ex));
						Thread.currentThread().interrupt();
						return 1;
					}
					catch (ExecutionException ex) {
						Log.logger.error(messages[6]);
						Log.logger.error(Log.stackTrace(ex));
						return 1;
					}
				}
				else {
					list = entries.stream().sequential().map(task).collect(Collectors.toList());
				}
				final long elapsed = System.currentTimeMillis() - startTime;
				final LongSummaryStatistics statistics = list.parallelStream().mapToLong(Long::longValue).summaryStatistics();
				try { if (false) throw (InterruptedException) null;
					Log.logger.info(MessageFormat.format(messages[7], Log.formatDuration(elapsed)));
					Log.logger.info(MessageFormat.format(messages[4], Log.formatDuration((int) statistics.getAverage())));
					if (useParallel != 0) {
						Log.logger.info(MessageFormat.format(messages[23], Integer.valueOf(max), Log.formatDuration(statistics.getSum() - elapsed)));
					}
					return 0;
				}
				catch (InterruptedException ex) {
					throw wrapException(ex);
				}
			}
			printStream.println(messages[21]);
			return 1;
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static Function<PageExporter, Long> createTaskFunction(final PrintStream printStream, final ArgumentProcessor argumentProcessor) {
		final int[] keyTable = PageExporter.getKeyTable();
		Checker checker;
		if (argumentProcessor.mergeMode) {
			checker = new Checker(BenchmarkRunner.messages[12]);
			if (keyTable != null) {
				checker = null;
			}
		}
		else {
			checker = null;
		}
		final Checker finalChecker = checker;
		return exporter -> {
			try {
				final long startTime = System.currentTimeMillis();
				Log.logger.info(MessageFormat.format(BenchmarkRunner.messages[11], exporter.getProject().getName()));
				try {
					boolean exportable = exporter.canExport(argumentProcessor);
					check: {
						try {
							if (false) {
								throw (InterruptedException) null;
							}
							if (exportable || finalChecker == null) {
								break check;
							}
						}
						catch (InterruptedException ex) {
							throw wrapException(ex);
						}
						// Turn a quarter rotation and let the checker decide
						exporter.setRotation(-1.5707963267948966);
						synchronized (finalChecker) {
							exportable = (Boolean) finalChecker.check(exporter).get();
						}
					}
					if (!exportable) {
						Log.logger.info(MessageFormat.format(BenchmarkRunner.messages[17], exporter.getProject().getName()));
						return -1L;
					}
					exporter.export(argumentProcessor);
					final long duration = System.currentTimeMillis() - startTime;
					Log.logger.info(MessageFormat.format(BenchmarkRunner.messages[18], exporter.getProject().getName(), Log.formatDuration(duration)));
					return duration;
				}
				catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
					return System.currentTimeMillis() - startTime;
				}
				catch (ExecutionException | IOException ex) {
					final long duration = System.currentTimeMillis() - startTime;
					Log.logger.error(MessageFormat.format(BenchmarkRunner.messages[8], exporter.getProject().getName(), Log.formatDuration(duration)));
					Log.logger.error(Log.stackTrace(ex));
					return duration;
				}
			}
			catch (Throwable thrown) {
				throw rethrow(thrown);
			}
		};
	}

	static int[] getStatusOrdinals() {
		try {
			try {
				final int[] cached = BenchmarkRunner.statusOrdinals;
				if (cached != null) {
					return cached;
				}
			}
			catch (NoSuchFieldError ex) {
				throw wrapException(ex);
			}
			final int[] ordinals = new int[InputStatus.values().length];
			try {
				ordinals[InputStatus.ABORTED.ordinal()] = 1;
			}
			catch (NoSuchFieldError ex) {}
			try {
				ordinals[InputStatus.INVALID.ordinal()] = 2;
			}
			catch (NoSuchFieldError ex) {}
			try {
				ordinals[InputStatus.OK.ordinal()] = 3;
			}
			catch (NoSuchFieldError ex) {}
			BenchmarkRunner.statusOrdinals = ordinals;
			return ordinals;
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static Throwable wrapException(final Throwable t) {
		return t;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Decodes the message table from two encoded parts
	static {
		final String[] decoded = new String[24];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = ' ';
		int offset = -1;
		int key = 126;
		boolean secondPart = false;
		while (true) {
			offset++;
			final char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 81;
						break;
					case 1:
						mask = 96;
						break;
					case 2:
						mask = 55;
						break;
					case 3:
						mask = 87;
						break;
					case 4:
						mask = 63;
						break;
					case 5:
						mask = 17;
						break;
					default:
						mask = 118;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < sourceLength) {
				chunkLength = source.charAt(offset);
			}
			else if (!secondPart) {
				source = "";
				sourceLength = "".length();
				chunkLength = '\u0004';
				offset = -1;
				key = 20;
				secondPart = true;
			}
			else {
				break;
			}
		}
		messages = decoded;
	}
}
