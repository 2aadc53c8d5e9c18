package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Console helpers: yes/no prompts, line reading and running external commands.
 */
public class ConsoleProcess {

	public static boolean askYesNo(String prompt, Boolean default_, PrintStream out, InputStream in) throws IOException {
		int counter = getState();
		String yesNoPrompt = messages[9];
		if (default_ != null) {
			if (default_) {
				yesNoPrompt = messages[13];
			} else {
				yesNoPrompt = messages[1];
			}
		}
		int rep = 3;
		while (true) {
			if (rep <= 0) {
				out.println(messages[5]);
				if (ChangeDetector.getFlags() != null) {
					counter++;
					setState(counter);
				}
				return false;
			}
			out.println(prompt + " " + yesNoPrompt + messages[6]);
			final String resp = readLine(in);
			final String answer = resp.toLowerCase();
			if (answer.equals("") && default_ != null) {
				return default_;
			}
			if (answer.equals(messages[2]) || answer.equals(messages[12])) {
				return false;
			}
			if (answer.equals(messages[3]) || answer.equals(messages[7])) {
				return true;
			}
			out.println(messages[8] + resp + messages[11]);
			if (default_ != null) {
				out.println((default_? messages[14] + messages[0] : messages[14] + messages[4]));
			}
			out.println(rep + messages[10]);
			rep = rep-1;
		}
	}
	
	public static boolean waitForEnter(InputStream in, String prompt)  {
		return ConsoleProcess.waitForEnter(in, prompt, System.out);
	}
	
	public static boolean waitForEnter(InputStream in, String prompt, PrintStream out)  {
		out.printf(prompt);
		try {
			char c = (char) in.read();
			if ((c == 0x0D)) {
				in.read();
			}
		}
		catch (IOException e) {
		      Log.logger.error(Log.format(e));
		      return false;
		}
		return true;
	}
	
	public static String readLine(InputStream in) throws IOException {
		int code = getCode();
		StringBuilder sb = new StringBuilder();
		while (true) {
			int c = in.read();
			if (c == -1) {
				throw new EOFException();
			}
			if (c != -1) {
				char cc = (char) c;
				if (cc == '\n') {
					String retour = sb.toString().trim();
					if (code == 0) {
						ChangeDetector.setFlags(new int[1]);
					}
					return retour;
				} else {
					sb.append(cc);
				}
			}
			Thread.yield();
		}
	}
	
	public static int runCommand(String... command)  {
		return runCommand(null, command);
	}

	public static int runCommand(StringWriter strOuput, String... command) {
        final List<String> commandList = new ArrayList<>(command.length);
        for (final String part : command) {
            if (part != null) {
                commandList.add(part);
            }
        }
		try {
            final ProcessBuilder executor = new ProcessBuilder().command(commandList);
			if (strOuput == null) {
				executor.inheritIO();
			}
			final Process exec = executor.start();
			if (strOuput != null) {
				strOuput.append(IOUtils.toString(exec.getInputStream(), StandardCharsets.UTF_8));
			}
			return exec.waitFor();
			
		} catch (IOException ee) {
	        Log.logger.error(Log.format(ee));
		} catch (InterruptedException ee) {
	        Log.logger.error(Log.format(ee));
			Thread.currentThread().interrupt();
		}
		return 999;
	}

	/**
	 * Runs the command line and appends its standard output to the given builder.
	 * Returns the exit code, or -2 when the command could not be run.
	 */
	@Deprecated
	public static int execCommand(String cmd, StringBuilder retour)  {
		int retVal = -2;
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			InputStream in = p.getInputStream();
			retVal = p.waitFor();
			char cc;
			while ((cc = (char) in.read()) !=  (char) -1) {
				retour.append(cc);
			} 
			in.close();
		} catch (Exception e) {
			Log.logger.error(messages[15]
					+ e.getMessage()+"\n"+e.getStackTrace());
		}
		return retVal;
	}

	private static final int INITIAL_CHUNK_LENGTH = 3;
	private static int state;
	
	// Decodes the message table from length-prefixed, XOR-masked chunks.
	static {
		String[] strings = new String[16];
		int i = 0;
		ConsoleProcess.setState(0);
		String cs = "c\nK\005A\026\027l8\001t\001c\002t\000\034T\000\030T\004@^~OYL\026[RhU\030V\004GRtOYQEBX\002 O\003c\nK\020O\001SL\n[Y:\016VQ\022IE:H\005A\026\027L8\013:\033JK\000_\027v\n^V\001=\002t\000\005A6\027L8\020J\035]Q\026\frt\033]PEJXhO";
		int csLength = "c\nK\005A\026\027l8\001t\001c\002t\000\034T\000\030T\004@^~OYL\026[RhU\030V\004GRtOYQEBX\002 O\003c\nK\020O\001SL\n[Y:\016VQ\022IE:H\005A\026\027L8\013:\033JK\000_\027v\n^V\001=\002t\000\005A6\027L8\020J\035]Q\026\frt\033]PEJXhO".length();
		char chunkLength = '\u0003';
		int k = -1;
		int key = 54;
		boolean lastPart = false;
		while (true) {
			k++;
			final char[] ca = cs.substring(k, k + chunkLength).toCharArray();
			int m = 0;
			do {
				int mask;
				switch (m % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 89;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 83;
					break;
				case 5:
					mask = 26;
					break;
				default:
					mask = 1;
					break;
				}
				ca[m] = (char) (ca[m] ^ (key ^ mask));
				m++;
			} while (m < ca.length);
			strings[i++] = new String(ca).intern();
			if ((k += chunkLength) < csLength) {
				chunkLength = cs.charAt(k);
				continue;
			}
			if (lastPart) {
				break;
			}
			// second block, decoded with another key
			cs = "8a,/`m8\024zy1a,2[z1&$.9\025}6/awv";
			csLength = "8a,/`m8\024zy1a,2[z1&$.9\025}6/awv".length();
			chunkLength = '\u001c';
			k = -1;
			key = 87;
			lastPart = true;
		}
		messages = strings;
	}
	public static void setState(int state) {
        ConsoleProcess.state = state;
      }
	public static int getState() {
        return state;
      }

	public static int getCode() {
        return (getState() != 0 ? 0 : 59);
      }
	private static final String[] messages;
}
