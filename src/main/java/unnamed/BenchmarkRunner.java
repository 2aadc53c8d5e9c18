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
				try {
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
		String source = "fp9\\5Ok@s9E$\033m\003>:] \035|Fp.\t5\007m\017l<G!\u007fl,Z2OMAj,[a\033g\017}%F2\n([v Za\030aAz&^o\004Cq.Z";
		int sourceLength = "fp9\\5Ok@s9E$\033m\003>:] \035|Fp.\t5\007m\017l<G!\u007fl,Z2OMAj,[a\033g\017}%F2\n([v Za\030aAz&^o\004Cq.Z".length();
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
				source = "\r;n\006\035\004\002F1Jb\007e\000J.N%\022 \006\0033Yj\b \027Wy\013~R8c\020\007B$N?B'\021M Ch\0037\037\003\030\006lB,\032S6_XB\036YLcDp\0265\001W\036\013^O&T@,Ec\013\")\003\030\006wB7\021S,Yq?e/\0160\013v\001$\030F\036\013^O1TW+Y`\021-\033O'v%9h\002~cp(\017\030\030\004TA&Ef\n(\025Q(\013q\0036\037\003%Jl\016 \020\r\031\007\021M Ch\0037\037\003%Bk\0136\034F'\013l\fe\017\023>\036\000\fS,YqB*\022\0038\033xB#\025J/NaB$\022W&Y%\031t\t\002h\002\002h\035\r\000\fS,Yq\013+\023\0038\033x\013\b\021Q$N%\022$\023F0\036\021\034FcI`\f&\034N\"YnB2\025PcBk\026 \006Q6[q\007!Z?\013\033WcNk\r0\023KcF`\017*\006ZcMj\020e\004B1Ji\016 \030\0031^k\021\u007fTQ6Ek\013+\023\003,E`B1\025P(\013d\026e\025\0037Bh\007\nk\026F-Hm\017$\006H7>D^c[`\020e\000B0@)B>E^cY`\021 \006U&O?B7\001M-Bk\005e\017\021>\013q\0036\037PcJqB$TW*F`\037>D^cHd\f+\033WcI`B \fS,Yq\007!X\0030@l\0225\021G\023\000\fS,Yq\007!TXsV%\013+TXrV\001k\016\013\033W+Bk\005e\000LcOjL\027\021\034FcBk\0220\000\003*X%\f*\000\0035Ji\013!Z\r'\021M Ch\0037\037\r/Db%\025\025Q\"Gi\007)TQ6E%\025,\000KcP5\037e\000B0@vB6\025U&O%\031t\t";
				sourceLength = "\r;n\006\035\004\002F1Jb\007e\000J.N%\022 \006\0033Yj\b \027Wy\013~R8c\020\007B$N?B'\021M Ch\0037\037\003\030\006lB,\032S6_XB\036YLcDp\0265\001W\036\013^O&T@,Ec\013\")\003\030\006wB7\021S,Yq?e/\0160\013v\001$\030F\036\013^O1TW+Y`\021-\033O'v%9h\002~cp(\017\030\030\004TA&Ef\n(\025Q(\013q\0036\037\003%Jl\016 \020\r\031\007\021M Ch\0037\037\003%Bk\0136\034F'\013l\fe\017\023>\036\000\fS,YqB*\022\0038\033xB#\025J/NaB$\022W&Y%\031t\t\002h\002\002h\035\r\000\fS,Yq\013+\023\0038\033x\013\b\021Q$N%\022$\023F0\036\021\034FcI`\f&\034N\"YnB2\025PcBk\026 \006Q6[q\007!Z?\013\033WcNk\r0\023KcF`\017*\006ZcMj\020e\004B1Ji\016 \030\0031^k\021\u007fTQ6Ek\013+\023\003,E`B1\025P(\013d\026e\025\0037Bh\007\nk\026F-Hm\017$\006H7>D^c[`\020e\000B0@)B>E^cY`\021 \006U&O?B7\001M-Bk\005e\017\021>\013q\0036\037PcJqB$TW*F`\037>D^cHd\f+\033WcI`B \fS,Yq\007!X\0030@l\0225\021G\023\000\fS,Yq\007!TXsV%\013+TXrV\001k\016\013\033W+Bk\005e\000LcOjL\027\021\034FcBk\0220\000\003*X%\f*\000\0035Ji\013!Z\r'\021M Ch\0037\037\r/Db%\025\025Q\"Gi\007)TQ6E%\025,\000KcP5\037e\000B0@vB6\025U&O%\031t\t".length();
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
